package com.zaltabex.module_user.utils;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltabex.libbasecoreui.constants.AppConfigInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the user module: its ARouter routes and ARouter itself.
 */
public class UserModuleInitUtils {
    private static final String TAG = "UserModuleInitUtils";
    /**
     * The route roots generated at build time: ARouter's own (its interceptor service) and this
     * module's (annotation processor module name "usermodule").
     */
    private static final String[] ROUTE_ROOTS = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$usermodule"
    };

    /**
     * The route groups are registered before ARouter.init, so the routes resolve even where
     * ARouter's own scan of the dex files finds nothing (as on a test host). Calling this again
     * registers the same groups again and leaves ARouter as it is.
     */
    public static void init(Application application) {
        if (AppConfigInfo.APP_DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        registerRouteGroups();
        ARouter.init(application);
    }

    private static void registerRouteGroups() {
        for (String rootName : ROUTE_ROOTS) {
            try {
                IRouteRoot root = (IRouteRoot) Class.forName(rootName).getConstructor().newInstance();
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                root.loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(),
                            group.getValue().getConstructor().newInstance());
                }
            } catch (Exception e) {
                Log.e(TAG, "cannot register the routes of " + rootName, e);
            }
        }
    }
}
