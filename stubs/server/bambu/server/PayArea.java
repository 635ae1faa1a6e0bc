// Stands in for the app's backend server: payment channels, orders and the payment page (which never completes a payment).
package bambu.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static bambu.server.BambuServer.obj;

/**
 * Orders are created UNPAID and nothing here marks one paid: the payment page refuses every
 * payment, and receipts and reports are answered with the order's real state (false while it is
 * unpaid). Only code in a test may change an order's status in {@link State#orders}.
 */
final class PayArea implements BambuServer.Area {

    /**
     * Prices come from State.product, which converts to the country's currency only for a channel
     * with localCurrency set. A channel is offered or accepted only where serves() finds the
     * country name or "*" in its list. create/order stores an UNPAID order priced this way and
     * returns the page URL built by pageUrl. The receipt and report routes find the order only for
     * its owner, and the two Google routes also append to its reports. The raw pay page looks the
     * order up by id alone and renders an HTML summary.
     */
    @Override
    public void register(BambuServer server, State state) {
        server.get("payment-channel/load", request -> {
            State.Product product = product(state, request.text("productId"), request.number("type", 0));
            State.Country country = state.country(country(request, request.text("country")));
            List<Map<String, Object>> channels = state.channels.stream()
                    .filter(channel -> serves(channel, country))
                    .map(channel -> {
                        JsonObject price = state.product(product, country, channel.localCurrency);
                        return obj("channelId", channel.channelId, "name", channel.name, "methodCode", channel.methodCode,
                                "iconUrl", state.url(channel.iconUrl), "bonus", channel.bonus,
                                "currency", price.get("currency").getAsString(), "currentPrice", price.get("currentPrice").getAsLong(),
                                "localPrice", price.get("localPrice").getAsString(), "promotion", product.promotion);
                    })
                    .collect(Collectors.toList());
            return obj("channels", channels);
        });

        server.post("create/order", request -> {
            JsonObject body = request.json();
            State.Product product = state.product(AccountArea.string(body, "productId"));
            if (product == null) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "no such product");
            State.Country country = state.country(country(request, AccountArea.string(body, "country")));
            String channelId = AccountArea.string(body, "channelId");
            State.Channel channel = state.channels.stream()
                    .filter(each -> each.channelId.equals(channelId) && serves(each, country)).findFirst()
                    .orElseThrow(() -> new BambuServer.Fail(BambuServer.CODE_FAIL, "the payment channel is not open here"));
            JsonObject price = state.product(product, country, channel.localCurrency);
            State.Order order = new State.Order();
            order.id = state.nextId();
            order.uid = request.user.uid;
            order.productId = product.productId;
            order.channelId = channel.channelId;
            order.channelName = channel.name;
            String methodCode = AccountArea.string(body, "methodCode");
            order.methodCode = methodCode == null ? channel.methodCode : methodCode;
            order.country = country == null ? null : country.name;
            order.amount = price.get("currentPrice").getAsLong();
            order.currency = price.get("currency").getAsString();
            order.createdAt = System.currentTimeMillis();
            state.orders.add(order);
            return obj("orderId", String.valueOf(order.id), "pageUrl", pageUrl(state, order),
                    "channelName", order.channelName, "createdTime", order.createdAt);
        });

        server.post("submit/google-receipt", request -> {
            JsonObject body = request.json();
            State.Order order = order(state, request, AccountArea.string(body, "orderId"));
            order.reports.add("receipt " + AccountArea.string(body, "tradeOrderNo"));
            return State.Order.PAID.equals(order.status);
        });

        server.post("report/google-order", request -> {
            JsonObject body = request.json();
            State.Order order = order(state, request, AccountArea.string(body, "orderId"));
            order.reports.add("google-order " + AccountArea.string(body, "content"));
            return State.Order.PAID.equals(order.status);
        });

        server.get("report/trade", request -> {
            State.Order order = order(state, request, request.text("tradeId"));
            return State.Order.PAID.equals(order.status);
        });

        server.raw(BambuServer.API + "pay/page", (request, exchange) -> {
            State.Order order = null;
            String id = request.text("orderId");
            synchronized (state) {
                for (State.Order each : state.orders) if (String.valueOf(each.id).equals(id)) order = each;
            }
            if (order == null) {
                BambuServer.send(exchange, 404, "text/html; charset=UTF-8", page("Order not found", "There is no order " + id + "."));
                return;
            }
            String summary = "Order " + order.id + ": " + order.productId + ", " + order.currency + " "
                    + String.format(Locale.US, "%.2f", order.amount / 100.0) + " via " + order.channelName + ". Status: " + order.status + ".";
            if ("POST".equals(request.method)) {
                BambuServer.send(exchange, 200, "text/html; charset=UTF-8",
                        page("Payment not completed", "The payment could not be completed. " + summary));
                return;
            }
            BambuServer.send(exchange, 200, "text/html; charset=UTF-8", page("Pay", summary
                    + "<form method=\"post\" action=\"?orderId=" + order.id + "\"><button type=\"submit\">Pay</button></form>"));
        });
    }

    private static State.Product product(State state, String productId, long type) {
        List<State.Product> list = type == 1 ? state.products.vipMembers : state.products.diamonds;
        return list.stream().filter(product -> product.productId.equals(productId)).findFirst()
                .orElseThrow(() -> new BambuServer.Fail(BambuServer.CODE_FAIL, "no such product"));
    }

    /** The country asked for, else the X-Country header, else the user's own. */
    private static String country(BambuServer.Request request, String asked) {
        String country = asked == null ? request.header("X-Country") : asked;
        return country == null || country.isEmpty() ? request.user.country : country;
    }

    private static boolean serves(State.Channel channel, State.Country country) {
        return channel.countries.contains("*") || (country != null && channel.countries.contains(country.name));
    }

    private static State.Order order(State state, BambuServer.Request request, String orderId) {
        for (State.Order order : state.orders) {
            if (String.valueOf(order.id).equals(orderId) && order.uid == request.user.uid) return order;
        }
        throw new BambuServer.Fail(BambuServer.CODE_FAIL, "order not found");
    }

    static String pageUrl(State state, State.Order order) {
        return state.baseUrl + "pelvebex/bambu/pay/page?orderId=" + order.id;
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
