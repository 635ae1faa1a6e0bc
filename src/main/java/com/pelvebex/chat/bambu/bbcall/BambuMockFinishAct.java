/*
 * Shows the screen that follows a mock call: the peer's profile, the call duration, and up to
 * three diamond products picked from global data. It has buttons to report the user, open a
 * payment dialog for the selected product, or close. onCreate parses the intent first and stops if
 * the profile is missing, has no avatar, or fails to parse. The remaining steps run in order;
 * reportPickUp must follow bindUserViews because it reads the duration text that bindUserViews
 * fills. On creation the screen sends a PICK_UP status and, if the extra asks for it, the first
 * answer and reply pair.
 */
package com.pelvebex.chat.bambu.bbcall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.bb_model.country.BambuCountryInfoVo;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtra;
import com.pelvebex.chat.bambu.bb_model.msg.BambuMessageExtraResponse;
import com.pelvebex.chat.bambu.bb_model.msg.BambuVideoCallStatusMessage;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.PaymentChannelDialog;
import app.dialog.UserDetailMoreDialog;
import app.ui.adapter.ProductAdapter;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import app.chat.bambu.utils.MessageHandler;
import app.chat.bambu.utils.MessageSender;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class BambuMockFinishAct extends BambuBaseActivity {

    public BambuUserInfo userInfo;
    /**
     * Can hold fewer than three items: adding stops at the first out-of-range index, and the items
     * added before it stay.
     */
    public List<BambuProductInfo> products = new ArrayList<>();
    public ProductAdapter productAdapter;
    public MultiTypeAdapter adapter;
    public TextView timeText;
    public String extra;
    /**
     * Makes sendExtraResponse run at most once.
     */
    public volatile boolean extraHandled = false;
    /**
     * Call duration passed to start as "second" and shown through AppUtils.formatDuration.
     */
    public long time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_mock_finish);
        // Returning here keeps the later steps from touching a null or avatar-less userInfo.
        if (parseIntent()) {
            return;
        }
        loadProducts(BambuGlobalDataUtil.getInstance().getCountryInfo());
        initListeners();
        bindUserViews();
        reportPickUp();
        sendExtraResponse();
    }

    public final boolean parseIntent() {
        extra = getIntent().getStringExtra("extra");
        // A missing "time" extra gives a duration of 0.
        time = getIntent().getLongExtra("time", 0);
        try {
            userInfo = JsonUtils.getGson().fromJson(getIntent().getStringExtra("userDetailBean"), BambuUserInfo.class);
            if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar())) {
                closeActivity();
                return true;
            }
        } catch (Exception e) {
            closeActivity();
            return true;
        }
        return false;
    }

    public final void loadProducts(BambuCountryInfoVo info) {
        // A missing or empty diamond list leaves products empty, which makes onOpenClicked do
        // nothing.
        List<BambuProductInfo> data = BambuGlobalDataUtil.getInstance().getProductInfoVo().getDiamonds();
        if (data == null || data.size() <= 0) {
            products = new ArrayList<>();
            return;
        }
        try {
            // Region "ar" takes indices 1, 5 and 6; any other region takes 0, 1 and 4. Example: a
            // five-item list in "ar" adds index 1, then index 5 throws, leaving one product.
            if (TextUtils.equals(info.getRegion(), "ar")) {
                products.add(data.get(1));
                products.add(data.get(5));
                products.add(data.get(6));
            } else {
                products.add(data.get(0));
                products.add(data.get(1));
                products.add(data.get(4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initListeners() {
        // Gives the title view the full width and a height of BambuApp.topInset.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                BambuApp.topInset);
        findViewById(R.id.view_title).setLayoutParams(lp);
        findViewById(R.id.btn_report).setOnClickListener(this::onReportClicked);
        findViewById(R.id.btn_open).setOnClickListener(this::onOpenClicked);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.iv_close).setOnClickListener(this::onTopCloseClicked);
        BambuImageLoadUtil.loadRoundedImage(this, userInfo.getAvatar(), findViewById(R.id.iv_main), 10);
    }

    private void onReportClicked(View view) {
        UserDetailMoreDialog.showMore(this, userInfo.getUid(), false, null);
    }

    private void onOpenClicked(View view) {
        if (products.isEmpty()) {
            return;
        }
        // Uses the adapter's current selection; the emptiness check above keeps get from being
        // called on an empty list.
        BambuProductInfo productInfo = products.get(productAdapter.getSelectedPosition());
        PaymentChannelDialog.newInstance().show(this, productInfo, false);
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    private void onTopCloseClicked(View view) {
        onBackPressed();
    }

    public final void bindUserViews() {
        timeText = findViewById(R.id.tv_time);
        timeText.setText(AppUtils.formatDuration(time));
        TextView idView = findViewById(R.id.tv_id);
        idView.setText("ID：" + userInfo.getUid());
        BambuHeadImageView imageView = findViewById(R.id.iv_avatar);
        imageView.setAvatar(userInfo.getAvatar(), userInfo.getAvatarFrameId());
        TextView nickNameView = findViewById(R.id.tv_nickname);
        nickNameView.setText(userInfo.getNickName());
        // The adapter wraps the same products list, shown in a three-column grid.
        adapter = new MultiTypeAdapter(products);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // Taps go through onProductSelected. With an empty list, the initial position set below is
        // -1, which is never read because onOpenClicked returns first.
        productAdapter = new ProductAdapter(this::onProductSelected, 1);
        // The middle item starts selected, or the last one of a shorter list.
        productAdapter.setSelectedPosition(Math.min(1, products.size() - 1));
        adapter.register(BambuProductInfo.class, productAdapter);
        RecyclerView recyclerView = findViewById(R.id.v_recycler);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
    }

    private void onProductSelected(int position) {
        productAdapter.setSelectedPosition(position);
        // The whole grid is redrawn so the previously selected cell also loses its highlight.
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the callee screen, it answers with the first answer and reply pair. An empty extra, a
     * parse failure, a null result or an answerNeeded of 0 ends it without posting anything.
     */
    public final void sendExtraResponse() {
        if (extraHandled) {
            return;
        }
        extraHandled = true;
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        BambuMessageExtra extraMsg = null;
        try {
            extraMsg = JsonUtils.getGson().fromJson(extra, BambuMessageExtra.class);
            if (extraMsg == null) {
                return;
            }
            if (extraMsg.getAnswerNeeded() == 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        BambuMessageExtraResponse response = new BambuMessageExtraResponse(extraMsg.getAnswerItem1(),
                extraMsg.getReplyItem1(),
                String.valueOf(userInfo.getUid()),
                "",
                0L);
        LiveEventBus.get("bb_insert_a_response_message").post(response);
        if (TextUtils.isEmpty(extraMsg.getMsgId())) {
            return;
        }
        MessageHandler.answerMessage(extraMsg.getMsgId(), extraMsg.getSid(), null);
    }

    public final void reportPickUp() {
        // Sends PICK_UP with the duration text as displayed and the literal 1, whereas the
        // callee's endCall sends "0" and 0.
        MessageSender.sendVideoCallStatus(String.valueOf(userInfo.getUid()),
                BambuVideoCallStatusMessage.Status.PICK_UP.getStatus(), timeText.getText().toString(), 1);
    }

    /**
     * The "second" value is stored under "time", which parseIntent reads back.
     */
    public static void start(String userDetailJson, long second, String extra) {
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuMockFinishAct.class)
                .putExtra("time", second)
                .putExtra("extra", extra)
                .putExtra("userDetailBean", userDetailJson)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
