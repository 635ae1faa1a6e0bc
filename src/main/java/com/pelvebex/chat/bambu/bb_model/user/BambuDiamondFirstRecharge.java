package com.pelvebex.chat.bambu.bb_model.user;

/**
 * Reply to loadDiamondFirstBuying. Nothing reads it yet; its fields come with its reader.
 */
public class BambuDiamondFirstRecharge {
}
