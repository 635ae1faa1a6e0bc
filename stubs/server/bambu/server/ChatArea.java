// Stands in for the app's backend server: robot chat message states, the assistant's questions and answers, and gifts.
package bambu.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static bambu.server.BambuServer.obj;

/**
 * Registers four handlers against the shared State: the two robot-message routes record a status
 * under "msgId:sid" and refuse to overwrite "answered", the question list is returned from the
 * seed, and a gift moves its diamond price from sender to receiver and logs one flow in each
 * direction.
 */
final class ChatArea implements BambuServer.Area {

    @Override
    public void register(BambuServer server, State state) {
        server.get("robot/chat-msg/pause", request -> robotMessage(state, request, "paused"));

        server.get("robot/chat-msg/answered", request -> robotMessage(state, request, "answered"));

        server.get("question-answer/load", request -> obj("questionAnswers", state.questionAnswers.stream()
                .map(item -> obj("question", item.question, "answer", item.answer)).collect(Collectors.toList())));

        server.post("gift/send", request -> {
            JsonObject body = request.json();
            String giftId = AccountArea.string(body, "giftId");
            State.Gift gift = state.gifts.stream().filter(each -> each.giftId.equals(giftId)).findFirst()
                    .orElseThrow(() -> new BambuServer.Fail(BambuServer.CODE_FAIL, "no gift " + giftId));
            State.User sender = request.user;
            State.User receiver = state.user(AccountArea.has(body, "recvId") ? body.get("recvId").getAsLong() : null);
            if (receiver == null || receiver == sender || state.blocked(sender, receiver.uid)) {
                throw new BambuServer.Fail(BambuServer.CODE_FAIL, "the receiver cannot take gifts");
            }
            if (AccountArea.has(body, "channelId")) {
                State.CallSession call = state.call(body.get("channelId").getAsLong());
                if (!call.involves(sender.uid) || !call.involves(receiver.uid)) {
                    throw new BambuServer.Fail(BambuServer.CODE_FAIL, "the gift does not belong to this call");
                }
            }
            if (sender.balance < gift.diamond) throw new BambuServer.Fail(5102, "diamonds not enough");
            sender.balance -= gift.diamond;
            receiver.balance += gift.diamond;
            state.flow(sender, gift.diamond, State.OUT, State.FLOW_GIFT);
            state.flow(receiver, gift.diamond, State.IN, State.FLOW_GIFT);
            return obj("giftId", gift.giftId, "anchorIncome", gift.diamond, "userConsumed", gift.diamond);
        });
    }

    /** BambuGiftResource list in display order; resUrl is this server's animation file for the gift. */
    static List<Map<String, Object>> gifts(State state) {
        return state.gifts.stream()
                .sorted(Comparator.comparingInt(gift -> gift.orderNo))
                .map(gift -> obj("giftId", gift.giftId, "name", gift.name, "remark", gift.remark,
                        "diamond", gift.diamond, "orderNo", gift.orderNo,
                        "iconUrl", state.url(gift.iconUrl), "resUrl", state.url(gift.resUrl)))
                .collect(Collectors.toList());
    }

    private static Object robotMessage(State state, BambuServer.Request request, String status) {
        String msgId = request.text("msgId");
        if (msgId == null) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "msgId is required");
        String key = msgId + ":" + request.number("sid", 0);
        if ("answered".equals(state.robotMessages.get(key))) return false;
        state.robotMessages.put(key, status);
        return true;
    }
}
