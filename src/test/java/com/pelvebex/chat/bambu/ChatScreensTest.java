/*
 * Robolectric tests that drive the chat screens against the shared test server: the conversation
 * list, sending text as a paid and an unpaid user, robot questions with choice replies, gifts sent
 * from a chat, the assistant's question list and background notifications. Each test signs in
 * through `login`, which builds the main activity and waits for `RongMessageHelper.currentUser` to
 * be set. Incoming messages are faked by `send`, which uses one `RongIMClient` per sending uid
 * kept in `peers`. The other helpers open a chat, lay out a `RecyclerView` so its holders exist,
 * and read the items the screens hold.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.activity.BambuUserIntroAct;
import com.pelvebex.chat.bambu.activity.chatbox.BambuAssistantChatAct;
import com.pelvebex.chat.bambu.activity.chatbox.BambuMessageChatAct;
import com.pelvebex.chat.bambu.bb_model.msg.BambuGiftMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageConversationBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuQuestionAnswerMessage;
import com.pelvebex.chat.bambu.service.BambuSvgaDownloadService;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.bambu.utils.RongMessageHelper;
import app.chat.fragment.MessageListFragment;
import app.chat.message.OfficialTextMessageProvider;
import app.dialog.DiamondPackageDialog;
import app.notify.NotificationHelper;
import app.tab.fragment.MessageTabFragment;
import app.util.BambuGlobalDataUtil;
import app.util.ThemeUtil;
import bambu.server.State;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** Conversation list, chat text and robot replies, gifts in chat, assistant. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest extends MainPageTest {

    /**
     * Sending uid to the client created for it by `RongIMClient.forUser`, so several messages from
     * the same uid go through one client; JUnit 4 makes a fresh test instance per test method, so
     * the map lasts one test.
     */
    private final Map<String, RongIMClient> peers = new HashMap<>();

    /**
     * The order matters: the user is cleared before the main activity is built, so the wait below
     * cannot pass on a user left over from an earlier test.
     */
    private void login(String account, String password) {
        AppTestSupport.signIn(account, password);
        RongMessageHelper.currentUser = null;
        Robolectric.buildActivity(BambuMainActivity.class).setup();
        AppTestSupport.waitFor(() -> RongMessageHelper.currentUser != null);
    }

    /**
     * Alice (200001) first gets a message from 300006, so that conversation should appear with one
     * unread message below the two rows for uids 100001 and 100005.
     */
    @Test
    public void conversationListShowsPinnedRowsUnreadCountsAndDeletes() {
        login("alice", "alice123");
        send("300006", "200001", "hello alice", null);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        // `commitNow` adds the tab synchronously, so `listFragment` can find it on the first poll.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MessageTabFragment.newInstance()).commitNow();
        // `listFragment` returns null until the tab has created its child list, so it is checked
        // before `dataList` is read.
        AppTestSupport.waitFor(() -> listFragment(host) != null && listFragment(host).dataList.size() > 1);
        MessageListFragment list = listFragment(host);
        AppTestSupport.waitFor(() -> conversation(list, "300006") != null);
        List<BambuMessageConversationBean> rows = conversations(list);
        assertEquals("100001", rows.get(0).getUid());
        assertEquals("100005", rows.get(1).getUid());
        assertEquals(1, conversation(list, "300006").getUnreadMessageCount());
        assertEquals("hello alice", conversation(list, "300006").getMessage());

        RecyclerView recycler = list.recyclerView;
        // Without a measure and layout pass, `findViewHolderForAdapterPosition` has no holder to
        // return.
        layout(recycler);
        // The position comes from `dataList` itself, not from the filtered `conversations` list,
        // because `dataList` can hold items that are not conversation beans.
        int position = list.dataList.indexOf(conversation(list, "300006"));
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BambuMessageChatAct.class.getName(), chat.getComponent().getClassName());
        assertEquals("300006", chat.getStringExtra("bbRemoteUid"));

        // A long press opens a confirm dialog, and its positive button removes the conversation
        // from the list.
        row.findViewById(R.id.layout_main).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.bambu_str_btn_ok), ((TextView) confirm.findViewById(R.id.btn_positive)).getText().toString());
        confirm.findViewById(R.id.btn_positive).performClick();
        AppTestSupport.waitFor(() -> conversation(list, "300006") == null);
        controller.destroy();
    }

    @Test
    public void vipSendsTextAndSeesTheReplyAndTyping() {
        // Marks bob (200002) as paid before he signs in, so his text is allowed through.
        AppTestSupport.setPaid(200002L, 30, 0, 0);
        login("bob", "bob123");
        BambuMessageChatAct chat = openChat("300007");
        chat.inputEdit.setText("hi there");
        chat.findViewById(R.id.message_iv_send).performClick();
        AppTestSupport.waitFor(() -> texts(chat).contains("hi there"));
        // A sent message clears the input box.
        assertEquals("", chat.inputEdit.getText().toString());
        // The anchor's client sends a typing status to bob's prefixed id, and the chat title
        // should switch to the `bambu_str_message_chat_it_input` string.
        RongIMClient anchor = peers.computeIfAbsent("300007", RongIMClient::forUser);
        anchor.sendTypingStatus(Conversation.ConversationType.PRIVATE, "global-yame200002", "RC:TxtMsg");
        AppTestSupport.waitFor(() -> chat.getString(R.string.bambu_str_message_chat_it_input).equals(chat.titleText.getText().toString()));
        send("300007", "200002", "nice to meet you", null);
        AppTestSupport.waitFor(() -> texts(chat).contains("nice to meet you"));
    }

    /**
     * Alice is not made paid here, so the send is refused.
     */
    @Test
    public void nonVipTextIsNotSent() {
        login("alice", "alice123");
        BambuMessageChatAct chat = openChat("300008");
        chat.inputEdit.setText("hello");
        chat.findViewById(R.id.message_iv_send).performClick();
        // Waits until the chat holds any item, so the send attempt has been handled before the
        // input and message list are checked.
        AppTestSupport.waitFor(() -> chat.messages.size() > 0);
        // The typed text stays in the box when nothing is sent.
        assertEquals("hello", chat.inputEdit.getText().toString());
        assertFalse(texts(chat).contains("hello"));
    }

    @Test
    public void robotQuestionIsAnsweredWithAChoice() {
        login("bob", "bob123");
        BambuMessageChatAct chat = openChat("300009");
        // The extra asks for an answer and pairs each answer choice with a reply: tapping
        // `tv_answer1` should post "Yes" and then "Me too!".
        send("300009", "200002", "Do you like music?",
                "{\"answerNeeded\":1,\"queryNeeded\":0,\"msgId\":\"m1\",\"sid\":7,\"answerItem1\":\"Yes\",\"replyItem1\":\"Me too!\",\"answerItem2\":\"No\",\"replyItem2\":\"Oh well\"}");
        // While a choice is pending, the reply panel shows and the normal send bar is hidden.
        AppTestSupport.waitFor(() -> chat.replayView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chat.sendLayout.getVisibility());
        chat.replayView.findViewById(R.id.tv_answer1).performClick();
        AppTestSupport.waitFor(() -> texts(chat).contains("Me too!"));
        assertTrue(texts(chat).contains("Yes"));
        assertEquals(View.VISIBLE, chat.sendLayout.getVisibility());
        // The server records the answer under msgId and sid joined by a colon: "m1" and 7 give the
        // key "m1:7".
        AppTestSupport.waitFor(() -> "answered".equals(AppTestSupport.server.state().robotMessages.get("m1:7")));
    }

    @Test
    public void giftInChatDeductsDiamondsAndSendsTheGiftMessage() {
        // Bob is made paid with the listed values before signing in; after one gift the test
        // expects a balance of 1.
        AppTestSupport.setPaid(200002L, 0, 100, 60);
        login("bob", "bob123");
        // The download service is started and the test waits until the "10003_heart" file in the
        // cache's download folder has content, so the gift's file is in place before the gift
        // panel opens.
        AppTestSupport.bindDownloader();
        Robolectric.buildService(BambuSvgaDownloadService.class, AppTestSupport.startedService(BambuSvgaDownloadService.class)).create().startCommand(0, 1);
        File heart = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "download"), "10003_heart");
        AppTestSupport.waitFor(() -> heart.length() > 0);
        // The same server state object is read after the gift, so its balance shows the deduction
        // the server made.
        State state = AppTestSupport.server.state();
        BambuMessageChatAct chat = openChat("300010");

        chat.findViewById(R.id.iv_gift).performClick();
        // Selects the gift at index 2 and then sends it with a real touch, which needs the send
        // view to be on screen.
        AppTestSupport.tapGift(chat.giftSelector, 2);
        tapOnScreen(chat, chat.findViewById(R.id.chargeTvReal));
        AppTestSupport.waitFor(() -> chat.messages.stream().anyMatch(m -> m instanceof Message && ((Message) m).getContent() instanceof BambuGiftMessage));
        // The balance must drop both on the server and in the app's global user info.
        assertEquals(1, state.user(200002L).balance);
        assertEquals(1, BambuGlobalDataUtil.getInstance().getUserInfo().getBalance().longValue());
        // The combo counter shows "1" after the first gift.
        assertEquals("1", chat.continueGiftView.countText.getText().toString());

        // One diamond left: the panel offers the diamond packages and sends nothing.
        chat.findViewById(R.id.iv_gift).performClick();
        // The same gift again with one diamond left.
        AppTestSupport.tapGift(chat.giftSelector, 2);
        tapOnScreen(chat, chat.findViewById(R.id.chargeTvReal));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DiamondPackageDialog);
        // The server balance stays at 1.
        assertEquals(1, state.user(200002L).balance);
    }

    /** Taps the view where a finger would, which needs it inside the window and with a size. */
    private static void tapOnScreen(Activity activity, View view) {
        View window = activity.getWindow().getDecorView();
        // Filled with the view's top-left corner relative to the window.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A touch dispatched through the window only reaches a view that is shown, has a size and
        // lies fully inside the decor view, so the test fails here instead of tapping nothing.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        // Aims at the centre: a view at (100, 200) sized 300 by 80 gives x = 250 and y = 240.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The down and up events go through the decor view, so hit testing and any touch listeners
        // run as they would for a finger, unlike `performClick`.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work these events posted to the main looper, such as the click that `View`
        // posts on ACTION_UP.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void assistantAnswersTheTappedQuestion() {
        login("alice", "alice123");
        // `start` only records an intent, so the activity is built from that intent.
        BambuAssistantChatAct.start();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BambuAssistantChatAct assistant = Robolectric.buildActivity(BambuAssistantChatAct.class, intent).setup().get();
        AppTestSupport.waitFor(() -> assistant.messages.stream().anyMatch(m -> ((Message) m).getContent() instanceof BambuQuestionAnswerMessage));
        // The first question-and-answer pair in the server state; its answer is the reply the test
        // expects.
        State.QuestionAnswer first = AppTestSupport.server.state().questionAnswers.get(0);
        RecyclerView recycler = assistant.recyclerView;
        layout(recycler);
        int position = assistant.messages.size() - 1;
        // The newest message is the question list; `findViewById` returns the first `tv_question`
        // in that row.
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_question).performClick();
        AppTestSupport.waitFor(() -> assistant.messages.stream().anyMatch(m -> ((Message) m).getContent() instanceof TextMessage
                && first.answer.equals(((TextMessage) ((Message) m).getContent()).getContent())));

        // A row rebound from a type-200 official message to one of another type keeps no old text.
        OfficialTextMessageProvider provider = new OfficialTextMessageProvider(ThemeUtil.assistantId, "", "");
        OfficialTextMessageProvider.TextViewHolder row = (OfficialTextMessageProvider.TextViewHolder)
                provider.createContentHolder(LayoutInflater.from(assistant), recycler);
        provider.bindContent(row, Message.obtain("global-yame" + ThemeUtil.assistantId, Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("{\"type\":200,\"content\":\"welcome\"}")));
        provider.bindContent(row, Message.obtain("global-yame" + ThemeUtil.assistantId, Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("{\"type\":7,\"content\":\"welcome\"}")));
        // After the second bind the text view must be empty, not "welcome".
        assertEquals("", row.textView.getText().toString());
    }

    @Test
    public void messageInTheBackgroundShowsANotificationThatOpensTheChat() {
        login("alice", "alice123");
        // Setting the started-activity count to 0 makes the app look as if it is in the
        // background; the old value goes back at the end.
        int started = BambuApp.startedActivityCount.getAndSet(0);
        String avatar = AppTestSupport.server.state().url("img/anchor_300004.png");
        TextMessage content = TextMessage.obtain("are you there?");
        content.setUserInfo(new UserInfo("300004", "Anchor 300004", Uri.parse(avatar)));
        // Sent from 300004 to alice's prefixed id, with a sender name and avatar in the user info.
        peers.computeIfAbsent("300004", RongIMClient::forUser).sendMessage(Message.obtain("global-yame200001",
                Conversation.ConversationType.PRIVATE, content), null, null, null);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the sender's uid, 300004.
        AppTestSupport.waitFor(() -> shadowOf(manager).getNotification(300004) != null);
        Notification notification = shadowOf(manager).getNotification(300004);
        assertEquals("are you there?", shadowOf(notification).getContentText().toString());
        // The content intent must open the chat with that sender.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BambuMessageChatAct.class.getName(), open.getComponent().getClassName());
        assertEquals("300004", open.getStringExtra("bbRemoteUid"));
        BambuApp.startedActivityCount.set(started);
    }

    @Test
    public void goingToTheBackgroundShowsTheOnlineUserGuideAndRechargeReminders() {
        login("alice", "alice123");
        ActivityController<BambuMainActivity> main = Robolectric.buildActivity(BambuMainActivity.class).setup();
        // Waits until the helper has an online user who has not been notified yet; that uid is the
        // expected notification id.
        AppTestSupport.waitFor(() -> NotificationHelper.findUnnotifiedUser() != null);
        int onlineUser = NotificationHelper.findUnnotifiedUser().getUid().intValue();
        // A count of 1 stands for the main activity alone being started, so pausing and stopping
        // it below sends the app to the background.
        int started = BambuApp.startedActivityCount.getAndSet(1);

        main.pause().stop();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.waitFor(() -> shadowOf(manager).getNotification(onlineUser) != null);
        assertEquals(BambuUserIntroAct.class.getName(),
                shadowOf(shadowOf(manager).getNotification(onlineUser).contentIntent).getSavedIntent().getComponent().getClassName());
        // Notification 88 opens the home tab and notification 66 asks for the recharge dialog,
        // both shown by boolean extras on their saved intents.
        assertTrue(shadowOf(shadowOf(manager).getNotification(88).contentIntent).getSavedIntent().getBooleanExtra("isSelectedHomeFrgBb", false));
        assertTrue(shadowOf(shadowOf(manager).getNotification(66).contentIntent).getSavedIntent().getBooleanExtra("isShowRechargeDlgBb", false));
        main.destroy();
        BambuApp.startedActivityCount.set(started);
    }

    /**
     * Exact specs of 1080 by 4000 give the list a fixed size, so it binds holders for the rows
     * that fit.
     */
    private static void layout(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
    }

    /**
     * Opens a chat with the extras the chat screen reads: remote uid, name, portrait and avatar
     * frame.
     */
    private BambuMessageChatAct openChat(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BambuMessageChatAct.class)
                .putExtra("bbRemoteUid", uid).putExtra("bbNikeName", "Anchor " + uid)
                .putExtra("bbPortrait", "http://127.0.0.1/a.png").putExtra("bbAvatarFrameId", "avatar_frame_01");
        return Robolectric.buildActivity(BambuMessageChatAct.class, intent).setup().get();
    }

    /**
     * Sends a text from `from` to `to` through that sender's client, addressed to the prefixed id
     * of `to`; `extra` may be null for a plain text.
     */
    private void send(String from, String to, String text, String extra) {
        TextMessage content = TextMessage.obtain(text);
        content.setExtra(extra);
        content.setUserInfo(new UserInfo(from, "Anchor " + from, Uri.parse("http://127.0.0.1/a.png")));
        peers.computeIfAbsent(from, RongIMClient::forUser).sendMessage(Message.obtain("global-yame" + to,
                Conversation.ConversationType.PRIVATE, content), null, null, null);
    }

    /**
     * Collects only the contents of `TextMessage` items; gift messages and any non-`Message` items
     * are skipped.
     */
    private static List<String> texts(BambuMessageChatAct chat) {
        List<String> texts = new ArrayList<>();
        for (Object item : chat.messages) {
            if (item instanceof Message && ((Message) item).getContent() instanceof TextMessage) {
                texts.add(((TextMessage) ((Message) item).getContent()).getContent());
            }
        }
        return texts;
    }

    /**
     * The tab is taken as the host's first fragment, and null is returned until it has created its
     * child fragments.
     */
    private static MessageListFragment listFragment(AppCompatActivity host) {
        MessageTabFragment tab = (MessageTabFragment) host.getSupportFragmentManager().getFragments().get(0);
        return tab.fragments.isEmpty() ? null : (MessageListFragment) tab.fragments.get(0);
    }

    /**
     * Keeps only the conversation beans from `dataList`, in their list order.
     */
    private static List<BambuMessageConversationBean> conversations(MessageListFragment list) {
        List<BambuMessageConversationBean> rows = new ArrayList<>();
        for (Object item : list.dataList) {
            if (item instanceof BambuMessageConversationBean) {
                rows.add((BambuMessageConversationBean) item);
            }
        }
        return rows;
    }

    /**
     * First row for the uid, or null once that conversation is gone.
     */
    private static BambuMessageConversationBean conversation(MessageListFragment list, String uid) {
        return conversations(list).stream().filter(row -> uid.equals(row.getUid())).findFirst().orElse(null);
    }
}
