package com.pelvebex.chat.bambu.bb_model.home;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A banner list kept as one JSON string.
 */
@Entity
public class BambuBannersJson {
    @Id
    public long id;
    private String content;

    public String getContent() {
        return content;
    }
}
