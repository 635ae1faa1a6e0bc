// Stands in for the app's backend server: paid one-to-one calls, call records, matching, anchor call offers and do-not-disturb.
package bambu.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static bambu.server.BambuServer.obj;

/**
 * A call rings until the callee accepts or rejects it, the caller cancels it or the ring time
 * passes. The common user pays the anchor's chargePerMin for every started minute of a connected
 * call, charged when either side completes it. Failures the app reads from data.errorCode:
 * 5102 balance not enough, 5104 callee busy or unreachable, 5105 a call is already open,
 * 5107 no call between two users of the same role.
 */
final class CallArea implements BambuServer.Area {

    static final int CALL_NORMAL = 0;
    static final int CALL_MATCH_PAID = 2;

    @Override
    public void register(BambuServer server, State state) {
        server.post("call/create", request -> {
            JsonObject body = request.json();
            State.User caller = request.user;
            State.User callee = state.user(AccountArea.has(body, "calleeId") ? body.get("calleeId").getAsLong() : null);
            if (callee == null || callee == caller) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "user not found");
            int callType = AccountArea.has(body, "callType") ? body.get("callType").getAsInt() : CALL_NORMAL;
            State.CallSession open = state.openCall(caller.uid);
            if (open != null && State.CallSession.RINGING.equals(open.status) && open.callerId == caller.uid && open.calleeId == callee.uid) {
                return channel(open, 0);
            }
            int refused = refusal(state, caller, callee, open);
            if (refused != 0) return obj("errorCode", refused);
            State.User anchor = caller.anchor() ? caller : callee;
            return channel(ring(state, caller, callee, callType, anchor.chargePerMin), 0);
        });

        server.get("call/accept", request -> {
            State.CallSession call = participant(state, request);
            if (call.calleeId != request.user.uid) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "only the callee can accept");
            if (!State.CallSession.RINGING.equals(call.status)) return false;
            call.status = State.CallSession.ACCEPTED;
            call.startedAt = System.currentTimeMillis();
            return true;
        });

        server.get("call/reject", request -> {
            State.CallSession call = participant(state, request);
            if (call.calleeId != request.user.uid) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "only the callee can reject");
            if (State.CallSession.RINGING.equals(call.status)) end(call, State.CallSession.REJECTED);
            return channel(call, 0);
        });

        server.get("call/cancel", request -> {
            State.CallSession call = participant(state, request);
            if (!State.CallSession.RINGING.equals(call.status)) return false;
            end(call, State.CallSession.CANCELED);
            return true;
        });

        server.get("call/complete", request -> {
            State.CallSession call = participant(state, request);
            if (State.CallSession.RINGING.equals(call.status)) {
                end(call, State.CallSession.CANCELED);
            } else if (State.CallSession.ACCEPTED.equals(call.status)) {
                end(call, State.CallSession.COMPLETED);
                call.hangUpId = request.number("hangUpId");
                call.duration = (call.endedAt - call.startedAt) / 1000;
                long minutes = (call.duration + 59) / 60;
                State.User payer = state.user(call.payerId);
                State.User anchor = state.user(call.anchorId);
                call.cost = Math.min(minutes * call.chargePerMin, payer.balance);
                payer.balance -= call.cost;
                anchor.balance += call.cost;
                if (call.cost > 0) {
                    state.flow(payer, call.cost, State.OUT, State.FLOW_CALL);
                    state.flow(anchor, call.cost, State.IN, State.FLOW_CALL);
                }
            }
            return obj("channelId", call.channelId, "duration", call.duration, "callDiamond", call.cost,
                    "balance", request.user.balance, "chargePerMin", call.chargePerMin, "hangUpId", call.hangUpId);
        });

        server.get("call/renew-token", request -> {
            State.CallSession call = participant(state, request);
            if (!State.CallSession.ACCEPTED.equals(call.status)) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "the call is not connected");
            String token = token();
            if (call.callerId == request.user.uid) call.callerToken = token;
            else call.calleeToken = token;
            State.User payer = state.user(call.payerId);
            long elapsed = (System.currentTimeMillis() - call.startedAt) / 1000;
            long affordable = call.chargePerMin <= 0 ? 24 * 3600 : payer.balance / call.chargePerMin * 60;
            return obj("channelId", call.channelId, "token", token, "expireTs", Math.max(0, affordable - elapsed));
        });

        server.get("call/records", request -> {
            Long callType = request.number("callType");
            List<State.CallSession> mine = state.calls.stream()
                    .filter(call -> call.involves(request.user.uid) && !call.open()
                            && (callType == null || call.callType == callType))
                    .collect(Collectors.toList());
            return obj("callRecords", State.page(mine, call -> call.channelId, request.number("pageId", 0), request.number("pageSize", 20))
                    .stream().map(call -> record(state, call, request.user)).collect(Collectors.toList()));
        });

        server.get("call/match-init", request -> obj(
                "status", request.user.balance >= state.config.matchChargePerMin ? 1 : 2,
                "chargePerMin", state.config.matchChargePerMin));

        server.get("call/match-start", request -> {
            State.User user = request.user;
            if (user.balance < state.config.matchChargePerMin) return obj("errorCode", 5102);
            if (state.openCall(user.uid) != null) return obj("errorCode", 5105);
            List<State.User> free = available(state, user);
            if (free.isEmpty()) return obj("errorCode", 5104);
            State.User anchor = free.get(state.random.nextInt(free.size()));
            State.CallSession call = ring(state, user, anchor, (int) request.number("callType", CALL_MATCH_PAID), state.config.matchChargePerMin);
            Map<String, Object> match = channel(call, 0);
            match.putAll(obj("calleeId", anchor.uid, "calleeNickName", anchor.nickName, "calleeAvatar", state.url(anchor.avatar),
                    "calleeAge", anchor.age, "calleeGender", anchor.gender, "calleeAvatarFrameId", anchor.avatarFrameId,
                    "calleeOnline", state.online(anchor), "chargePerMin", call.chargePerMin));
            return match;
        });

        server.get("user-show/mock-call/anchor", request -> {
            List<State.User> free = available(state, request.user);
            if (free.isEmpty()) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "no anchor is free now");
            State.User anchor = free.get(state.random.nextInt(free.size()));
            return obj("showType", 1, "uid", anchor.uid, "nickName", anchor.nickName, "gender", anchor.gender,
                    "age", anchor.age, "avatar", state.url(anchor.avatar), "avatarFrameId", anchor.avatarFrameId,
                    "videoUrl", state.url(anchor.video), "duration", state.config.mockCallSeconds, "answerNeeded", 0);
        });

        server.get("call/change-dontdisturb", request -> {
            long status = request.number("status", 0);
            request.user.prefs.put("dont_disturb", status == 1 ? "opened" : "closed");
            request.user.prefs.put("dont_disturb_type", String.valueOf(request.number("type", 0)));
            return true;
        });
    }

    /** 0 when the caller may ring the callee, else the error code. */
    private static int refusal(State state, State.User caller, State.User callee, State.CallSession open) {
        if (caller.anchor() == callee.anchor()) return 5107;
        if (open != null) return 5105;
        if (state.blocked(caller, callee.uid) || state.online(callee) != State.ONLINE
                || state.dontDisturb(callee) || state.openCall(callee.uid) != null) {
            return 5104;
        }
        State.User payer = caller.anchor() ? callee : caller;
        State.User anchor = caller.anchor() ? caller : callee;
        return payer.balance < anchor.chargePerMin ? 5102 : 0;
    }

    private static State.CallSession ring(State state, State.User caller, State.User callee, int callType, int chargePerMin) {
        State.CallSession call = new State.CallSession();
        call.channelId = state.nextId();
        call.callerId = caller.uid;
        call.calleeId = callee.uid;
        call.payerId = caller.anchor() ? callee.uid : caller.uid;
        call.anchorId = caller.anchor() ? caller.uid : callee.uid;
        call.chargePerMin = chargePerMin;
        call.callType = callType;
        call.createdAt = System.currentTimeMillis();
        call.callerToken = token();
        call.calleeToken = token();
        state.calls.add(call);
        return call;
    }

    /** Online anchors the user may reach now. */
    private static List<State.User> available(State state, State.User user) {
        return state.anchors(user).stream()
                .filter(anchor -> state.online(anchor) == State.ONLINE && !state.dontDisturb(anchor) && state.openCall(anchor.uid) == null)
                .collect(Collectors.toList());
    }

    private static State.CallSession participant(State state, BambuServer.Request request) {
        State.CallSession call = state.call(request.number("channelId"));
        if (!call.involves(request.user.uid)) throw new BambuServer.Fail(BambuServer.CODE_FAIL, "not your call");
        return call;
    }

    private static void end(State.CallSession call, String status) {
        call.status = status;
        call.endedAt = System.currentTimeMillis();
    }

    /** BambuCallChannel. */
    private static Map<String, Object> channel(State.CallSession call, int errorCode) {
        return obj("errorCode", errorCode, "channelId", call.channelId,
                "callerToken", call.callerToken, "calleeToken", call.calleeToken);
    }

    /** BambuCallRecord, showing the other side of the call. */
    private static Map<String, Object> record(State state, State.CallSession call, State.User viewer) {
        State.User other = state.user(call.callerId == viewer.uid ? call.calleeId : call.callerId);
        return obj("pageId", call.channelId, "channelId", call.channelId, "callerId", call.callerId, "calleeId", call.calleeId,
                "callType", call.callType, "status", call.status, "startTime", State.iso(call.createdAt),
                "duration", call.duration, "callDiamond", call.cost,
                "uid", other.uid, "nickName", other.nickName, "avatar", state.url(other.avatar),
                "avatarFrameId", other.avatarFrameId, "online", state.online(other), "country", other.country,
                "age", other.age, "gender", other.gender);
    }

    /**
     * The caller and callee tokens here are random UUIDs with the dashes removed, not Agora RTC
     * tokens built by Agora's token builder.
     */
    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
