/*
 * Plain data holder for one payment channel offered to the user: channel id, method code, display
 * name, icon URL, a price in cents with its currency, a ready-made local price string, promotion
 * text and a bonus type. Fields use boxed types, so a value that was never set reads back as null
 * rather than 0. The class has no logic: getters and setters only read and write the fields, and
 * nothing here derives one field from another.
 */
package com.pelvebex.chat.bambu.bb_model.paymsg;

/**
 * Bambu支付第三方接口定义
 */
public class BambuPaymentChannel {

    /**
     * 加奖类型 1：充值首次加经验、加VIP、加额外钻石 2：促销期间加额外钻石
     */
    private Integer bonus;

    /**
     * Channel name constants for callers to compare against; no field in this class is set from
     * them.
     */
    public static final String CHANNEL_PAYSSION = "payssion";

    public static final String CHANNEL_GOOGLE = "google";
    /**
     * 支付渠道id
     */
    private String channelId;
    /**
     * 货币单位（如USD)
     */
    private String currency;
    /**
     * 当前价格, 单位分
     */
    private Long currentPrice;
    /**
     * 图标URL
     */
    private String iconUrl;

    /**
     * 本地显示金额: 当前本地货币 +　当前价格
     */
    private String localPrice;

    /**
     * 支付方式
     */
    private String methodCode;
    /**
     * 支付名称
     */
    private String name;

    /**
     * 原价格及价格，划掉
     */
    private String promotion;

    /**
     * Per the field note, 1 means first-recharge extras and 2 means promotional extra diamonds;
     * null when no bonus type was set.
     */
    public Integer getBonus() {
        return bonus;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Price in cents, for example 499 for 4.99 in the given currency; it may be null, so unboxing
     * it to long throws NullPointerException.
     */
    public Long getCurrentPrice() {
        return currentPrice;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * A display string that is stored as given; it is not built here from currency and
     * currentPrice, so the three values may disagree.
     */
    public String getLocalPrice() {
        return localPrice;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getName() {
        return name;
    }

    /**
     * Text that the field note describes as the original price, shown struck through.
     */
    public String getPromotion() {
        return promotion;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Accepts null, which clears the price.
     */
    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }
}
