// Stands in for the app's backend server: the discover feed (list, publish, like, delete) and the image upload store.
package bambu.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static bambu.server.BambuServer.obj;

/**
 * Uploads use the object-storage layout the app is given in basic data: ossEndpoint is this
 * server, the bucket is a path segment, so an object is PUT (or POSTed) to /BUCKET/KEY and shown
 * at imageDomain + "/" + KEY, which is the same URL; a GET of it returns the stored bytes.
 */
final class DiscoverArea implements BambuServer.Area {

    @Override
    public void register(BambuServer server, State state) {
        server.get("discover/feed-all", request -> feeds(state, request, feed -> true));

        server.get("discover/feed-personal", request -> {
            long viewedId = request.number("viewedId", 0);
            return feeds(state, request, feed -> feed.uid == viewedId);
        });

        server.post("discover/feed-pub", request -> {
            JsonObject body = request.json();
            String content = AccountArea.string(body, "content");
            String resUrl = AccountArea.string(body, "resUrl");
            if ((content == null || content.isBlank()) && (resUrl == null || resUrl.isBlank())) {
                throw new BambuServer.Fail(BambuServer.CODE_FAIL, "a moment needs text or pictures");
            }
            State.Feed feed = new State.Feed();
            feed.id = state.nextId();
            feed.uid = request.user.uid;
            feed.content = content;
            feed.images = resUrl == null ? new ArrayList<>()
                    : Arrays.stream(resUrl.split("#")).filter(url -> !url.isBlank()).collect(Collectors.toList());
            feed.type = AccountArea.has(body, "type") ? body.get("type").getAsInt() : 0;
            feed.publishTime = System.currentTimeMillis();
            state.feeds.add(feed);
            return state.feed(feed, request.user);
        });

        server.get("discover/feed-like", request -> {
            State.Feed feed = feed(state, request.number("feedId"));
            if (!state.likes.add(request.user.uid + ":" + feed.id)) {
                throw new BambuServer.Fail(BambuServer.CODE_FAIL, "you have already liked this moment");
            }
            feed.likedTimes++;
            return true;
        });

        server.get("discover/feed-delete", request -> {
            State.Feed feed = feed(state, request.number("feedId"));
            if (feed.uid != request.user.uid) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "only your own moments can be deleted");
            feed.deleted = true;
            return true;
        });

        String bucket = "/" + state.config.ossBucketName + "/";
        server.raw(bucket, (request, exchange) -> {
            String key = request.path.substring(bucket.length());
            if ("PUT".equals(request.method) || "POST".equals(request.method)) {
                String url;
                synchronized (state) {
                    state.uploads.put(key, request.body);
                    url = state.baseUrl + state.config.ossBucketName + "/" + key;
                }
                exchange.getResponseHeaders().set("ETag", "\"" + md5(request.body) + "\"");
                exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
                BambuServer.send(exchange, 200, "application/json; charset=UTF-8", BambuServer.GSON.toJson(
                        obj("code", BambuServer.CODE_OK, "msg", "success", "data", obj("url", url, "objectKey", key)))
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] bytes;
            synchronized (state) {
                bytes = state.uploads.get(key);
            }
            if (bytes == null) {
                // A missing key gets a plain-text 404 here, while Aliyun OSS answers a missing
                // object with a 404 that carries an XML error whose code is NoSuchKey.
                BambuServer.send(exchange, 404, "text/plain", ("no object " + key).getBytes(StandardCharsets.UTF_8));
            } else {
                // The content type is guessed from the key's file name, falling back to
                // application/octet-stream, while OSS returns the Content-Type that was stored
                // with the object when it was uploaded.
                BambuServer.send(exchange, 200, contentType(key), bytes);
            }
        });

        server.raw("/examplecorp/bambu/common/aliyun-oss/token", (request, exchange) -> {
            String json = BambuServer.GSON.toJson(obj("StatusCode", 200,
                    "AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                    "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "SecurityToken", UUID.randomUUID().toString(),
                    "Expiration", State.iso(System.currentTimeMillis() + 3_600_000L)));
            BambuServer.send(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static Map<String, Object> feeds(State state, BambuServer.Request request, Predicate<State.Feed> filter) {
        List<State.Feed> visible = state.feeds.stream()
                .filter(feed -> !feed.deleted && filter.test(feed) && !state.blocked(request.user, feed.uid))
                .collect(Collectors.toList());
        return obj("feeds", State.page(visible, feed -> feed.id, request.number("pageId", 0), request.number("pageSize", 20))
                .stream().map(feed -> state.feed(feed, request.user)).collect(Collectors.toList()));
    }

    private static State.Feed feed(State state, Long feedId) {
        for (State.Feed feed : state.feeds) {
            if (feedId != null && feed.id == feedId && !feed.deleted) return feed;
        }
        throw new BambuServer.Fail(BambuServer.CODE_FAIL, "moment not found");
    }

    static String contentType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
