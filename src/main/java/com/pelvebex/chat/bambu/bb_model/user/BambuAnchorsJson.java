package com.pelvebex.chat.bambu.bb_model.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The cached anchor list, kept as one JSON string.
 */
@Entity
public class BambuAnchorsJson {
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
