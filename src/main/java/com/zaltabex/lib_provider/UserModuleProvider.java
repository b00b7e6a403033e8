package com.zaltabex.lib_provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * What the user module offers to other modules. Its implementation lives in module_user and is
 * found through ARouter at {@link ProviderManager#USER_MODULE_PROVIDER}.
 */
public interface UserModuleProvider extends IProvider {
    /**
     * Fetches the signed-in user's info again with the stored token and saves it. Does nothing
     * when nobody is signed in.
     */
    void updateUserInfoByToken();
}
