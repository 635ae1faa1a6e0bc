package com.pelvebex.chat.bambu.bb_model.user;

import java.util.List;

/**
 * Reply to loadAlbum: one page of a user's photos.
 */
public class BambuUserAlbumBean {
    private List<BambuUserMedia> albums;

    public List<BambuUserMedia> getAlbums() {
        return albums;
    }
}
