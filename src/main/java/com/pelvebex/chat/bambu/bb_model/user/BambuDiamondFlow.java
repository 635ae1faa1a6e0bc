package com.pelvebex.chat.bambu.bb_model.user;

import java.util.HashMap;
import java.util.Map;

/**
 * One diamond history row. direction 0 is income and any other value is spending; finishedTime is
 * in milliseconds.
 */
public class BambuDiamondFlow {
    /**
     * Title of each categoryId; "99999" is the title for any other category.
     */
    public static final Map<String, String> cateMap = new HashMap<>();

    static {
        cateMap.put("1", "Recharge");
        cateMap.put("2", "Video call");
        cateMap.put("3", "Gift");
        cateMap.put("99999", "Other");
    }

    private String categoryId;
    private long finishedTime;
    private int diamond;
    private int direction;
    /** Paging cursor: the next page holds the rows before this one. */
    private long pageId;

    public String getCategoryId() {
        return categoryId;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getDirection() {
        return direction;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public long getPageId() {
        return pageId;
    }
}
