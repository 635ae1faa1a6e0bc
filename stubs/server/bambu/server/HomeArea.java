// Stands in for the app's backend server: anchor lists, recommendations, user details, follows and the blacklist.
package bambu.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static bambu.server.BambuServer.obj;

/**
 * Lists and recommendations start from ranked(), which takes the anchors State.anchors lets the
 * viewer see and orders them by matching region, then online state, then uid; region() supplies
 * the region. Detail routes go through visible(), which refuses unknown users and users blocked in
 * either direction. Follows and blacklist entries live in State's per-user maps, so following and
 * blocking change later listings. Follow lists and albums are paged by State.page: follows by
 * their follow sequence number, album items by a pageId counting down from the album's size.
 */
final class HomeArea implements BambuServer.Area {

    @Override
    public void register(BambuServer server, State state) {
        server.get("common/user-anchor", request -> {
            long pageNo = Math.max(1, request.number("pageNo", 1));
            long pageSize = Math.max(1, request.number("pageSize", 20));
            List<Map<String, Object>> shows = ranked(state, request.user, region(state, request)).stream()
                    .skip((pageNo - 1) * pageSize).limit(pageSize)
                    .map(anchor -> state.show(anchor, request.user, anchor.uid))
                    .collect(Collectors.toList());
            return obj("userShows", shows);
        });

        server.get("common/recommend-actives", request -> obj("userShows",
                ranked(state, request.user, region(state, request)).stream()
                        .filter(anchor -> state.online(anchor) == State.ONLINE)
                        .map(anchor -> state.show(anchor, request.user, anchor.uid))
                        .collect(Collectors.toList())));

        server.get("common/recommend-anchors", request ->
                recommend(state, request.user, ranked(state, request.user, region(state, request))));

        server.get("common/recommend-online", request ->
                recommend(state, request.user, ranked(state, request.user, region(state, request)).stream()
                        .filter(anchor -> state.online(anchor) == State.ONLINE).collect(Collectors.toList())));

        server.get("user-show/detail/main", request -> {
            State.User user = visible(state, request);
            State.Country country = state.country(user.country);
            List<Map<String, Object>> feeds = state.feeds.stream()
                    .filter(feed -> feed.uid == user.uid && !feed.deleted)
                    .sorted(Comparator.comparingLong((State.Feed feed) -> feed.id).reversed())
                    .map(feed -> state.feed(feed, request.user))
                    .collect(Collectors.toList());
            return obj("uid", user.uid, "nickName", user.nickName, "avatar", state.url(user.avatar),
                    "age", user.age, "gender", user.gender, "intro", user.intro, "avatarFrameId", user.avatarFrameId,
                    "online", state.online(user), "countryCode", user.country,
                    "region", country == null ? null : country.region,
                    "countryIcon", country == null ? null : state.url(country.iconUrl),
                    "followed", state.follows(request.user, user.uid) ? State.FOLLOWING : State.NOT_FOLLOWING,
                    "fansNumber", state.fans(user.uid), "topics", user.topics,
                    "albumResUrls", user.album.stream().map(state::url).collect(Collectors.toList()),
                    "feeds", feeds);
        });

        server.get("user-show/detail/video", request -> {
            State.User user = visible(state, request);
            return obj("uid", user.uid, "videoUrl", state.url(user.video));
        });

        server.get("user-show/detail/album", request -> {
            State.User user = visible(state, request);
            List<Map<String, Object>> album = new ArrayList<>();
            for (int i = 0; i < user.album.size(); i++) {
                album.add(obj("id", user.uid * 100 + i, "pageId", (long) (user.album.size() - i),
                        "resUrl", state.url(user.album.get(i)), "type", 0, "locked", 0, "diamonds", 0));
            }
            return obj("albums", State.page(album, item -> (Long) item.get("pageId"),
                    request.number("pageId", 0), request.number("pageSize", 20)));
        });

        server.get("user-show/detail/follow", request -> {
            State.User target = state.user(request.number("followUid"));
            if (target == null || target == request.user) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "user not found");
            if (request.number("type", 0) == 0) {
                if (!state.follows(request.user, target.uid)) state.follow(request.user.uid, target.uid);
            } else {
                state.following.getOrDefault(request.user.uid, new LinkedHashMap<>()).remove(target.uid);
            }
            return true;
        });

        server.get("user-info/check-follow", request ->
                state.follows(request.user, request.number("followUid", 0)) ? State.FOLLOWING : State.NOT_FOLLOWING);

        server.get("common/user-follow", request -> {
            Map<Long, Long> mine = state.following.getOrDefault(request.user.uid, Map.of());
            List<Map.Entry<Long, Long>> visible = mine.entrySet().stream()
                    .filter(entry -> state.user(entry.getKey()) != null && !state.blocked(request.user, entry.getKey()))
                    .collect(Collectors.toList());
            return obj("userShows", State.page(visible, Map.Entry::getValue, request.number("pageId", 0), request.number("pageSize", 20))
                    .stream().map(entry -> state.show(state.user(entry.getKey()), request.user, entry.getValue()))
                    .collect(Collectors.toList()));
        });

        server.get("app/load-black-list", request -> obj("blacklists",
                state.blacklists.getOrDefault(request.user.uid, Map.of()).entrySet().stream()
                        .sorted(Map.Entry.<Long, Long>comparingByValue().reversed())
                        .map(entry -> {
                            State.User blocked = state.user(entry.getKey());
                            return obj("blackUid", blocked.uid, "nickName", blocked.nickName,
                                    "avatar", state.url(blocked.avatar), "timestamp", entry.getValue());
                        })
                        .collect(Collectors.toList())));

        server.get("app/update-black-list", request -> {
            State.User target = state.user(request.number("targetUid"));
            if (target == null || target == request.user) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "user not found");
            Map<Long, Long> mine = state.blacklists.computeIfAbsent(request.user.uid, k -> new LinkedHashMap<>());
            if (request.number("type", 0) == 0) {
                mine.putIfAbsent(target.uid, System.currentTimeMillis());
            } else {
                mine.remove(target.uid);
            }
            return true;
        });
    }

    /** Anchors for the viewer: the region's first, then online before busy before offline. */
    static List<State.User> ranked(State state, State.User viewer, String region) {
        return state.anchors(viewer).stream()
                .sorted(Comparator.comparingInt((State.User anchor) -> state.region(anchor).equalsIgnoreCase(String.valueOf(region)) ? 0 : 1)
                        .thenComparingInt(state::online)
                        .thenComparingLong(anchor -> anchor.uid))
                .collect(Collectors.toList());
    }

    /** BambuRecomdAnchorVo: the first anchor's video and the anchors as cards. */
    static Map<String, Object> recommend(State state, State.User viewer, List<State.User> anchors) {
        String videoUrl = anchors.stream().filter(anchor -> anchor.video != null).findFirst()
                .map(anchor -> state.url(anchor.video)).orElse(null);
        return obj("videoUrl", videoUrl, "anchors", anchors.stream().limit(20)
                .map(anchor -> state.show(anchor, viewer, anchor.uid)).collect(Collectors.toList()));
    }

    /** The region asked for, else the X-Region header, else the user's own. */
    private static String region(State state, BambuServer.Request request) {
        String region = request.text("region");
        if (region == null) region = request.header("X-Region");
        return region == null || region.isEmpty() ? state.region(request.user) : region;
    }

    private static State.User visible(State state, BambuServer.Request request) {
        State.User user = state.user(request.number("viewedId"));
        if (user == null || state.blocked(request.user, user.uid)) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "user not found");
        return user;
    }
}
