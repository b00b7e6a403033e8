package com.zaltabex.lib_data.constants;

/**
 * Codes carried by {@link com.zaltabex.lib_data.entity.eventbus.EventEntity} on EventBus.
 * Subscribers compare them with ==, so every code is distinct.
 */
public class EventBusConstants {
    /** The user logged out; the login data is already cleared. */
    public static final int LOGIN_OUT = 1001;
    /** The account was deleted; the login data is already cleared. */
    public static final int DELETE_USER = 1002;
    /** Fresh user info was saved; screens showing it redraw. */
    public static final int UPDATE_USER_INFO = 1003;
    /** A payment failed or was not completed. */
    public static final int PAY_ERROR = 1004;
    /** A payment was completed. */
    public static final int PAY_SUCCESS = 1005;
}
