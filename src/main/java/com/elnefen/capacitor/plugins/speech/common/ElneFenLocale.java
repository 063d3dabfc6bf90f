package com.elnefen.capacitor.plugins.speech.common;

import java.util.Locale;

public class ElneFenLocale {

    /**
     * Returns a Locale that can be used as the language parameter
     * @param languageTag The full language tag that needs to be converted to the best Google Speech To Text locale
     * @return The best Locale that should be used for Google Speech To Text
     */
    public static Locale toSTTLocale(String languageTag) {

        Locale browserLocale = Locale.forLanguageTag(languageTag);
        // "no" is rewritten to "nb-NO" whatever region the tag carries.
        if (browserLocale.getLanguage().equals("no"))
            return Locale.forLanguageTag("nb-NO");
        else if (browserLocale.getLanguage().equals("zh")) {

            String country = browserLocale.getCountry();

            // Country matching ignores case. A "zh" tag with any other region, or none, falls
            // through and is returned unchanged.
            if (country.equalsIgnoreCase("cn"))
                return Locale.forLanguageTag("cmn-Hans-CN");

            if (country.equalsIgnoreCase("tw"))
                return Locale.forLanguageTag("cmn-Hant-TW");

            if (country.equalsIgnoreCase("hk"))
                return  Locale.forLanguageTag("yue-Hant-HK");

        }
        return browserLocale;
    }

    /**
     * Only the "no" rewrite applies here; Chinese tags pass through as given.
     */
    public static Locale toTTSLocale(String languageTag) {

        Locale browserLocale = Locale.forLanguageTag(languageTag);
        if (browserLocale.getLanguage().equals("no"))
            return Locale.forLanguageTag("nb-NO");

        return browserLocale;
    }
}
