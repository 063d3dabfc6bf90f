package com.elnefen.capacitor.plugins.speech.stt;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elnefen.capacitor.R;
import com.elnefen.capacitor.plugins.speech.common.ElneFenLocale;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/*
 * Google Speech to text requires us to pass a BCP-47 compliant locale
 * Google also has a minimal set of locales that it supports. So it would not recognize anything if we do not pass an appropriate locale.
 *
 * This class loads the list of supported languages from the app resources and caches it for later use
 */
public class SupportedRecognitionLanguages {

    private final AppCompatActivity activity;
    /**
     * Null until loadSupportedLanguages runs. Until then lookups return null, so every language
     * counts as unsupported.
     */
    private List<Locale> supportedLanguagesCache;

    public SupportedRecognitionLanguages(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void loadSupportedLanguages() {

        // Each call re-reads the resource array and replaces the whole cache.
        this.supportedLanguagesCache = toLocaleList(getHardcodedGoogleSpeechToTextLanguageList());
    }

    public boolean isInitialized() {
        return supportedLanguagesCache != null;
    }

    /**
     * Uses the same matching as start, so a language reported supported here also resolves to a
     * locale there.
     */
    public boolean isLanguageSupported(String language) {

        // See if we can find the right closest supported language
        // If null is returned, we are not supporting the language
        @Nullable Locale closestLocale =
                getClosestSupportedLanguage(language);


        return closestLocale != null;
    }

    @Nullable
    public Locale getClosestSupportedLanguage(String language) {

        // Ensure we have the language supported
        @Nullable List<Locale> supportedLanguages = supportedLanguagesCache;
        if (supportedLanguages == null)
            return null;

        return _getClosestSupportedLanguage(language, supportedLanguages);
    }

    /**
     * Returns the hardcoded list of language tags supported by Google Speech To Text, read from the app resources.
     * The list is kept in our own order rather than relying on the engine.
     */
    private List<String> getHardcodedGoogleSpeechToTextLanguageList() {

        // List.of gives an immutable list and throws if the array holds a null entry.
        return List.of(activity.getResources().getStringArray(R.array.languages));
    }

    /**
     * Converts our locale to the locale, which can be handled by google speech to text and finds the best fit
     * from the list of supported languages
     * @param language The language to get the closest match for
     * @param supportedLanguages The list of supported languages
     * @return The closest supported language to <param>language</param>
     */
    private Locale _getClosestSupportedLanguage(String language, List<Locale> supportedLanguages) {

        // Find the supported locale that best matches the STT locale
        String sttLocale = ElneFenLocale.toSTTLocale(language).toLanguageTag();
        // A single unweighted range. Locale.lookup drops subtags from the end until one matches,
        // ignoring case. For example, "en-AU" matches an "en-AU" entry, falls back to an "en"
        // entry, and otherwise gives null; an "en-US" entry is never chosen for it. Because
        // toSTTLocale runs first, "zh-TW" is looked up as "cmn-Hant-TW", so the resource list must
        // hold that form.
        List<Locale.LanguageRange> languages = List.of(new Locale.LanguageRange(sttLocale));
        return Locale.lookup(languages, supportedLanguages);
    }

    private List<Locale> toLocaleList(List<String> languages) {

        return languages
                .stream()
                .map(Locale::forLanguageTag)
                .collect(Collectors.toList());
    }

    public interface IsLanguageSupportedListener {
        void onResult(boolean supported);
    }

    public interface SupportedLanguageListener {
        void onResult(List<String> languages);
    }
}
