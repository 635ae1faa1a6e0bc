package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallChannel;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallDetail;
import com.pelvebex.chat.bambu.bb_model.enums.user.BambuUserRoleEnum;
import com.pelvebex.chat.bambu.bb_model.params.BambuCallParams;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bambu.api.CallApi;
import app.util.BambuGlobalDataUtil;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The call rules the call screens rest on: who may call whom, and what a connected call costs. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private static final long PRIYA = 300001L;

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void connectedCallCostsTheAnchorRateForEachStartedMinute() throws Exception {
        CallApi callApi = login("alice", "alice123");
        long balanceBefore = BambuGlobalDataUtil.getInstance().getUserInfo().getBalance();
        BambuCallChannel channel = callApi.createCall(params(PRIYA)).blockingFirst().getData();
        assertEquals(0, channel.getErrorCode());

        String anchorToken = serverLogin("priya", "priya123");
        assertTrue(serverGet("call/accept?channelId=" + channel.getChannelId(), anchorToken).get("data").getAsBoolean());
        Thread.sleep(1100);

        BambuBaseBean<BambuCallDetail> done = callApi.completeCall(channel.getChannelId(), 200001L).blockingFirst();
        assertEquals(60, done.getData().getCallDiamond().intValue());
        assertEquals(balanceBefore - 60, done.getData().getBalance().longValue());
    }

    @Test
    public void twoCommonUsersCannotCallEachOther() {
        CallApi callApi = login("bob", "bob123");
        assertEquals(5107, callApi.createCall(params(200001L)).blockingFirst().getData().getErrorCode());
    }

    @Test
    public void aBusyAnchorCannotBeCalled() throws Exception {
        CallApi aliceApi = login("alice", "alice123");
        long anchor = 300003L;
        BambuCallChannel channel = aliceApi.createCall(params(anchor)).blockingFirst().getData();
        assertEquals(0, channel.getErrorCode());
        String anchorToken = serverLogin("layla", "layla123");
        serverGet("call/accept?channelId=" + channel.getChannelId(), anchorToken);

        CallApi bobApi = login("bob", "bob123");
        assertEquals(5104, bobApi.createCall(params(anchor)).blockingFirst().getData().getErrorCode());
        aliceApi = login("alice", "alice123");
        aliceApi.completeCall(channel.getChannelId(), 200001L).blockingFirst();
    }

    private static BambuCallParams params(long calleeId) {
        BambuCallParams params = new BambuCallParams();
        params.setCalleeId(calleeId);
        params.setCallerRole(BambuUserRoleEnum.COMMON.getValue());
        params.setCallType(0);
        return params;
    }

    /** Logs in through the login screen, which stores the token the app's requests carry. */
    private static CallApi login(String account, String password) {
        AppTestSupport.setPaid(200001L, 0, 300, 0);
        AppTestSupport.signIn(account, password);
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return BambuRetrofitUtil.getRetrofit().create(CallApi.class);
    }

    /** The anchor's side, played straight against the server. */
    static String serverLogin(String account, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("nickName", account);
        body.addProperty("password", password);
        Request request = new Request.Builder().url(AppTestSupport.server.baseUrl() + "pelvebex/bambu/login")
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        return call(request).getAsJsonObject("data").get("accessToken").getAsString();
    }

    static JsonObject serverGet(String path, String token) throws Exception {
        Request request = new Request.Builder().url(AppTestSupport.server.baseUrl() + "pelvebex/bambu/" + path)
                .header("X-Access-Token", token).build();
        return call(request);
    }

    private static JsonObject call(Request request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
