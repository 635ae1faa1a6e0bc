// Stands in for the app's backend server: its in-memory state, loaded from the seed file bambu/server/seed.json.
package bambu.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

import static bambu.server.BambuServer.obj;

/**
 * Everything the server knows. Fields are public so that a test can read them or change them
 * (for example mark an order paid); the server itself never marks an order paid. Handlers run
 * while holding this object's lock.
 */
public final class State {

    /**
     * Gson fills the seeded lists from seed.json, then init() turns the seed follow pairs into the
     * following map and gives every feed an id and a publish time derived from minutesAgo. Gson
     * skips transient fields, so those maps and lists keep their empty initial values and hold
     * everything made at run time. nextId is the one counter behind feed, follow, order and flow
     * ids, so these values share one rising sequence that starts at 1001. online() derives a
     * user's state rather than storing it: an accepted call makes the user busy, a heartbeat older
     * than the timeout makes them offline, and otherwise the stored value stands. country() falls
     * back to the last listed country when no name matches, so unknown codes get that country's
     * region and prices.
     */
    public static final int ROLE_ANCHOR = 0;
    public static final int ROLE_COMMON = 1;
    public static final int ONLINE = 0;
    public static final int BUSY = 1;
    public static final int OFFLINE = 2;
    /** followed / check-follow values, as the app reads them: 1 = following, 0 = not following. */
    public static final int FOLLOWING = 1;
    public static final int NOT_FOLLOWING = 0;
    /** Diamond-flow direction: 0 = in, 1 = out. */
    public static final int IN = 0;
    public static final int OUT = 1;
    /** Diamond-flow categories, as the app's BambuDiamondFlow.cateMap names them. */
    public static final String FLOW_CALL = "2";
    public static final String FLOW_GIFT = "3";

    public static final class Config {
        public String rongAppKey;
        public String agoraAppId;
        public String ossBucketName;
        public String versionName;
        public String adjustAppId;
        public Map<String, String> whatsApp = new HashMap<>();
        public int matchChargePerMin;
        public int ringSeconds;
        public int heartbeatTimeoutSeconds;
        public int mockCallSeconds;
        /** The app's web pages by name (privacy, agreement): title and text. */
        public Map<String, Map<String, String>> pages = new HashMap<>();
    }

    public static final class Country {
        public String name;
        public String LocalName;
        public String iconUrl;
        public String region;
        public String currency;
        public double rate;
    }

    public static final class User {
        public long uid;
        public String account;
        public String password;
        public String nickName;
        public String avatar;
        public Integer gender;
        public Integer age;
        public Long birthday;
        public String country;
        public int role;
        public long balance;
        public long vipExpiresAt;
        public long totalCost;
        public int online = OFFLINE;
        public long heartbeatAt;
        public String appInfo;
        public String intro;
        public List<String> topics = new ArrayList<>();
        public int chargePerMin;
        public List<String> album = new ArrayList<>();
        public String video;
        public String avatarFrameId;
        public Map<String, String> prefs = new HashMap<>();

        public boolean vip() {
            return vipExpiresAt > System.currentTimeMillis();
        }

        public boolean anchor() {
            return role == ROLE_ANCHOR;
        }
    }

    public static final class Gift {
        public String giftId;
        public String name;
        public String remark;
        public int diamond;
        public int orderNo;
        public String iconUrl;
        public String resUrl;
    }

    public static final class Product {
        public String productId;
        public String title;
        public String subTitle;
        public String shortTitle;
        public Integer diamond;
        public Integer bonus;
        public Long currentPrice;
        public String currency;
        public String promotion;
        public Integer orderNo;
        public Integer type;
        public Integer vipDays;
        public String iconUrl;
        public String paySuccessfulTips;
    }

    public static final class Products {
        public List<Product> diamonds = new ArrayList<>();
        public List<Product> vipMembers = new ArrayList<>();
    }

    public static final class Channel {
        public String channelId;
        public String name;
        public String methodCode;
        public String iconUrl;
        /** Country names the channel serves; "*" serves every country. */
        public List<String> countries = new ArrayList<>();
        /** Pays in the country's currency; otherwise in the product's own currency. */
        public boolean localCurrency;
        public int bonus;
    }

    public static final class Banner {
        public String title;
        public String resUrl;
        public String pageUrl;
    }

    public static final class QuestionAnswer {
        public String question;
        public String answer;
    }

    public static final class Frame {
        public String avatarFrameId;
        public long minCost;
    }

    public static final class Feed {
        public long id;
        public long uid;
        public String content;
        public List<String> images = new ArrayList<>();
        public int minutesAgo;
        public long publishTime;
        public long likedTimes;
        public int type;
        public int status;
        public boolean deleted;
    }

    public static final class CallSession {
        public static final String RINGING = "RINGING";
        public static final String ACCEPTED = "ACCEPTED";
        public static final String REJECTED = "REJECTED";
        public static final String CANCELED = "CANCELED";
        public static final String MISSED = "MISSED";
        public static final String COMPLETED = "COMPLETED";

        public long channelId;
        public long callerId;
        public long calleeId;
        /** The common user who pays, and the anchor who earns. */
        public long payerId;
        public long anchorId;
        public int chargePerMin;
        public int callType;
        public String status = RINGING;
        public long createdAt;
        public long startedAt;
        public long endedAt;
        public long duration;
        public long cost;
        public Long hangUpId;
        public String callerToken;
        public String calleeToken;

        public boolean involves(long uid) {
            return callerId == uid || calleeId == uid;
        }

        public boolean open() {
            return RINGING.equals(status) || ACCEPTED.equals(status);
        }
    }

    public static final class Order {
        public static final String UNPAID = "UNPAID";
        public static final String PAID = "PAID";

        public long id;
        public long uid;
        public String productId;
        public String channelId;
        public String channelName;
        public String methodCode;
        public String country;
        public long amount;
        public String currency;
        public String status = UNPAID;
        public long createdAt;
        public final List<String> reports = new ArrayList<>();
    }

    public static final class Flow {
        public long id;
        public long uid;
        public String categoryId;
        public long diamond;
        public int direction;
        public long finishedTime;
    }

    public String baseUrl = "http://127.0.0.1/";
    public Config config = new Config();
    public List<Country> countries = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Gift> gifts = new ArrayList<>();
    public Products products = new Products();
    public List<Channel> channels = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<QuestionAnswer> questionAnswers = new ArrayList<>();
    public List<Frame> frames = new ArrayList<>();
    public List<Feed> feeds = new ArrayList<>();
    /** Seed follows as [follower, followed] pairs. */
    public List<long[]> follows = new ArrayList<>();

    public final transient Map<String, Long> tokens = new HashMap<>();
    /** uid -> (followed uid -> sequence of the follow, used as its page id). */
    public final transient Map<Long, Map<Long, Long>> following = new HashMap<>();
    /** uid -> (blocked uid -> time blocked). */
    public final transient Map<Long, Map<Long, Long>> blacklists = new HashMap<>();
    /** "uid:feedId" of every like. */
    public final transient Set<String> likes = new HashSet<>();
    public final transient List<CallSession> calls = new ArrayList<>();
    public final transient List<Order> orders = new ArrayList<>();
    public final transient List<Flow> flows = new ArrayList<>();
    /** Uploaded object key -> bytes. */
    public final transient Map<String, byte[]> uploads = new HashMap<>();
    /** Robot chat message "msgId:sid" -> "paused" or "answered". */
    public final transient Map<String, String> robotMessages = new HashMap<>();
    public final transient Random random = new Random();
    private transient long sequence = 1000;

    /** Loads the seed file from the class path. */
    public static State load() {
        try (InputStream in = State.class.getClassLoader().getResourceAsStream("bambu/server/seed.json")) {
            if (in == null) throw new IllegalStateException("bambu/server/seed.json is not on the class path");
            State state = BambuServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
            state.init();
            return state;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void init() {
        long now = System.currentTimeMillis();
        for (long[] pair : follows) follow(pair[0], pair[1]);
        for (Feed feed : feeds) {
            feed.id = nextId();
            feed.publishTime = now - feed.minutesAgo * 60_000L;
        }
    }

    public synchronized long nextId() {
        return ++sequence;
    }

    public User user(Long uid) {
        if (uid == null) return null;
        for (User user : users) if (user.uid == uid) return user;
        return null;
    }

    public User userByToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    public String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uid);
        return token;
    }

    /** A seed path such as "img/a.png" becomes a URL on this server; full URLs stay as they are. */
    public String url(String ref) {
        if (ref == null || ref.isEmpty() || ref.startsWith("http")) return ref;
        return baseUrl + "pelvebex/bambu/res/" + ref;
    }

    public Country country(String name) {
        for (Country country : countries) if (country.name.equalsIgnoreCase(String.valueOf(name))) return country;
        return countries.isEmpty() ? null : countries.get(countries.size() - 1);
    }

    public String region(User user) {
        Country country = country(user.country);
        return country == null ? "" : country.region;
    }

    /** Ringing calls older than the ring time become missed. */
    public void expireCalls() {
        long now = System.currentTimeMillis();
        for (CallSession call : calls) {
            if (CallSession.RINGING.equals(call.status) && now - call.createdAt > config.ringSeconds * 1000L) {
                call.status = CallSession.MISSED;
                call.endedAt = call.createdAt + config.ringSeconds * 1000L;
            }
        }
    }

    public CallSession openCall(long uid) {
        expireCalls();
        for (CallSession call : calls) if (call.open() && call.involves(uid)) return call;
        return null;
    }

    public CallSession call(Long channelId) {
        expireCalls();
        if (channelId != null) for (CallSession call : calls) if (call.channelId == channelId) return call;
        throw new BambuServer.Fail(BambuServer.CODE_FAIL, "no call " + channelId);
    }

    /** 0 online, 1 busy (in a call), 2 offline (by heartbeat, or no heartbeat for too long). */
    public int online(User user) {
        for (CallSession call : calls) {
            if (CallSession.ACCEPTED.equals(call.status) && call.involves(user.uid)) return BUSY;
        }
        if (user.heartbeatAt > 0 && System.currentTimeMillis() - user.heartbeatAt > config.heartbeatTimeoutSeconds * 1000L) {
            return OFFLINE;
        }
        return user.online;
    }

    public boolean dontDisturb(User user) {
        return "opened".equals(user.prefs.get("dont_disturb"));
    }

    public void follow(long uid, long followUid) {
        following.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(followUid, nextId());
    }

    public boolean follows(User viewer, long uid) {
        return viewer != null && following.getOrDefault(viewer.uid, Map.of()).containsKey(uid);
    }

    public long fans(long uid) {
        return following.values().stream().filter(map -> map.containsKey(uid)).count();
    }

    /** True when the viewer has blocked the user, or the user has blocked the viewer. */
    public boolean blocked(User viewer, long uid) {
        return viewer != null && (blacklists.getOrDefault(viewer.uid, Map.of()).containsKey(uid)
                || blacklists.getOrDefault(uid, Map.of()).containsKey(viewer.uid));
    }

    public void flow(User user, long diamond, int direction, String categoryId) {
        Flow flow = new Flow();
        flow.id = nextId();
        flow.uid = user.uid;
        flow.diamond = diamond;
        flow.direction = direction;
        flow.categoryId = categoryId;
        flow.finishedTime = System.currentTimeMillis();
        flows.add(flow);
    }

    /** Anchors the viewer may see: not the viewer, not blocked either way. */
    public List<User> anchors(User viewer) {
        return users.stream()
                .filter(user -> user.anchor() && (viewer == null || user.uid != viewer.uid) && !blocked(viewer, user.uid))
                .collect(Collectors.toList());
    }

    /** Items after the cursor (page ids below it; 0 = from the start), newest first, at most size. */
    public static <T> List<T> page(List<T> items, ToLongFunction<T> pageId, long cursor, long size) {
        return items.stream()
                .filter(item -> cursor <= 0 || pageId.applyAsLong(item) < cursor)
                .sorted(Comparator.comparingLong(pageId).reversed())
                .limit(size <= 0 ? 20 : size)
                .collect(Collectors.toList());
    }

    public static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** BambuUserInfo; balance, VIP and spending only for the user's own view. */
    public Map<String, Object> info(User user, boolean self) {
        Country country = country(user.country);
        Map<String, Object> info = obj("uid", user.uid, "nickName", user.nickName, "avatar", url(user.avatar),
                "country", user.country, "region", country == null ? null : country.region,
                "gender", user.gender, "age", user.age, "role", user.role, "online", online(user),
                "avatarFrameId", user.avatarFrameId);
        if (self) {
            info.put("balance", user.balance);
            info.put("vipMember", user.vip());
            info.put("vipExpiredDate", user.vipExpiresAt > 0 ? iso(user.vipExpiresAt) : null);
            info.put("totalCost", user.totalCost);
        }
        return info;
    }

    /** BambuUserShow: one card of an anchor list. */
    public Map<String, Object> show(User user, User viewer, long pageId) {
        List<Map<String, Object>> media = new ArrayList<>();
        for (int i = 0; i < user.album.size(); i++) {
            media.add(obj("id", user.uid * 100 + i, "resUrl", url(user.album.get(i)), "type", 0, "locked", 0, "diamonds", 0));
        }
        Country country = country(user.country);
        return obj("uid", user.uid, "nickName", user.nickName, "avatar", url(user.avatar),
                "avatarFrameId", user.avatarFrameId, "age", user.age, "gender", user.gender,
                "countryCode", user.country, "region", country == null ? null : country.region,
                "intro", user.intro, "online", online(user), "chargePerMin", user.chargePerMin,
                "followed", follows(viewer, user.uid) ? FOLLOWING : NOT_FOLLOWING, "media", media, "pageId", pageId);
    }

    /** BambuDiscoverBean. */
    public Map<String, Object> feed(Feed feed, User viewer) {
        User author = user(feed.uid);
        return obj("id", feed.id, "uid", feed.uid, "nickName", author.nickName, "avatar", url(author.avatar),
                "avatarFrameId", author.avatarFrameId, "age", author.age, "gender", author.gender,
                "country", author.country, "online", online(author),
                "followed", follows(viewer, author.uid) ? FOLLOWING : NOT_FOLLOWING,
                "content", feed.content,
                "resUrl", feed.images.stream().map(this::url).collect(Collectors.joining("#")),
                "type", feed.type, "status", feed.status, "likedTimes", feed.likedTimes, "publishTime", feed.publishTime);
    }

    /** A product with its price shown in the country's currency. */
    public JsonObject product(Product product, Country country, boolean localCurrency) {
        JsonObject json = BambuServer.GSON.toJsonTree(product).getAsJsonObject();
        long price = product.currentPrice;
        String currency = product.currency;
        if (localCurrency && country != null && country.currency != null) {
            price = Math.round(product.currentPrice * country.rate);
            currency = country.currency;
        }
        json.addProperty("iconUrl", url(product.iconUrl));
        json.addProperty("currentPrice", price);
        json.addProperty("currency", currency);
        json.addProperty("localPrice", String.format(Locale.US, "%s %.2f", currency, price / 100.0));
        return json;
    }

    public Product product(String productId) {
        for (Product product : products.diamonds) if (product.productId.equals(productId)) return product;
        for (Product product : products.vipMembers) if (product.productId.equals(productId)) return product;
        return null;
    }
}
