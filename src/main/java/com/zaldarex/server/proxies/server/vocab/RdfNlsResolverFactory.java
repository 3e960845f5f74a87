/*
 * Creates resolvers that follow the locale of the calling thread and are fully loaded before they
 * are returned. The supplier reads LocaleThreadLocal at every lookup, not when the resolver is
 * made, so one resolver answers each thread in that thread's own locale.
 */
package com.zaldarex.server.proxies.server.vocab;

import com.google.common.base.Supplier;
import com.zaldarex.vie.comms.i18n.LocaleThreadLocal;

import java.util.Collection;
import java.util.Locale;

public class RdfNlsResolverFactory implements NLSResolverFactory {
    private final Supplier<Locale> localeSupplier;
    
    public RdfNlsResolverFactory() {
        this.localeSupplier = new Supplier<Locale>() {
            @Override
            public Locale get() {
                return LocaleThreadLocal.get();
            }
        };
    }

    @Override
    public NLSResolver createNlsResolver(Collection<NlsVocabFile> vocabFiles) {
        RdfNlsResolver nlsResolver = new RdfNlsResolver(vocabFiles, this.localeSupplier);
        // Loading here means callers receive a resolver whose models are already populated.
        nlsResolver.processFiles();
        return nlsResolver;
    }
}
