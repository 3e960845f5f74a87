/*
 * Pairs an open vocabulary input stream with the locale taken from its file name, for handing to a
 * resolver factory.
 */
package com.zaldarex.server.proxies.server.vocab;

import java.io.InputStream;
import java.util.Locale;

public class NlsVocabFile {
    public Locale locale;
    public InputStream input;

    public NlsVocabFile(Locale locale, InputStream input) {
        super();
        this.locale = locale;
        this.input = input;
    }
}
