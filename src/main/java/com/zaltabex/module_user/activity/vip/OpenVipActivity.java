/*
 * Lists purchasable VIP goods and starts payment for the selected one through one of two channels.
 * initData runs only for a logged-in user. It builds a horizontal list whose item clicks set
 * currentGood and the shown price, then requests goods, and the goodsList observer preselects the
 * first. Pressing pay checks that the chosen channel's client app is installed, turns away
 * forever-VIP users and passes currentGood and payChannel to checkIsSubscribeZfbActive. A
 * PAY_SUCCESS EventBus post and CODE_PAY_SUCCESS on otherStatusData both lead to
 * handlerPaySuccess, while results carried in intents go to handlerZfbSubscribeResult from
 * onCreate and onNewIntent.
 */
package com.zaltabex.module_user.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.lib_data.constants.EventBusConstants;
import com.zaltabex.lib_data.entity.eventbus.EventEntity;
import com.zaltabex.lib_data.entity.goods.GoodsEntity;
import com.zaltabex.lib_data.entity.goods.SignStatusEntity;
import com.zaltabex.libbasecoreui.listener.OnListClickListener;
import com.zaltabex.libbasecoreui.ui.PrivacyWebActivity;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;
import com.zaltabex.libbasecoreui.utils.CommonUtils;
import com.zaltabex.libbasecoreui.utils.MyStatusBarUtils;
import com.zaltabex.libbasecoreui.utils.PrivacyConstantsUtils;
import com.zaltabex.libbasecoreui.utils.QuickClickUtils;
import com.zaltabex.libbasecoreui.viewmodel.BaseViewModel;
import com.zaltabex.libbasecoreui.viewmodel.data.OtherCodeData;
import com.zaltabex.module_user.R;
import com.zaltabex.module_user.activity.UserViewModelBaseActivity;
import com.zaltabex.module_user.adapter.VipPriceAdapter;
import com.zaltabex.module_user.databinding.ActivityOpenVipBinding;
import com.zaltabex.module_user.model.UserViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/usermodule/route/USER_OPEN_VIP_ACTIVITY")
public class OpenVipActivity extends UserViewModelBaseActivity implements View.OnClickListener {
    ActivityOpenVipBinding binding;

    /**
     * Filled from the stored login in initData and stays empty when the user is not logged in.
     */
    private String token = "";
    int funType = 0;
    int parameterFrom = 0;
    private LinearLayoutManager linearLayoutManager;
    private VipPriceAdapter vipPriceAdapter;
    /**
     * Null until the goods list arrives or an item is tapped; onClick ignores every click while it
     * is null, the channel toggles included.
     */
    private GoodsEntity currentGood;
    private List<GoodsEntity> goodsEntityList;

    /**
     * Channel code shared by updatePayWayChecked and the pay click: "2" pairs with
     * checkAliPayInstalled and the paySelect1 icon, and any other value (the second option sets
     * "1") with isWeixinAvilible and paySelect2.
     */
    private String payChannel = "2";

    private final UserViewModel userViewModel = new UserViewModel();

    @Override
    public BaseViewModel setBaseViewModel() {
        return userViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyStatusBarUtils.setStatusBarWhite(OpenVipActivity.this, "#00ffffff");
        binding = ActivityOpenVipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.btnGoumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyWebActivity.start(OpenVipActivity.this, PrivacyConstantsUtils.ProtocolType.BUY_PROTOCOL);
            }
        });
        // Observers are attached before initData starts the goods request, so its response reaches
        // them.
        registerObserver();
        initData();
        if (userViewModel != null) {
            // Lets the view model inspect the launching intent for a returned channel result;
            // onNewIntent does the same for intents delivered later.
            userViewModel.handlerZfbSubscribeResult(getIntent(), OpenVipActivity.this, currentGood);
        }
        // Draws the icons for the initial channel "2".
        updatePayWayChecked();
    }

    private void updatePayWayChecked() {
        if (payChannel.equals("2")) {
            binding.paySelect1.setImageResource(R.mipmap.pay_mothod_select);
            binding.paySelect2.setImageResource(R.mipmap.pay_mothod_unselect);
        } else {
            binding.paySelect2.setImageResource(R.mipmap.pay_mothod_select);
            binding.paySelect1.setImageResource(R.mipmap.pay_mothod_unselect);
        }
    }

    private void initData() {
        if (UserInfoUtils.getInstance().isLogin()) {
            linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding.vipRecyclerView.setLayoutManager(linearLayoutManager);
            // Starts empty; the adapter gets the server list in the goodsList observer via
            // refreshData.
            goodsEntityList = new ArrayList<>();
            vipPriceAdapter = new VipPriceAdapter(this, goodsEntityList);
            vipPriceAdapter.setOnItemClick(new OnListClickListener<GoodsEntity>() {
                @Override
                public void itemClick(int position, GoodsEntity goodsEntity) {
                    currentGood = goodsEntity;
                    binding.tvPayMoney.setText("￥" + goodsEntity.getGoods_price());
                }
            });
            binding.vipRecyclerView.setAdapter(vipPriceAdapter);
            token = UserInfoUtils.getInstance().getUserInfoEntity().getToken();
            userViewModel.getGoodsList(OpenVipActivity.this);
        } else {
            ToastUtils.showShort("未登录");
            finish();
        }

        binding.payMothodZfb.setOnClickListener(this);
        binding.payMothodWechat.setOnClickListener(this);
        binding.btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped first so a double tap cannot start two payments.
        if (QuickClickUtils.isFastClick()) {
            return;
        }
        if (currentGood == null) {
            return;
        }
        if (v == binding.payMothodZfb) {
            payChannel = "2";
            updatePayWayChecked();
        } else if (v == binding.payMothodWechat) {
            payChannel = "1";
            updatePayWayChecked();
        } else if (v == binding.btnPay) {
            // For example, with payChannel "1" and isWeixinAvilible returning false, a toast is
            // shown and no payment starts.
            if (payChannel.equals("2")) {
                if (!CommonUtils.checkAliPayInstalled(OpenVipActivity.this)) {
                    showToast("请先安装支付宝客户端！");
                    return;
                }
            } else {
                if (!CommonUtils.isWeixinAvilible(OpenVipActivity.this)) {
                    showToast("请先安装微信客户端！");
                    return;
                }
            }
            //去支付
            checkUserIsSubscribeActive();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Later intents delivered to this existing instance are forwarded the same way onCreate
        // forwards the launching one.
        super.onNewIntent(intent);
        if (userViewModel != null) {
            userViewModel.handlerZfbSubscribeResult(intent, OpenVipActivity.this, currentGood);
        }
    }

    //检查用户是否正常订阅了账号
    private void checkUserIsSubscribeActive() {
        // Forever-VIP accounts are stopped here with a toast before any request is made.
        if (UserInfoUtils.getInstance().isForeverVip()) {
            ToastUtils.showLong("您已是永久会员，无须再开通！");
        } else {
            if (userViewModel != null) {
                userViewModel.checkIsSubscribeZfbActive(OpenVipActivity.this, currentGood, payChannel);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EventEntity event) {
        // A payment error only hides the loading dialog; the screen stays open so the user can try
        // again.
        if (event.getCode() == EventBusConstants.PAY_ERROR) {
            hideLoadingDialog();
        }
        if (event.getCode() == EventBusConstants.PAY_SUCCESS) {
            handlerPaySuccess();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that may still be showing from a payment or refresh in
        // progress.
        hideLoadingDialog();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 观察者注册
     */
    private void registerObserver() {
        userViewModel.goodsList.observe(this, new Observer<List<GoodsEntity>>() {
            @Override
            public void onChanged(List<GoodsEntity> goodsEntities) {
                goodsEntityList = goodsEntities;
                // The first good becomes the default selection and its price is shown at once; for
                // a first item priced 30 the label reads "￥30".
                currentGood = goodsEntityList.get(0);
                binding.tvPayMoney.setText("￥" + currentGood.getGoods_price());
                if (vipPriceAdapter != null) {
                    vipPriceAdapter.refreshData(goodsEntityList);
                }
            }
        });
        //监听支付是否成功
        userViewModel.otherStatusData.observe(this, new Observer<OtherCodeData>() {
            @Override
            public void onChanged(OtherCodeData otherCodeData) {
                // A completed payment takes the same path as the PAY_SUCCESS event.
                if (otherCodeData.getCode() == UserViewModel.CODE_PAY_SUCCESS) {
                    handlerPaySuccess();
                }
            }
        });
        //查询签约状态是否返回
        userViewModel.signStatus.observe(this, new Observer<SignStatusEntity>() {
            @Override
            public void onChanged(SignStatusEntity signStatusEntity) {

            }
        });
    }

    private void handlerPaySuccess() {
        // Shows loading, then after 1000 ms asks the view model to update user info for
        // currentGood. Both success paths call this, so receiving both signals schedules two
        // updates.
        showLoadingDialog();
        binding.btnPay.postDelayed(new Runnable() {
            @Override
            public void run() {
                userViewModel.updateUserInfo(OpenVipActivity.this, currentGood);
            }
        }, 1000);
    }
}
