/*
 * Prepares Android classes and resources for a JDK-only Maven build that runs tests under
 * Robolectric. main walks the AARs under target/aar/main and target/aar/test in name order and
 * copies their jars' classes onto the matching class path. For each main AAR that has R.txt and is
 * not classes-only, it records the manifest package and compiles the res with aapt2. It then
 * compiles the app's res, links everything against the given framework APK into R sources and a
 * resources APK, and writes Robolectric's properties file.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (JDK only): puts the classes of every AAR on the
 * class path (target/classes, or target/test-classes for test-only AARs), compiles the AARs' and
 * the app's res with Debian's aapt2, links them into R classes and the resources APK, and writes
 * Robolectric's test_config.properties. Args: project dir, target dir, framework-res.apk.
 */
public class AndroidBuild {
    /**
     * Written as Robolectric's custom package, and kept out of the extra R packages.
     */
    static final String APP_PACKAGE = "com.zenvalix.childpinyin.childpinyin";
    static final String[] EXTRA_PACKAGES = {"com.zaltabex.module_user"};
    /** Old support-library AARs: ARouter needs their classes, the app does not link their res. */
    static final String[] CLASSES_ONLY = {"support-compat", "support-fragment"};

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]), androidJar = Paths.get(args[2]);
        Path work = target.resolve("android");
        Files.createDirectories(work);
        List<String> compiled = new ArrayList<>();
        // Sorted and deduplicated, so a package declared by two AARs is added once and
        // --extra-packages keeps the same order between runs.
        Set<String> packages = new TreeSet<>(Arrays.asList(EXTRA_PACKAGES));
        for (String scope : new String[]{"main", "test"}) {
            Path dir = target.resolve("aar").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars;
            try (Stream<Path> s = Files.list(dir)) {
                aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
            for (Path aar : aars) {
                // An AAR present in both scopes is handled only under main, so its classes go to
                // target/classes alone.
                if (scope.equals("test") && Files.exists(target.resolve("aar/main").resolve(aar.getFileName()))) continue;
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        // Classes already copied by an earlier AAR or jar are overwritten, so when
                        // two AARs of one scope share a class name, the AAR last in name order
                        // wins.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unzip(zip.getInputStream(e), classes);
                        }
                    }
                    // Test and classes-only AARs stop here once their classes are copied; the try
                    // still closes the zip.
                    if (!scope.equals("main") || isClassesOnly(name) || zip.getEntry("R.txt") == null) continue;
                    packages.add(manifestPackage(zip));
                    Path res = work.resolve("aar-res").resolve(name);
                    Path out = work.resolve(name + ".zip");
                    // A zip left by an earlier run is reused as is, and the AAR's res is not
                    // extracted again.
                    if (!Files.exists(out)) {
                        for (ZipEntry e : Collections.list(zip.entries())) {
                            if (e.getName().startsWith("res/") && !e.isDirectory()) {
                                Path f = res.resolve(e.getName());
                                Files.createDirectories(f.getParent());
                                Files.copy(zip.getInputStream(e), f, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                        // An AAR with R.txt but no res entries yields no zip, so it is left out of
                        // the link.
                        if (Files.isDirectory(res.resolve("res"))) {
                            run("aapt2", "compile", "--dir", res.resolve("res").toString(), "-o", out.toString());
                        }
                    }
                    if (Files.exists(out)) compiled.add(out.toString());
                }
            }
        }
        Path appRes = base.resolve("src/main/res");
        Path appOut = work.resolve("app.zip");
        // The app's res is compiled afresh on every run, unlike the cached AAR zips.
        Files.deleteIfExists(appOut);
        run("aapt2", "compile", "--dir", appRes.toString(), "-o", appOut.toString());
        // The app's package is not passed as an extra package, even when an AAR manifest declares
        // it.
        packages.remove(APP_PACKAGE);

        Path gen = target.resolve("generated-sources/r");
        Path apk = work.resolve("resources.ap_");
        List<String> link = new ArrayList<>(Arrays.asList("aapt2", "link", "--auto-add-overlay",
                "-I", androidJar.toString(),
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-A", base.resolve("src/main/assets").toString(),
                "--java", gen.toString(), "-o", apk.toString(),
                "--extra-packages", String.join(":", packages)));
        // aapt2 treats -R inputs as overlays, and the last conflicting resource wins. AARs in name
        // order come first, and the app's res, added last, overrides them; --auto-add-overlay lets
        // overlays add new resources.
        for (String z : compiled) { link.add("-R"); link.add(z); }
        link.add("-R");
        link.add(appOut.toString());
        run(link.toArray(new String[0]));

        // Robolectric reads this file from the test class path, hence its place under
        // test-classes.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + apk,
                "android_custom_package=" + APP_PACKAGE));
    }

    /**
     * Matches a listed name plus a dash at the start of the file name, for example
     * support-compat-28.0.0 for support-compat; a bare support-compat would not match.
     */
    static boolean isClassesOnly(String aarName) {
        for (String c : CLASSES_ONLY) if (aarName.startsWith(c + "-")) return true;
        return false;
    }

    /**
     * Takes the first package="..." attribute in the manifest text, which assumes a plain-text XML
     * manifest as AARs ship it; with no match it throws IOException.
     */
    static String manifestPackage(ZipFile zip) throws IOException {
        try (InputStream in = zip.getInputStream(zip.getEntry("AndroidManifest.xml"))) {
            String text = new String(in.readAllBytes(), "UTF-8");
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
            if (!m.find()) throw new IOException("no package in " + zip.getName());
            return m.group(1);
        }
    }

    /**
     * Copies each file entry of the jar into the folder and overwrites existing files;
     * directories, META-INF and entries whose normalized path falls outside the folder are
     * skipped.
     */
    static void unzip(InputStream jar, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path f = into.resolve(e.getName()).normalize();
                if (!f.startsWith(into)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * The command's output goes to the build console, and a non-zero exit throws, so a failed
     * aapt2 step ends the build.
     */
    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
