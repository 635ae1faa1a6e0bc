/*
 * Shows the conversation with the account named by ThemeUtil.assistantId in a list drawn by three
 * message providers, chosen per message by direction and content type. On create it loads the 20
 * stored messages the helper returns, requests the question-and-answer set and hands it to
 * MessageSender as JSON, and marks the conversation read. Messages sent or received later arrive
 * on two LiveEventBus channels and are appended only when they belong to this conversation. The
 * messages list backs the adapter, and both load paths build a new list, pass it with the old one
 * to AdapterUpdater, and only then copy it in.
 */
package com.pelvebex.chat.bambu.activity.chatbox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuQuestionAnswerVo;
import com.pelvebex.chat.bambu.bb_model.msg.BambuQuestionAnswerMessage;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.product_tool.BambuDiamondCenterAct;
import com.pelvebex.chat.bambu.product_tool.BambuVipCenterAct;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.splash.BambuMainActivity;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import java.util.Collections;
import java.util.List;

import app.bambu.api.CommonApi;
import app.chat.bambu.utils.ChatEventListener;
import app.chat.bambu.utils.MessageSender;
import app.chat.bambu.utils.RongMessageHelper;
import app.chat.message.OfficialTextMessageProvider;
import app.chat.message.QuestionAnswerMessageProvider;
import app.client.core.common.adapter.binder.SendTextMessageProvider;
import app.dialog.AssistantTipsDialog;
import app.util.AdapterUpdater;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import app.util.ThemeUtil;

import io.reactivex.observers.DisposableObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The assistant conversation: the assistant's list of questions, each answered in the chat when
 * tapped, and a tips dialog leading to video calls, diamonds and VIP.
 */
public class BambuAssistantChatAct extends BambuBaseActivity {

    /**
     * Still holds the old contents while AdapterUpdater.update runs. It is swapped for the new
     * list only afterwards.
     */
    public final Items messages = new Items();
    public MultiTypeAdapter chatAdapter;
    public RecyclerView recyclerView;

    public static void start() {
        Intent intent = new Intent(BambuApp.appContext, BambuAssistantChatAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BambuApp.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_assistant_chat);
        BambuTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getCenterText().setText(R.string.bambu_str_assistant);
        titleBar.setListener((view, action, value) -> onTitleBarAction(action));

        String selfUid = String.valueOf(BambuGlobalDataUtil.getInstance().getUserInfo().getUid());
        String selfAvatar = BambuGlobalDataUtil.getInstance().getUserInfo().getAvatar();
        chatAdapter = new MultiTypeAdapter(messages);
        // All three providers are registered for the one Message class. The linker below picks
        // which provider draws each row.
        chatAdapter.register(Message.class)
                .to(new QuestionAnswerMessageProvider(ThemeUtil.assistantId, ""),
                        new OfficialTextMessageProvider(ThemeUtil.assistantId, "", ""),
                        new SendTextMessageProvider(selfUid, selfAvatar, new ChatEventListener() {
                            // All three callbacks are empty, so resend, call and image taps do
                            // nothing on this screen.
                            @Override
                            public void onResendClick(Message message) {
                            }

                            @Override
                            public void onCallMessageClick() {
                            }

                            @Override
                            public void onImageMessageClick(Uri uri) {
                            }
                        }, BambuGlobalDataUtil.getInstance().getUserInfo().getAvatarFrameId()))
                .withClassLinker((position, msg) -> {
                    // Outgoing messages always use the send provider, whatever their content.
                    // Incoming ones use the question-answer provider only for
                    // BambuQuestionAnswerMessage content and the official text provider otherwise.
                    if (msg.getMessageDirection() == Message.MessageDirection.SEND) {
                        return SendTextMessageProvider.class;
                    }
                    return msg.getContent() instanceof BambuQuestionAnswerMessage ? QuestionAnswerMessageProvider.class : OfficialTextMessageProvider.class;
                });
        recyclerView = findViewById(R.id.chat_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(chatAdapter);

        // Observed with this activity as the lifecycle owner, so delivery stops when the activity
        // is destroyed. Sent and received messages both pass the same filter in appendMessage.
        LiveEventBus.get("bb_message_insert_send_success", Message.class).observe(this, this::appendMessage);
        LiveEventBus.get("bb_message_insert_receive_success", Message.class).observe(this, this::appendMessage);
        // Both loads answer asynchronously. Because loadHistory puts stored messages in front of
        // what is already listed, a message appended first still ends up after the history.
        loadHistory();
        loadQuestions();
        RongMessageHelper.markAsRead(ThemeUtil.assistantId);
    }

    private void onTitleBarAction(int action) {
        if (action == BambuTitleBar.ACTION_BACK) {
            onBackPressed();
        } else if (action == BambuTitleBar.ACTION_RIGHT_IMAGE) {
            // Each dialog choice leads to another screen: the main screen with its home flag set,
            // the diamond centre, or the VIP centre.
            AssistantTipsDialog.show(this, new AssistantTipsDialog.TipsListener() {
                @Override
                public void onVideo() {
                    startActivity(new Intent(BambuAssistantChatAct.this, BambuMainActivity.class).putExtra("isSelectedHomeFrgBb", true));
                }

                @Override
                public void onDiamond() {
                    BambuDiamondCenterAct.launch();
                }

                @Override
                public void onVip() {
                    BambuVipCenterAct.launch();
                }
            });
        }
    }

    /**
     * Nothing removes earlier copies, so calling this a second time would put the same history in
     * front again.
     */
    public final void loadHistory() {
        RongMessageHelper.loadHistoryMessages(ThemeUtil.assistantId, -1, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                // Reverses the received list in place, then puts it before the rows already shown.
                // For example, 20 stored messages plus 1 appended message gives 21 rows, with the
                // appended one last.
                Collections.reverse(list);
                Items newList = new Items(list);
                newList.addAll(messages);
                AdapterUpdater.update(messages, newList, chatAdapter);
                messages.clear();
                messages.addAll(newList);
            }

            // Errors are dropped, and the list then shows only messages appended through the event
            // bus.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** The assistant's questions arrive as a new message each time the page opens. */
    public final void loadQuestions() {
        // Runs on each open. A failed response, null data or a network error leaves the chat
        // unchanged.
        subscribeRequest(BambuRetrofitUtil.getRetrofit().create(CommonApi.class).loadQuestionAnswer(),
                new DisposableObserver<BambuBaseBean<BambuQuestionAnswerVo>>() {
                    @Override
                    public void onNext(BambuBaseBean<BambuQuestionAnswerVo> response) {
                        if (response.responseOk() && response.getData() != null) {
                            // The whole BambuQuestionAnswerVo goes out as one JSON string built
                            // with the shared Gson instance.
                            MessageSender.sendQaMessage(JsonUtils.getGson().toJson(response.getData()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void appendMessage(Message message) {
        // Drops null messages and any message for another conversation. The target id is converted
        // by toUserId before the comparison, and with assistantId on the left a null result simply
        // fails to match.
        if (message == null || !ThemeUtil.assistantId.equals(RongMessageHelper.toUserId(message.getTargetId()))) {
            return;
        }
        Items newList = new Items(messages);
        newList.add(message);
        AdapterUpdater.update(messages, newList, chatAdapter);
        messages.clear();
        messages.addAll(newList);
        // Scrolls to the new last row, for example index 5 when the list now holds 6 messages.
        recyclerView.smoothScrollToPosition(messages.size() - 1);
    }
}
