/*
 * Shows a non-cancelable upsell dialog with a hint line, a recharge button that opens the diamond
 * center, and a looping promo video picked at random from two bundled files. A static flag is set
 * in onCreate and cleared in dismiss, which also releases all video players.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.chat.ssr.videoplayer.widget.JZMediaSystemAssertFolder;
import com.chat.ssr.videoplayer.widget.JzStdAssert;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.product_tool.BambuDiamondCenterAct;

import java.util.Random;

public class QuickVipDialog extends Dialog {

  /**
   * Shared by all instances, so with two dialogs open the first dismissal clears it.
   */
  public static boolean showing;

  private String hintText;

  public QuickVipDialog(Context context, String text) {
    super(context, R.style.Dialog_Quick_Vip);
    this.hintText = text;
  }

  /**
   * Dismisses first, so the video is released before the diamond center screen is launched.
   */
  private void onRechargeClicked(View view) {
    dismiss();
    BambuDiamondCenterAct.launch();
  }

  private void onCloseClicked(View view) {
    dismiss();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    showing = false;
    Jzvd.releaseAllVideos();
  }

  /**
   * hint is a string resource id resolved against the given context.
   */
  public static void show(Context context, int hint) {
    new QuickVipDialog(context, context.getString(hint)).show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showing = true;

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.bambu_lyt_dialog_purchase_vip_tips);
    Window window = getWindow();
    window.setBackgroundDrawable(new ColorDrawable(0));
    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    setCancelable(false);
    setCanceledOnTouchOutside(false);

    findViewById(R.id.btn_recharge_diamond).setOnClickListener(this::onRechargeClicked);
    findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
    ((TextView) findViewById(R.id.tv_hint)).setText(hintText);

    setupVideo();
    Jzvd.goOnPlayOnPause();
  }

  public final void setupVideo() {
    Random random = new Random();
    // nextInt(2) returns 0 or 1, so each file is chosen with equal chance.
    String url = new String[]{"bambu_quick_subscription_video_01.mp4", "bambu_quick_subscription_video_02.mp4"}[random.nextInt(2)];
    JzStdAssert jzvd = findViewById(R.id.jzvd);
    jzvd.setUp(url, "", 0, JZMediaSystemAssertFolder.class);
    Jzvd.setVideoImageDisplayType(2);
    // Looping is set on the data source and completion also calls replay, so the video restarts
    // either way.
    jzvd.jzDataSource.looping = true;
    jzvd.setStateCallBack(new JzStdAssert.StateCallback() {
      @Override
      public void onStateComplete() {
        jzvd.replay();
      }

      @Override
      public void onStateStop() {

      }

      @Override
      public void onStateError() {

      }
    });
    // Posted to the view's queue so that startVideo runs after onCreate has finished.
    jzvd.post(jzvd::startVideo);
  }
}
