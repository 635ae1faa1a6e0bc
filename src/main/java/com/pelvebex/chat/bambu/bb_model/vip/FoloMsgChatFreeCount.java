package com.pelvebex.chat.bambu.bb_model.vip;

/**
 * The free-message tip row in the chat list.
 */
public class FoloMsgChatFreeCount {
}
