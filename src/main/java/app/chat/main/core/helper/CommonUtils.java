package app.chat.main.core.helper;

import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;

import java.util.ArrayList;
import java.util.List;

public final class CommonUtils {

    private CommonUtils() {
    }

    /** A list of the given users that the caller may change; null stays null. */
    public static List<BambuUserShow> toUserShows(List<BambuUserShow> anchors) {
        return anchors == null ? null : new ArrayList<>(anchors);
    }
}
