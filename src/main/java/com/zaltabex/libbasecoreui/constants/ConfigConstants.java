package com.zaltabex.libbasecoreui.constants;

public class ConfigConstants {

    /**
     * Keys of the values kept by MmkvUtils (use name()).
     */
    public enum MMKVKEY {
        // true once the user has agreed to the privacy dialog
        privacyDialogIsShow,
        // switch keys, stored by SwitchKeyUtils
        adSwitchStatus,
        paySwitchStatus
    }
}
