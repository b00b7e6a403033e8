package com.zaltabex.module_user.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * Base of the user module's screens. It attaches the screen's view model (from
 * {@link #setBaseViewModel()}) so the view model can show toasts and the loading dialog here, and
 * detaches it when the screen is destroyed.
 */
public abstract class UserViewModelBaseActivity extends AppCompatActivity implements BaseViewModel.ViewHost {
    private PromptDialog promptDialog;
    private boolean loadingShown;
    private BaseViewModel baseViewModel;

    /**
     * The view model of this screen; it is called once, in onCreate.
     */
    public abstract BaseViewModel setBaseViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseViewModel = setBaseViewModel();
        if (baseViewModel != null) {
            baseViewModel.attachViewHost(this);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    @Override
    public void showLoadingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this);
        }
        promptDialog.showLoading(msg);
        loadingShown = true;
    }

    /**
     * Does nothing when no loading dialog is shown, so it is safe to call at any time.
     */
    @Override
    public void hideLoadingDialog() {
        if (promptDialog != null && loadingShown) {
            promptDialog.dismiss();
        }
        loadingShown = false;
    }

    @Override
    protected void onDestroy() {
        // The dialog goes before the window does; a later hideLoadingDialog call does nothing.
        hideLoadingDialog();
        if (baseViewModel != null) {
            baseViewModel.detachViewHost();
        }
        super.onDestroy();
    }
}
