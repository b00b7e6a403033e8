package com.zaltabex.libbasecoreui.baseswitch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltabex.libbasecoreui.constants.AppConfigInfo;
import com.zaltabex.libbasecoreui.constants.ConfigConstants;
import com.zaltabex.libbasecoreui.listener.BaseCallBackListener;
import com.zaltabex.libbasecoreui.utils.MmkvUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Switch keys of this app build: the ad switch (splash, interstitial and banner ads) and the pay
 * switch (shop, login and VIP entries). They are fetched from the switch-key service, stored, and
 * read back with getAdStatus()/getPayStatus(); both are off until a fetch has stored them.
 */
public class SwitchKeyUtils {
    private static final int CODE_OK = 200;

    /**
     * Fetches the switch keys off the main thread, stores them and reports on the main thread:
     * onSuccess with the service's answer, or onFailed with the reason (stored values unchanged).
     */
    public static void getSwitchKey(final BaseCallBackListener<String> listener) {
        listener.onHandlerStart();
        Observable.fromCallable(() -> {
            String answer = SwitchKeyService.requestSwitchKeys(
                    AppConfigInfo.APPLICATION_ID, AppConfigInfo.CHANNEL, AppConfigInfo.VERSION_CODE);
            JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
            if (json.get("code").getAsInt() != CODE_OK) {
                throw new IllegalStateException(json.has("msg") ? json.get("msg").getAsString() : answer);
            }
            JsonObject data = json.getAsJsonObject("data");
            MmkvUtils.put(ConfigConstants.MMKVKEY.adSwitchStatus.name(), data.get("ad_status").getAsBoolean());
            MmkvUtils.put(ConfigConstants.MMKVKEY.paySwitchStatus.name(), data.get("pay_status").getAsBoolean());
            return answer;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess,
                        throwable -> listener.onFailed(String.valueOf(throwable.getMessage())));
    }

    public static boolean getAdStatus() {
        return MmkvUtils.get(ConfigConstants.MMKVKEY.adSwitchStatus.name(), false);
    }

    public static boolean getPayStatus() {
        return MmkvUtils.get(ConfigConstants.MMKVKEY.paySwitchStatus.name(), false);
    }
}
