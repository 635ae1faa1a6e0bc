package com.pelvebex.chat.bambu.bb_model.user;

/**
 * Reply to loadDiamondFlow. Nothing reads it yet; its fields come with the diamond centre.
 */
public class BambuDiamondFlowResult {
}
