/*
 * Holds a message's content together with amount, currency, channel, order, trade, product, region
 * and type fields, each with a plain getter and setter and no validation.
 */
package com.pelvebex.chat.bambu.bb_model.common;

public class BambuOfficialMessage {
    /**
     * 金额
     */
    private Long amount;
    /**
     * Unlike the other numeric fields, bonus is a primitive int, so it reads 0 when never set and
     * can't hold null.
     */
    private int bonus;
    /**
     * 渠道
     */
    private String channelName;
    /**
     * 内容
     */
    private String content;
    /**
     * 货币类型
     */
    private String currency;
    /**
     * Boxed like amount, so it stays null until set; unboxing getFbAmount into a long while it is
     * null throws NullPointerException.
     */
    private Long fbAmount;
    /**
     * 订单号
     */
    private Long orderId;
    /**
     * 产品ID
     */
    private String productId;
    /**
     * 地区
     */
    private String region;
    /**
     * 交易号
     */
    private Long tradeId;
    /**
     * 类型
     */
    private Integer type;

    /**
     * Returns the boxed value, which may be null; the same holds for getOrderId, getTradeId and
     * getType.
     */
    public Long getAmount() {
        return amount;
    }

    public int getBonus() {
        return bonus;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContent() {
        return content;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getFbAmount() {
        return fbAmount;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getRegion() {
        return region;
    }

    public Long getTradeId() {
        return tradeId;
    }

    public Integer getType() {
        return type;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFbAmount(Long fbAmount) {
        this.fbAmount = fbAmount;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
