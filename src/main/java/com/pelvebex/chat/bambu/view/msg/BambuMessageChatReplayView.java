/*
 * Shows up to two reply buttons under a robot message and reports the chosen answer. setReplayData
 * decides visibility from the message extra. A tap hides the view and passes a
 * BambuMessageExtraResponse to the listener. Responses posted on the bb_insert_a_response_message
 * bus for this view's uid are written into the conversation. bind must run before a message that
 * needs an answer is set, because showing the view calls the listener.
 */
package com.pelvebex.chat.bambu.view.msg;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtra;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtraResponse;

import app.chat.bambu.utils.MessageSender;

/**
 * The reply choices of a robot message that asks for an answer. Picking one hides the choices and
 * hands the answer to the listener; once the answer is reported, the chosen answer and the robot's
 * reply are added to the conversation.
 */
public class BambuMessageChatReplayView extends LinearLayout {

    private final TextView answer1;
    private final TextView answer2;
    private String uid;
    private ReplayListener listener;
    private BambuMessageExtra extra;

    public BambuMessageChatReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bambu_lyt_message_chat_replay, this, true);
        answer1 = findViewById(R.id.tv_answer1);
        answer2 = findViewById(R.id.tv_answer2);
        // The click listeners read extra at tap time, so they use whichever message setReplayData
        // set last. A tap is only possible while the view is visible, which needs a non-null
        // extra.
        answer1.setOnClickListener(v -> answer(extra.getAnswerItem1(), extra.getReplyItem1()));
        answer2.setOnClickListener(v -> answer(extra.getAnswerItem2(), extra.getReplyItem2()));
        // Because the view starts hidden, hide() returns early until the first show. Setting a
        // message that needs no answer before bind therefore never reaches the null listener.
        setVisibility(GONE);
    }

    public void bind(String uid, ReplayListener listener) {
        this.uid = uid;
        this.listener = listener;
        // The context must be a LifecycleOwner, such as the hosting activity, or the cast fails.
        // The observer stops with that lifecycle.
        LiveEventBus.get("bb_insert_a_response_message", BambuMessageExtraResponse.class)
                .observe((LifecycleOwner) getContext(), this::insertResponse);
    }

    /** Shows the choices for a message that needs an answer; any other message hides them. */
    public void setReplayData(BambuMessageExtra extra) {
        this.extra = extra;
        // Example: answerNeeded 1 with an empty first answer hides the view, while answerNeeded 1
        // with only a first answer shows a single button.
        if (extra == null || extra.getAnswerNeeded() != 1 || TextUtils.isEmpty(extra.getAnswerItem1())) {
            hide();
            return;
        }
        answer1.setText(extra.getAnswerItem1());
        answer2.setText(extra.getAnswerItem2());
        answer2.setVisibility(TextUtils.isEmpty(extra.getAnswerItem2()) ? GONE : VISIBLE);
        setVisibility(VISIBLE);
        // Called on every show, even when the view is already visible, whereas onReplayHidden
        // fires only on a change from visible to gone.
        listener.onReplayShown();
    }

    private void answer(String answerItem, String replyItem) {
        // Hiding first means the listener receives onReplayHidden before onAnswer.
        hide();
        listener.onAnswer(new BambuMessageExtraResponse(answerItem, replyItem, uid, extra.getMsgId(), extra.getSid()));
    }

    private void hide() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        listener.onReplayHidden();
    }

    private void insertResponse(BambuMessageExtraResponse response) {
        // Every bound view receives every response on the bus, so each one keeps only those for
        // its own uid. uid must have been set by bind.
        if (!uid.equals(response.getUid())) {
            return;
        }
        MessageSender.sendTextAsCurrentUser(uid, response.getAnswerItem());
        if (!TextUtils.isEmpty(response.getReplyItem())) {
            MessageSender.sendTextMessage(uid, response.getReplyItem());
        }
    }

    public interface ReplayListener {
        void onReplayHidden();

        void onReplayShown();

        void onAnswer(BambuMessageExtraResponse extra);
    }
}
