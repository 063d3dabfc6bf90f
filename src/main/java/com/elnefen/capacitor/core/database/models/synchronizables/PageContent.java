/*
 * Holds the text content of one page, keyed by page number: lesson and chapter titles, a question
 * title, a question and an answer, each of the last three with a separate En variant, and a speech
 * string. All eleven fields are final and copied from the constructor. Getters return them
 * unchanged, and getModified satisfies Synchronizable.
 */
package com.elnefen.capacitor.core.database.models.synchronizables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public class PageContent implements Synchronizable {
    private final int mPageNumber;
    private final String mLessonTitle;
    private final String mChapterTitle;
    private final String mQuestionTitle;
    private final String mQuestionTitleEn;
    private final String mQuestion;
    private final String mQuestionEn;
    private final String mAnswer;
    private final String mAnswerEn;
    private final String mSpeech;
    private final long mModified;

    /**
     * Nine consecutive String parameters follow pageNumber. Swapping any two, such as question and
     * questionEn, still compiles and stores the texts under the wrong getters. Nulls are kept as
     * given.
     */
    public PageContent(
        int pageNumber,
        String lessonTitle,
        String chapterTitle,
        String questionTitle,
        String questionTitleEn,
        String question,
        String questionEn,
        String answer,
        String answerEn,
        String speech,
        long modified
    ) {
        this.mPageNumber = pageNumber;
        this.mLessonTitle = lessonTitle;
        this.mChapterTitle = chapterTitle;
        this.mQuestionTitle = questionTitle;
        this.mQuestionTitleEn = questionTitleEn;
        this.mQuestion = question;
        this.mQuestionEn = questionEn;
        this.mAnswer = answer;
        this.mAnswerEn = answerEn;
        this.mSpeech = speech;
        this.mModified = modified;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public String getLessonTitle() {
        return mLessonTitle;
    }

    public String getChapterTitle() {
        return mChapterTitle;
    }

    public String getQuestionTitle() {
        return mQuestionTitle;
    }

    /**
     * Each En getter pairs with the getter just above it but returns only its own field. Nothing
     * falls back to the other variant when one of them is null.
     */
    public String getQuestionTitleEn() {
        return mQuestionTitleEn;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public String getQuestionEn() {
        return mQuestionEn;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public String getAnswerEn() {
        return mAnswerEn;
    }

    public String getSpeech() {
        return mSpeech;
    }

    @Override
    public long getModified() {
        return mModified;
    }
}
