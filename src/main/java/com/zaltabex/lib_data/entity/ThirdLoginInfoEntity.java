package com.zaltabex.lib_data.entity;

/**
 * A third-party login bound to the account (for example WeChat). Field names are the JSON names.
 */
public class ThirdLoginInfoEntity {
    /** Which platform, e.g. "wechat". */
    private String login_type;
    /** The user's id on that platform. */
    private String open_id;

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }
}
