/*
 * Binds interest-topic tags as text chips whose background and text color cycle through four
 * styles, chosen by the item's index modulo 4. createBackground and createTextColor each map the
 * same style number to their half of the look.
 */
package app.ui.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.user.BambuInterestTopicBean;

import androidx.core.content.ContextCompat;

import me.drakeet.multitype.ItemViewBinder;

public class InterestTopicAdapter extends ItemViewBinder<BambuInterestTopicBean, InterestTopicAdapter.InterestTopicHolder> {

    /**
     * Styles 0 to 3 each pick a label background; any other value gets the same drawable as style
     * 1.
     */
    public final Drawable createBackground(Context context, int styleIndex) {
        int resId;
        switch (styleIndex) {
            case 0:
                resId = R.drawable.bambu_my_favorite_label_05_no;
                break;
            case 1:
                resId = R.drawable.bambu_my_favorite_label_01_no;
                break;
            case 2:
                resId = R.drawable.bambu_my_favorite_label_02_no;
                break;
            case 3:
                resId = R.drawable.bambu_my_favorite_label_04_no;
                break;
            default:
                resId = R.drawable.bambu_my_favorite_label_01_no;
                break;
        }
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Styles 0 to 3 each pick a text color; any other value gets the same color as style 1, which
     * keeps it in step with createBackground.
     */
    public final int createTextColor(Context context, int styleIndex) {
        int colorId;
        switch (styleIndex) {
            case 0:
                colorId = R.color.bambuColorYellow;
                break;
            case 1:
                colorId = R.color.bambuColorPurpleMale;
                break;
            case 2:
                colorId = R.color.colorAccent;
                break;
            case 3:
                colorId = R.color.bambuColorPinkFemale;
                break;
            default:
                colorId = R.color.bambuColorPurpleMale;
                break;
        }
        return ContextCompat.getColor(context, colorId);
    }

    @Override
    public void onBindViewHolder(InterestTopicHolder holder, BambuInterestTopicBean item) {
        final Context context = holder.itemView.getContext();
        // Index 6 gives 6 % 4 = 2, which means the label_02 background and the accent color. A
        // negative index keeps its sign under %, so -1 gives -1 and falls to the default, styled
        // like 1.
        holder.contentView.setBackground(createBackground(context, item.getIndex() % 4));
        holder.contentView.setTextColor(createTextColor(context, item.getIndex() % 4));
        holder.contentView.setText(item.getContent());
    }

    @Override
    public InterestTopicHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.bambu_lyt_interest_topic_view, parent, false);
        return new InterestTopicHolder(view);
    }

    /**
     * Caches the single text view that shows the topic.
     */
    public static class InterestTopicHolder extends RecyclerView.ViewHolder {

        public TextView contentView;

        public InterestTopicHolder(View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.tv_content);
        }
    }
}
