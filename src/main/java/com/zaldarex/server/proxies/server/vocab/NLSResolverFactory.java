/*
 * Builds a resolver from a collection of locale-tagged vocabulary file streams.
 */
package com.zaldarex.server.proxies.server.vocab;

import java.util.Collection;

public interface NLSResolverFactory {
    NLSResolver createNlsResolver(Collection<NlsVocabFile> vocabFiles);
}
