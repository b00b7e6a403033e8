package com.zaltabex.lib_data.entity;

/**
 * A third-party login bound to the account (for example WeChat). Field names are the JSON names.
 */
public class ThirdLoginInfoEntity {
    /** The user's id on that platform. */
    private String open_id;

    public String getOpen_id() {
        return open_id;
    }
}
