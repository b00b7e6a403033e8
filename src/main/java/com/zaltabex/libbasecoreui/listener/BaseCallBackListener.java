package com.zaltabex.libbasecoreui.listener;

/**
 * Result of an asynchronous request: onHandlerStart when it begins, then either onSuccess with
 * the answer or onFailed with a message.
 */
public interface BaseCallBackListener<T> {
    void onHandlerStart();

    void onSuccess(T data);

    void onFailed(String msg);
}
