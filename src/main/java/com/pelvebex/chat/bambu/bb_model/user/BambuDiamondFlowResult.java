package com.pelvebex.chat.bambu.bb_model.user;

import java.util.List;

/**
 * Reply to loadDiamondFlow: one page of the diamond history.
 */
public class BambuDiamondFlowResult {
    private List<BambuDiamondFlow> diamondFlows;

    public List<BambuDiamondFlow> getDiamondFlows() {
        return diamondFlows;
    }
}
