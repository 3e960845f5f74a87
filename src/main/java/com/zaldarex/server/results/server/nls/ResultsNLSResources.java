/*
 * Looks up localized results messages for the calling thread's locale, or the JVM default, and
 * fills their placeholders with MessageFormat.
 */
package com.zaldarex.server.results.server.nls;

import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class ResultsNLSResources {
    private static final ResultsNLSResources instance = new ResultsNLSResources();

    private ResultsNLSResources() {
    }

    /**
     * Get the singleton instance
     */
    public static ResultsNLSResources getInstance() {
        return instance;
    }


    /**
     * The bundle is resolved on every call, so each thread sees its own current locale rather than
     * one fixed at startup.
     */
    public ResourceBundle getBundle() {
        Locale locale = LocaleThreadLocal.get();
        if (locale == null) {
            locale = Locale.getDefault();
        }

        return ResourceBundle.getBundle(
                "com.zaldarex.server.results.server.nls.resultsMessages", locale);
    }

    public String get(String key, Object... messages) {
        // A pattern "{0} runs" with argument 5 gives "5 runs"; an unknown key makes ResourceBundle
        // throw MissingResourceException.
        return MessageFormat.format(getBundle().getString(key), messages);
    }

}
