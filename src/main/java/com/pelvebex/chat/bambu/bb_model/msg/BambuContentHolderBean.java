package com.pelvebex.chat.bambu.bb_model.msg;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.message.MessageItemProvider;

/**
 * The content part of a chat row; frameHolder is the frame around it, set when the frame is built.
 */
public class BambuContentHolderBean extends RecyclerView.ViewHolder {
    public MessageItemProvider.MessageViewHolder frameHolder;

    public BambuContentHolderBean(View itemView) {
        super(itemView);
    }
}
