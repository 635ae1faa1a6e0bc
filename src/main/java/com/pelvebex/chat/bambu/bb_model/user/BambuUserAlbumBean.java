package com.pelvebex.chat.bambu.bb_model.user;

/**
 * Reply to loadAlbum. Nothing reads it yet; its fields come with the album screen.
 */
public class BambuUserAlbumBean {
}
