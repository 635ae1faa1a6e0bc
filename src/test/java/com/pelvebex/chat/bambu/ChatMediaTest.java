/*
 * Tests the chat screen's media features under Robolectric. Each test signs in and opens a chat
 * through loginAndOpenChat, builds each activity the app starts from the captured intent, and
 * polls with AppTestSupport.waitFor for asynchronous results. Sent messages are found by scanning
 * the chat's messages list with sent, and delivery is checked from the peer's side with
 * peerReceived. The picture test also compares the uploaded bytes on AppTestSupport.server, and
 * the voice test installs RecordingMediaRecorder so the recording file has content.
 */
package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.pelvebex.chat.bambu.activity.chatbox.BambuMessageChatAct;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.chat.bambu.utils.RongMessageHelper;
import app.dialog.NormalDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

/** Chat media: a picture from the album (or the app's message when storage is denied), a recorded voice message that plays, the emoji panel. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest extends MainPageTest {

    @Test
    public void pictureFromTheAlbumIsUploadedAndSentAsAnImageMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BambuMessageChatAct chat = loginAndOpenChat(app, "300002");
        // Unlike the denied-storage test, both storage permissions are granted up front, so the
        // click below is expected to lead straight to the album request rather than the permission
        // bridge.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), "sunset.jpg");
        // The content is plain text, not image data; the test only checks that these exact bytes
        // reach the server.
        byte[] bytes = "sunset picture".getBytes();
        Files.write(picture.toPath(), bytes);
        // Clearing first leaves exactly one path, this picture's, in the static list.
        EasyPhotosActivity.pickSource.clear();
        EasyPhotosActivity.pickSource.add(picture.getPath());

        chat.findViewById(R.id.message_iv_picture).performClick();
        // A one-element array lets the lambda store what it finds, since a lambda can only capture
        // effectively final locals.
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // Each call to getNextStartedActivityForResult takes an entry off the queue, so requests
        // with other codes are passed over and polling continues until the one with code 9999
        // appears.
        AppTestSupport.waitFor(() -> (pick[0] = shadowOf(chat).getNextStartedActivityForResult()) != null
                && pick[0].requestCode == 9999);
        Activity album = Robolectric.buildActivity(EasyPhotosActivity.class, pick[0].intent).setup().get();
        // The album's result code and result intent are handed back to the chat as the answer to
        // the request captured above.
        shadowOf(chat).receiveResult(pick[0].intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        AppTestSupport.waitFor(() -> sent(chat, ImageMessage.class) != null
                && sent(chat, ImageMessage.class).getSentStatus() == Message.SentStatus.SENT);
        String url = ((ImageMessage) sent(chat, ImageMessage.class).getContent()).getRemoteUri().toString();
        // The upload key is the URL's tail from "message_image/" on, e.g.
        // ".../x/message_image/a.jpg" gives "message_image/a.jpg"; if that text is absent, indexOf
        // returns -1 and substring throws.
        assertArrayEquals(bytes, AppTestSupport.server.state().uploads.get(url.substring(url.indexOf("message_image/"))));
        assertTrue(peerReceived("300002", ImageMessage.class));
    }

    @Test
    public void deniedStorageShowsTheAppsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BambuMessageChatAct chat = loginAndOpenChat(app, "300005");
        AppTestSupport.bindDeclaredService(app.getPackageName() + ".andpermission.bridge");

        chat.findViewById(R.id.message_iv_picture).performClick();
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(BridgeActivity.class.getName()));
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, next[0]).setup().get();
        // assertArrayEquals is order-sensitive, so the request must list write before read.
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                asked.requestedPermissions);
        // One denial per requested permission, under the same request code, reports both as
        // refused.
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        // The dialog's text must equal the app's string resource exactly.
        assertEquals(app.getString(R.string.bambu_str_ungranted_write_permission), message.getText().toString());
    }

    @Test
    @Config(shadows = RecordingMediaRecorder.class)
    public void heldVoiceButtonRecordsSendsAndPlaysTheVoiceMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BambuMessageChatAct chat = loginAndOpenChat(app, "300003");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        chat.findViewById(R.id.message_iv_voice).performClick();
        assertEquals(View.VISIBLE, chat.recordView.getVisibility());
        // Touches are only sent once the button's callBack has been set.
        AppTestSupport.waitFor(() -> chat.recordView.audioButton.callBack != null);
        View button = chat.recordView.audioButton;
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // The 1100 ms hold is what the later assertion of a duration of 1 relies on.
        Thread.sleep(1100);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));

        AppTestSupport.waitFor(() -> sent(chat, VoiceMessage.class) != null);
        AppTestSupport.waitFor(() -> peerReceived("300003", VoiceMessage.class));
        VoiceMessage voice = (VoiceMessage) sent(chat, VoiceMessage.class).getContent();
        assertEquals(1, voice.getDuration());

        // Registers a 1000 ms duration with no preparation delay for the voice file's data source;
        // Robolectric's media player needs info registered for a source before it can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, voice.getUri()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Measuring and laying out the list at 1080 by 4000 makes it create view holders; without
        // a layout pass findViewHolderForAdapterPosition finds none.
        chat.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        chat.recyclerView.layout(0, 0, 1080, 4000);
        // The message's index in chat.messages is used as its adapter position.
        View bubble = chat.recyclerView.findViewHolderForAdapterPosition(chat.messages.indexOf(sent(chat, VoiceMessage.class))).itemView;
        bubble.findViewById(R.id.ll_voice).performClick();
        // Right after the click the animation view is shown; once playback ends it is hidden and
        // the static icon returns.
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.svga_voice).getVisibility());
        AppTestSupport.waitFor(() -> bubble.findViewById(R.id.iv_voice).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bubble.findViewById(R.id.svga_voice).getVisibility());
    }

    @Test
    public void emojiFromThePanelIsInsertedIntoTheInput() {
        Application app = RuntimeEnvironment.getApplication();
        BambuMessageChatAct chat = loginAndOpenChat(app, "300004");
        chat.inputEdit.setText("hi");
        // The caret sits after "hi", so the emoji is expected to be appended at the end.
        chat.inputEdit.setSelection(2);

        chat.findViewById(R.id.iv_showEmoji).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_emoji).getVisibility());
        GridView grid = (GridView) chat.emojiFragment.getView();
        // Position 3 is clicked, and the expected text uses entry 3 of the emoji array.
        grid.performItemClick(null, 3, 3);
        String emoji = app.getResources().getStringArray(R.array.bambu_emoji_list)[3];
        assertEquals("hi" + emoji, chat.inputEdit.getText().toString());
    }

    /** The phone's recorder: writes the recording to the output file once prepared. */
    @Implements(MediaRecorder.class)
    public static class RecordingMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            super.prepare();
            try {
                // The file is written after super.prepare, so a file with content exists at the
                // output path when recording stops.
                Files.write(new File(getOutputPath()).toPath(), "aac frames".getBytes());
            } catch (IOException e) {
                // The overriding prepare declares no checked exceptions, so a failed write is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Bob (VIP) signs in, the main page opens, and the chat is opened the way the app opens it. */
    private static BambuMessageChatAct loginAndOpenChat(Application app, String uid) {
        AppTestSupport.setPaid(200002L, 30, 0, 0);
        AppTestSupport.signIn("bob", "bob123");
        // Resetting currentUser makes the wait below succeed only once the new main activity sets
        // it, not because of a value left from an earlier sign-in.
        RongMessageHelper.currentUser = null;
        // The main activity is built from the intent the sign-in started.
        Robolectric.buildActivity(BambuMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AppTestSupport.waitFor(() -> RongMessageHelper.currentUser != null);
        BambuMessageChatAct.startChat(uid, "Anchor " + uid, "http://127.0.0.1/a.png", "avatar_frame_01");
        android.content.Intent[] next = new android.content.Intent[1];
        // Started activities other than the chat screen are taken off the queue and skipped while
        // polling.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(BambuMessageChatAct.class.getName()));
        return Robolectric.buildActivity(BambuMessageChatAct.class, next[0]).setup().get();
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Each event gets the current uptime as both its down time and event time, at point (10,
        // 10) with no meta state.
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    /**
     * Returns the first Message whose content is an instance of type, or null; list items that are
     * not Message objects are skipped.
     */
    private static Message sent(BambuMessageChatAct chat, Class<?> type) {
        for (Object item : chat.messages) {
            if (item instanceof Message && type.isInstance(((Message) item).getContent())) {
                return (Message) item;
            }
        }
        return null;
    }

    private static boolean peerReceived(String peer, Class<?> type) {
        List<Message> got = new ArrayList<>();
        boolean[] done = new boolean[1];
        // Reads up to 20 messages of the given conversation from the peer's own client, passing -1
        // as the starting message id.
        RongIMClient.forUser(peer).getHistoryMessages(Conversation.ConversationType.PRIVATE, "global-yame200002", -1, 20,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        got.addAll(messages);
                        done[0] = true;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // Setting done on failure too ends the wait; the list then stays empty and
                        // the check returns false.
                        done[0] = true;
                    }
                });
        AppTestSupport.waitFor(() -> done[0]);
        return got.stream().anyMatch(m -> type.isInstance(m.getContent()));
    }
}
