// Stands in for the app's backend server: login, user info, basic data, preferences, search, diamond flow and heartbeat.
package bambu.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static bambu.server.BambuServer.obj;

final class AccountArea implements BambuServer.Area {

    @Override
    public void register(BambuServer server, State state) {
        server.open("POST", "login", request -> {
            JsonObject body = request.json();
            String account = string(body, "nickName");
            String password = string(body, "password");
            State.User user = null;
            for (State.User candidate : state.users) {
                if (candidate.account.equals(account)) user = candidate;
            }
            if (user == null || !user.password.equals(password)) {
                throw new BambuServer.Fail(5404, "account or password error");
            }
            return obj("accessToken", state.newToken(user), "uid", user.uid);
        });

        server.raw(BambuServer.API + "page/", (request, exchange) -> {
            Map<String, String> page;
            synchronized (state) {
                page = state.config.pages.get(request.path.substring((BambuServer.API + "page/").length()));
            }
            if (page == null) {
                BambuServer.send(exchange, 404, "text/html; charset=UTF-8", "<!DOCTYPE html><html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            BambuServer.send(exchange, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.get("title")
                    + "</title></head><body><h1>" + page.get("title") + "</h1><p>" + page.get("text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });

        server.get("user-info/basic", request -> state.info(request.user, true));

        server.post("user-info/edit", request -> {
            JsonObject body = request.json();
            State.User user = request.user;
            String nickName = string(body, "nickName");
            if (nickName != null) {
                for (State.User other : state.users) {
                    if (other != user && nickName.equalsIgnoreCase(other.nickName)) {
                        throw new BambuServer.Fail(5103, "duplicate nickname, please change one");
                    }
                }
                user.nickName = nickName;
            }
            if (string(body, "intro") != null) user.intro = string(body, "intro");
            if (string(body, "avatar") != null) user.avatar = string(body, "avatar");
            if (has(body, "gender")) user.gender = body.get("gender").getAsInt();
            if (has(body, "age")) user.age = body.get("age").getAsInt();
            if (has(body, "birthday")) user.birthday = body.get("birthday").getAsLong();
            if (has(body, "topics")) {
                List<String> topics = new ArrayList<>();
                for (JsonElement topic : body.getAsJsonArray("topics")) topics.add(topic.getAsString());
                user.topics = topics;
            }
            return true;
        });

        server.get("user-info/extra", request ->
                obj("intro", request.user.intro, "birthday", request.user.birthday, "topics", request.user.topics));

        server.get("common/basic-data", request -> {
            State.User user = request.user;
            State.Country country = state.country(user.country);
            String base = state.baseUrl.substring(0, state.baseUrl.length() - 1);
            Map<String, String> whatsApp = state.config.whatsApp;
            // In this stub the rongCloudToken is only the user's uid as text, and the
            // agoraRtmToken is a made-up string of the uid and a random UUID, not a token issued
            // by RongCloud's server API or built by Agora's token builder.
            Map<String, Object> basicData = obj(
                    "serverTime", System.currentTimeMillis(),
                    "versionName", state.config.versionName,
                    "adjustAppId", state.config.adjustAppId,
                    "rongAppKey", state.config.rongAppKey,
                    "rongCloudToken", String.valueOf(user.uid),
                    "agoraAppId", state.config.agoraAppId,
                    "agoraRtmToken", "rtm-" + user.uid + "-" + UUID.randomUUID().toString().replace("-", ""),
                    "imageDomain", base + "/" + state.config.ossBucketName,
                    "ossEndpoint", base,
                    "ossBucketName", state.config.ossBucketName,
                    "whatsAppIn", whatsApp.get("in"), "whatsAppId", whatsApp.get("id"),
                    "whatsAppAr", whatsApp.get("ar"), "whatsAppEs", whatsApp.get("es"),
                    "whatsAppTr", whatsApp.get("tr"), "whatsAppAll", whatsApp.get("all"),
                    "dontDisturbMode", state.dontDisturb(user) ? "opened" : "closed",
                    "appReviewMode", false);
            Map<String, Object> countryInfo = obj(
                    "country", user.country, "region", country == null ? null : country.region,
                    "iconUrl", country == null ? null : state.url(country.iconUrl),
                    "countries", state.countries.stream()
                            .map(each -> obj("name", each.name, "LocalName", each.LocalName, "iconUrl", state.url(each.iconUrl)))
                            .collect(Collectors.toList()));
            Map<String, Object> productInfo = obj(
                    "diamonds", state.products.diamonds.stream().map(p -> state.product(p, country, false)).collect(Collectors.toList()),
                    "vipMembers", state.products.vipMembers.stream().map(p -> state.product(p, country, false)).collect(Collectors.toList()));
            return obj("basicData", basicData, "userInfo", state.info(user, true), "countryInfo", countryInfo,
                    "productInfo", productInfo, "gifts", ChatArea.gifts(state),
                    "banners", state.banners.stream()
                            .map(banner -> obj("title", banner.title, "resUrl", state.url(banner.resUrl), "pageUrl", banner.pageUrl))
                            .collect(Collectors.toList()));
        });

        server.get("pref/save", request -> {
            String name = request.text("name");
            if (name == null) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "name is required");
            request.user.prefs.put(name, request.query.getOrDefault("value", ""));
            if ("chat_topic".equals(name)) {
                String value = request.query.getOrDefault("value", "");
                request.user.topics = value.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(value.split("#")));
            }
            return true;
        });

        server.get("common/search-anchor", request -> {
            State.User target = state.user(request.number("targetUid"));
            if (target == null || state.blocked(request.user, target.uid)) {
                throw new BambuServer.Fail(BambuServer.CODE_FAIL, "user not found");
            }
            return state.info(target, target == request.user);
        });

        server.get("user-info/diamond-flow", request -> {
            List<State.Flow> mine = state.flows.stream().filter(flow -> flow.uid == request.user.uid).collect(Collectors.toList());
            List<Map<String, Object>> page = State.page(mine, flow -> flow.id, request.number("pageId", 0), request.number("pageSize", 20))
                    .stream()
                    .map(flow -> obj("pageId", flow.id, "categoryId", flow.categoryId, "diamond", flow.diamond,
                            "direction", flow.direction, "finishedTime", flow.finishedTime))
                    .collect(Collectors.toList());
            return obj("diamondFlows", page);
        });

        server.get("common/diamond-first-buying", request -> {
            boolean first = request.user.totalCost == 0
                    && state.orders.stream().noneMatch(order -> order.uid == request.user.uid && State.Order.PAID.equals(order.status));
            State.Country country = state.country(request.user.country);
            State.Product offer = state.products.diamonds.isEmpty() ? null : state.products.diamonds.get(0);
            return obj("firstRecharge", first, "product", first && offer != null ? state.product(offer, country, false) : null);
        });

        server.post("report/heartbeat", request -> {
            JsonObject body = request.json();
            State.User user = request.user;
            user.online = has(body, "online") && body.get("online").getAsInt() == State.ONLINE ? State.ONLINE : State.OFFLINE;
            user.heartbeatAt = System.currentTimeMillis();
            user.appInfo = string(body, "appInfo");
            return true;
        });
    }

    static boolean has(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull();
    }

    static String string(JsonObject body, String key) {
        return has(body, key) ? body.get(key).getAsString() : null;
    }
}
