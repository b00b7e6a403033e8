/*
 * An Application subclass that publishes itself through static accessors and fills library
 * configuration from build constants. onCreate stores this instance in static fields, so
 * getContext and getInstance return null until it has run. The initNormalSdk override copies app
 * identity and privacy texts into static holders in AppConfigInfo and PrivacyConstantsUtils.
 * initThirdSdk starts the user module and then the ad library, using the build's debug flag and
 * the ad ids.
 */
package com.zenvalix.childpinyin.app;

import android.content.Context;

import com.zaltabex.lib_ad.AdConfig;
import com.zaltabex.lib_ad.AdShowUtils;
import com.zaltabex.libbasecoreui.BaseApplication;
import com.zaltabex.libbasecoreui.constants.AppConfigInfo;
import com.zaltabex.libbasecoreui.utils.PrivacyConstantsUtils;
import com.zaltabex.module_user.utils.UserModuleInitUtils;
import com.zenvalix.childpinyin.childpinyin.BuildConfig;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends BaseApplication {
    public static Context getContext() {
        return mContext;
    }

    public static MyApplication getInstance() {
        return instance;
    }
    private static Context mContext;
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = this;
    }


    @Override
    public boolean appIsDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public void initNormalSdk() {
        super.initNormalSdk();
        initAppInfo();
        initPrivacy();
    }


    /**
     * Base setup runs first, then the user module, then the ad library, whose configuration
     * carries the ad unit ids set on the builder and the debug flag from appIsDebug.
     */
    @Override
    public void initThirdSdk() {
        super.initThirdSdk();
        //初始化用户模块
        UserModuleInitUtils.init(this);
        AdConfig adConfig = new AdShowUtils.AdConfigBuilder()
                .setAdAppId("YOUR_AD_APP_ID")
                .setSplashId("YOUR_SPLASH_ID")
                .setBannerId("YOUR_BANNER_ID")
                .setInteractionExpressId("YOUR_INTERACTION_EXPRESS_ID")
                .builder();
        AdShowUtils.getInstance().initAdConfig(this, appIsDebug(), adConfig);
    }

    /**
     * Copies build constants into the static AppConfigInfo fields. The debug flag follows
     * BuildConfig.DEBUG, and the channel is the build flavor, obtained through getChannel.
     */
    private void initAppInfo() {
        AppConfigInfo.APPLICATION_ID = BuildConfig.APPLICATION_ID;
        AppConfigInfo.APP_COMPANY = BuildConfig.COMPANY_NAME;
        AppConfigInfo.APP_DEBUG = appIsDebug();
        AppConfigInfo.APP_NAME = BuildConfig.APP_NAME;
        AppConfigInfo.CHANNEL = getChannel();
        AppConfigInfo.VERSION_CODE = BuildConfig.VERSION_CODE;
    }

    private void initPrivacy() {
        PrivacyConstantsUtils.appName = BuildConfig.APP_NAME;
        PrivacyConstantsUtils.companyName = BuildConfig.COMPANY_NAME;
        PrivacyConstantsUtils.vipContent = BuildConfig.VIP_CONTENT;
        PrivacyConstantsUtils.vipDesc = BuildConfig.VIP_BUY_DESC;
        // Holds three permission explanations in order: storage access for saving and importing
        // files, phone state for device identifiers used in statistics and account security, and
        // the installed app list for checking whether payment apps are present.
        List<String> permissionDescData = new ArrayList<>();
        permissionDescData.add("我们需要获取访问您的手机存储的权限，用于保存或导入您所需要的文件，存储您从本款产品下载的内容为本款产品的基础功能，无此项权限，本款产品软件将无法正常使用，如您不同意此项权限，将无法使用本款产品部分功能及其相关服务");
        permissionDescData.add("在使用本软件时，我们需要读取手机状态 使用目的及业务场景：读取手机状态，涉及到用户设备的IMEI信息，用于进行用户数据统计（安装、活跃度）及识别用户、保障您的帐号、网络、运营及系统安全，降低盗号风险。 收集的用户信息：硬件序列号，设备MAC地址，唯一设备识别码（IMEI、OAID、AndroidID、IDFA、IDFV、UUID、Open UDID、UDID、AAID、AID、CAID、GUID、sim卡IMSI信息）");
        permissionDescData.add("我们需要获取您的手机的软件安装列表信息，用于在需要调起微信和支付宝时判断是否有安装微信和支付宝；如您不授权此项权限，将无法使用本款产品的部分功能及其相关服务；授权该权限后，您也可以随时在手机的应用权限管理中心中取消该授权。");
        PrivacyConstantsUtils.permissionDescData = permissionDescData;
    }

    @Override
    public String getChannel() {
        return BuildConfig.FLAVOR;
    }

}
