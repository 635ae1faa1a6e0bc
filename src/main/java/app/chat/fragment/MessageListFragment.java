/*
 * Builds the chat conversation list from the IM SDK's conversation list. Only targets whose id
 * contains "global-yame" are kept. The official entry ends up first and the complaint-feedback
 * entry second, each filled with placeholder text when the SDK has none, and visible user
 * conversations follow in SDK order. loadData subscribes to several event-bus events, and most of
 * them trigger a full reload through loadConversations. That reload rebuilds conversations and
 * then the adapter rows, without paging or pull-to-refresh. Conversations that are filtered out
 * have their unread status cleared, and the two pinned entries cannot be deleted.
 */
package app.chat.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuBannerString;
import com.pelvebex.chat.bambu.bb_model.common.BambuFooterTipsBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuOfficialMessage;
import com.pelvebex.chat.bambu.bb_model.common.BambuPlaceholderBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageConversationBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuRemoteUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.message.ConversationItemProvider;
import app.chat.bambu.utils.MessagePreview;
import app.chat.bambu.utils.RongMessageHelper;
import app.dialog.NormalDialog;
import app.dialog.UserDetailMoreDialog;
import app.home.holder.BannerDelegate;
import app.home.holder.FooterTipsDelegate;
import app.home.holder.PlaceholderDelegate;
import app.storage.CacheStore;
import app.ui.fragment.BaseListFragment;

import app.util.MessageTextFormatter;
import app.util.AdapterUpdater;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import app.util.ThemeUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.Items;

public class MessageListFragment extends BaseListFragment {

    /**
     * Rebuilt from scratch on each reload; it is cleared before the SDK result is walked.
     */
    public final List<BambuMessageConversationBean> conversations = new ArrayList<>();

    public final BambuPlaceholderBean placeholderBean = new BambuPlaceholderBean(5);

    /**
     * Added as a row only when the global banner list is non-empty.
     */
    public final BambuBannerString bannerString = new BambuBannerString();

    public static MessageListFragment newInstance() {
        return new MessageListFragment();
    }

    public final void loadConversations() {
        RongMessageHelper.loadConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationsList) {
                // getString and the adapter need an attached fragment, so a late callback returns
                // early and the previous rows stay as they are.
                if (!isAdded()) {
                    return;
                }
                conversations.clear();
                // Each flag becomes 1 once its pinned conversation is found.
                // officialConversationStatus is also the insert index for the complaint entry. If
                // complaint comes first it goes to 0, and the later official add(0) pushes it to
                // 1. Either way official ends at 0 and complaint at 1.
                int officialConversationStatus = 0;
                int complaintConversationStatus = 0;
                if (conversationsList != null) {
                    for (int i = 0; i < conversationsList.size(); i++) {
                        Conversation conversation = conversationsList.get(i);
                        // Conversations whose target id lacks this substring are skipped entirely:
                        // they are neither shown nor have their unread status cleared.
                        if (conversation.getTargetId().contains("global-yame")) {
                            BambuMessageConversationBean conversationBean = new BambuMessageConversationBean();
                            // The uid derived from the target id drives the pinned checks, the
                            // user-cache lookup and the unread clearing below.
                            String uid = RongMessageHelper.toUserId(conversation.getTargetId());
                            conversationBean.setUid(uid);
                            conversationBean.setUnreadMessageCount(conversation.getUnreadMessageCount());
                            conversationBean.setSendTime(conversation.getSentTime());
                            conversationBean.setTargetId(conversation.getTargetId());
                            conversationBean.setMessage(MessagePreview.getPreviewText(conversation.getLatestMessage()));
                            conversationBean.setLatestMessageId(conversation.getLatestMessageId());
                            // For uids in this reserved list, only the complaint uid is shown. The
                            // others bypass the official and user branch and fall through to
                            // unread clearing.
                            if (Arrays.asList("100005:100006:100002:100007:100008:100010".split(":")).contains(uid)) {
                                if (ThemeUtil.COMPLAINT_UID.equals(uid)) {//投诉反馈
                                    conversationBean.setNickname(getString(R.string.bambu_str_complaint_feedback));
                                    // An empty complaint preview is replaced with placeholder
                                    // text, and the send time and unread count are zeroed.
                                    if (TextUtils.isEmpty(conversationBean.getMessage())) {
                                        conversationBean.setMessage(getString(R.string.bambu_str_message_not_content));
                                        conversationBean.setSendTime(0L);
                                        conversationBean.setUnreadMessageCount(0);
                                    }
                                    conversations.add(officialConversationStatus, conversationBean);
                                    complaintConversationStatus = 1;
                                    continue;
                                }
                            } else {
                                //-----------------------------------官方联系人
                                if ("100001".equals(uid)) {
                                    conversationBean.setNickname(getString(R.string.bambu_str_official));
                                    try {
                                        // The official preview is parsed as JSON. Types up to 1
                                        // are rebuilt from a template with the product id, type
                                        // 200 shows its content field, and other types keep the
                                        // raw preview text.
                                        BambuOfficialMessage officialMessage = JsonUtils.getGson().fromJson(conversationBean.getMessage(), BambuOfficialMessage.class);
                                        if (officialMessage.getType() <= 1) {//系统消息重新拼装
                                            String template = MessageTextFormatter.format(getContext(), officialMessage.getType(), officialMessage.getProductId());
                                            conversationBean.setMessage(template);
                                        } else if (officialMessage.getType() == 200) {
                                            conversationBean.setMessage(officialMessage.getContent());
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                        conversationBean.setMessage(getString(R.string.bambu_str_message_not_content));
                                        conversationBean.setSendTime(0L);
                                        conversationBean.setUnreadMessageCount(0);
                                    }
                                    conversations.add(0, conversationBean);
                                    officialConversationStatus = 1;
                                    continue;
                                }
                                BambuRemoteUserInfo userInfo = CacheStore.findRemoteUser(uid);
                                // A regular contact is shown only when a cached profile exists,
                                // has a non-empty avatar and the uid is not blocked. Such entries
                                // are appended after the pinned ones in SDK order.
                                if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar()) && !UserDetailMoreDialog.isBlocked(Long.parseLong(uid))) {
                                    conversationBean.setNickname(userInfo.getNickName());
                                    conversationBean.setPortrait(userInfo.getAvatar());
                                    conversationBean.setAvatarFrameId(userInfo.getAvatarFrameId());
                                    conversations.add(conversationBean);
                                    continue;
                                }
                            }
                            //不展示的会话（用户不存在、没有头像、已拉黑或其他保留号），清除Unread
                            RongMessageHelper.clearUnreadStatus(uid, false);
                        }
                    }
                }
                // This guarantees an official entry at index 0 even when the SDK list is null or
                // lacks it.
                if (officialConversationStatus == 0) {//官方消息兜底
                    BambuMessageConversationBean conversationBean = new BambuMessageConversationBean();
                    conversationBean.setUid("100001");
                    conversationBean.setMessage(getString(R.string.bambu_str_message_not_content));
                    conversationBean.setSendTime(0L);
                    conversationBean.setUnreadMessageCount(0);
                    conversationBean.setNickname(getString(R.string.bambu_str_official));
                    conversations.add(0, conversationBean);
                }

                if (complaintConversationStatus == 0) {//投诉反馈兜底
                    BambuMessageConversationBean conversationBean = new BambuMessageConversationBean();
                    conversationBean.setUid(ThemeUtil.COMPLAINT_UID);
                    conversationBean.setMessage(getString(R.string.bambu_str_message_not_content));
                    conversationBean.setSendTime(0L);
                    conversationBean.setUnreadMessageCount(0);
                    conversationBean.setNickname(getString(R.string.bambu_str_complaint_feedback));
                    // Index 1 is valid because an official entry already sits at index 0 by this
                    // point.
                    conversations.add(1, conversationBean);
                }

                //---------------------刷新UI界面
                Items items = new Items();
                //---------------------占位符
                items.add(placeholderBean);
                // Row order is the placeholder, the optional banner, then every conversation
                // including the two pinned ones.
                if (!AppUtils.isEmpty(BambuGlobalDataUtil.getInstance().getBanners())) {
                    items.add(bannerString);
                }
                items.addAll(conversations);
                // The updater gets the old rows before dataList is overwritten.
                AdapterUpdater.update(dataList, items, adapter);
                dataList.clear();
                dataList.addAll(items);

                recyclerView.stopScroll();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On SDK failure the previous rows are left as they are and only a toast is shown.
                AppUtils.showToast(R.string.bambu_str_basic_data_error);
            }
        });
    }

    /**
     * 展示删除会话弹窗
     */
    public void showDeleteDialog(String targetId, String uid, String nickname) {
        // The official and complaint entries cannot be deleted, so the method returns before any
        // dialog is built.
        if (uid.equals("100001") || uid.equals(ThemeUtil.COMPLAINT_UID)) {
            return;
        }
        // The deleted-tips string is formatted with the nickname as its argument.
        String ok = getString(R.string.bambu_str_btn_ok);
        String cancel = getString(R.string.bambu_str_btn_cancel);
        String normal = getString(R.string.bambu_str_message_deleted_tips);
        NormalDialog deleteDialog = NormalDialog.create(getActivity());
        deleteDialog.setMessage(String.format(normal, nickname));
        deleteDialog.setPositiveText(ok);
        deleteDialog.setNegativeText(cancel);
        deleteDialog.setPositiveListener(() -> {
            RongMessageHelper.removeConversationAndHistory(targetId);
        });
    }

    @Override
    public void loadData() {
        loadConversations();
        // Observers are bound to the fragment's lifecycle. The insert, login, receive, send and
        // clear-status events each trigger a full conversation reload.
        LiveEventBus.get("bb_message_insert_receive_success").observe(this, this::onMessageInsertReceived);
        LiveEventBus.get("bb_r_yun_login_success").observe(this, this::onLoginSuccess);
        LiveEventBus.get("bb_message_receive").observe(this, this::onMessageReceive);
        LiveEventBus.get("bb_message_send_success").observe(this, this::onMessageSendSuccess);
        LiveEventBus.get("bb_message_clear_status_success").observe(this, this::onClearStatusSuccess);
        // The blacklist event carries a uid. It is converted to a target id, and that conversation
        // and its history are removed.
        LiveEventBus.get("bb_black_list_success").observe(this, object -> {
            String uid = object.toString();
            String targetId = RongMessageHelper.toTargetId(uid);
            RongMessageHelper.removeConversationAndHistory(targetId);
        });
    }

    private void onMessageInsertReceived(Object object) {
        loadConversations();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        adapter.register(BambuPlaceholderBean.class, new PlaceholderDelegate());
        adapter.register(BambuMessageConversationBean.class, new ConversationItemProvider(this));
        adapter.register(BambuFooterTipsBean.class, new FooterTipsDelegate(false));
        adapter.register(BambuBannerString.class, new BannerDelegate());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh is disabled, and loadMore and refreshData do nothing. The list changes
        // only through loadConversations, called from loadData and the event handlers.
        refreshLayout.setEnabled(false);
    }

    @Override
    public int getHeaderLayoutId() {
        return -1;
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void refreshData() {

    }

    private void onLoginSuccess(Object object) {
        loadConversations();
    }

    private void onMessageReceive(Object object) {
        loadConversations();
    }

    private void onMessageSendSuccess(Object object) {
        loadConversations();
    }

    private void onClearStatusSuccess(Object object) {
        loadConversations();
    }

}
