/*
 * One question and its answer, read-only; absent fields stay null.
 */
package com.pelvebex.chat.bambu.bb_model.common;

public class BambuQuestionAnswer {
    private String question;
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }
}
