package com.zaltabex.libbasecoreui.baseswitch;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;

/**
 * The purchase check in front of the paid content.
 */
public class PublicFunction {

    /**
     * True only for a VIP. Anyone else is sent to login (not logged in) or to the VIP screen
     * (logged in), and the answer is false, so the caller stays where it is.
     */
    public static boolean checkCanNext() {
        UserInfoUtils userInfoUtils = UserInfoUtils.getInstance();
        if (userInfoUtils.isVip()) {
            return true;
        }
        if (!userInfoUtils.isLogin()) {
            ARouter.getInstance()
                    .build("/usermodule/route/USER_LOGIN")
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build("/usermodule/route/USER_OPEN_VIP_ACTIVITY")
                    .navigation();
        }
        return false;
    }
}
