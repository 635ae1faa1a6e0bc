/*
 * Builds a bottom-anchored payment sheet for one product, loads its payment channels for a country
 * over the network, and starts payment with the channel the user taps. The sheet is built in
 * showWithIndex but shown only after the first successful channel load. A country picker popup
 * reloads channels for another country and updates both the area label and the country code used
 * for payment. Dismissal clears every view and data reference, resets the click throttle and
 * disposes pending requests, so each show starts fresh.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.country.BambuCountryBean;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuPaymentChannel;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuPaymentChannelVo;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfoVo;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import app.bambu.api.CommonApi;
import app.util.PaymentManager;
import app.ui.country.CountryItemBinder;
import app.ui.item.PaymentChannelAdapter;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.CountryAndFlagUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PaymentChannelDialog {

  /**
   * Static, so the two-second throttle applies across instances; onDismissed resets it to 0, which
   * lets a new sheet open right after one closes.
   */
  private static long lastClickTime;

  public static synchronized PaymentChannelDialog newInstance() {
    return new PaymentChannelDialog();
  }

  private Activity activity;

  private Dialog dialog;
  private ImageView diamondIcon;
  private TextView diamondCountText;
  private TextView areaText;
  private RecyclerView channelList;

  private BambuProductInfo productInfo;
  private String countryCode;
  private boolean vip;
  private int selectedCountry = 0;

  private Items channels;
  private MultiTypeAdapter channelAdapter;

  private final CompositeDisposable disposables = new CompositeDisposable();

  public void show(Activity activity, BambuProductInfo productInfo, boolean vip) {
    showWithIndex(activity, productInfo, vip, 0);
  }

  /**
   * index is handed unchanged to PaymentChannelAdapter.
   */
  public void showWithIndex(Activity activity, BambuProductInfo productInfo, boolean vip, int index) {
    if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
      return;
    }

    // Throttle: a call 1500 ms after the last accepted one gives duration 1500 < 2000 and returns
    // without building anything. At 2000 ms or later it proceeds and records the new time.
    long currentTime = System.currentTimeMillis();
    long duration = currentTime - lastClickTime;
    if (duration < 2 * 1000) {
      return;
    }
    lastClickTime = currentTime;
    this.activity = activity;
    this.vip = vip;
    this.productInfo = productInfo;

    // The dialog is created here but not shown; loadChannels shows it once channels arrive.
    dialog = new Dialog(activity, R.style.Dialog_Fullscreen);
    View contentView = LayoutInflater.from(activity).inflate(R.layout.bambu_lyt_dialog_payment_channel, null);
    dialog.setContentView(contentView);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    diamondIcon = (ImageView) dialog.findViewById(R.id.iv_diamond);
    areaText = (TextView) dialog.findViewById(R.id.tv_select_area);
    diamondCountText = (TextView) dialog.findViewById(R.id.tv_diamond_count);
    channelList = (RecyclerView) dialog.findViewById(R.id.recycler_view);
    contentView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
    // The label starts with the current country, and the first load asks for that country's
    // channels.
    BambuCountryBean country = CountryAndFlagUtil.getInstance().getCurrentCountry();
    areaText.setText(country.getLocalName());
    diamondIcon.setImageResource(
        this.vip ? R.mipmap.bambu_ic_recharge_dialog_type_vip : R.mipmap.bambu_ic_recharge_dialog_type_diamond);
    diamondCountText.setText(productInfo.getTitle());
    dialog.findViewById(R.id.lv_select_area).setOnClickListener(this::onAreaClicked);
    channels = new Items();
    channelAdapter = new MultiTypeAdapter(channels);
    PaymentChannelAdapter itemProvider = new PaymentChannelAdapter(index);
    // The listener captures this call's activity and product rather than reading the fields, which
    // onDismissed later sets to null.
    itemProvider.setListener((channelId, channelName) -> onChannelSelected(activity, productInfo, channelId, channelName));
    channelAdapter.register(BambuPaymentChannel.class, itemProvider);
    channelList.setHasFixedSize(true);
    channelList.setAdapter(channelAdapter);
    channelList.setLayoutManager(new LinearLayoutManager(activity));
    // onDismissed must run on every dismissal, since only it disposes requests and resets the
    // throttle.
    dialog.setOnDismissListener(this::onDismissed);
    loadChannels(country);
  }

  private void onCloseClicked(View view) {
    dialog.dismiss();
  }

  private void onAreaClicked(View view) {
    showCountryPicker();
  }

  /**
   * Pays before dismissing because dismissal runs onDismissed, which sets countryCode to null;
   * reversing the order would pay with no country.
   */
  private void onChannelSelected(Activity activity, BambuProductInfo product, String channelId, String channelName) {
    pay(activity, product, channelId, channelName);
    dialog.dismiss();
  }

  private void onDismissed(DialogInterface dialog) {
    this.dialog = null;
    this.diamondIcon = null;
    this.diamondCountText = null;
    this.areaText = null;
    this.channelList = null;
    this.productInfo = null;
    this.countryCode = null;
    this.channels = null;
    this.channelAdapter = null;
    this.activity = null;
    this.lastClickTime = 0;
    this.disposables.clear();
  }

  /**
   * Stores the picked index so the next picker marks the same country, then reloads channels for
   * the country found by its name.
   */
  private void onCountrySelected(PopupWindow popWindow, int position, BambuCountryBean item) {
    selectedCountry = position;
    loadChannels(CountryAndFlagUtil.getInstance().getCountryByName(item.getName()));
    popWindow.dismiss();
  }

  /**
   * Each call shows its own loading dialog, which is closed in onError or onComplete while the
   * activity is alive. The request sends the country name, the product id, and 1 for VIP or 0
   * otherwise.
   */
  public final void loadChannels(final BambuCountryBean country) {
    LoadingDialog loadingDialog = new LoadingDialog(activity);
    loadingDialog.show();
    subscribe(BambuRetrofitUtil.getRetrofit().create(CommonApi.class).loadPaymentChannel(country.getName(), productInfo.getProductId(), vip ? 1 : 0), new DisposableObserver<BambuBaseBean<BambuPaymentChannelVo>>() {
      @Override
      public void onNext(BambuBaseBean<BambuPaymentChannelVo> result) {
        if (result.responseOk()) {
          BambuPaymentChannelVo resultData = result.getData();
          // dialog is null after dismissal or a failed first load, so a late result is ignored.
          if (dialog == null || resultData == null || AppUtils.isEmpty(resultData.getChannels())) {
            return;
          }

          // countryCode and the label change only on a non-empty successful load, so a failed
          // switch keeps the previous country.
          countryCode = country.getName();
          getAreaText().setText(country.getLocalName());

          // Looks up the product's local price in the global VIP or diamond list; if no id
          // matches, it stays null.
          String localPrice = null;
          BambuProductInfoVo productInfoVo = BambuGlobalDataUtil.getInstance().getProductInfoVo();
          List<BambuProductInfo> infos = vip ? productInfoVo.getVipMembers() : productInfoVo.getDiamonds();
          for (BambuProductInfo info : infos) {
            if (TextUtils.equals(info.getProductId(), productInfo.getProductId())) {
              localPrice = info.getLocalPrice();
              break;
            }
          }

          // Only the channel with this fixed id gets the looked-up local price; other channels
          // keep their own.
          for (BambuPaymentChannel channel : resultData.getChannels()) {
            if (TextUtils.equals(channel.getChannelId(), "google")) {
              channel.setLocalPrice(localPrice);
            }
          }
          // Replaces the list in place, so the adapter, which wraps the same Items, sees the new
          // channels.
          channels.clear();
          channels.addAll(resultData.getChannels());
          channelAdapter.notifyDataSetChanged();

          // The first successful load shows the sheet; later loads only refresh the list.
          if (!dialog.isShowing() && !(activity.isFinishing() || activity.isDestroyed())) {
            dialog.show();
          }
        } else {
          // A failed response drops the dialog only if it was never shown; a shown sheet keeps
          // its country and stays usable.
          if (dialog != null && !dialog.isShowing()) dialog = null;
          return;
        }
      }

      @Override
      public void onError(Throwable t) {
        if (dialog != null && !dialog.isShowing()) dialog = null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
          return;
        }
        AppUtils.dismissDialog(loadingDialog);
      }

      @Override
      public void onComplete() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
          return;
        }
        AppUtils.dismissDialog(loadingDialog);
      }
    });
  }

  public void pay(Activity activity, BambuProductInfo product, String channelId, String channelName) {

    PaymentManager.getInstance().startPay(activity, product, channelId, channelName, countryCode);
  }

  public final void showCountryPicker() {
    // The picker needs the sheet's views, so it is skipped once dismissed or when the first load
    // failed.
    if (dialog == null) {
      return;
    }

    // The popup fills the width and wraps its height (-1 and -2 are the layout constants for match
    // parent and wrap content). It drops below the area label, shifted 10dp right and 10dp up.
    int offset = AppUtils.dpToPx(activity, 10);
    View view = LayoutInflater.from(activity).inflate(R.layout.bambu_lyt_dialog_select_country, null);
    PopupWindow popWindow = new PopupWindow(view, -1, -2);
    popWindow.setFocusable(true);
    popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    popWindow.showAsDropDown(getAreaText(), offset, -offset);

    Items items = new Items();
    List<BambuCountryBean> countries = CountryAndFlagUtil.getInstance().getCountries();
    items.addAll(countries);
    MultiTypeAdapter adapter = new MultiTypeAdapter(items);
    CountryItemBinder provider = new CountryItemBinder();
    // Marks the country at selectedCountry; before any pick that index is 0, which is the first
    // list entry.
    provider.setListener((position, item) -> onCountrySelected(popWindow, position, item), countries.get(selectedCountry).getName());
    adapter.register(BambuCountryBean.class, provider);

    final RecyclerView countryList = (RecyclerView) view.findViewById(R.id.recycler_view);
    countryList.setAdapter(adapter);
    countryList.setLayoutManager(createLayoutManager(activity));
    countryList.stopScroll();
  }

  /**
   * Work runs on the io scheduler and results arrive on the main thread. retry(2) resubscribes up
   * to twice more on error before onError fires. The observer is tracked so onDismissed can
   * dispose it.
   */
  public final <T> void subscribe(Observable<T> observable, DisposableObserver<T> subscriber) {
    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(subscriber);
    disposables.add((Disposable) subscriber);
  }

  /**
   * Lays the countries out in rows that wrap, aligned to the start.
   */
  public final FlexboxLayoutManager createLayoutManager(Context context) {
    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
    layoutManager.setFlexDirection(FlexDirection.ROW);
    layoutManager.setFlexWrap(FlexWrap.WRAP);
    layoutManager.setJustifyContent(JustifyContent.FLEX_START);
    return layoutManager;
  }

  /**
   * Looks the label up in the sheet again when the field is null.
   */
  public final TextView getAreaText() {
    if (areaText == null) {
      areaText = (TextView) dialog.findViewById(R.id.tv_select_area);
    }
    return areaText;
  }
}
