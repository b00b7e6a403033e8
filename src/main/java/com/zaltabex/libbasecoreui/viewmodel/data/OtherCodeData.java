package com.zaltabex.libbasecoreui.viewmodel.data;

/**
 * A status code a view model hands to its screen; what each code means is up to the view model.
 */
public class OtherCodeData {
    private final int code;

    public OtherCodeData(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
