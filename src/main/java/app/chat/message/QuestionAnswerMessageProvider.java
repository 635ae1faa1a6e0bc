/*
 * Renders an assistant question-and-answer message. The message body is parsed as JSON into a list
 * of questions with answers. Each question becomes a numbered row in answerContainer. Only the
 * first three rows are visible, and a "more" view reveals the rest. Tapping a question sends the
 * question and then its answer to ThemeUtil.assistantId. An empty list, a null result or any
 * exception during binding switches to plain text showing the raw body. The rows are rebuilt on
 * every bind, so a list expanded with "more" collapses again when the holder is rebound.
 */
package app.chat.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuQuestionAnswer;
import com.pelvebex.chat.bambu.bb_model.common.BambuQuestionAnswerVo;
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuQuestionAnswerMessage;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.AppUtils;
import app.util.JsonUtils;
import app.util.ThemeUtil;
import app.chat.bambu.utils.MessageSender;

import io.rong.imlib.model.Message;

/**
 * 问答消息提供
 * 点击问题后发送该问题及对应的答案
 */
public class QuestionAnswerMessageProvider extends MessageItemProvider<QuestionAnswerMessageProvider.QuestionAnswerViewHolder> {

    /**
     * A single LayoutParams instance is shared by every row of every holder from this provider.
     * Changing it would change the spacing of all rows at once.
     */
    public LinearLayout.LayoutParams answerLayoutParams;

    public QuestionAnswerMessageProvider(String targetId, String portrait) {
        // The avatar frame id is always empty for this provider.
        super(targetId, portrait, false, "");
        answerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Converts 5dp using the application context, so it is computed once per provider. The top
        // margin is then set to the same value.
        answerLayoutParams.bottomMargin = AppUtils.dpToPx(BambuApp.appContext, 5);
        answerLayoutParams.topMargin = answerLayoutParams.bottomMargin;
    }

    @Override
    public BambuContentHolderBean createContentHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.bambu_itm_message_receive_question_answer_layout, viewGroup, false);
        return new QuestionAnswerViewHolder(itemView);
    }

    @Override
    public void bindContent(QuestionAnswerViewHolder holder, Message item) {
        // Clears the rows from the holder's previous bind. This runs before the type check, so
        // non-Q&A content leaves the container empty.
        holder.answerContainer.removeAllViews();

        if (item.getContent() instanceof BambuQuestionAnswerMessage) {
            try {
                String messageContent = ((BambuQuestionAnswerMessage) item.getContent()).getContent();
                BambuQuestionAnswerVo contentVo = JsonUtils.getGson().fromJson(messageContent, BambuQuestionAnswerVo.class);
                // If getQuestionAnswers returns null, size() throws, and the catch shows the raw
                // text instead.
                if (contentVo != null && contentVo.getQuestionAnswers().size() != 0) {
                    holder.answerContainer.setVisibility(View.VISIBLE);
                    holder.contentView.setVisibility(View.GONE);
                    // For example, with 5 items rows 1 to 3 are shown, rows 4 and 5 are hidden,
                    // and "more" is visible. With 3 items, "more" stays hidden.
                    holder.moreView.setVisibility(contentVo.getQuestionAnswers().size() <= 3 ? View.GONE : View.VISIBLE);
                    for (int i = 0; i < contentVo.getQuestionAnswers().size(); i++) {
                        // Inflating with a null parent drops the layout params from the XML root,
                        // which is why they are set explicitly below.
                        View questionView = LayoutInflater.from(holder.answerContainer.getContext()).inflate(R.layout.bambu_itm_question_answer, null);
                        questionView.setVisibility(i <= 2 ? View.VISIBLE : View.GONE);
                        TextView questionItem = questionView.findViewById(R.id.tv_question);
                        // Numbering starts at 1, so the first row reads "1." followed by the
                        // question.
                        questionItem.setText((i + 1) + "." + contentVo.getQuestionAnswers().get(i).getQuestion());
                        questionView.setLayoutParams(answerLayoutParams);
                        BambuQuestionAnswer qaItem = contentVo.getQuestionAnswers().get(i);
                        // Each lambda captures its own qaItem, so every row sends its own pair.
                        questionItem.setOnClickListener(v -> {
                            // The question goes through sendTextAsCurrentUser first, then the
                            // answer through sendTextMessage, both to the assistant id and in that
                            // order.
                            MessageSender.sendTextAsCurrentUser(ThemeUtil.assistantId, qaItem.getQuestion());
                            MessageSender.sendTextMessage(ThemeUtil.assistantId, qaItem.getAnswer());
                        });
                        holder.answerContainer.addView(questionView);
                    }
                    // Rebound on every bind with the current holder, so it expands only that
                    // holder's rows.
                    holder.moreView.setOnClickListener(v -> onMoreClick(holder, v));
                } else {
                    // Reached when the parsed object is null or its list is empty; the raw JSON
                    // body is shown as text.
                    holder.moreView.setVisibility(View.GONE);
                    holder.answerContainer.setVisibility(View.GONE);
                    holder.contentView.setVisibility(View.VISIBLE);
                    String content = ((BambuQuestionAnswerMessage) item.getContent()).getContent();
                    holder.contentView.setText(content);
                }
            } catch (Exception ex) {
                // Any parse or binding exception ends in the same plain-text fallback.
                holder.moreView.setVisibility(View.GONE);
                holder.answerContainer.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);
                String content = ((BambuQuestionAnswerMessage) item.getContent()).getContent();
                holder.contentView.setText(content);
            }

        }
    }

    /**
     * Reveals every row, including the first three, and re-applies the shared params. The
     * expansion lasts only until the next bind rebuilds the rows.
     */
    private void onMoreClick(QuestionAnswerViewHolder holder, View v) {
        holder.moreView.setVisibility(View.GONE);
        for (int i = 0; i < holder.answerContainer.getChildCount(); i++) {
            holder.answerContainer.getChildAt(i).setVisibility(View.VISIBLE);
            holder.answerContainer.getChildAt(i).setLayoutParams(answerLayoutParams);
        }
    }

    public static class QuestionAnswerViewHolder extends BambuContentHolderBean {
        public TextView moreView;
        public TextView contentView;
        public LinearLayout answerContainer;

        /**
         * Binds tv_more, tv_content and the lv_content LinearLayout that holds the question rows.
         */
        public QuestionAnswerViewHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.tv_more);
            contentView = itemView.findViewById(R.id.tv_content);
            answerContainer = itemView.findViewById(R.id.lv_content);
        }
    }
}
