package app.client.core.common.emoji;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvebex.chat.bambu.R;

/**
 * A grid of the emoji in R.array.bambu_emoji_list; a tap hands the emoji to the host activity,
 * which must implement EmojiListener.
 */
public class EmojiFragment extends Fragment {

    public static EmojiFragment newInstance(int page) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String[] emojis = getResources().getStringArray(R.array.bambu_emoji_list);
        GridView grid = new GridView(getContext());
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.bambu_itm_emoji, emojis));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (getActivity() instanceof EmojiListener) {
                ((EmojiListener) getActivity()).insertEmoji(position, emojis[position]);
            }
        });
        return grid;
    }

    public interface EmojiListener {
        /** index is the emoji's position in the list; emoji is the text to insert. */
        void insertEmoji(int index, String emoji);
    }
}
