#!/usr/bin/env bash
# Developer aid: regenerates R from the current res and compiles main code, one run at a time.
cd "$(dirname "$0")/.." || exit 1
exec 9>/tmp/childpinyin-build.lock
flock 9
mvn -o -q compile 2>&1 | grep -E "ERROR|error:|warning: \[|Exception" | grep -v "^\[ERROR\] *$\|Help 1\|re-run Maven\|full stack trace\|For more information\|^\[ERROR\] -> " | sed 's/\x1b\[[0-9;]*m//g'
echo "compile-check done"
