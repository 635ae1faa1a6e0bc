/*
 * Backs a paged gift grid: one adapter instance shows one page of at most 8 entries from the
 * shared resource list, mapping grid positions to list indices with page * 8. getView reuses
 * tagged row views and checks whether each gift's file exists in the download folder under the app
 * cache. That check decides what a tap does: select the gift through GiftSelectListener, or start
 * a download through AppUtils.downloadGift. The highlighted cell is a page-relative position that
 * callers set through setSelectedPosition.
 */
package app.home.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;

import app.util.AppUtils;

import java.io.File;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    public final List<BambuGiftResource> resources;
    public final LayoutInflater inflater;
    /**
     * -1 means no cell is highlighted. getView compares it with page-relative positions, so it
     * must be set on the adapter for the page that holds the gift.
     */
    public int selectedPosition = -1;
    public GiftSelectListener listener;
    public final Context context;
    public int page;
    /**
     * Ends with a separator so a gift name can be appended directly; it stays empty when
     * getCacheDir returns null.
     */
    public String downloadDir = "";
    /**
     * A shared field that every getView call overwrites; it only refers to the row being bound
     * during that call.
     */
    public GiftItemHolder currentHolder = null;

    public interface GiftSelectListener {
        void onGiftSelected(BambuGiftResource gift, int clickedIndex);
    }

    public GiftGridAdapter(Context context, List<BambuGiftResource> resources, int page) {
        this.inflater = LayoutInflater.from(context);
        this.resources = resources;
        this.page = page;
        this.context = context;

        File dirFile = context.getCacheDir();

        if (dirFile == null) {
            this.downloadDir = "";
        } else {
            File download = new File(dirFile, "download");
            if (!download.exists()) {
                // The folder is created on first use; the result of mkdirs is not checked.
                download.mkdirs();
            }

            this.downloadDir = download.getAbsolutePath() + File.separator;
        }
    }

    private void onItemClick(boolean downloaded, BambuGiftResource gift, int position, View view) {
        if (downloaded && listener != null) {
            // clickedIndex is the page-relative grid position, not the index into resources.
            listener.onGiftSelected(gift, position);
        }
    }

    private void onDownloadClick(BambuGiftResource gift, View view) {
        AppUtils.downloadGift(context, gift);
    }

    @Override
    public int getCount() {
        // 返回适配器中项目的数量（考虑分页）
        return resources.size() <= (page + 1) * 8 ? resources.size() - page * 8 : 8;
    }

    @Override
    public BambuGiftResource getItem(int i) {
        // 根据位置返回内容项目（考虑分页）
        return resources.get(i + page * 8);
    }

    @Override
    public long getItemId(int i) {
        // 返回唯一身份标识符（考虑分页）
        return i + page * 8;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // 如果没有可重用的视图，则从XML布局文件创建新的视图
            convertView = inflater.inflate(R.layout.bambu_base_gitf_item, viewGroup, false);
            // A new row gets a holder filled with its child views and stored as the view's tag, so
            // later reuse skips findViewById.
            currentHolder = new GiftItemHolder();
            GiftItemHolder.setGiftImage(currentHolder, convertView.findViewById(R.id.giftImg));
            GiftItemHolder.setPriceText(currentHolder, convertView.findViewById(R.id.tv_price));
            GiftItemHolder.setItemLayout(currentHolder, convertView.findViewById(R.id.itembgLayout));
            GiftItemHolder.setChooseBg(currentHolder, convertView.findViewById(R.id.bg_choose));
            GiftItemHolder.setLoadingText(currentHolder, convertView.findViewById(R.id.tv_loading));
            convertView.setTag(currentHolder);
        } else {
            //如果有可重用的视图， 则重用视图
            currentHolder = (GiftItemHolder) convertView.getTag();
        }

        // The download state is read from disk on every bind: a gift counts as downloaded when a
        // file with its name exists in downloadDir.
        BambuGiftResource gift = getItem(i);

        // 检查文件路径是否存在
        boolean loaded = new File(downloadDir + gift.getName()).exists();

        // loaded, gift and i are captured now, so a tap acts on the state seen at bind time.
        // onItemClick reaches the listener only if the file existed then.
        GiftItemHolder.getItemLayout(currentHolder).setOnClickListener(
                v -> onItemClick(loaded, gift, i, v));

        // Tapping the loading label starts a download; the label is shown only while the gift's
        // file is missing.
        GiftItemHolder.getLoadingText(currentHolder).setOnClickListener(
                v -> onDownloadClick(gift, v));

        // 设置礼品图标
        if (gift != null) {
            // Gift id 10001 uses a bundled mipmap instead of a remote icon.
            if (gift.getGiftId().equals("10001")) {
                GiftItemHolder.getGiftImage(currentHolder)
                        .setImageResource(R.mipmap.bambu_ic_gift_meigui);
            } else if (!TextUtils.isEmpty(gift.getIconUrl())) {
                BambuImageLoadUtil.loadImageUrl(context,
                        gift.getIconUrl(), GiftItemHolder.getGiftImage(currentHolder));
            } else {
                // Clearing the image keeps a recycled cell from showing the previous gift's icon
                // when this gift has no icon URL.
                GiftItemHolder.getGiftImage(currentHolder).setImageDrawable(null);
            }

            // 设置礼品价格
            GiftItemHolder.getPriceText(currentHolder).setText(String.valueOf(gift.getDiamond()));

            // 设置显示状态
            GiftItemHolder.getLoadingText(currentHolder).setVisibility(
                    loaded ? View.INVISIBLE : View.VISIBLE);
        }

        // 设置选中效果
        GiftItemHolder.getChooseBg(currentHolder).setVisibility(
                i == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // Only stores the value; the highlight moves when getView runs again for the affected
        // cells.
        selectedPosition = position;
    }

    //视图容器类，用于缓存列表项中的视图引用
    public static class GiftItemHolder{
        public ImageView giftImage;
        public TextView priceText;
        public ConstraintLayout itemLayout;
        public View chooseBg;
        public TextView loadingText;

        public static ImageView getGiftImage(GiftItemHolder holder) {
            return holder.giftImage;
        }

        /**
         * Each setter returns the view it stored, so the call can also be used as a value.
         */
        public static ImageView setGiftImage(GiftItemHolder holder, ImageView giftImage) {
            holder.giftImage = giftImage;
            return giftImage;
        }

        public static TextView getPriceText(GiftItemHolder holder) {
            return holder.priceText;
        }

        public static TextView setPriceText(GiftItemHolder holder, TextView priceText) {
            holder.priceText = priceText;
            return priceText;
        }

        public static ConstraintLayout getItemLayout(GiftItemHolder holder) {
            return holder.itemLayout;
        }

        public static ConstraintLayout setItemLayout(GiftItemHolder holder, ConstraintLayout itemLayout) {
            holder.itemLayout = itemLayout;
            return itemLayout;
        }

        /**
         * Returns the selection background.
         */
        public static View getChooseBg(GiftItemHolder holder) {
            return holder.chooseBg;
        }

        public static View setChooseBg(GiftItemHolder holder, View chooseBg) {
            holder.chooseBg = chooseBg;
            return chooseBg;
        }

        public static TextView getLoadingText(GiftItemHolder holder) {
            return holder.loadingText;
        }

        public static TextView setLoadingText(GiftItemHolder holder, TextView loadingText) {
            holder.loadingText = loadingText;
            return loadingText;
        }
    }
}
