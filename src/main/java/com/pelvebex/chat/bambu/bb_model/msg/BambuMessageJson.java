/*
 * Shared JSON codec for the custom message types. write puts the content's extra and, when
 * present, the sender as a nested user object into a fresh object; each type then adds its own
 * fields, and bytes turns the result into UTF-8. read parses UTF-8 bytes and restores extra and
 * user onto the content. It returns the object so the caller can pull its own fields with string
 * and integer.
 */
package com.pelvebex.chat.bambu.bb_model.msg;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.util.JsonUtils;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

/**
 * The JSON the app's own message types travel in: their fields next to the extra and the sender's user.
 */
final class BambuMessageJson {

    private BambuMessageJson() {
    }

    static JsonObject write(MessageContent content) {
        JsonObject json = new JsonObject();
        json.addProperty("extra", content.getExtra());
        UserInfo user = content.getUserInfo();
        if (user != null) {
            JsonObject userJson = new JsonObject();
            userJson.addProperty("id", user.getUserId());
            userJson.addProperty("name", user.getName());
            // A Uri has no JSON form, so it travels as text; read turns it back into a Uri with
            // Uri.parse.
            userJson.addProperty("portrait", user.getPortraitUri() == null ? null : user.getPortraitUri().toString());
            userJson.addProperty("extra", user.getExtra());
            json.add("user", userJson);
        }
        return json;
    }

    static byte[] bytes(JsonObject json) {
        return JsonUtils.getGson().toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    static JsonObject read(byte[] data, MessageContent content) {
        // Throws if the bytes are not a JSON object; nothing here catches it.
        JsonObject json = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
        content.setExtra(string(json, "extra"));
        JsonElement userElement = json.get("user");
        // A missing or non-object user leaves the content's user info unchanged.
        if (userElement != null && userElement.isJsonObject()) {
            JsonObject userJson = userElement.getAsJsonObject();
            String portrait = string(userJson, "portrait");
            UserInfo user = new UserInfo(string(userJson, "id"), string(userJson, "name"),
                    portrait == null ? null : Uri.parse(portrait));
            user.setExtra(string(userJson, "extra"));
            content.setUserInfo(user);
        }
        return json;
    }

    static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        // Missing and JSON null both give null. Other primitives are coerced to text, so a number
        // 5 gives "5".
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static int integer(JsonObject json, String name) {
        JsonElement value = json.get(name);
        // Missing or null gives 0; a non-numeric string throws.
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }
}
