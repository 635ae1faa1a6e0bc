package app.chat.bambu.utils;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface ChatEventListener {


    public void onMessageReceived(Message message);
    public void onCancelled();

    public void onUriReceived(Uri uri);
}
