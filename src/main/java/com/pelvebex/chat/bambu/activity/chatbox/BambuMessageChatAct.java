/*
 * Runs a one-to-one chat screen with a single remote user. It loads stored history in pages of 20
 * and listens on LiveEventBus channels for sent, failed and received messages addressed to that
 * user. All of these land in the shared `messages` list, which is also the backing list of the
 * multi-type RecyclerView adapter. Every change to that list builds a copy, passes old and new
 * lists to AdapterUpdater.update, then clears and refills `messages`, so the adapter keeps
 * pointing at the same object. Text, voice and picture sending need VIP membership, and gifts need
 * enough diamond balance. Picture sends go through ImageSendCallback, which starts an UploadTask
 * whose UploadListener reports upload status back to the messaging client.
 */
package com.pelvebex.chat.bambu.activity.chatbox;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.BambuPhotoViewAct;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftSendBean;
import com.pelvebex.chat.bambu.bb_model.msg.BambuCallVideoMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuGiftMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtra;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtraResponse;
import com.pelvebex.chat.bambu.bb_model.msg.BambuQuestionAnswerMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuSystemVoiceMessage;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;
import com.pelvebex.chat.bambu.bb_model.params.BambuGiftParams;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuAuthToken;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.bb_model.vip.FoloMsgChatFreeCount;
import com.pelvebex.chat.bambu.bbcall.BambuVideoCallerAct;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.module_view.BambuRecordView;
import com.pelvebex.chat.bambu.module_view.BambuSendGiftContinueView;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;
import com.pelvebex.chat.bambu.view.BambuGiftSelectorLayout;
import com.pelvebex.chat.bambu.view.msg.BambuMessageChatReplayView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.message.CallMessageProvider;
import app.client.core.common.adapter.binder.FreeCountTipProvider;
import app.chat.message.GiftMessageProvider;
import app.chat.message.ImageMessageProvider;
import app.chat.message.OfficialTextMessageProvider;
import app.client.core.common.adapter.binder.ReceiveVoiceMessageProvider;
import app.client.core.common.adapter.binder.SendGiftMessageProvider;
import app.client.core.common.adapter.binder.SendImageMessageProvider;
import app.client.core.common.adapter.binder.SendTextMessageProvider;
import app.client.core.common.adapter.binder.SendVideoCallMessageProvider;
import app.client.core.common.adapter.binder.SendVoiceMessageProvider;
import app.bambu.api.CommonApi;
import app.bambu.api.GiftApi;
import app.util.VoicePlayerManager;
import app.dialog.DiamondPackageDialog;
import app.dialog.NormalDialog;
import app.dialog.PaymentChannelDialog;
import app.dialog.QuickSubscriptionDialog;
import app.dialog.UserDetailMoreDialog;
import app.client.core.common.emoji.EmojiFragment;
import app.client.core.common.emoji.InputHelper;
import app.client.core.common.engine.ImageLoaderEngine;
import app.media.RtcManager;
import app.media.RtmManager;
import app.storage.CacheStore;
import app.storage.PrefsStore;
import app.util.AdapterUpdater;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.client.core.common.util.GiftEffectHelper;
import app.util.ThemeUtil;
import app.chat.bambu.utils.ChatEventListener;
import app.chat.bambu.utils.MessageHandler;
import app.chat.bambu.utils.MessageSender;
import app.chat.bambu.utils.RongMessageHelper;
import com.opensource.svgaplayer.SVGAParser;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import io.reactivex.observers.DisposableObserver;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class BambuMessageChatAct extends BambuBaseActivity implements EmojiFragment.EmojiListener,
        BambuSendGiftContinueView.GiftContinueCallback, BambuRecordView.RecordCallback {

    /**
     * Created in initInput from the input box, emoji layout, emoji icon and content layout;
     * onBackPressed asks it whether a panel is showing before allowing the default back action.
     */
    public InputHelper inputHelper;
    public RecyclerView recyclerView;
    public EditText inputEdit;
    public ImageView sendIcon;
    public ImageView pictureIcon;
    public ImageView deleteIcon;
    public ImageView voiceIcon;
    public MultiTypeAdapter chatAdapter;
    /**
     * Holds rongcloud Message objects plus at most one FoloMsgChatFreeCount tip, ordered oldest
     * first because history pages are prepended and live messages appended; the adapter is built
     * on this very instance, so it must only be cleared and refilled, never reassigned.
     */
    public Items messages = new Items();
    public String remoteUid;
    public String portrait;
    public String nickName;
    /**
     * -1 requests the newest page; before each older-page request it is set to the id of the
     * oldest loaded Message, and a repeat of the same id stops a duplicate request.
     */
    public int lastMessageId = -1;
    public GiftApi apiService;
    public FrameLayout emojiLayout;
    public FrameLayout contentLayout;
    public LinearLayout sendLayout;
    public BambuRecordView recordView;
    public EmojiFragment emojiFragment;
    public BambuGiftSelectorLayout giftSelector;
    public BambuSendGiftContinueView continueGiftView;
    public BambuMessageChatReplayView replayView;
    public TextView titleText;
    public ImageView giftIcon;
    public ImageView videoCallIcon;
    /**
     * Largest RecyclerView height seen so far; onLayoutChanged scrolls to the bottom whenever the
     * view becomes shorter than this, for example when the soft keyboard opens.
     */
    public int scrollHeight = 0;
    public String avatarFrameId;
    /**
     * Set once createVipTip hands out a tip; removeVipTip only searches for a tip when this is
     * true.
     */
    public boolean vipTipShown = false;

    /**
     * Refuses to open a chat with the logged-in user's own uid; the extras keys written here must
     * match those read in onCreate. Because the intent is started from the application context,
     * FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void startChat(String remoteUid, String nickName, String portrait, String frameId) {
        if (remoteUid.equals(String.valueOf(BambuGlobalDataUtil.getInstance().getUserInfo().getUid()))) {
            AppUtils.showToast(BambuApp.appContext.getString(R.string.bambu_str_message_cannot_send_self));
            return;
        }
        Intent intent = new Intent(BambuApp.appContext, BambuMessageChatAct.class);
        intent.putExtra("bbRemoteUid", remoteUid);
        intent.putExtra("bbNikeName", nickName);
        intent.putExtra("bbPortrait", portrait);
        intent.putExtra("bbAvatarFrameId", frameId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BambuApp.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_message_chat);

        // On recreation the values come from the bundle written by onSaveInstanceState instead of
        // the intent, using the same four keys.
        if (savedInstanceState == null) {
            remoteUid = getIntent().getStringExtra("bbRemoteUid");
            portrait = getIntent().getStringExtra("bbPortrait");
            nickName = getIntent().getStringExtra("bbNikeName");
            avatarFrameId = getIntent().getStringExtra("bbAvatarFrameId");
        } else {
            remoteUid = savedInstanceState.getString("bbRemoteUid");
            portrait = savedInstanceState.getString("bbPortrait");
            nickName = savedInstanceState.getString("bbNikeName");
            avatarFrameId = savedInstanceState.getString("bbAvatarFrameId");
        }

        // initViews must run first because the later steps use the views it looks up, such as
        // sendLayout, recordView, giftSelector and giftIcon.
        initViews();
        initInput();
        observeLiveEvents();
        bindVoiceListener();
        bindClickListeners();
        bindGiftListeners();

        // 加载最近20条消息
        RongMessageHelper.loadHistoryMessages(remoteUid, lastMessageId, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> list) {
                // An empty first page still goes through insertMessages when nothing is shown yet,
                // so a new conversation can still receive the VIP tip item.
                if (AppUtils.isEmpty(list)) {
                    if (AppUtils.isEmpty(messages)) {
                        insertMessages(list, lastMessageId);
                    }
                    return;
                }
                // The page is reversed before being prepended, so it joins the list in the same
                // oldest-first order that appendMessage keeps.
                Collections.reverse(list);
                insertMessages(list, lastMessageId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // The adapter wraps `messages` itself, so items inserted before or after this call are the
        // ones it renders.
        initChatAdapter();
        // Opening the chat marks the whole conversation as read.
        RongMessageHelper.markAsRead(remoteUid);
    }

    /**
     * Observers are bound to this activity's lifecycle; send success and send failure both end in
     * handleMessage (replace or append), both receive channels end in handleIncomingMessage, and
     * the insert-send channel appends directly.
     */
    public final void observeLiveEvents() {
        LiveEventBus.get("bb_message_send_success", Message.class)
                .observe(this, this::handleMessage);
        LiveEventBus.get("bb_message_send_error", Message.class)
                .observe(this, this::onSendError);
        LiveEventBus.get("bb_message_insert_receive_success", Message.class)
                .observe(this, this::onInsertReceived);
        LiveEventBus.get("bb_message_receive", Message.class)
                .observe(this, this::onReceiveMessage);
        LiveEventBus.get("bb_message_insert_send_success", Message.class)
                .observe(this, this::onInsertSendSuccess);
    }

    // 插入发送成功的消息显示在界面上
    private void onInsertSendSuccess(Message msg) {
        // Events from every conversation arrive here, so the target id is converted to a user id
        // and anything not for remoteUid is dropped.
        if (msg == null || msg.getTargetId() == null) {
            return;
        }
        String remoteId = RongMessageHelper.toUserId(msg.getTargetId());
        if (!remoteUid.equals(remoteId)) {
            return;
        }
        // Unlike handleMessage this never checks for an existing entry, so the same message posted
        // twice shows twice.
        appendMessage(msg);
    }

    private void onInsertReceived(Message message) {
        handleIncomingMessage(message);
    }

    private void onReceiveMessage(Message message) {
        handleIncomingMessage(message);
    }

    public final void handleIncomingMessage(Message msg) {
        if (msg == null || msg.getTargetId() == null) {
            return;
        }
        String remoteId = RongMessageHelper.toUserId(msg.getTargetId());
        if (!remoteUid.equals(remoteId)) {
            return;
        }
        // 将该会话的消息设置为已读状态
        RongMessageHelper.markAsRead(remoteUid);
        // The reply panel is updated from each incoming message's extra before the message is
        // shown; the conversation is also marked read because the user is looking at it.
        updateReplay(msg);
        appendMessage(msg);
    }

    private void onSendError(Message msg) {
        if (msg == null || msg.getTargetId() == null) {
            return;
        }
        String remoteId = RongMessageHelper.toUserId(msg.getTargetId());
        if (!remoteUid.equals(remoteId)) {
            return;
        }
        // A failed send is routed through handleMessage so the entry with the same id or sent time
        // is replaced by the failed copy instead of appearing a second time.
        handleMessage(msg);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("bbRemoteUid", remoteUid);
        outState.putString("bbPortrait", portrait);
        outState.putString("bbNikeName", nickName);
        outState.putString("bbAvatarFrameId", avatarFrameId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The gift selector is released when the screen is destroyed.
        giftSelector.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored silently; an OK result without data shows an
        // error toast.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            AppUtils.showToast(R.string.bambu_str_error_data);
            return;
        }
        // 9999 is the request code passed to albumBuilder.start in onStoragePermissionGranted;
        // only the first picked photo is sent, even if more are returned.
        if (requestCode == 9999) {
            List<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            if (AppUtils.isEmpty(resultPhotos)) {
                return;
            }
            List<String> filePaths = Collections.singletonList(resultPhotos.get(0).path);
            uploadImages(filePaths);
        }
    }

    /**
     * Requires a saved auth token because the upload needs its access token; the whole path list
     * and the token go to the callback, while only the first path is handed to MessageSender,
     * whose onAttached callback later starts the upload.
     */
    public final void uploadImages(List<String> filePath) {
        BambuAuthToken token = PrefsStore.getAuthToken();
        if (token == null) {
            NormalDialog.showMessage(this, R.string.bambu_str_login_error);
            return;
        }
        RongIMClient.SendImageMessageWithUploadListenerCallback sendCallback = new ImageSendCallback(this, filePath, token);
        MessageSender.sendImageMessage(remoteUid, filePath.get(0), sendCallback);
    }

    public final void initViews() {
        replayView = findViewById(R.id.replayView);
        // The reply view and the send bar take turns: showing the reply view hides the send bar
        // and hiding it restores it, while an answer forwards the extra's msgId and sid to
        // MessageHandler.
        replayView.bind(remoteUid, new BambuMessageChatReplayView.ReplayListener() {
            @Override
            public void onReplayHidden() {
                sendLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnswer(BambuMessageExtraResponse extra) {
                MessageHandler.answerMessage(extra.getMsgId(), extra.getSid(), extra);
            }

            @Override
            public void onReplayShown() {
                sendLayout.setVisibility(View.GONE);
            }
        });

        BambuTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener((view, action, value) -> onTitleBarAction(view, action, value));
        titleText = titleBar.getCenterText();
        titleText.setText(nickName);

        // Retrofit service used by sendGift.
        apiService = BambuRetrofitUtil.getRetrofit().create(GiftApi.class);
        contentLayout = findViewById(R.id.fl_content);
        sendLayout = findViewById(R.id.ll_send_layout);
        recyclerView = findViewById(R.id.chat_recycler);
        sendIcon = findViewById(R.id.message_iv_send);
        // The send icon starts fully transparent; afterTextChanged makes it opaque only while the
        // input holds text.
        sendIcon.setAlpha(0f);
        deleteIcon = findViewById(R.id.iv_delete);
        emojiLayout = findViewById(R.id.ll_emoji);
        inputEdit = findViewById(R.id.et_input);
        voiceIcon = findViewById(R.id.message_iv_voice);
        recordView = findViewById(R.id.record_voice);
        recordView.setBbRemoteUid(remoteUid);
        recordView.setRecordCallback(this);
        pictureIcon = findViewById(R.id.message_iv_picture);
        giftIcon = findViewById(R.id.iv_gift);

        // For uid "100001" and ThemeUtil.SERVICE_UID the gift icon and the title bar's right image
        // are hidden, matching the early returns in leaveChatIfClosed and onVideoCallClick.
        if ("100001".equals(remoteUid) || ThemeUtil.SERVICE_UID.equals(remoteUid)) {
            giftIcon.setVisibility(View.GONE);
            titleBar.getRightImage().setVisibility(View.INVISIBLE);
        }

        giftSelector = findViewById(R.id.giftLayout);

        // Any account-info update refreshes the balance shown in the gift selector.
        LiveEventBus.get("bb_after_update_user_account_info")
                .observe(this, arg -> {
                    giftSelector.updateBalance();
                });

        continueGiftView = findViewById(R.id.v_continue);
        continueGiftView.setGiftContinueCallback(this);

        // Initialises the shared SVGA parser with this activity before any gift animation can be
        // requested.
        SVGAParser.Companion.shareParser().init(this);
    }

    /**
     * Action 1 and the right text are ignored; back runs onBackPressed, so an open input panel
     * blocks it; the right image opens the user menu.
     */
    private void onTitleBarAction(View view, int action, String value) {
        switch (action) {
            case 1:
                break;
            case BambuTitleBar.ACTION_RIGHT_TEXT:
                break;
            case BambuTitleBar.ACTION_BACK:
                onBackPressed();
                break;
            case BambuTitleBar.ACTION_RIGHT_IMAGE:
                // remoteUid must be numeric here, or Long.parseLong throws NumberFormatException.
                leaveChatIfClosed(Long.parseLong(remoteUid));
                break;
        }
    }

    /**
     * Prepends a page to the current items. Example: showing [m21..m40] and receiving [m1..m20]
     * gives [m1..m20, m21..m40], with a new tip, if any, placed in front. A tip already in the
     * list keeps its place, so after an older page it sits between the pages.
     */
    public final void insertMessages(List<Message> messages, int firstMessageId) {
        Items newList = new Items();
        newList.addAll(this.messages);
        newList.addAll(0, messages);
        if (!AppUtils.isEmpty(messages)) {
            // The reply panel follows the newest message of the inserted page.
            updateReplay(messages.get(messages.size() - 1));
        }
        FoloMsgChatFreeCount foloMsgChatFreeCount = createVipTip();
        if (null != foloMsgChatFreeCount) {
            newList.add(0, foloMsgChatFreeCount);
        }
        // AdapterUpdater gets the old and new lists while `messages` still holds the old items;
        // the clear-and-refill afterwards keeps the adapter's list reference valid.
        AdapterUpdater.update(this.messages, newList, chatAdapter);
        this.messages.clear();
        this.messages.addAll(newList);
        // Only the first page, requested with a negative id, jumps to the bottom; older pages
        // leave the scroll position alone.
        if (firstMessageId < 0 && this.messages.size() > 0) {
            recyclerView.smoothScrollToPosition(this.messages.size() - 1);
        }
    }

    /**
     * The parsed extra, which may be null, is passed straight to the reply view.
     */
    public final void updateReplay(Message m) {
        BambuMessageExtra extra = MessageHandler.parseExtra(m);
        replayView.setReplayData(extra);
    }

    /**
     * Returns a tip at most once per activity (vipTipShown) and once per remote uid for as long as
     * the global tip map keeps the key. VIP members and uid "100001" never get one.
     */
    public final synchronized FoloMsgChatFreeCount createVipTip() {
        if (BambuGlobalDataUtil.getInstance().isVipMember() || "100001".equals(remoteUid)) {
            return null;
        }
        if (vipTipShown) {
            return null;
        }
        // Example: remoteUid "123" gives key "vipTips:123"; it is stored before returning, so
        // later chat screens for that uid get no tip.
        String key = "vipTips:" + remoteUid;
        if (BambuGlobalDataUtil.getInstance().getTipMap().containsKey(key)) {
            return null;
        }
        BambuGlobalDataUtil.getInstance().getTipMap().put(key, true);
        FoloMsgChatFreeCount tip = new FoloMsgChatFreeCount();
        vipTipShown = true;
        return tip;
    }

    public final void bindVoiceListener() {
        voiceIcon.setOnClickListener(v -> onVoiceClick(v));
    }

    public final void bindClickListeners() {
        sendIcon.setOnClickListener(v -> onSendClick(v));
        pictureIcon.setOnClickListener(v -> onPictureClick(v));
        deleteIcon.setOnClickListener(v -> onDeleteClick(v));
        // The video call icon is only looked up here, so checkVideoCallPermission and
        // openVideoCall rely on this method having run.
        videoCallIcon = findViewById(R.id.iv_video_call);
        videoCallIcon.setOnClickListener(v -> onVideoCallClick(v));
        // 该会话不允许用户回复消息
        if ("100001".equals(remoteUid)) {
            sendLayout.setVisibility(View.GONE);
        }
    }

    public final void bindGiftListeners() {
        giftIcon.setOnClickListener(v -> onGiftClick(v));
        // Picking a gift in the selector sends it straight to remoteUid; getPendingCost always
        // reports 0.
        giftSelector.setGiftClickListener(new BambuGiftSelectorLayout.GiftClickListener() {
            @Override
            public int getPendingCost() {
                return 0;
            }

            @Override
            public void onGiftSelected(BambuGiftResource giftResource) {
                sendGift(giftResource, remoteUid);
            }
        });
    }

    private void onGiftClick(View v) {
        // Ignored while the reply view is visible; otherwise the selector opens and the send bar,
        // emoji layout and recorder are hidden, leaving the send bar alone for "100001", where it
        // is already hidden.
        if (replayView.getVisibility() == View.VISIBLE) {
            return;
        }
        giftSelector.show(this);
        if (!"100001".equals(remoteUid)) {
            sendLayout.setVisibility(View.GONE);
        }
        emojiLayout.setVisibility(View.GONE);
        inputHelper.init();
        recordView.setVisibility(View.GONE);
    }

    private void onSendClick(View v) {
        // The text is trimmed, so whitespace-only input counts as empty in sendText.
        sendText(inputEdit.getText().toString().trim());
    }

    /**
     * Runs after a successful gift send: the selector closes, the send bar returns and the
     * continue view offers the same gift again through onContinue.
     */
    public final void showGiftContinue(BambuGiftResource giftResource) {
        giftSelector.hide();
        sendLayout.setVisibility(View.VISIBLE);
        continueGiftView.showGift(giftResource);
    }

    public final void sendGift(BambuGiftResource giftResource, String uid) {
        if (null == giftResource || TextUtils.isEmpty(uid)) {
            return;
        }
        // 检查余额够不够钻石，如果不够进行弹窗
        if (CacheStore.getUserInfo().getBalance() < giftResource.getDiamond()) {
            DiamondPackageDialog.open(BambuMessageChatAct.this, R.string.bambu_str_recharge_tips_gift, null);
            return;
        }
        // 给指定用户发送礼物
        BambuGiftParams params = new BambuGiftParams();
        params.setGiftId(giftResource.getGiftId());
        // uid must be numeric or Long.parseLong throws; the sign is built by AppUtils.buildSign
        // from the receiver id, a fixed string and the gift id, in that order.
        params.setRecvId(Long.parseLong(uid));
        params.setSign(AppUtils.buildSign(uid + "*SALT_PLACEHOLDER*" + giftResource.getGiftId()));
        subscribeRequest(apiService.sendGift(params), new DisposableObserver<BambuBaseBean<BambuGiftSendBean>>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.showToast(R.string.bambu_str_network_error);
            }

            @Override
            public void onNext(BambuBaseBean<BambuGiftSendBean> response) {
                // On success the balance is lowered locally by the gift's diamond cost, the gift
                // effect plays by gift name, and a chat gift message is sent using the server's
                // gift id and income figure. Any non-OK response shows the server's message
                // instead.
                if (response.responseOk()) {
                    BambuGiftSendBean sendBean = response.getData();
                    BambuGlobalDataUtil.getInstance().deductBalance(giftResource.getDiamond());
                    giftSelector.updateBalance();
                    GiftEffectHelper.getInstance().play(BambuMessageChatAct.this, giftResource.getName());
                    MessageSender.sendGiftMessage(remoteUid, sendBean.getGiftId(), giftResource.getIconUrl(), sendBean.getAnchorIncome(), giftResource.getName());
                    showGiftContinue(giftResource);
                } else {
                    AppUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void onVoiceClick(View v) {
        // Voice needs VIP. The recorder view is shown first, but recording only starts once the
        // permission request grants.
        if (!BambuGlobalDataUtil.getInstance().isVipMember()) {
            // Non-VIP users get the subscription dialog with parameter 1, the same value used for
            // text and the tip's login button; pictures use 2.
            showLoginTip(1);
            return;
        }
        inputHelper.init();
        recordView.setVisibility(View.VISIBLE);
        recordView.showRecordState();
        sendLayout.setVisibility(View.GONE);
        requestRecordPermission();
    }

    /**
     * All three permissions must be granted before recording starts; a denial only shows a dialog
     * and leaves the recorder view as it is.
     */
    public final void requestRecordPermission() {
        PermissionRequest request = AndPermission.with(this).runtime()
                .permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE");
        request.onGranted(this::onAudioPermissionGranted);
        request.onDenied(this::onAudioPermissionDenied);
        request.start();
    }

    private void onAudioPermissionGranted(List<String> permissions) {
        startRecording();
    }

    private void onAudioPermissionDenied(List<String> permissions) {
        NormalDialog.showMessage(this, R.string.bambu_str_ungranted_record_audio_permission);
    }

    public final void startRecording() {
        recordView.startRecording();
    }

    /**
     * Only VIP members reach the album; everyone else gets the subscription dialog with parameter
     * 2.
     */
    private void onPictureClick(View v) {
        if (BambuGlobalDataUtil.getInstance().isVipMember()) {
            requestStoragePermission();
            return;
        }
        showLoginTip(2);
    }

    public final void requestStoragePermission() {
        PermissionRequest request = AndPermission.with(this).runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        request.onGranted(this::onStoragePermissionGranted);
        request.onDenied(this::onStoragePermissionDenied);
        request.start();
    }

    private void onStoragePermissionGranted(List<String> permissions) {
        AlbumBuilder albumBuilder = EasyPhotos.createAlbum(this, false, false, ImageLoaderEngine.getInstance());
        albumBuilder.setPuzzleMenu(false);
        albumBuilder.setCleanMenu(false);
        // The album is opened with request code 9999, which onActivityResult matches.
        albumBuilder.start(9999);
    }

    private void onStoragePermissionDenied(List<String> permissions) {
        NormalDialog.showMessage(this, R.string.bambu_str_ungranted_write_permission);
    }

    private void onDeleteClick(View v) {
        deleteInputChar();
    }

    /**
     * Deletes one code point before the cursor, so a character stored as a surrogate pair
     * disappears whole. Example: "ab😀" with the cursor at 4 has 3 code points, so
     * offsetByCodePoints(0, 2) is 2, the text becomes "ab" and the cursor moves to 2. A cursor at
     * 0 or -1 does nothing.
     */
    public final void deleteInputChar() {
        int cursor = inputEdit.getSelectionStart();
        StringBuilder buffer = new StringBuilder(inputEdit.getText().toString());
        if (cursor <= 0 || cursor > buffer.length()) {
            return;
        }
        String preText = buffer.substring(0, cursor);
        int len = preText.codePointCount(0, preText.length());
        String backText = buffer.substring(cursor);
        CharSequence trimmedText = preText.substring(0, preText.offsetByCodePoints(0, len - 1));
        inputEdit.setText(trimmedText.toString() + backText);
        inputEdit.setSelection(trimmedText.length());
    }

    /**
     * The icon is disabled so repeated taps cannot start parallel checks; every failure path and
     * every server callback enables it again.
     */
    private void onVideoCallClick(View v) {
        if (ThemeUtil.SERVICE_UID.equals(remoteUid)) {
            return;
        }
        videoCallIcon.setEnabled(false);
        checkVideoCallPermission();
    }

    /**
     * Both RTM and RTC must be ready; otherwise a dialog explains the failure and no request is
     * made.
     */
    public final void checkVideoCallPermission() {
        if (!RtmManager.getInstance().isReady() || !RtcManager.getInstance().ensureInitialized()) {
            NormalDialog.showMessage(this, R.string.bambu_str_call_rtm_login_failure_tips);
            videoCallIcon.setEnabled(true);
            return;
        }
        openVideoCall();
    }

    public final void openVideoCall() {
        // Fetches the remote user's current profile; on success the caller screen starts with the
        // server's online flag, age, gender and frame id, but with the portrait and nickname this
        // chat was opened with.
        subscribeRequest(BambuRetrofitUtil.getRetrofit().create(CommonApi.class).searchAnchor(Long.valueOf(remoteUid)),
                new DisposableObserver<BambuBaseBean<BambuUserInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        videoCallIcon.setEnabled(true);
                    }

                    @Override
                    public void onNext(BambuBaseBean<BambuUserInfo> userInfoBaseBean) {
                        videoCallIcon.setEnabled(true);
                        if (userInfoBaseBean.responseOk()) {
                            BambuUserInfo userInfo = userInfoBaseBean.getData();
                            if (null == userInfo) {
                                AppUtils.showToast(getString(R.string.bambu_str_error_data));
                                return;
                            }
                            BambuVideoCallerAct.startVideoCaller(BambuMessageChatAct.this, userInfo.getOnline(), Long.parseLong(remoteUid), portrait, nickName,
                                    userInfo.getAge(), userInfo.getGender(), userInfo.getAvatarFrameId());
                        } else {
                            AppUtils.showToast(userInfoBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        videoCallIcon.setEnabled(true);
                    }
                });
    }

    /**
     * Not offered for "100001" or ThemeUtil.SERVICE_UID; confirming in the menu closes this chat
     * unless it is already finishing or destroyed, and unsubscribing does nothing here.
     */
    public void leaveChatIfClosed(Long uid) {
        if ("100001".equals(remoteUid) || ThemeUtil.SERVICE_UID.equals(remoteUid)) {
            return;
        }
        UserDetailMoreDialog.showMore(this, uid, false, new UserDetailMoreDialog.UserDetailListener() {
            @Override
            public void onConfirmed() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                closeActivity();
            }

            @Override
            public void onUnsubscribed() {

            }
        });
    }

    /**
     * Runs on every global layout. Example: height 1800 is recorded, the keyboard opens and the
     * height drops to 1000, so the list scrolls to its last item. A taller height replaces the
     * stored one, so the value only grows.
     */
    private void onLayoutChanged() {
        int currentCHeight = recyclerView.getHeight();
        if (scrollHeight > currentCHeight) {
            if (messages.size() > 0) {
                recyclerView.smoothScrollToPosition(messages.size() - 1);
            }
        } else {
            scrollHeight = currentCHeight;
        }
    }

    /**
     * Only the newest Message item is examined: if it was received, its extra's sid and msgId go
     * to MessageHandler.pauseChatMessage; if it was sent, or has no extra, nothing happens. Tip
     * items are skipped.
     */
    public final void markLastMessageRead() {
        if (AppUtils.isEmpty(messages)) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!(messages.get(i) instanceof Message)) {
                continue;
            }
            Message msg = (Message) messages.get(i);
            if (msg != null && msg.getMessageDirection() != null && msg.getMessageDirection().getValue() != Message.MessageDirection.SEND.getValue()) {
                BambuMessageExtra extra = MessageHandler.parseExtra(msg);
                if (extra != null) {
                    MessageHandler.pauseChatMessage(extra.getSid(), extra.getMsgId());
                }
            }
            break;
        }
    }

    public final void initChatAdapter() {
        chatAdapter = new MultiTypeAdapter(messages);
        // The local user's uid, avatar and frame id feed the providers that draw outgoing bubbles;
        // remote providers get the values this chat was opened with.
        String senderUid = BambuGlobalDataUtil.getInstance().getUserInfo().getUid().toString();
        String senderAvatar = BambuGlobalDataUtil.getInstance().getUserInfo().getAvatar();

        ChatEventListener chatEventListener = new ChatEventListener() {
            @Override
            public void onImageMessageClick(Uri imageUri) {
                ArrayList<String> uriArray = new ArrayList<>(1);
                uriArray.add(imageUri.toString());
                // Opens the tapped image alone, passing "0" instead of the uid when chatting with
                // "100001".
                BambuPhotoViewAct.startPhotoView(uriArray, 0, "100001".equals(remoteUid) ? "0" : remoteUid);
            }

            @Override
            public void onCallMessageClick() {
                // A tap on a call message retries the whole video-call check, including the RTM/RTC
                // readiness test.
                checkVideoCallPermission();
            }

            @Override
            public void onResendClick(Message msg) {
                // Resend picks a placeholder text per content type and hands the original message
                // to RongMessageHelper; any content type not listed here is not resent.
                MessageContent msgContent = msg.getContent();
                String displayText;
                if (msgContent instanceof TextMessage) {
                    displayText = ((TextMessage) msgContent).getContent();
                } else if (msgContent instanceof VoiceMessage) {
                    displayText = getString(R.string.bambu_str_message_type_voice);
                } else if (msgContent instanceof ImageMessage) {
                    displayText = getString(R.string.bambu_str_message_type_picture);
                } else if (msgContent instanceof BambuGiftMessage) {
                    displayText = getString(R.string.bambu_str_message_type_gift);
                } else if (msgContent instanceof BambuVideoCallStatusMessage) {
                    displayText = getString(R.string.bambu_str_message_type_video_call);
                } else if (msgContent instanceof BambuQuestionAnswerMessage) {
                    displayText = getString(R.string.bambu_str_message_type_qaq);
                } else {
                    return;
                }
                RongMessageHelper.sendPreparedMessage(msg, displayText);
            }
        };

        // The tip row's login button opens the subscription dialog, and dismissing it removes the
        // tip from the list.
        chatAdapter.register(FoloMsgChatFreeCount.class,
                new FreeCountTipProvider(new FreeCountTipProvider.TipListener() {
                    @Override
                    public void onLoginClick() {
                        showLoginTip(1);
                    }

                    @Override
                    public void onDismiss() {
                        removeVipTip();
                    }
                }));
        // Every Message item is routed by the class linker below to one of ten providers, five for
        // received and five for sent bubbles.
        chatAdapter.register(Message.class)
                .to(
                        new ImageMessageProvider(remoteUid, portrait, chatEventListener, avatarFrameId),
                        new OfficialTextMessageProvider(remoteUid, portrait, avatarFrameId),
                        new GiftMessageProvider(remoteUid, portrait, avatarFrameId),
                        new ReceiveVoiceMessageProvider(remoteUid, portrait, avatarFrameId),
                        new CallMessageProvider(remoteUid, portrait, chatEventListener, avatarFrameId),
                        new SendImageMessageProvider(senderUid, senderAvatar, chatEventListener, BambuGlobalDataUtil.getInstance().getUserInfo().getAvatarFrameId()),
                        new SendTextMessageProvider(senderUid, senderAvatar, chatEventListener, BambuGlobalDataUtil.getInstance().getUserInfo().getAvatarFrameId()),
                        new SendGiftMessageProvider(senderUid, senderAvatar, chatEventListener, BambuGlobalDataUtil.getInstance().getUserInfo().getAvatarFrameId()),
                        new SendVoiceMessageProvider(senderUid, senderAvatar, chatEventListener, BambuGlobalDataUtil.getInstance().getUserInfo().getAvatarFrameId()),
                        new SendVideoCallMessageProvider(senderUid, senderAvatar, chatEventListener, BambuGlobalDataUtil.getInstance().getUserInfo().getAvatarFrameId()))
                .withClassLinker((position, msg) -> {
                    // A message whose direction is missing or not RECEIVE uses the send providers
                    // by content type, with text as fallback. Received messages go to image, gift,
                    // voice (including system voice), call (status or call-video content), or else
                    // the official text provider. Example: a received TextMessage lands in
                    // OfficialTextMessageProvider.
                    if (msg == null || msg.getMessageDirection() == null || msg.getMessageDirection().getValue() != Message.MessageDirection.RECEIVE.getValue()) {
                        if (msg.getContent() instanceof ImageMessage) {
                            return SendImageMessageProvider.class;
                        } else if (msg.getContent() instanceof BambuGiftMessage) {
                            return SendGiftMessageProvider.class;
                        } else if (msg.getContent() instanceof VoiceMessage) {
                            return SendVoiceMessageProvider.class;
                        } else if (msg.getContent() instanceof BambuVideoCallStatusMessage) {
                            return SendVideoCallMessageProvider.class;
                        }
                        return SendTextMessageProvider.class;
                    } else if (msg.getContent() instanceof ImageMessage) {
                        return ImageMessageProvider.class;
                    } else if (msg.getContent() instanceof BambuGiftMessage) {
                        return GiftMessageProvider.class;
                    } else if (msg.getContent() instanceof VoiceMessage || msg.getContent() instanceof BambuSystemVoiceMessage) {
                        return ReceiveVoiceMessageProvider.class;
                    } else if (msg.getContent() instanceof BambuVideoCallStatusMessage || msg.getContent() instanceof BambuCallVideoMessage) {
                        return CallMessageProvider.class;
                    }
                    return OfficialTextMessageProvider.class;
                });

        recyclerView.setAdapter(chatAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging starts when an upward scroll hits the top. Fewer than 20 items is taken
                // to mean there is no older history, and the oldest item must be a Message to
                // serve as anchor.
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    if (messages.size() < 20) {
                        return;
                    }
                    if (messages.get(0) instanceof Message) {
                        int firstMessageId = ((Message) messages.get(0)).getMessageId();
                        // Example: the oldest id is 41; the first hit sets lastMessageId to 41 and
                        // requests 20 older messages, and another hit before that page arrives
                        // finds the same id and returns.
                        if (lastMessageId == firstMessageId) {
                            return;
                        }
                        lastMessageId = firstMessageId;
                        RongMessageHelper.loadHistoryMessages(remoteUid, lastMessageId, 20, new RongIMClient.ResultCallback<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> messages) {
                                if (AppUtils.isEmpty(messages)) {
                                    return;
                                }
                                Collections.reverse(messages);
                                // Passes the anchor instead of -1, so insertMessages skips the
                                // jump to the bottom for a non-negative id and the user stays
                                // where they scrolled.
                                insertMessages(messages, lastMessageId);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                }
            }
        });

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> onLayoutChanged());
    }

    public final void removeVipTip() {
        Items newList = new Items();
        newList.addAll(messages);
        // Only the first tip item is removed, and only if one was handed out; the adapter update
        // runs either way.
        if (vipTipShown) {
            for (int i = 0; i < newList.size(); i++) {
                Object o = newList.get(i);
                if (o instanceof FoloMsgChatFreeCount) {
                    newList.remove(i);
                    break;
                }
            }
        }
        AdapterUpdater.update(this.messages, newList, chatAdapter);
        this.messages.clear();
        this.messages.addAll(newList);
    }

    /**
     * The cursor position read below is used both as the insert point and, shifted by the emoji's
     * length, as the new cursor.
     */
    @Override
    public void insertEmoji(int index, String emoji) {
        Editable edit = inputEdit.getText();
        // Insertion is refused once the text is longer than 98 chars. Example: "abc" with the
        // cursor at 1 and emoji "[x]" gives "a[x]bc" with the cursor at 4.
        if (edit == null || edit.toString().length() > 98) {
            Toast.makeText(this, getString(R.string.bambu_str_input_limit_100), Toast.LENGTH_SHORT).show();
            return;
        }
        int cursor = inputEdit.getSelectionStart();
        StringBuilder buffer = new StringBuilder(edit.toString());
        buffer.insert(cursor, emoji);
        inputEdit.setText(buffer.toString());
        inputEdit.setSelection(cursor + emoji.length());
    }

    @Override
    public void onTimeout() {
        // Called through the gift-continue callback; it shows the gift icon again.
        giftIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClose() {
        // Hides the recorder and restores the send bar.
        recordView.setVisibility(View.GONE);
        sendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onContinue(BambuGiftResource resource) {
        // Sending again from the continue view goes through the same balance check and signed
        // request as a first send.
        sendGift(resource, remoteUid);
    }

    @Override
    public void onRecordFinished(File outputFile, int durationSeconds) {
        // Nothing is sent unless AppUtils.checkPermission(this, 1) passes; the voice message is
        // shown later, when the send events come back through handleMessage.
        if (!AppUtils.checkPermission(this, 1)) {
            return;
        }
        MessageSender.sendVoiceMessage(remoteUid, outputFile, durationSeconds);
        if (messages.size() > 0) {
            recyclerView.smoothScrollToPosition(messages.size() - 1);
        }
    }

    @Override
    public boolean isCancelled() {
        return isDestroyed() || isFinishing();
    }

    public final void appendMessage(Message msg) {
        Items newList = new Items();
        newList.addAll(messages);
        newList.add(msg);
        AdapterUpdater.update(messages, newList, chatAdapter);
        messages.clear();
        messages.addAll(newList);
        // Always scrolls to the new last item, which is the message just added.
        recyclerView.smoothScrollToPosition(messages.size() - 1);
    }

    /**
     * Used for send success, send failure and the image attach callback. Example: an image first
     * arrives from onAttached in SENDING state and is appended; the later success event has the
     * same id and replaces it in place.
     */
    public final void handleMessage(Message message) {
        markLastMessageRead();
        String remoteId = RongMessageHelper.toUserId(message.getTargetId());
        if (!remoteUid.equals(remoteId)) {
            return;
        }
        // 是否已经存在的消息
        if (Boolean.TRUE.equals(replaceMessage(message))) {
            return;
        }
        appendMessage(message);
    }

    /**
     * Replaces the first Message whose id or sent time matches and returns true, otherwise false;
     * the result is never null. Reading from the copy by index is valid because the copy has the
     * same order.
     */
    public final Boolean replaceMessage(Message msg) {
        int newMessageId = msg.getMessageId();
        Items newList = new Items();
        newList.addAll(messages);
        for (int i = 0; i < messages.size(); i++) {
            if (!(messages.get(i) instanceof Message)) {
                continue;
            }
            Message m = (Message) newList.get(i);
            if (m.getMessageId() == newMessageId || m.getSentTime() == msg.getSentTime()) {
                newList.remove(i);
                newList.add(i, msg);
                AdapterUpdater.update(messages, newList, chatAdapter);
                messages.clear();
                messages.addAll(newList);
                return true;
            }
        }
        return false;
    }

    public final void initInput() {
        ImageView emojiIcon = findViewById(R.id.iv_showEmoji);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (emojiFragment == null) {
            emojiFragment = EmojiFragment.newInstance(1);
            transaction.add(R.id.ll_emoji, emojiFragment, "EmojiFragment");
        }
        // commitAllowingStateLoss lets the fragment be added without an exception even if the
        // state has already been saved.
        transaction.commitAllowingStateLoss();

        inputHelper = new InputHelper(this, inputEdit, emojiLayout, emojiIcon, contentLayout);
        inputHelper.init();
        // 监听recyclerview的触摸，当在屏幕中触摸时，隐藏相关面板
        recyclerView.setOnTouchListener(inputHelper.getTouchListener());
        // Opening any panel hides the gift selector. When a panel hides, unless the reply view is
        // showing, the emoji layout (only when closed from input), selector and recorder hide and
        // the send bar returns, except for "100001".
        inputHelper.setListener(new InputHelper.Listener() {
            @Override
            public void onPanelShown(Boolean fromInput) {
                giftSelector.hide();
            }

            @Override
            public void onToolClick(View v) {
                if (v.getId() == R.id.iv_showEmoji) {
                    emojiLayout.setVisibility(View.VISIBLE);
                }
                giftSelector.hide();
            }

            @Override
            public void onPanelHidden(Boolean fromInput) {
                if (replayView.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (fromInput) {
                    emojiLayout.setVisibility(View.GONE);
                }
                giftSelector.hide();
                recordView.setVisibility(View.GONE);
                if (!"100001".equals(remoteUid)) {
                    sendLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Enter with non-empty text sends and consumes the key; every other key goes on to the
        // EditText.
        inputEdit.setOnKeyListener((view, keyCode, event) -> handleSendKey(view, keyCode, event));
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing status is sent only when characters are added, not on deletions.
                if (count > 0) {
                    RongMessageHelper.sendTypingStatusTo(remoteUid);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (inputEdit.getText() != null && inputEdit.getText().toString().length() > 0) {
                    sendIcon.setAlpha(1f);
                    // Reaching 100 characters only shows a toast; the text itself is not cut.
                    if (inputEdit.getText().toString().length() >= 100) {
                        Toast.makeText(BambuMessageChatAct.this, getString(R.string.bambu_str_input_limit_100), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    sendIcon.setAlpha(0f);
                }
            }
        });
        RongMessageHelper.setTypingStatusListener((conversationType, targetId, collection) -> onTypingStatus(conversationType, targetId, collection));
    }

    /**
     * Only private-conversation typing events for this user count. An empty collection restores
     * the nickname. Otherwise only the first status is examined, and the title changes only when
     * its content type equals TextMessage's MessageTag value.
     */
    private void onTypingStatus(Conversation.ConversationType conversationType, String targetId, Collection<TypingStatus> collection) {
        if (!RongPushClient.ConversationType.PRIVATE.getName().equals(conversationType.getName())
                || !remoteUid.equals(RongMessageHelper.toUserId(targetId))) {
            return;
        }

        int typingSize = collection == null ? 0 : collection.size();
        // The title is updated inside runOnUiThread because the views may only be touched on the
        // UI thread.
        runOnUiThread(() -> {
            if (typingSize == 0) {
                titleText.setText(nickName);
                return;
            }

            for (TypingStatus item : collection) {
                String typing = item.getTypingContentType();
                MessageTag tag = TextMessage.class.getAnnotation(MessageTag.class);
                if (tag != null && tag.value().equals(typing)) {
                    titleText.setText(getString(R.string.bambu_str_message_chat_it_input));
                }
                break;
            }
        });
    }

    private boolean handleSendKey(View v, int keyCode, KeyEvent event) {
        String text = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text) && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendText(text);
            return true;
        }
        return false;
    }

    /**
     * Non-VIP users get the subscription dialog and their text stays in the box; for VIP users the
     * box is cleared before the text is sent.
     */
    public final void sendText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!BambuGlobalDataUtil.getInstance().isVipMember()) {
            showLoginTip(1);
            return;
        }
        inputEdit.setText("");
        MessageSender.sendText(remoteUid, text);
    }

    public final void showLoginTip(int tipParam) {
        // Whatever product the subscription dialog reports is passed on to PaymentChannelDialog.
        QuickSubscriptionDialog.showDialog(this, product -> payProduct(product), tipParam);
    }

    private void payProduct(BambuProductInfo product) {
        PaymentChannelDialog.newInstance().show(this, product, true);
    }

    @Override
    public void onBackPressed() {
        // While inputHelper reports a panel showing, the default back action is skipped.
        if (null == inputHelper || !inputHelper.isPanelShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the reply view is visible every key returns false without reaching super. Back
        // with the gift selector open closes it and restores the send bar instead of leaving.
        if (replayView.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && giftSelector.getVisibility() == View.VISIBLE) {
            giftSelector.hide();
            sendLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any voice message playing stops when the screen leaves the foreground.
        VoicePlayerManager.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks whether the remote user is blocked; if the helper calls back, this
        // chat closes.
        UserDetailMoreDialog.showBlockedNotice(this, Long.valueOf(remoteUid), () -> onResumeRefresh());
    }

    private void onResumeRefresh() {
        closeActivity();
    }
}
