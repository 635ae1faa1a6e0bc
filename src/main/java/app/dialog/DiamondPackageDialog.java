/*
 * Presents three diamond recharge packages picked from the globally cached product list, lets the
 * user highlight one and hands the highlighted product to a payment channel dialog. onCreate binds
 * the layout, picks the three products, fills their titles, bonuses and prices, and highlights the
 * middle package by default. The package click handlers only change selectedIndex through
 * selectPackage, and the recharge button reads that index to choose among product1, product2 and
 * product3. The close button notifies the listener before dismissing, and dismiss drops the
 * activity and listener references.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;

import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import java.util.List;

public class DiamondPackageDialog extends Dialog {
    /**
     * Used to open the payment dialog; set to null on dismiss.
     */
    public Activity activity;
    public NormalDialog.ClickListener callback;
    public final int titleResId;

    public BambuProductInfo product1;
    public BambuProductInfo product2;
    public BambuProductInfo product3;

    public ConstraintLayout package1Layout;
    public ConstraintLayout package2Layout;
    public ConstraintLayout package3Layout;
    /**
     * Zero-based index of the highlighted package, -1 until onCreate calls selectPackage; 0, 1 and
     * 2 stand for the first, second and third package.
     */
    public int selectedIndex = -1;

    /**
     * open and display do the same thing: build the dialog and show it at once.
     */
    public static void open(@NonNull android.app.Activity activity, int titleResId, NormalDialog.ClickListener clickListener) {
        display(activity, titleResId, clickListener);
    }

    public static void display(@NonNull android.app.Activity activity, int titleResId, NormalDialog.ClickListener clickListener) {
        new DiamondPackageDialog(activity, titleResId, clickListener).show();
    }

    public DiamondPackageDialog(@NonNull Activity activity, int titleResId, NormalDialog.ClickListener callback) {
        super(activity, R.style.Dialog_Bambu);
        this.titleResId = titleResId;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Both references are cleared after dismissal, so a handler running afterwards sees null
        // values.
        this.activity = null;
        this.callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_lyt_diamond_package_dialog);
        TextView tv_dialog_subtitle = findViewById(R.id.tv_dialog_subtitle);
        tv_dialog_subtitle.setText(titleResId);
        TextView tv_recharge = findViewById(R.id.tv_recharge);
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

        List<BambuProductInfo> diamonds = BambuGlobalDataUtil.getInstance().getProductInfoVo().getDiamonds();
        // Region "ar" uses products at indices 1, 5 and 6, other regions 0, 1 and 4, so the
        // diamond list must hold at least 7 or 5 items respectively, or get throws
        // IndexOutOfBoundsException.
        if (TextUtils.equals(BambuGlobalDataUtil.getInstance().getCountryInfo().getRegion(), "ar")) {
            product1 = diamonds.get(1);
            product2 = diamonds.get(5);
            product3 = diamonds.get(6);
        } else {
            product1 = diamonds.get(0);
            product2 = diamonds.get(1);
            product3 = diamonds.get(4);
        }
        // The currency symbol of product1 is applied to all three formatted prices.
        String currency = AppUtils.getCurrencySymbol(product1.getCurrency());
        String price1 = AppUtils.formatPrice(product1.getCurrentPrice());
        String price2 = AppUtils.formatPrice(product2.getCurrentPrice());
        String price3 = AppUtils.formatPrice(product3.getCurrentPrice());
        // Each price label shows the product's local price when it is non-empty, otherwise the
        // symbol and formatted current price joined by a space, so symbol S and price P give "S
        // P".
        String localPrice1 = product1.getLocalPrice();
        String localPrice2 = product2.getLocalPrice();
        String localPrice3 = product3.getLocalPrice();
        ((TextView) findViewById(R.id.tv_title_01)).setText(String.valueOf(product1.getDiamond()));
        ((TextView) findViewById(R.id.tv_send_01)).setText("+" + product1.getBonus());
        ((TextView) findViewById(R.id.tv_price_01)).setText(TextUtils.isEmpty(localPrice1) ? String.format("%s %s", currency, price1) : localPrice1);
        ((TextView) findViewById(R.id.tv_title_02)).setText(String.valueOf(product2.getDiamond()));
        ((TextView) findViewById(R.id.tv_send_02)).setText("+" + product2.getBonus());
        ((TextView) findViewById(R.id.tv_price_02)).setText(TextUtils.isEmpty(localPrice2) ? String.format("%s %s", currency, price2) : localPrice2);
        ((TextView) findViewById(R.id.tv_title_03)).setText(String.valueOf(product3.getDiamond()));
        ((TextView) findViewById(R.id.tv_send_03)).setText("+" + product3.getBonus());
        ((TextView) findViewById(R.id.tv_price_03)).setText(TextUtils.isEmpty(localPrice3) ? String.format("%s %s", currency, price3) : localPrice3);
        package1Layout = findViewById(R.id.lv_diamond_recharge_01);
        package2Layout = findViewById(R.id.lv_diamond_recharge_02);
        package3Layout = findViewById(R.id.lv_diamond_recharge_03);
        // Because selectedIndex starts at -1 the early return does not fire and the second package
        // starts highlighted; this call must come after the three layouts are looked up, since
        // selectPackage uses them.
        selectPackage(1);
        package1Layout.setOnClickListener(this::onPackage1Click);
        package2Layout.setOnClickListener(this::onPackage2Click);
        package3Layout.setOnClickListener(this::onPackage3Click);
        tv_recharge.setOnClickListener(this::onRechargeClick);
        TextView tv_time = findViewById(R.id.tv_time);
        // The countdown label is set to a fixed "60"; nothing in this class changes it.
        tv_time.setText("60");

        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        // Tapping outside closes the dialog without calling the listener, since only the close
        // button does that.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Re-selecting the current index returns early; otherwise all three backgrounds are reset and
     * the chosen one gets the selected background, with any index other than 0 or 2 treated as the
     * second package.
     */
    public final void selectPackage(int index) {
        if (selectedIndex == index) return;
        selectedIndex = index;
        package1Layout.setBackgroundResource(R.mipmap.bambu_ic_record_recharge_item);
        package2Layout.setBackgroundResource(R.mipmap.bambu_ic_record_recharge_item);
        package3Layout.setBackgroundResource(R.mipmap.bambu_ic_record_recharge_item);
        ConstraintLayout selectLayout = selectedIndex == 0 ? package1Layout : selectedIndex == 2 ? package3Layout : package2Layout;
        selectLayout.setBackgroundResource(R.mipmap.bambu_ic_record_recharge_item_select);
    }

    private void onCloseClick(View view) {
        // The listener is called before dismiss because dismiss sets callback to null.
        if (callback != null) callback.onClick();
        dismiss();
    }

    private void onPackage1Click(View view) {
        selectPackage(0);
    }

    private void onPackage2Click(View view) {
        selectPackage(1);
    }

    private void onPackage3Click(View view) {
        selectPackage(2);
    }

    /**
     * Opens the payment channel dialog for the highlighted product with the same 0, 2 or other
     * mapping as selectPackage, leaving this dialog open underneath; a negative index only shows a
     * toast.
     */
    private void onRechargeClick(View view) {
        if (selectedIndex < 0) {
            AppUtils.showToast(R.string.bambu_str_recharge_package);
        } else {
            if (selectedIndex == 0) {
                PaymentChannelDialog.newInstance().show(activity, product1, false);
            } else if (selectedIndex == 2) {
                PaymentChannelDialog.newInstance().show(activity, product3, false);
            } else {
                PaymentChannelDialog.newInstance().show(activity, product2, false);
            }
        }
    }
}
