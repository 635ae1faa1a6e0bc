/*
 * Wraps a single list of BambuQuestionAnswer items, null until set; the setter stores the given
 * list, not a copy.
 */
package com.pelvebex.chat.bambu.bb_model.common;

import java.util.List;

public class BambuQuestionAnswerVo {
    /**
     * 问题答案集合
     */
    private List<BambuQuestionAnswer> questionAnswers;

    public List<BambuQuestionAnswer> getQuestionAnswers() {
        return questionAnswers;
    }

    public void setQuestionAnswers(List<BambuQuestionAnswer> questionAnswers) {
        this.questionAnswers = questionAnswers;
    }
}
