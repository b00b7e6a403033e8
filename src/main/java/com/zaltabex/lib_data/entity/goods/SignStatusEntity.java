package com.zaltabex.lib_data.entity.goods;

/**
 * The billing server's answer about a subscription (signed agreement) for a good.
 */
public class SignStatusEntity {
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_PAID = 1;

    private String goods_id;
    /** STATUS_PAID once the subscription is signed and paid, else STATUS_UNPAID. */
    private int sign_status;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getSign_status() {
        return sign_status;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }
}
