package com.zaltabex.libbasecoreui.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;

/**
 * The signed-in account, kept as JSON in MmkvUtils. Each read parses the stored JSON, so the
 * answers always follow what is stored.
 */
public class UserInfoUtils {
    private static final String KEY_USER_INFO = "user_info_entity";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static volatile UserInfoUtils instance;
    private final Gson gson = new Gson();

    private UserInfoUtils() {
    }

    public static UserInfoUtils getInstance() {
        if (instance == null) {
            synchronized (UserInfoUtils.class) {
                if (instance == null) {
                    instance = new UserInfoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the account as the signed-in one, replacing any earlier one.
     */
    public void saveUserInfoEntity(UserInfoEntity userInfoEntity) {
        MmkvUtils.put(KEY_USER_INFO, gson.toJson(userInfoEntity));
    }

    /**
     * Null when nobody is signed in or the stored data cannot be read.
     */
    public UserInfoEntity getUserInfoEntity() {
        String json = MmkvUtils.get(KEY_USER_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, UserInfoEntity.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public void clearLoginInfo() {
        MmkvUtils.remove(KEY_USER_INFO);
    }

    /**
     * Signed in means an account with user info is stored.
     */
    public boolean isLogin() {
        UserInfoEntity entity = getUserInfoEntity();
        return entity != null && entity.getUserInfo() != null;
    }

    /**
     * A permanent membership, or a month/year one that has not ended yet.
     */
    public boolean isVip() {
        UserInfoEntity.VipInfo vipInfo = getVipInfo();
        if (vipInfo == null) {
            return false;
        }
        switch (vipInfo.getVip_type()) {
            case UserInfoEntity.VipInfo.VIP_TYPE_FOREVER:
                return true;
            case UserInfoEntity.VipInfo.VIP_TYPE_MONTH:
            case UserInfoEntity.VipInfo.VIP_TYPE_YEAR:
                return vipInfo.getVip_end_time() > System.currentTimeMillis();
            default:
                return false;
        }
    }

    public boolean isForeverVip() {
        UserInfoEntity.VipInfo vipInfo = getVipInfo();
        return vipInfo != null && vipInfo.getVip_type() == UserInfoEntity.VipInfo.VIP_TYPE_FOREVER;
    }

    /**
     * True for an account signed in with a phone number: its user name is a mainland mobile
     * number (11 digits starting with 1).
     */
    public boolean isPhoneNum() {
        UserInfoEntity entity = getUserInfoEntity();
        if (entity == null || entity.getUserInfo() == null) {
            return false;
        }
        String userName = entity.getUserInfo().getUser_name();
        return userName != null && userName.matches("^1\\d{10}$");
    }

    /**
     * The membership name of the signed-in user; anyone who is not a VIP now is a plain user.
     */
    public String getVipNameByType() {
        if (!isVip()) {
            return "普通用户";
        }
        switch (getVipInfo().getVip_type()) {
            case UserInfoEntity.VipInfo.VIP_TYPE_MONTH:
                return "月度会员";
            case UserInfoEntity.VipInfo.VIP_TYPE_YEAR:
                return "年度会员";
            default:
                return "永久会员";
        }
    }

    /**
     * The membership time left, as shown: "永久" for a permanent VIP, otherwise the days left,
     * a started day counted as a whole one ("0天" when there is no membership).
     */
    public String getShowVipDaysByType() {
        if (!isVip()) {
            return "0天";
        }
        UserInfoEntity.VipInfo vipInfo = getVipInfo();
        if (vipInfo.getVip_type() == UserInfoEntity.VipInfo.VIP_TYPE_FOREVER) {
            return "永久";
        }
        long left = vipInfo.getVip_end_time() - System.currentTimeMillis();
        long days = (left + DAY_MILLIS - 1) / DAY_MILLIS;
        return days + "天";
    }

    private UserInfoEntity.VipInfo getVipInfo() {
        UserInfoEntity entity = getUserInfoEntity();
        if (entity == null || entity.getUserInfo() == null) {
            return null;
        }
        return entity.getUserInfo().getVip_info();
    }
}
