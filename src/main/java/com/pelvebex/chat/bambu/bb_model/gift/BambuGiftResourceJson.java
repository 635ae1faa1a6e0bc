package com.pelvebex.chat.bambu.bb_model.gift;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The gift resource list, kept as one JSON string.
 */
@Entity
public class BambuGiftResourceJson {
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
