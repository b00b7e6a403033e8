package com.zaltabex.lib_data.entity;

import java.util.List;

/**
 * The signed-in account: the session token and the user's info. Field names are the JSON names,
 * so Gson reads and writes it as it is.
 */
public class UserInfoEntity {
    private String token;
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo {
        private String user_name;
        private String share_id;
        /** Third-party logins bound to the account; empty for a phone-number account. */
        private List<ThirdLoginInfoEntity> login_list;
        private VipInfo vip_info;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getShare_id() {
            return share_id;
        }

        public void setShare_id(String share_id) {
            this.share_id = share_id;
        }

        public List<ThirdLoginInfoEntity> getLogin_list() {
            return login_list;
        }

        public void setLogin_list(List<ThirdLoginInfoEntity> login_list) {
            this.login_list = login_list;
        }

        public VipInfo getVip_info() {
            return vip_info;
        }

        public void setVip_info(VipInfo vip_info) {
            this.vip_info = vip_info;
        }
    }

    public static class VipInfo {
        public static final int VIP_TYPE_NONE = 0;
        public static final int VIP_TYPE_MONTH = 1;
        public static final int VIP_TYPE_YEAR = 2;
        public static final int VIP_TYPE_FOREVER = 3;

        /** One of the VIP_TYPE_* values. */
        private int vip_type;
        /** When a month or year membership ends, in milliseconds since the epoch. */
        private long vip_end_time;

        public int getVip_type() {
            return vip_type;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }

        public long getVip_end_time() {
            return vip_end_time;
        }

        public void setVip_end_time(long vip_end_time) {
            this.vip_end_time = vip_end_time;
        }
    }
}
