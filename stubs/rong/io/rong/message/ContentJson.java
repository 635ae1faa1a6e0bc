// Stand-in for the RongCloud IM SDK (not served by the registry): the JSON form the built-in message types travel in.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Writes and reads the parts every built-in type carries: the extra and the sender's user. */
final class ContentJson {

    private ContentJson() {
    }

    static JSONObject write(MessageContent content) {
        JSONObject json = new JSONObject();
        try {
            json.put("extra", content.getExtra());
            UserInfo user = content.getUserInfo();
            if (user != null) {
                JSONObject userJson = new JSONObject();
                userJson.put("id", user.getUserId());
                userJson.put("name", user.getName());
                userJson.put("portrait", user.getPortraitUri() == null ? null : user.getPortraitUri().toString());
                userJson.put("extra", user.getExtra());
                json.put("user", userJson);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    static byte[] bytes(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    static JSONObject read(byte[] data, MessageContent content) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            content.setExtra(json.optString("extra", null));
            JSONObject userJson = json.optJSONObject("user");
            if (userJson != null) {
                String portrait = userJson.optString("portrait", null);
                UserInfo user = new UserInfo(userJson.optString("id", null), userJson.optString("name", null),
                        portrait == null ? null : Uri.parse(portrait));
                user.setExtra(userJson.optString("extra", null));
                content.setUserInfo(user);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Uri uri(JSONObject json, String name) {
        String value = json.optString(name, null);
        return value == null ? null : Uri.parse(value);
    }
}
