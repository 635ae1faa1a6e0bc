/*
 * Plain data holder for one purchasable product: product id, title, short title, subtitle, icon,
 * diamond count, VIP days, bonus coins, a price in cents with its currency, a ready-made local
 * price string, promotion text, a sort number, a type and a tip for a successful payment. Numeric
 * fields are boxed, so any of them may be null when not set. Only paySuccessfulTips is given a
 * starting value, so its getter returns a non-null string until a null is passed to its setter.
 * The class has no logic: accessors only read and write the fields.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

public class BambuProductInfo {

    /**
     * 赠币额度
     */
    private Integer bonus;


    /**
     * Currency of currentPrice; it is not validated here.
     */
    private String currency;

    /**
     * 当前价格, 单位分
     */
    private Long currentPrice;

    /**
     * 钻石数量
     */
    private Integer diamond;

    /**
     * 图标URL
     */
    private String iconUrl;

    /**
     * 本地显示金额: 当前本地货币 +　当前价格
     */
    private String localPrice;

    /**
     * 排序
     */
    private Integer orderNo;

    private String paySuccessfulTips = "";

    /**
     * 商品id
     */
    private String productId;

    /**
     * 原价格及价格，划掉
     */
    private String promotion;

    /**
     * 简称
     */
    private String shortTitle;

    /**
     * 副标题
     */
    private String subTitle;

    /**
     * 标题
     */
    private String title;

    /**
     * 商品类型
     */
    private Integer type;

    /**
     * VIP会员有效期(天数)
     */
    private Integer vipDays;


    public Integer getBonus() {
        return bonus;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Price in cents, for example 99 for 0.99 in the given currency; null if not set, and unboxing
     * a null throws NullPointerException.
     */
    public Long getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Number of diamonds the product gives; null when the product is not a diamond pack or the
     * value was never set.
     */
    public Integer getDiamond() {
        return diamond;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * A display string stored as given, not built here from currency and currentPrice.
     */
    public String getLocalPrice() {
        return localPrice;
    }

    /**
     * Sort key for display; nothing in this class sorts by it.
     */
    public Integer getOrderNo() {
        return orderNo;
    }

    /**
     * Non-null unless setPaySuccessfulTips was passed null.
     */
    public String getPaySuccessfulTips() {
        return paySuccessfulTips;
    }

    public String getProductId() {
        return productId;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Product type code, stored as given and not checked against any set of values.
     */
    public Integer getType() {
        return type;
    }

    /**
     * Number of days of VIP membership, per the field note; null when not set.
     */
    public Integer getVipDays() {
        return vipDays;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Passing null replaces the initial value, after which the getter returns null.
     */
    public void setPaySuccessfulTips(String paySuccessfulTips) {
        this.paySuccessfulTips = paySuccessfulTips;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVipDays(Integer vipDays) {
        this.vipDays = vipDays;
    }
}
