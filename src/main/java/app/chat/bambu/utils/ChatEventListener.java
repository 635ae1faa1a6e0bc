/*
 * Interface with three callbacks: a message resend, a call-message click and an image click by
 * URI.
 */
package app.chat.bambu.utils;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface ChatEventListener {


    public void onResendClick(Message message);
    public void onCallMessageClick();

    public void onImageMessageClick(Uri uri);
}
