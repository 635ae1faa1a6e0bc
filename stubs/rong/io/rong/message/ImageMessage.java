// Stand-in for the RongCloud IM SDK (not served by the registry): the picture message type.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/** Only the uploaded picture's remote Uri travels; the local Uri stays with the sender. */
@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri localUri;
    private Uri remoteUri;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        remoteUri = ContentJson.uri(ContentJson.read(data, this), "remoteUri");
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.localUri = localUri;
        return message;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    @Override
    public byte[] encode() {
        JSONObject json = ContentJson.write(this);
        try {
            json.put("remoteUri", remoteUri == null ? null : remoteUri.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return ContentJson.bytes(json);
    }
}
