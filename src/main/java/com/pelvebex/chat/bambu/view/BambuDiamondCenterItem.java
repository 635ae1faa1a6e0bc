/*
 * Shows one diamond product as a row that expands to list its payment channels and starts a
 * payment when a channel is tapped. bind sets the product and the bizId/bizType pair, and from
 * that pair it builds the cacheKey. Channels are read first from the shared PaymentChannelCache
 * and otherwise fetched through CommonApi. showChannels stores them in the cache, inflates one row
 * per channel and tells the ChannelToggleListener the row is expanded; collapsing reports false,
 * so the listener can track which rows are open across rebinding.
 */
package com.pelvebex.chat.bambu.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuPaymentChannel;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuPaymentChannelVo;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.bambu.api.CommonApi;
import app.dialog.LoadingDialog;
import app.chat.main.core.pay.PaymentChannelCache;
import app.util.PaymentManager;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BambuDiamondCenterItem extends LinearLayout {

    /**
     * Built once per view from the shared Retrofit instance.
     */
    public final CommonApi api;

    public View clickView;
    public TextView titleView;
    public ImageView arrowView;
    public LinearLayout channelList;

    public BambuProductInfo productInfo;
    public List<BambuPaymentChannel> channels = new ArrayList<>();
    public ChannelToggleListener listener;

    public String bizId = "";
    public String bizType = "";
    /**
     * Keys the shared channel cache and the listener callbacks, and lets fetchChannels drop a
     * response that arrives after the row was bound to another product.
     */
    public String cacheKey = "";

    public BambuDiamondCenterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BambuDiamondCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        api = BambuRetrofitUtil.getRetrofit().create(CommonApi.class);
        LayoutInflater.from(getContext()).inflate(R.layout.bambu_itm_diamond_center_first, this, true);
        bindViews();
    }

    /**
     * Collapsing only hides the list and keeps its child rows, so the next expand shows them again
     * without inflating. Expanding loads channels when none are held, shows existing rows if any,
     * and otherwise inflates them from the held list.
     */
    private void toggleChannels(View v) {
        if (channelList.getVisibility() == VISIBLE) {
            setExpanded(false);
            channelList.setVisibility(GONE);
            if (listener != null) {
                listener.onChannelsToggled(cacheKey, false);
            }
        } else {
            if (AppUtils.isEmpty(channels)) {
                getProductChannels();
            } else {
                if (channelList.getChildCount() > 0) {
                    channelList.setVisibility(VISIBLE);
                    setExpanded(true);
                } else {
                    showChannels(channels);
                }
            }
        }
    }

    private void onChannelClick(BambuPaymentChannel channel, View v) {
        // The context must be an Activity; the product bound in bind and this row's bizId are
        // passed with the channel's id and method code.
        PaymentManager.getInstance().startPay(((Activity) getContext()), productInfo, channel.getChannelId(),
                channel.getMethodCode(), this.bizId);
    }

    private void getProductChannels() {
        // The shared cache is tried first, so the network is used only when it has nothing under
        // this key.
        List<BambuPaymentChannel> channels = PaymentChannelCache.getInstance().getChannels(cacheKey);
        if (AppUtils.isEmpty(channels)) {
            fetchChannels();
        } else {
            showChannels(channels);
        }
    }

    public final void bindViews() {
        clickView = findViewById(R.id.view_click);
        titleView = findViewById(R.id.tv_diamond);
        arrowView = findViewById(R.id.iv_arrow);
        channelList = findViewById(R.id.lv_list);

        clickView.setOnClickListener(v -> toggleChannels(v));
    }

    /**
     * Runs the request on the IO scheduler and delivers results to the observer on the main
     * thread.
     */
    public <T> void subscribe(Observable<T> diamonds, DisposableObserver<T> loader) {
        diamonds.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(loader);
    }

    public final void fetchChannels() {
        LoadingDialog loading = new LoadingDialog(getContext());
        loading.show();
        // Captures the key at request time; comparing it with cacheKey in onNext detects that bind
        // ran again meanwhile.
        String requestKey = cacheKey;
        subscribe(api.loadPaymentChannel(this.bizId, bizType, 0), new DisposableObserver<BambuBaseBean<BambuPaymentChannelVo>>() {
            @Override
            public void onError(Throwable throwable) {
                dispose();
                // The loading dialog is closed on both terminal events; an early return in onNext
                // still reaches onComplete.
                AppUtils.dismissDialog(loading);
            }

            @Override
            public void onNext(BambuBaseBean<BambuPaymentChannelVo> result) {
                Activity activity = ((Activity) getContext());
                // A failed or empty response, a row since bound to another product, or a finishing
                // activity leaves the list unshown.
                if (result == null || !result.responseOk() || !TextUtils.equals(requestKey, cacheKey) ||
                        result.getData() == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                List<BambuPaymentChannel> channels = result.getData().getChannels();
                // The Google channel shows the store's localized price of the matching product
                String googleLocalPrice = null;
                for (BambuProductInfo productInfo : BambuGlobalDataUtil.getInstance().getProductInfoVo().getDiamonds()) {
                    if (TextUtils.equals(productInfo.getProductId(), bizType)) {
                        googleLocalPrice = productInfo.getLocalPrice();
                        break;
                    }
                }
                // Only the first channel with id google gets the price; if no product matched
                // bizType it receives null, and showChannels then falls back to the currency
                // price.
                for (BambuPaymentChannel channel : channels) {
                    if (TextUtils.equals(channel.getChannelId(), "google")) {
                        channel.setLocalPrice(googleLocalPrice);
                        break;
                    }
                }
                showChannels(channels);
            }

            @Override
            public void onComplete() {
                dispose();
                AppUtils.dismissDialog(loading);
            }
        });
    }

    /**
     * Resets the held channels and rows, so a reused view shows nothing of the previous product.
     */
    public void bind(BambuProductInfo productInfo, ChannelToggleListener listener,String bizId, String bizType) {
        this.productInfo = productInfo;
        this.listener = listener;
        this.bizId = bizId;
        this.bizType = bizType;
        this.cacheKey = AppUtils.buildKey(bizId, bizType);

        titleView.setText(productInfo.getTitle());
        channels.clear();
        channelList.removeAllViews();

        // The listener must not be null here; a row it reports as cached is loaded and expanded at
        // once, any other row stays collapsed.
        if (listener.hasChannelsCache(AppUtils.buildKey(bizId, bizType))) {
            getProductChannels();
        } else {
            setExpanded(false);
        }
    }

    public final void setExpanded(boolean expanded) {
        arrowView.setBackgroundResource(expanded ? R.mipmap.bambu_ic_diamond_center_open : R.mipmap.bambu_ic_diamond_center_close);
        clickView.setBackgroundResource(expanded ? R.drawable.bambu_shape_corner_diamond_center_item_choose : R.drawable.bambu_shape_corner_diamond_center_item_normal);
    }

    @SuppressLint("SetTextI18n")
    public final void showChannels(List<BambuPaymentChannel> channels) {
        // An empty or null list changes nothing: the row stays as it was and nothing is cached.
        if (AppUtils.isEmpty(channels)) return;
        this.channels = channels;
        // Stores the list under the current key, so a later bind with the same pair skips the
        // network.
        PaymentChannelCache.getInstance().putChannels(cacheKey, channels);

        channelList.setVisibility(VISIBLE);
        if (this.listener != null) {
            this.listener.onChannelsToggled(cacheKey, true);
        }

        int SIZE = channels.size();
        for (int i = 0; i < SIZE; i++) {
            BambuPaymentChannel channel = channels.get(i);
            // Rows are appended, so callers rely on channelList being empty before this runs.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.bambu_itm_diamond_center_second, null);
            ImageView channelIv = item.findViewById(R.id.iv_channel);
            TextView channelTv = item.findViewById(R.id.tv_channel);
            TextView giftTv = item.findViewById(R.id.tv_gift);
            TextView payTv = item.findViewById(R.id.tv_pay);

            BambuImageLoadUtil.loadImageUrl(getContext(), channel.getIconUrl(), channelIv);
            channelTv.setText(channel.getName());
            giftTv.setText("+" + channel.getBonus());

            String payText = String.format("%s %s", AppUtils.getCurrencySymbol(channel.getCurrency()),
                    AppUtils.formatPrice(channel.getCurrentPrice()));
            // A google channel with a local price shows that string in place of the symbol and
            // formatted price.
            if (TextUtils.equals(channel.getChannelId(), "google")
                    && !TextUtils.isEmpty(channel.getLocalPrice())) {
                payText = channel.getLocalPrice();
            }
            payTv.setText(payText);
            // A pay text longer than 12 characters, say one of 13, uses 12sp; anything shorter
            // uses 15sp.
            payTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, payText.length() > 12 ? 12 : 15);

            item.setOnClickListener(v -> onChannelClick(channel, v));
            channelList.addView(item);
        }
        setExpanded(true);
    }

    /**
     * Implemented by the owner of the rows to remember which cache keys are expanded.
     */
    public interface ChannelToggleListener {
        boolean hasChannelsCache(String cacheKey);

        void onChannelsToggled(String cacheKey, boolean expanded);
    }
}
