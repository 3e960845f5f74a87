/*
 * Exposes the loaded resolver, the file-name-to-locale listing and raw file streams of a
 * vocabulary set.
 */
package com.zaldarex.server.proxies.server.vocab;

import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

public interface VocabService {
	NLSResolver getNlsResolver();
	Map<String, Locale> getVocabFiles();
	InputStream getVocabFile(String fileName);
}
