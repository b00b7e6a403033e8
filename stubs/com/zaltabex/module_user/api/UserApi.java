// Stand-in for the account and billing server behind UserViewModel (user info by token, the goods
// list, the subscription check), which is not rebuilt here.
package com.zaltabex.module_user.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltabex.lib_data.entity.UserInfoEntity;
import com.zaltabex.lib_data.entity.goods.GoodsEntity;
import com.zaltabex.lib_data.entity.goods.SignStatusEntity;
import com.zaltabex.libbasecoreui.user.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This stand-in answers at once,
 * on the caller's thread:
 * - user info: it keeps no accounts of its own. The only account is the one the sign-in stand-in
 *   saved on this device, so it answers with that record when the token matches. It never changes
 *   the record, and so never grants VIP.
 * - goods: a fixed list of three memberships.
 * - subscription check: always unpaid. No payment can be taken here.
 */
public class UserApi {

    public interface Callback<T> {
        void onSuccess(T data);

        void onFailed(String msg);
    }

    private static volatile UserApi instance;
    private final Gson gson = new Gson();

    private UserApi() {
    }

    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }

    public void getUserInfo(String token, Callback<UserInfoEntity> callback) {
        UserInfoEntity account = UserInfoUtils.getInstance().getUserInfoEntity();
        if (TextUtils.isEmpty(token) || account == null || !token.equals(account.getToken())) {
            callback.onFailed("登录已失效，请重新登录");
            return;
        }
        // A copy, as a server answer would be.
        callback.onSuccess(gson.fromJson(gson.toJson(account), UserInfoEntity.class));
    }

    public void getGoodsList(Callback<List<GoodsEntity>> callback) {
        List<GoodsEntity> goods = new ArrayList<>();
        goods.add(goods("vip_month", "月度会员", "18.00"));
        goods.add(goods("vip_year", "年度会员", "68.00"));
        goods.add(goods("vip_forever", "永久会员", "98.00"));
        callback.onSuccess(goods);
    }

    /**
     * Asks whether the user's subscription for the good is signed and paid. Always unpaid here.
     */
    public void checkSubscribe(String token, String goodsId, String payChannel, Callback<SignStatusEntity> callback) {
        SignStatusEntity status = new SignStatusEntity();
        status.setGoods_id(goodsId);
        status.setSign_status(SignStatusEntity.STATUS_UNPAID);
        callback.onSuccess(status);
    }

    private GoodsEntity goods(String id, String name, String price) {
        GoodsEntity entity = new GoodsEntity();
        entity.setGoods_id(id);
        entity.setGoods_name(name);
        entity.setGoods_price(price);
        return entity;
    }
}
