/*
 * Confirms a completed purchase, described by an official message, in a non-cancelable dialog with
 * a transparent window. bindViews looks up the purchased product by id in the globally cached
 * product lists. Type 0 searches diamond packs and shows amount plus bonus. Type 1 searches VIP
 * plans and shows the plan's short title. In both cases highlightBonus renders the message's
 * bonus. Any other type, or an id with no match, leaves the count and bonus views as the layout
 * defines them. The success line and the close button are set in every case.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.common.BambuOfficialMessage;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfoVo;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.BambuGlobalDataUtil;

import java.util.List;

public class RechargeSuccessDialog extends Dialog {
    /**
     * The purchase to describe; its type selects the product list and its bonus is the highlighted
     * number.
     */
    public BambuOfficialMessage message;
    public TextView diamondCountView;
    public TextView successContentView,successSendView;

    public static void showMessage(Activity activity, BambuOfficialMessage message) {
        RechargeSuccessDialog dialog = new RechargeSuccessDialog(activity, message);
        dialog.show();
    }

    public RechargeSuccessDialog(@NonNull Context context,BambuOfficialMessage message) {
        super(context, R.style.Dialog_Bambu);
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_lyt_dialog_recharge_success);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    public final void bindViews() {
        diamondCountView = findViewById(R.id.tv_diamond_count);
        successContentView = findViewById(R.id.tv_success_content);
        successSendView = findViewById(R.id.tv_success_send);
        BambuProductInfoVo infoVo = BambuGlobalDataUtil.getInstance().getProductInfoVo();
        List<BambuProductInfo> diamonds = infoVo.getDiamonds();
        List<BambuProductInfo> vipProduct = infoVo.getVipMembers();
        if (message.getType() == 0) {//diamond
            // The loop does not stop at a match, so when ids repeat the last matching product
            // decides the text.
            for (int i = 0; i < diamonds.size(); i++) {
                if (message.getProductId().equals(diamonds.get(i).getProductId())) {
                    BambuProductInfo productInfo = diamonds.get(i);
                    // For example, 100 diamonds with a bonus of 20 show "100+20".
                    diamondCountView.setText(productInfo.getDiamond()+"+"+productInfo.getBonus());
                    // The highlighted bonus comes from the message, not from the matched product.
                    highlightBonus(message.getBonus());
                }
            }
        } else if (message.getType() == 1) {//vip
            for (int i = 0; i < vipProduct.size(); i++) {
                if (message.getProductId().equals(vipProduct.get(i).getProductId())) {
                    BambuProductInfo productInfo = vipProduct.get(i);
                    diamondCountView.setText(productInfo.getShortTitle());
                    highlightBonus(message.getBonus());
                }
            }
        }
        // Formats the success string with an empty argument so any placeholder in it renders as
        // nothing.
        successContentView.setText(BambuApp.appContext.getString(R.string.bambu_str_payment_successful,""));
        successContentView.requestLayout();
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);

    }

    public final void highlightBonus(int bonus) {
        String bonusStr = String.valueOf(bonus);
        String send = BambuApp.appContext.getString(R.string.bambu_str_gift_some_dimonds,bonus+"");
        // The formatted text must contain the bonus digits; indexOf picks their first occurrence
        // as the span start.
        int start = send.indexOf(bonusStr);
        SpannableString spannableString = new SpannableString(send);
        // For example, a formatted "Gift 20" with bonus 20 gives start 5 and end 7, so only "20"
        // turns white and becomes 1.1 times larger.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), start, start+bonusStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.1f), start, start+bonusStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        successSendView.setText(spannableString);
        successSendView.requestLayout();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
}
