/*
 * Presents a non-cancelable subscription offer made of a looping promo video, three product tiles
 * and an auto-scrolling privilege banner. Callers go through showDialog, which stores the
 * selection listener and the first banner page with configure before show, because onCreate reads
 * startIndex when it builds the banner. onCreate wires the video, the tiles from the globally
 * cached product data and the banner, then raises the static quickVipShowing flag. dismiss lowers
 * the flag again and releases every player. Choosing a tile dismisses first and then hands the
 * product to the listener, while the close icon only dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;

import com.chat.ssr.videoplayer.widget.JZMediaSystemAssertFolder;
import com.chat.ssr.videoplayer.widget.JzStdAssert;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfoVo;
import com.pelvebex.chat.bambu.bb_model.vip.BambuVipPrivilege;
import com.youth.banner.Banner;
import com.youth.banner.indicator.Indicator;

import app.dialog.adapter.VipPrivilegeAdapter;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuickSubscriptionDialog extends Dialog {
    public ProductSelectListener listener;
    /**
     * Static, so it is shared by all instances; it is true from onCreate until dismiss and can be
     * read without a dialog reference.
     */
    public static boolean quickVipShowing = false;

    public String[] videoNames = {"bambu_quick_subscription_video_01.mp4","bambu_quick_subscription_video_02.mp4"};
    /**
     * First banner page, replaced by the value passed to configure before the dialog is shown.
     */
    public int startIndex = 1;

    public static void showDialog(Activity activity, ProductSelectListener listener,int startIndex) {
        QuickSubscriptionDialog dialog = new QuickSubscriptionDialog(activity);
        dialog.configure(listener,startIndex);
        dialog.show();
    }

    public interface ProductSelectListener {
        void onProductSelected(BambuProductInfo product);
    }

    public QuickSubscriptionDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Quick_Vip);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bambu_lyt_dialog_quick_subscription);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setupVideo();
        setupProductItems();
        setupBanner();
        quickVipShowing = true;
        Jzvd.goOnPlayOnResume();
    }

    /**
     * Paired by index with privilegeTitles; setupBanner indexes titles with icon indices, so both
     * arrays must keep the same length.
     */
    public final int[] privilegeIcons = {
            R.mipmap.bambu_ic_vip_privilege_01, R.mipmap.bambu_ic_vip_privilege_02,
            R.mipmap.bambu_ic_vip_privilege_03, R.mipmap.bambu_ic_vip_privilege_04
    };

    public final int[] privilegeTitles = {
            R.string.bambu_str_personal_vip_privilege_title_01,
            R.string.bambu_str_personal_vip_privilege_title_02,
            R.string.bambu_str_personal_vip_privilege_title_03,
            R.string.bambu_str_personal_vip_privilege_title_04
    };

    public final void setupBanner() {
        ArrayList<BambuVipPrivilege> infoList = new ArrayList<>();
        for (int i = 0; i < privilegeIcons.length; i++) {
            BambuVipPrivilege info = new BambuVipPrivilege();
            info.setResourceId(privilegeIcons[i]);
            info.setTitle(getContext().getString(privilegeTitles[i]));
            infoList.add(info);
        }
        Banner banner = findViewById(R.id.banner);
        VipPrivilegeAdapter adapter = new VipPrivilegeAdapter(infoList);
        banner.setAdapter(adapter);
        banner.setIndicator((Indicator) findViewById(R.id.indicator), false);
        // Uses the page passed through configure; the second argument animates the move to it.
        banner.setCurrentItem(startIndex,true);
        banner.start();
    }

    public final void setupProductItems() {
        BambuProductInfoVo infoVo = BambuGlobalDataUtil.getInstance().getProductInfoVo();
        // Requires at least three VIP products, one per fixed tile; with fewer, get(2) throws
        // IndexOutOfBoundsException.
        List<BambuProductInfo> productInfoList = infoVo.getVipMembers();
        bindProductItem(productInfoList.get(0), findViewById(R.id.item_1),
                findViewById(R.id.title_1), findViewById(R.id.send_1),findViewById(R.id.price_1));
        bindProductItem(productInfoList.get(1), findViewById(R.id.item_2),
                findViewById(R.id.title_2), findViewById(R.id.send_2),findViewById(R.id.price_2));
        bindProductItem(productInfoList.get(2), findViewById(R.id.item_3),
                findViewById(R.id.title_3), findViewById(R.id.send_3),findViewById(R.id.price_3));
    }

    public final void setupVideo() {
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        Random random = new Random();
        // nextInt(2) yields 0 or 1, choosing one of the two entries in videoNames.
        int videoIndex = random.nextInt(2);
        JzStdAssert video = findViewById(R.id.jzvd);
        video.setUp(videoNames[videoIndex], "", 0,JZMediaSystemAssertFolder.class);
        Jzvd.setVideoImageDisplayType(2);
        // The looping flag is set and completion also calls replay, so playback restarts in either
        // case.
        video.jzDataSource.looping = true;
        video.setStateCallBack(new JzStdAssert.StateCallback() {
            @Override
            public void onStateComplete() {
                video.replay();
            }

            @Override
            public void onStateStart() {

            }

            @Override
            public void onStateError() {

            }
        });
        // Posting to the view's queue runs startVideo only after the pending layout work on the
        // view.
        video.post(video::startVideo);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        quickVipShowing = false;
        // Stops every player, including the promo video, so sound does not continue after the
        // dialog closes.
        Jzvd.releaseAllVideos();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * The dialog closes before the listener runs, so the listener's own UI opens over a closed
     * dialog; listener must have been set through configure.
     */
    private void onProductClicked(BambuProductInfo product, View view) {
        dismiss();
        listener.onProductSelected(product);
    }

    public void configure(ProductSelectListener listener,int startIndex) {
        this.listener = listener;
        this.startIndex = startIndex;
    }

    public final void bindProductItem(BambuProductInfo product,
                                 View view,TextView title,TextView send,TextView price) {
        view.setOnClickListener((v) -> {
            onProductClicked(product,v);
        });
        String localPrice = product.getLocalPrice();
        // With no localized price, it is built from the currency symbol plus the formatted current
        // price; for example, a symbol "$" and a formatted "4.99" give "$4.99".
        if (TextUtils.isEmpty(localPrice)) {
            localPrice = AppUtils.getCurrencySymbol(product.getCurrency())+AppUtils.formatPrice(product.getCurrentPrice());
        }
        price.setText(localPrice);
        title.setText(product.getTitle());
        // The bonus is shown with a leading plus; a bonus of 20 shows "+20".
        send.setText("+"+product.getBonus());
    }
}
