/*
 * Presents a matched callee's avatar, nickname and age in a non-cancelable dialog and turns the
 * user's choice into one of two callbacks on a caller-supplied filter. One button accepts the
 * match, while the other button and the close icon both reject it. Each path dismisses the dialog
 * before calling the filter with the same match object passed in at construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.call.BambuCallMatchVo;
import com.pelvebex.chat.bambu.bb_model.enums.user.BambuGenderEnum;
import com.pelvebex.chat.bambu.module_view.BambuGenderAgeView;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;

import app.util.AppUtils;

public final class MatchSuccessDialog extends Dialog {

  /**
   * Holds the static-style entry point, so callers write Companion.show(...) to build and display
   * a dialog in one step.
   */
  public static final Companion Companion = new Companion();

  private BambuCallMatchVo matchInfo;
  private MatchFilter filter;

  public MatchSuccessDialog(Context context, BambuCallMatchVo userInfo, MatchFilter filter) {
    super(context, R.style.Dialog_Bambu);
    this.matchInfo = userInfo;
    this.filter = filter;
  }

  public final MatchFilter getFilter() {
    return this.filter;
  }

  public final BambuCallMatchVo getMatchInfo() {
    return this.matchInfo;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bambu_dialog_match_success);
    setCanceledOnTouchOutside(false);
    setCancelable(false);

    // The avatar URL is requested at a size derived from 310dp and drawn with corners rounded by
    // 20dp, both converted to pixels for the current screen density.
    BambuImageLoadUtil.loadRoundedImage(getContext(), AppUtils.getResizedImageUrl(matchInfo.getCalleeAvatar(), AppUtils.dpToPx(getContext(), 310)), findViewById(R.id.iv_avatar), AppUtils.dpToPx(getContext(), 20));
    TextView textView = findViewById(R.id.tv_nickname);
    textView.setText(matchInfo.getCalleeNickName());
    ((BambuGenderAgeView) findViewById(R.id.iv_age)).setGenderAndAge(BambuGenderEnum.FEMALE.getValue(), matchInfo.getCalleeAge());
    // Accept path: closes the dialog first, then hands the match to the filter.
    findViewById(R.id.tv_come_view).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        MatchSuccessDialog.this.dismiss();
        MatchSuccessDialog.this.getFilter().onAccept(MatchSuccessDialog.this.getMatchInfo());
      }
    });
    // This button and the close icon share the reject path, so both report onReject with the same
    // match.
    findViewById(R.id.tv_start_play).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        MatchSuccessDialog.this.dismiss();
        MatchSuccessDialog.this.getFilter().onReject(MatchSuccessDialog.this.getMatchInfo());
      }
    });
    findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        MatchSuccessDialog.this.dismiss();
        MatchSuccessDialog.this.getFilter().onReject(MatchSuccessDialog.this.getMatchInfo());
      }
    });
  }

  public interface MatchFilter {
    void onAccept(BambuCallMatchVo matchInfo);

    void onReject(BambuCallMatchVo matchInfo);
  }

  public static final class Companion {

    public Companion() {
    }

    public final void show(Context context, BambuCallMatchVo userInfo, MatchFilter filter) {
      new MatchSuccessDialog(context, userInfo, filter).show();
    }
  }

}
