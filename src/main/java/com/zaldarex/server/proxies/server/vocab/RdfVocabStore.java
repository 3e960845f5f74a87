/*
 * Abstraction over where vocabulary files live: it lists their names and opens one by name.
 */
package com.zaldarex.server.proxies.server.vocab;

import java.io.InputStream;
import java.util.Collection;

public interface RdfVocabStore {
    Collection<String> listFiles();
    InputStream readFile(String fileName);
}
