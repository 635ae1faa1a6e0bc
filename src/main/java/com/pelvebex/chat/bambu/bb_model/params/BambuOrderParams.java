package com.pelvebex.chat.bambu.bb_model.params;

/**
 * Body of PaymentApi.createOrder. Nothing sets it yet; its fields come with PaymentManager.
 */
public class BambuOrderParams {
}
