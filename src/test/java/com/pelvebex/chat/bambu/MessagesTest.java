/*
 * Checks messaging through the IM client the app connects after login: text delivery, the rule
 * that keeps digit runs from reaching the peer, blocked senders, timed messages and clicked
 * pushes. Before each test Alice signs in and the main activity is built, which connects her IM
 * client. Other users are simulated by RongIMClient.forUser clients that send into Alice's
 * conversation. The helpers history and texts turn the callback-based history query into a plain
 * list of texts that the test conditions poll.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelvebex.chat.bambu.bb_model.user.BambuViolationUserInfo;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import app.chat.bambu.utils.MessageSender;
import app.chat.bambu.utils.RongMessageHelper;
import app.dialog.UserDetailMoreDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** Messaging: the IM joined after login (text, 5-digit rule, blocked senders), push. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends MainPageTest {

    /**
     * Alice's uid as a string; the IM target id of a conversation is "global-yame" followed by the
     * peer's uid.
     */
    private static final String ALICE = "200001";

    /**
     * One client per simulated sender uid, created on first use and reused by later sends in the
     * same test.
     */
    private final Map<String, RongIMClient> peers = new HashMap<>();

    @Before
    public void loginAndConnect() {
        AppTestSupport.signIn("alice", "alice123");
        Robolectric.buildActivity(BambuMainActivity.class).setup();
        // A set currentUser is the sign that the IM connection made by the main activity is ready.
        AppTestSupport.waitFor(() -> RongMessageHelper.currentUser != null);
    }

    @Test
    public void textReachesThePeerButFiveDigitsStayLocal() {
        RongIMClient anchor = RongIMClient.forUser("300001");
        MessageSender.sendText("300001", "hello there");
        // The message is checked on the receiving side, in the anchor's conversation with Alice.
        AppTestSupport.waitFor(() -> texts(history(anchor, ALICE, -1, 50)).contains("hello there"));

        MessageSender.sendText("300001", "call 12345678");
        // The sender's own history is awaited first, so the message has been handled before the
        // peer's history is checked for its absence.
        AppTestSupport.waitFor(() -> texts(history(RongIMClient.getInstance(), "300001", -1, 50)).contains("call 12345678"));
        assertFalse(texts(history(anchor, ALICE, -1, 50)).contains("call 12345678"));

        // The digits on a second line must be held back just as digits in the same line are.
        MessageSender.sendText("300001", "call me\n12345678");
        AppTestSupport.waitFor(() -> texts(history(RongIMClient.getInstance(), "300001", -1, 50)).contains("call me\n12345678"));
        assertFalse(texts(history(anchor, ALICE, -1, 50)).contains("call me\n12345678"));
    }

    @Test
    public void blockedSendersAreDropped() {
        BambuViolationUserInfo blocked = new BambuViolationUserInfo();
        blocked.setUid("300002");
        // blackList is static, so the entry is removed at the end to keep it from affecting other
        // tests.
        UserDetailMoreDialog.blackList.add(blocked);
        List<Message> received = new ArrayList<>();
        LiveEventBus.get("bb_message_receive", Message.class).observeForever(received::add);

        send("300002", "from a blocked user");
        send("300003", "from a friend");
        // The friend's message is sent second; its arrival shows delivery has run before the
        // blocked sender is checked.
        AppTestSupport.waitFor(() -> received.stream().anyMatch(m -> "global-yame300003".equals(m.getTargetId())));
        // The blocked sender's message must not be stored in Alice's local history either.
        AppTestSupport.waitFor(() -> history(RongIMClient.getInstance(), "300002", -1, 50).isEmpty());
        assertTrue(received.stream().noneMatch(m -> "global-yame300002".equals(m.getTargetId())));
        UserDetailMoreDialog.blackList.remove(blocked);
    }

    @Test
    public void timedMessageInAWindowAcrossMidnightIsShown() {
        List<Message> received = new ArrayList<>();
        LiveEventBus.get("bb_message_receive", Message.class).observeForever(received::add);
        // From a minute ago round to two minutes ago: a window that crosses midnight and holds now.
        java.text.SimpleDateFormat clock = new java.text.SimpleDateFormat("HH:mm:ss");
        long now = System.currentTimeMillis();
        TextMessage content = TextMessage.obtain("good evening");
        // With now at 14:00:00, the range is "13:59:00#13:58:00"; its start is after its end, so
        // it only holds now if read as wrapping through midnight.
        content.setExtra("{\"timeLimit\":1,\"timeRange\":\"" + clock.format(now - 60_000) + "#" + clock.format(now - 120_000) + "\"}");
        content.setUserInfo(new UserInfo("300004", "anchor 300004", Uri.parse("http://127.0.0.1/a.png")));
        peers.computeIfAbsent("300004", RongIMClient::forUser).sendMessage(Message.obtain("global-yame" + ALICE,
                Conversation.ConversationType.PRIVATE, content), null, null, null);
        AppTestSupport.waitFor(() -> received.stream().anyMatch(m -> "global-yame300004".equals(m.getTargetId())));
    }

    @Test
    public void clickedPushOpensTheApp() {
        // Setting the package sends the broadcast only to the app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_CLICKED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // Idling the main looper runs the broadcast receiver before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BambuMainActivity.class.getName(), next.getComponent().getClassName());
    }

    private void send(String from, String text) {
        // The UserInfo carries the sender's uid, which the app compares with blocked entries.
        TextMessage content = TextMessage.obtain(text);
        content.setUserInfo(new UserInfo(from, "anchor " + from, Uri.parse("http://127.0.0.1/a.png")));
        peers.computeIfAbsent(from, RongIMClient::forUser).sendMessage(Message.obtain("global-yame" + ALICE,
                Conversation.ConversationType.PRIVATE, content), null, null, null);
    }

    /**
     * Queries the PRIVATE conversation with peer and blocks until the callback fires; an error
     * gives an empty list, so a polling condition simply tries again.
     */
    private static List<Message> history(RongIMClient client, String peer, int oldestId, int count) {
        List<List<Message>> result = new ArrayList<>();
        client.getHistoryMessages(Conversation.ConversationType.PRIVATE, "global-yame" + peer, oldestId, count,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        result.add(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        result.add(new ArrayList<>());
                    }
                });
        AppTestSupport.waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    /**
     * Keeps only text content, in history order, ignoring other message types.
     */
    private static List<String> texts(List<Message> messages) {
        List<String> texts = new ArrayList<>();
        for (Message message : messages) {
            if (message.getContent() instanceof TextMessage) {
                texts.add(((TextMessage) message.getContent()).getContent());
            }
        }
        return texts;
    }
}
