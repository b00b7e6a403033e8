package com.zaltabex.libbasecoreui.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * Base of the view models. The screen that owns one attaches itself as the {@link ViewHost}, so
 * the view model can show toasts and the loading dialog while it works; with no host attached
 * these do nothing.
 */
public class BaseViewModel extends ViewModel {

    public interface ViewHost {
        void showToast(String msg);

        void showLoadingDialog(String msg);

        void hideLoadingDialog();
    }

    private ViewHost viewHost;

    public void attachViewHost(ViewHost viewHost) {
        this.viewHost = viewHost;
    }

    /**
     * Called when the screen goes away, so the view model holds no destroyed activity.
     */
    public void detachViewHost() {
        this.viewHost = null;
    }

    protected void showToast(String msg) {
        if (viewHost != null) {
            viewHost.showToast(msg);
        }
    }

    protected void showLoading(String msg) {
        if (viewHost != null) {
            viewHost.showLoadingDialog(msg);
        }
    }

    protected void hideLoading() {
        if (viewHost != null) {
            viewHost.hideLoadingDialog();
        }
    }
}
