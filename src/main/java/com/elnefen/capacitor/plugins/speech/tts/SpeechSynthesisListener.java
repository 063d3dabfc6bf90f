/*
 * Bundles three callbacks, for the start, end and issue of an utterance, into one object, so
 * SpeechSynthesis can report engine events without knowing who handles them. Each notify method
 * calls its callback directly on the caller's thread, and a null callback would throw a
 * NullPointerException.
 */
package com.elnefen.capacitor.plugins.speech.tts;

public class SpeechSynthesisListener {
    private final UtteranceStartedListener startedListener;
    private final UtteranceEndedListener endedListener;
    private final UtteranceIssueListener issueListener;

    public SpeechSynthesisListener(UtteranceStartedListener startedListener, UtteranceEndedListener endedListener, UtteranceIssueListener issueListener) {
        this.startedListener = startedListener;
        this.endedListener = endedListener;
        this.issueListener = issueListener;
    }

    public void notifyStart(String utteranceId) {
        startedListener.OnStart(utteranceId);
    }

    public void notifyEnd(String utteranceId) {
        endedListener.OnEnd(utteranceId);
    }

    public void notifyIssue(String utteranceId, UtteranceIssue issue) {
        issueListener.OnIssue(utteranceId, issue);
    }

    public interface UtteranceStartedListener {
        void OnStart(String utteranceId);
    }

    public interface UtteranceEndedListener {
        void OnEnd(String utteranceId);
    }

    public interface UtteranceIssueListener {
        void OnIssue(String utteranceId, UtteranceIssue issue);
    }

    /**
     * With a single value, every reported issue looks the same to handlers.
     */
    public enum UtteranceIssue {
        GeneralIssue
    }
}
