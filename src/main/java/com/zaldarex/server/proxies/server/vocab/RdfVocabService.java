/*
 * Vocabulary service that discovers RDF files in a store, derives each file's locale from its name
 * and hands the readable files to a resolver factory. init must run before getNlsResolver returns
 * anything but null, and it also fills the file-to-locale map served by getVocabFiles. Files whose
 * names do not fit the pattern, whose locale cannot be built, or that the store cannot open are
 * logged and left out.
 */
package com.zaldarex.server.proxies.server.vocab;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RdfVocabService implements VocabService {
    private static final Logger log = Logger.getLogger(RdfVocabService.class.getName());
    /**
     * A name part with no underscore, then an optional _locale part up to the next dot, then .rdf:
     * vocab.rdf has no locale group, vocab_fr_CA.rdf captures fr_CA.
     */
    private static final Pattern FILE_NAME_PATTERN = Pattern.compile("[^_]+(?:_([^.]+))?\\.rdf"); //$NON-NLS-1$
    private static final String LOCALE_PART_SEPARATOR = "_"; //$NON-NLS-1$
    private final RdfVocabStore store;
    private final NLSResolverFactory nlsResolverFactory;
    private final Map<String, Locale> fileNameToLocale;
    private NLSResolver nlsResolver;
    
    public RdfVocabService(RdfVocabStore store, NLSResolverFactory nlsResolverFactory) {
        this.store = store;
        this.nlsResolverFactory = nlsResolverFactory;
        this.fileNameToLocale = new HashMap<>();
    }

    public void init() {
        Collection<String> fileNames = this.store.listFiles();

        ArrayList<NlsVocabFile> vocabFiles = new ArrayList<>();
        for (String fileName : fileNames) {
            Matcher fileNameMatcher = FILE_NAME_PATTERN.matcher(fileName);
            boolean fileNameMatches = fileNameMatcher.matches();
            if (!fileNameMatches) {
                log.log(Level.SEVERE, "Vocabulary file name does not match the expected format: " + fileName); //$NON-NLS-1$
                continue;
            }

            Locale locale;
            String localeStr = fileNameMatcher.group(1);
            try {
                // Locale.Builder throws on malformed parts; the exception is caught so one bad
                // file is skipped while the rest still load.
                locale = createLocale(localeStr);
            } catch (Exception e) {
                log.log(Level.SEVERE, "Could not parse locale from vocabulary file: " + fileName, e);
                continue;
            }

            InputStream input = store.readFile(fileName);
            if (input != null) {
                vocabFiles.add(new NlsVocabFile(locale, input));
                this.fileNameToLocale.put(fileName, locale);
            } else {
                log.severe("Could not find RDF vocabulary file: " + fileName);
            }
        }
        this.nlsResolver = this.nlsResolverFactory.createNlsResolver(vocabFiles);
    }

    private Locale createLocale(String localeStr) {
		// A name without a locale part yields the empty-language locale, the same value the REST
		// controller treats as having no language.
		if (localeStr == null) {
        	return new Locale(""); //$NON-NLS-1$
        }
        Locale.Builder builder = new Locale.Builder();
        String[] localeParts = localeStr.split(LOCALE_PART_SEPARATOR);
        // Only the first two parts are used: fr_CA gives language fr and region CA, while fr_CA_x
        // ignores its third part.
        if (localeParts.length >= 2) {
            builder.setRegion(localeParts[1]);
        }
        builder.setLanguage(localeParts[0]);
        return builder.build();
    }

    @Override
    public NLSResolver getNlsResolver() {
        return this.nlsResolver;
    }

    @Override
    public Map<String, Locale> getVocabFiles() {
        // The service's own map is returned directly, so changes made to it by a caller affect the
        // service.
        return this.fileNameToLocale;
    }

    @Override
    public InputStream getVocabFile(String fileName) {
        // Each call reads straight from the store, so every request opens a new stream, which the
        // caller must close.
        return this.store.readFile(fileName);
    }
}
