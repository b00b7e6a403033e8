package com.zenvalix.childpinyin.childpinyin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvalix.childpinyin.childpinyin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "20.2";
  public static final String APP_NAME = "汉语拼音拼读学习";
  public static final String COMPANY_NAME = "Example Software Ltd.";
  public static final String VIP_BUY_DESC = "本产品VIP会员包括多种会员，使用时长取决于您的购买选择。【非永久会员】 可自行进行选择续费，续费后会员时间将叠加；购买【永久会员】后，这一切都无需再付费。";
  public static final String VIP_CONTENT = "拼音字母，拼音拼读、拼音教程等视频教程";
}
