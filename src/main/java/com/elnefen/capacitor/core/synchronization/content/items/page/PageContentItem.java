/*
 * Bundles the text content of one page for synchronization: titles, question, answer and speech,
 * several with an English counterpart, plus the page number and a modification time. Every field
 * is final and assigned once by the constructor in parameter order. accept routes it to the
 * visitor's page-content method.
 */
package com.elnefen.capacitor.core.synchronization.content.items.page;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class PageContentItem implements SynchronizationItem {
    private final int pageNumber;

    private final String lessonTitle;

    /**
     * Paired fields: each base text sits next to its En counterpart, and the constructor takes
     * them in the same adjacent order, so callers must pass questionTitle before questionTitleEn,
     * question before questionEn and answer before answerEn.
     */
    private final String questionTitle;
    private final String questionTitleEn;

    private final String chapterTitle;

    private final String question;
    private final String questionEn;

    private final String answer;
    private final String answerEn;

    private final String speech;

    private final long modified;

    /**
     * With ten String parameters in a row, swapped arguments still compile; position is the only
     * thing tying each value to its field.
     */
    public PageContentItem(final int pageNumber, final String lessonTitle, final String questionTitle, final String questionTitleEn, final String chapterTitle, final String question, final String questionEn, final String answer, final String answerEn, final String speech, final long modified) {
        this.pageNumber = pageNumber;
        this.lessonTitle = lessonTitle;
        this.questionTitle = questionTitle;
        this.questionTitleEn = questionTitleEn;
        this.chapterTitle = chapterTitle;
        this.question = question;
        this.questionEn = questionEn;
        this.answer = answer;
        this.answerEn = answerEn;
        this.speech = speech;
        this.modified = modified;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public String getLessonTitle() {
        return this.lessonTitle;
    }

    public String getQuestionTitle() {
        return this.questionTitle;
    }

    public String getQuestionTitleEn() {
        return this.questionTitleEn;
    }

    public String getChapterTitle() {
        return this.chapterTitle;
    }

    public String getQuestion() {
        return this.question;
    }

    public String getQuestionEn() {
        return this.questionEn;
    }

    public String getAnswer() {
        return this.answer;
    }

    public String getAnswerEn() {
        return this.answerEn;
    }

    public String getSpeech() {
        return this.speech;
    }

    @Override
    public long getModified() {
        return this.modified;
    }

    @Override
    public void accept(final SynchronizationItemVisitor visitor) {
        visitor.visitPageContent(this);
    }
}
