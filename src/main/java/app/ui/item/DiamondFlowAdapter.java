/*
 * Binds diamond ledger rows: a category title taken from a shared lookup map, the finish time, and
 * the amount with a sign chosen by the entry's direction.
 */
package app.ui.item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.user.BambuDiamondFlow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class DiamondFlowAdapter extends ItemViewBinder<BambuDiamondFlow, DiamondFlowAdapter.DiamondFlowHolder> {

    /**
     * ts is read as epoch milliseconds and printed in the device's default time zone; a new
     * formatter is built on each call.
     */
    public final String formatTime(long ts) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return simpleDateFormat.format(new Date(ts));
    }

    @Override
    public void onBindViewHolder(DiamondFlowHolder holder, BambuDiamondFlow item) {
        // A category id that is missing from cateMap, or maps to an empty name, falls back to the
        // name stored under the key "99999".
        final String categoryName = BambuDiamondFlow.cateMap.get(item.getCategoryId());
        holder.titleView.setText(TextUtils.isEmpty(categoryName)
                ? BambuDiamondFlow.cateMap.get("99999") : categoryName);
        holder.timeView.setText(formatTime(item.getFinishedTime()));
        // Only positive amounts get a sign from direction: 0 gives "+" and any other value gives
        // "-", so 30 with direction 1 shows "-30". Zero and negative amounts are shown as they
        // are, so 0 shows "0" and -5 shows "-5" whatever the direction.
        holder.diamondView.setText(item.getDiamond() > 0 ? (item.getDirection() == 0 ? "+" : "-")
                + item.getDiamond() : String.valueOf(item.getDiamond()));
    }

    @Override
    public DiamondFlowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.bambu_lyt_diamond_flow_view, parent, false);
        return new DiamondFlowHolder(view);
    }

    public static class DiamondFlowHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView diamondView;
        public TextView timeView;

        public DiamondFlowHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            diamondView = itemView.findViewById(R.id.tv_diamond);
            timeView = itemView.findViewById(R.id.tv_created_time);
        }
    }
}
