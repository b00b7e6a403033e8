/*
 * Runs the home screen of a pinyin learning app: four tap areas scaled to the screen and several
 * icon buttons open lesson, song, colouring, user and purchase screens. It plays the home.mp3
 * background track and loads an interstitial ad on each resume. On a launch where storage
 * permission is granted and no extracted resource pack is recorded, a popup shows the pack
 * download, whose progress arrives as EventBus DownloadInfo events in update(). When progress hits
 * 100, mHandler closes the popup and starts unZip() on a new thread, which reports back through
 * mHandler. The musicOn flag links the music toggle and onResume.
 */
package com.zenvalix.childpinyin.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.zaltabex.happypinyin.ui.fillcolor.LearnErGeActivity;
import com.zaltabex.happypinyin.ui.fillcolor.NewFillColorActivity;
import com.zaltabex.lib_ad.AdShowUtils;
import com.zaltabex.lib_provider.ProviderManager;
import com.zaltabex.libbasecoreui.baseswitch.SwitchKeyUtils;
import com.zaltabex.libbasecoreui.mvp.BaseActivity;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenvalix.childpinyin.childpinyin.R;
import com.zenvalix.childpinyin.utils.ButtonUtils;
import com.zenvalix.childpinyin.utils.PlayManager;
import com.zenvalix.childpinyin.utils.ScreenUtils;
import com.zenvalix.childpinyin.utils.ToastUtil;
import com.zenvalix.childpinyin.utils.UserInfoUtil;
import com.zhl.cbdialog.CBDialogBuilder;
import com.zs.demo.downloadfile.download.Constant;
import com.zs.demo.downloadfile.download.DownloadInfo;
import com.zs.demo.downloadfile.download.DownloadManager;

import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for every home-screen view and dispatches on the view id in onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private ImageView music, login, shop;
    private Button mButtona1, mButtonb1, mButtonc1, mButtond1;
    private PlayManager playManager;
    private RxPermissions rxPermissions;
    private Disposable dispose;
    private PromptDialog promptDialog;
    private PopupWindow popupWindow;
    private View contentView;
    private TextView tv_process;
    private ProgressBar progressBar;
    /**
     * True for three seconds after a first back press; a second press inside that window finishes
     * the activity.
     */
    private boolean hasPressedBack;
    CBDialogBuilder cbDialogBuilder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //　全屏设置
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.hideBar();
        // 动态权限
        rxPermissions = new RxPermissions(this);
        // Registered before the download can start so update() receives its progress; paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        creatButton();
        promptDialog = new PromptDialog(this);
        // RxPermissions emits one combined result, true only if both storage permissions are
        // granted. The download popup opens only then, and only while UserInfoUtil has no
        // extracted pack recorded.
        dispose = rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted && !UserInfoUtil.getResource(this)) {
                        showPopwindow();
                    }
                });
        // The user refresh is skipped when no user module provider is registered.
        if (ProviderManager.getInstance().getUserModuleProvider() != null) {
            ProviderManager.getInstance().getUserModuleProvider().updateUserInfoByToken();
        }
        // 检查是否有新版本
        checkAppUpdate();
        playSong();
    }


    /**
     * ButtonUtils.createButton gets a 1920x1080 design frame, four design-pixel numbers for each
     * area, and the real screen size w x h. The ids 2001 to 2004 it is given are the ones onClick
     * switches on.
     */
    private void creatButton() {
        RelativeLayout rlayout = findViewById(R.id.rlayout);
        int w = ScreenUtils.getScreenWidth(this);
        int h = ScreenUtils.getScreenHeight(this);
        System.out.println("w====="+w+"   h========"+h);
        mButtona1 = ButtonUtils.createButton(mButtona1,rlayout, this,2001, 1920, 1080, 284, 644, 240, 216,w,h);
        mButtonb1 = ButtonUtils.createButton(mButtonb1,rlayout, this, 2002, 1920, 1080, 621, 457, 282, 300, w,h);
        mButtonc1 = ButtonUtils.createButton(mButtonc1,rlayout,this, 2003,  1920, 1080, 1052, 693, 452,  375,w,h);
        mButtond1 = ButtonUtils.createButton(mButtond1,rlayout, this, 2004, 1920, 1080, 1549, 575, 266 , 226,w,h);
        mButtona1.setOnClickListener(this);
        mButtonb1.setOnClickListener(this);
        mButtonc1.setOnClickListener(this);
        mButtond1.setOnClickListener(this);
        shop=findViewById(R.id.shop);
        shop.setOnClickListener(this);
        music = findViewById(R.id.music);
        music.setOnClickListener(this);
        login = findViewById(R.id.home_login);
        login.setOnClickListener(this);
        ImageView center = findViewById(R.id.home_center);
        center.setOnClickListener(this);
        ImageView erge = findViewById(R.id.home_erge);
        ImageView tianse = findViewById(R.id.home_tianse);
        erge.setOnClickListener(this);
        tianse.setOnClickListener(this);
    }
    public void hideBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
    }

    /**
     * 播放背景音乐
     * */
    public void playSong() {
        if (playManager == null) {
            playManager = PlayManager.getInstance();
        }
        playManager.setContext(this, this);
        try {
            playManager.playSingle("home.mp3");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playManager != null) {
            playManager.pausePlayMusic();
        }
    }

    @Override
    protected void onResume() {
        // Passes the remote ad switch and the user's VIP flag to the interstitial loader on every
        // resume, not only the first.
        super.onResume();
        //  插屏广告
        AdShowUtils.getInstance().loadInteractionAd(true,
                SwitchKeyUtils.getAdStatus(),
                UserInfoUtils.getInstance().isVip(),
                this,
                TAG);
        // With the pay switch off, the login icon is disabled and the shop hidden, so their
        // branches in onClick cannot be reached.
        if (SwitchKeyUtils.getPayStatus()){
            login.setClickable(true);
            login.setEnabled(true);
            shop.setVisibility(View.VISIBLE);
        }else{
            login.setClickable(false);
            login.setEnabled(false);
            shop.setVisibility(View.GONE);
        }
        // The frame that holds the shop and its word goes with it.
        ((View) shop.getParent()).setVisibility(shop.getVisibility());
        // Music the user switched off (musicOn 0) stays off.
        if (playManager != null && musicOn == 1) {
            playManager.continuePlay();
        }

    }

    @Override
    protected void onDestroy() {
        // The reference is cleared after stop and release, so the null checks in onPause, onResume
        // and onClick skip the player afterwards.
        super.onDestroy();
        if (playManager != null) {
            playManager.stopPlay();
            playManager.releaseMedia();
            playManager = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // 2001 to 2004 are the generated tap areas from creatButton; the other cases are layout
        // ids.
        switch (v.getId()) {
            case 2001:
                System.out.println("on------------2001");
                Intent intentone = new Intent(MainActivity.this, UnitSMActivity.class);
                startActivity(intentone);
            break;
            case 2002:
                System.out.println("on------------2002");
                Intent intent2 = new Intent(MainActivity.this, ErgeActivity.class);
                startActivity(intent2);
                break;
            case 2003:
                System.out.println("on------------2003");
                Intent intent3 = new Intent(MainActivity.this, UnitActivity.class);
                startActivity(intent3);
                break;
            case 2004:
                System.out.println("on------------2004");
                Intent intent4 = new Intent(MainActivity.this, UnitZTActivity.class);
                startActivity(intent4);
                break;
            case R.id.music:
                // musicOn is 1 while music is on and 0 while it is off. It starts at 1.
                if (musicOn == 1) {
                    musicOn = 0;
                    music.setBackgroundResource(R.mipmap.music_off);
                    if (playManager != null) {
                        playManager.pausePlayMusic();
                    }
                } else {
                    musicOn = 1;
                    music.setBackgroundResource(R.mipmap.music_on);
                    if (playManager != null) {
                        playManager.continuePlay();
                    }
                }
                break;
            case R.id.shop:
                goPayActivity();
                break;
            case R.id.home_erge:
                Intent intent5 = new Intent(MainActivity.this, LearnErGeActivity.class);
                startActivity(intent5);
                break;
            case R.id.home_tianse:
                Intent intent6 = new Intent(MainActivity.this, NewFillColorActivity.class);
                startActivity(intent6);
                break;
            case R.id.home_login:
                userInfo();
                break;
            case R.id.home_center:
                startActivity(new Intent(MainActivity.this, UserActivity.class));
                break;
        }
    }

    /**
     * 跳转到购买界面
     * */
    public void goPayActivity(){
        // Routes by path string through ARouter. Logged-in users go to the VIP purchase route, and
        // others go to login first.
        if (UserInfoUtils.getInstance().isLogin()){
            ARouter.getInstance().build("/usermodule/route/USER_OPEN_VIP_ACTIVITY").navigation();
        }else{
            ARouter.getInstance().build("/usermodule/route/USER_LOGIN").navigation();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed in both branches, so default back handling never runs. Example: a press
        // at 0 s shows the toast, and a press at 2 s finishes. A press at 4 s only shows the toast
        // again, because the flag was reset at 3 s.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasPressedBack) {
                finish();
            } else {
                hasPressedBack = true;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
                // Created on the main thread, so the reset runs there 3000 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hasPressedBack = false;
                    }
                }, 3000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void loadding() {
        // Builds a new progress-style dialog on each call. It is the response to LOAD_DIALOG
        // messages on mHandler.
        cbDialogBuilder = new CBDialogBuilder(this, CBDialogBuilder.DIALOG_STYLE_PROGRESS, 0.5f);
        cbDialogBuilder.showCancelButton(true).setMessage("正在加载请稍后...").setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM).setOnProgressOutTimeListener(1, new CBDialogBuilder.onProgressOutTimeListener() {
            @Override
            public void onProgressOutTime(Dialog dialog, TextView tv) {

            }
        }).setProgressTimeOutLimit(false).create().show();
    }
    /**
     * Main-thread handler for the download and extraction steps. 100 closes the popup and starts
     * extraction on a worker thread. 101 shows the loading prompt. 102 ends it, with arg1 1 for
     * success and 0 for failure. 103 shows a download-complete toast. The worker posts here
     * because views may only be changed on the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DIALOG:
                    loadding();
                    break;
                case 100:
                    dissPopWindow();
                    // Extraction runs off the main thread because reading the archive and writing
                    // files would block the UI.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            unZip();
                        }
                    }).start();
                    break;
                case 101:
                    promptDialog.showLoading("资源解压中...");
                    break;
                case 102:
                    // Once this flag is set, later launches skip the download popup. A failed
                    // extraction (arg1 0) sets no flag, so the next launch downloads the pack again.
                    if (msg.arg1 == 1) UserInfoUtil.setResource(MainActivity.this, true);
                    promptDialog.dismiss();
                    Toast.makeText(MainActivity.this, msg.arg1 == 1 ? "解压完成" : "解压失败", Toast.LENGTH_SHORT).show();
                    break;
                case 103:
                    ToastUtil.showToast(MainActivity.this, "资源下载完成！");
                    break;
            }
        }
    };
    private static final int LOAD_DIALOG = 7;
    private int musicOn = 1;
    /**
     * Same login check as goPayActivity, but a logged-in user goes to the user info route.
     */
    private void userInfo() {
        if (UserInfoUtils.getInstance().isLogin()) {
            ARouter.getInstance().build("/usermodule/route/USER_INFO_ACTIVITY").navigation();
        } else {
            ARouter.getInstance().build("/usermodule/route/USER_LOGIN").navigation();
        }
    }

    private void showPopwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.layout_download, null);
        // The popup fills the screen. A non-null background drawable, together with
        // setOutsideTouchable, lets touches outside its content dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Kept in fields because update() writes progress into them. The download starts only
        // after they are set.
        tv_process = contentView.findViewById(R.id.tv_process);
        progressBar = contentView.findViewById(R.id.processbar);
        // Progress for this URL comes back through update(). The same URL string must be used in
        // both places. The popup is shown once the window is attached (this can run from onCreate,
        // before the window has a token) and the download starts after it, so the popup is up
        // before the last progress event dismisses it.
        getWindow().getDecorView().post(() -> {
            openPopWindow();
            DownloadManager.getInstance().download("https://static.example/android-static/pinyin/pinyin.zip");
        });

    }

    /**
     * The null check lets this, and dissPopWindow, be called before showPopwindow has created the
     * popup.
     */
    public void openPopWindow() {
        if (popupWindow != null)
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void dissPopWindow() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * 注解来接收Msg
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(DownloadInfo msg) {
        // Events for any other URL are ignored, so other downloads through the shared
        // DownloadManager leave this bar alone.
        if (!msg.getUrl().equals("https://static.example/android-static/pinyin/pinyin.zip")) {
            return;
        }
        // Only "download" status events move the bar. A total of 0 sets it to 0 instead of
        // dividing.
        if ("download".equals(msg.getDownloadStatus())) {
            if (msg.getTotal() == 0) {
                progressBar.setProgress(0);
            } else {
                // Scales progress to the bar's max. Example: 512 of 2048 with max 100 gives 25.
                // Extraction is triggered only when the result equals exactly 100.
                float process = (msg.getProgress() * progressBar.getMax()) / msg.getTotal();
                System.out.println("process========" + process);
                progressBar.setProgress((int) process);
                tv_process.setText(process + "%");
                if (process == 100) {
                    mHandler.sendEmptyMessage(100);
                }
            }
        }
    }

    /**
     * Runs on the worker thread started by message 100 and touches the UI only through mHandler.
     * pinyin.zip is read from Constant.FILE_PATH, and that same folder is the extraction target.
     */
    public void unZip() {
        mHandler.sendEmptyMessage(101);
        String outPathString = Constant.FILE_PATH;
        File zipFile = new File(Constant.FILE_PATH, "pinyin.zip");
        LogUtils.d("解压路径：" + outPathString);
        LogUtils.d("压缩包路径：" + zipFile.getAbsolutePath());
        int done = 0;
        try {
            upZipFile(zipFile, outPathString); // 调用解压缩方法
            // Reached only if upZipFile returned without throwing.
            done = 1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sent after the try block, so it goes out whether or not upZipFile threw; arg1 tells which.
        mHandler.obtainMessage(102, done, 0).sendToTarget();
    }

    /**
     * Walks the entries in the order ZipFile.entries gives them. Directory entries are made with
     * mkdir. File entries are copied through a 1 KB buffer to the path from getRealFileName.
     * Entries that resolve outside folderPath are skipped. The first IOException ends the whole
     * extraction, and the finally block still closes the archive.
     */
    private void upZipFile(File zipFile, String folderPath)
            throws IOException {
        System.out.println("fff=========" + folderPath);
        ZipFile zfile = new ZipFile(zipFile);
        try {
            Enumeration zList = zfile.entries(); // 得到 zip 包中的所有内容
            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement(); // 得到一条内容
                if (ze.isDirectory()) {
                    if (!isInsideFolder(folderPath, new File(folderPath, ze.getName()))) {
                        continue;
                    }
                    String dirstr = folderPath + ze.getName();
                    // The name's characters are turned back into bytes as ISO-8859-1 and decoded
                    // as GB2312, so names stored in that encoding come out as the intended Chinese
                    // text.
                    dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                    File f = new File(dirstr);
                    // mkdir creates only the last level. Parent folders needed by files are
                    // created by getRealFileName's mkdirs.
                    f.mkdir();
                    continue;
                }

                File target = getRealFileName(folderPath, ze.getName());
                if (!isInsideFolder(folderPath, target)) {
                    continue;
                }
                // Both streams are closed when the copy ends, also when a read or write throws.
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(
                        target));
                     InputStream is = new BufferedInputStream(zfile.getInputStream(ze))) {
                    int readLen = 0;
                    while ((readLen = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                }
            }
        } finally {
            zfile.close();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symlinks. A target passes when it
     * is the folder itself or starts with the folder path plus a separator. Example: with base
     * /data/res, /data/res/a.mp3 passes, but /data/res2/a.mp3 fails, because the prefix checked is
     * /data/res/.
     */
    private static boolean isInsideFolder(String folderPath, File target) throws IOException {
        String basePath = new File(folderPath).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath)
                || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Zip entry names use "/" as separator. Every segment but the last becomes a directory under
     * baseDir, and the last becomes the file name. A name with no "/" is a file in baseDir.
     */
    public File getRealFileName(String baseDir, String absFileName) {
        // Example: baseDir /x and name a/b/c.mp3 give /x/a/b/c.mp3, with /x/a/b created first.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    // Each segment gets the same ISO-8859-1 to GB2312 re-decoding as directory
                    // entries. If that throws, the segment is kept as read.
                    substr = new String(substr.getBytes("8859_1"), "GB2312");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);

            }
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            return ret;
        }
        // A single-segment name is used unchanged, without the re-decoding applied above.
        return new File(baseDir, absFileName);
    }

}
