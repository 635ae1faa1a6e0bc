/*
 * Binds the home list's banner row: each bind gives the row's Banner carousel a new image adapter
 * over the global banner list from BambuGlobalDataUtil, not over the bound BambuBannerString item,
 * and then starts it. onCreateViewHolder inflates the row, and BannerHolder looks up the Banner
 * view once; onBindViewHolder reaches it through the static getBanner accessor. A tap on a banner
 * image parses that banner's page URL and routes it by scheme. Web links open the in-app web view,
 * nt links pick a screen from their target query parameter, and anything else ends in a toast.
 */
package app.home.holder;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.activity.BambuWebViewAct;
import com.pelvebex.chat.bambu.bb_model.common.BambuBannerString;
import com.pelvebex.chat.bambu.bb_model.home.BambuBanner;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.product_tool.BambuDiamondCenterAct;
import com.pelvebex.chat.bambu.product_tool.BambuVipCenterAct;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 顶部Banner视图委托类
 */
public class BannerDelegate extends ItemViewBinder<BambuBannerString, BannerDelegate.BannerHolder> {
    /**
     * 绑定Banner数据到视图
     * 
     * @param bannerHolder ViewHolder实例
     * @param uiItem       Banner列表项数据
     */
    @Override
    public void onBindViewHolder(BannerHolder bannerHolder, BambuBannerString uiItem) {
        // The adapter is rebuilt on every bind, so a change to the global banner list shows up the
        // next time this row is bound.
        BannerHolder.getBanner(bannerHolder).setAdapter(new BannerImageAdapter<BambuBanner>(BambuGlobalDataUtil.getInstance().getBanners()) {
            @Override
            public void onBindView(BannerImageHolder holder, BambuBanner data, int position, int size) {
                // 设置居中格式，其他参数详见{@link ImageView.ScaleType}
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image loads from getResUrl, while the tap handler uses getPageUrl; they are
                // separate fields of the banner.
                BambuImageLoadUtil.loadBannerImage(holder.imageView.getContext(), data.getResUrl(), holder.imageView);
                holder.imageView.setOnClickListener(v -> {

                    // A banner with no page URL, or with a URL that has no scheme (such as a bare
                    // path), is ignored and nothing happens on the tap.
                    if(data.getPageUrl() == null) {
                        return;
                    }
                    Uri link = Uri.parse(data.getPageUrl());
                    String scheme = link.getScheme();

                    if(scheme == null) {
                        return;
                    }

                    // H5链接跳转
                    if(scheme.startsWith("http")) {
                        // startsWith("http") matches both http and https, so any web link opens in
                        // BambuWebViewAct under the banner's title.
                        BambuWebViewAct.Companion.start(data.getTitle(), data.getPageUrl());
                        return;
                    }

                    //App Scheme用于跳转Android页面
                    if(scheme.startsWith("nt")) {
                        String target = link.getQueryParameter("target");

                        if(target == null) {
                            return;
                        }

                        // Only two targets are handled; any other value leaves the switch and
                        // falls through to the toast below.
                        switch(target) {
                            case "recharge-center": // 充值中心
                                BambuDiamondCenterAct.launch();
                                return;
                            case "vip-center":      // 会员中心
                                BambuVipCenterAct.launch();
                                return;
                        }
                    }

                    // Reached for nt links with an unknown target and for any scheme other than
                    // http or nt; it shows the bambu_str_app_update string.
                    AppUtils.showToast(R.string.bambu_str_app_update);
                });
            }
        });
        // start runs only after the adapter is set, so the carousel starts with the current pages.
        BannerHolder.getBanner(bannerHolder).start();
    }

    /**
     * 创建Banner视图的ViewHolder
     * 
     * @param inflater 布局加载器
     * @param parent   父视图
     * @return Banner的ViewHolder
     */
    @Override
    public BannerHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View root = inflater.inflate(R.layout.bambu_item_home_page_banner, parent, false);
        return new BannerHolder(root);
    }

    /**
     * Banner视图的ViewHolder
     */
    public static class BannerHolder extends RecyclerView.ViewHolder {
        public Banner banner;

        /**
         * 构造函数
         * 
         * @param itemView 视图实例
         */
        public BannerHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding a recycled row does not search the view tree
            // again.
            banner = itemView.findViewById(R.id.banner);
        }

        /**
         * 获取Banner实例
         */
        public static Banner getBanner(BannerHolder holder) {
            return holder.banner;
        }
    }
}
