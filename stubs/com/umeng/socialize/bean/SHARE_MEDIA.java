package com.umeng.socialize.bean;

/**
 * STAND-IN for the Umeng share SDK's platform enum (the SDK is not served here). Only the
 * platform this app uses.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
