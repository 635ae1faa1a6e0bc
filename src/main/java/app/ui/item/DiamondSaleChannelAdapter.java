/*
 * Binds product rows into BambuDiamondCenterItem views and also acts as their
 * ChannelToggleListener, remembering for each key whether its channel list is folded.
 * updateSelection switches the selected country, wipes every remembered state and marks only one
 * combined key.
 */
package app.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfo;
import com.pelvebex.chat.bambu.view.BambuDiamondCenterItem;

import app.util.AppUtils;

import java.util.concurrent.ConcurrentHashMap;

import me.drakeet.multitype.ItemViewBinder;

public class DiamondSaleChannelAdapter extends ItemViewBinder<BambuProductInfo, DiamondSaleChannelAdapter.DiamondSaleChannelHolder>
        implements BambuDiamondCenterItem.ChannelToggleListener {

    public String selectedKey = "";
    /**
     * ConcurrentHashMap rejects null keys and values, so a null product id passed to
     * onChannelsToggled throws NullPointerException.
     */
    public final ConcurrentHashMap<String, Boolean> selectionMap = new ConcurrentHashMap<>();

    @Override
    public void onBindViewHolder(DiamondSaleChannelHolder holder, BambuProductInfo item) {
        if (item != null) {
            // Passes this adapter so the item view can report toggles back here and ask for
            // remembered states.
            holder.channelItem.bind(item, this, selectedKey, item.getProductId());
        }
    }

    @Override
    public DiamondSaleChannelHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.bambu_lyt_diamond_sale_channels, parent, false);
        return new DiamondSaleChannelHolder(view);
    }

    @Override
    public void onChannelsToggled(String productId, boolean isFolded) {
        selectionMap.put(productId, isFolded);
    }

    @Override
    public boolean hasChannelsCache(String productId) {
        // A product that was never toggled reports false; after onChannelsToggled("p1", true),
        // hasChannelsCache("p1") returns true, while "p2" still returns false.
        return selectionMap.get(productId) == null ? false : selectionMap.get(productId);
    }

    // 选中项变化时清空缓存，只标记新的选中项
    public void updateSelection(String country, String productId) {
        // Selecting the same country again returns early, so the remembered states are kept.
        if (selectedKey.equals(country)) {
            return;
        }
        selectedKey = country;
        selectionMap.clear();
        // The marked key comes from AppUtils.buildKey(country, productId), so it is found only by
        // lookups that use that same combined key.
        selectionMap.put(AppUtils.buildKey(country, productId),true);
    }

    /**
     * Caches the single BambuDiamondCenterItem view that each row binds.
     */
    public static class DiamondSaleChannelHolder extends RecyclerView.ViewHolder {

        public BambuDiamondCenterItem channelItem;

        public DiamondSaleChannelHolder(View itemView) {
            super(itemView);

            channelItem = itemView.findViewById(R.id.diamondCenterItem);
        }
    }
}
