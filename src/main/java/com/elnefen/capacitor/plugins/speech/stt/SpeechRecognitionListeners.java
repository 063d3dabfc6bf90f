/*
 * Holds the three frontend callbacks for final matches, partial matches and recognition issues.
 * Each notify method passes its argument straight to the matching listener, with no filtering.
 */
package com.elnefen.capacitor.plugins.speech.stt;

import java.util.List;

/**
 * Listeners to forward speech recognition to the frontend
 */
public class SpeechRecognitionListeners {

    private final FinalMatchListener finalMatchListener;
    private final PartialMatchListener partialMatchListener;
    private final IssueListener issueListener;

    /**
     * No listener is checked for null, and each notify method calls its listener directly, so all
     * three must be supplied.
     */
    public SpeechRecognitionListeners(
            FinalMatchListener finalMatchListener,
            PartialMatchListener partialMatchListener,
            IssueListener issueListener) {
        this.finalMatchListener = finalMatchListener;
        this.partialMatchListener = partialMatchListener;
        this.issueListener = issueListener;
    }

    /**
     * Only one issue kind exists, so every reported issue reaches the frontend as GeneralError.
     */
    public enum RecognitionIssue {
        GeneralError
    }

    public void notifyFinalMatch(List<String> matches) {
        finalMatchListener.OnFinalMatch(matches);
    }

    public void notifyPartialMatch(List<String> matches) {
        partialMatchListener.OnPartialMatch(matches);
    }

    public void notifyIssue(RecognitionIssue issue) {
        issueListener.OnIssue(issue);
    }

    public interface FinalMatchListener {
        void OnFinalMatch(List<String> matches);
    }

    public interface PartialMatchListener {
        void OnPartialMatch(List<String> matches);
    }

    public interface IssueListener {
        void OnIssue(RecognitionIssue issue);
    }
}
