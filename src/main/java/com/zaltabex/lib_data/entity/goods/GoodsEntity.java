package com.zaltabex.lib_data.entity.goods;

/**
 * A membership on sale. The price is text as the server sends it, shown after "￥".
 */
public class GoodsEntity {
    private String goods_id;
    private String goods_name;
    private String goods_price;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }
}
