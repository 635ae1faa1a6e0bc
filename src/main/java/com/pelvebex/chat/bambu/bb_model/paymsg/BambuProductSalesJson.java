package com.pelvebex.chat.bambu.bb_model.paymsg;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The product info, kept as one JSON string.
 */
@Entity
public class BambuProductSalesJson {
    @Id
    public long id;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
