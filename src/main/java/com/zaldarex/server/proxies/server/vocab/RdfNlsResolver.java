/*
 * Resolves vocabulary terms against one Jena model per locale. processFiles must run first: it
 * parses each file's stream into the model for its locale, creating that model on first use so
 * that files sharing a locale merge into one model. Each lookup then takes the current locale from
 * the supplier, lets LocaleResolver choose a model for it from the map, and reads the key's label,
 * value type or aggregation. A lookup returns null when no model or no suitable value is found.
 */
package com.zaldarex.server.proxies.server.vocab;

import com.google.common.base.Supplier;
import com.zaldarex.server.container.server.RtcpRdfConstants;
import com.zaldarex.server.container.server.util.LocaleResolver;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.Logger;
import com.ibm.zaldarex.logging.LoggerFactory;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RdfNlsResolver implements NLSResolver {

	private final static Logger log = LoggerFactory.getLogger(RdfNlsResolver.class);
	private final Iterable<NlsVocabFile> vocabFiles;
	private final Supplier<Locale> localeSupplier;
	/**
	 * Keyed by the exact locale of each file; a concurrent map, so lookups on other threads can
	 * read it.
	 */
	private final Map<Locale, Model> models;
	
	public RdfNlsResolver(Iterable<NlsVocabFile> vocabFiles, Supplier<Locale> localeSupplier) {
		this.vocabFiles = vocabFiles;
		this.localeSupplier = localeSupplier;
		this.models = new ConcurrentHashMap<>();
	}
	
	public void processFiles() {
		for (NlsVocabFile file : this.vocabFiles) {
			Model model = getModelForWriting(file.locale);
			// With a null base, relative URIs in the file are not resolved against any base; this
			// read overload parses the stream as RDF/XML.
			model.read(file.input, null);
		}
	}
	
	@Override
	public String getDisplayValue(String uri) {
		Locale currentLocale = this.localeSupplier.get();
		Model model = getModelForReading(currentLocale);
		if (model != null) {
			Resource resource = model.getResource(uri);
			StmtIterator statements = resource.listProperties(RDFS.label);
			// Only the first rdfs:label returned is used; if a key has several labels, the one
			// chosen depends on the model's iteration order.
			if (statements.hasNext()) {
				Statement statement = statements.next();
				// A non-literal label makes getLiteral throw; the exception is logged as a warning
				// and the method falls through to return null.
				try {
				    Literal literalValue = statement.getLiteral();
				    return literalValue.getString();
				} catch (Exception e) {
                    log.log(Level.WARNING, e, "Display name was invalid in locale {0} for: {1}",
                            new Object[] { currentLocale, uri });
				}
			}
		}
		return null;
	}

	@Override
	public String getDataType(String keyUri) {
        Locale currentLocale = this.localeSupplier.get();
        Model model = getModelForReading(currentLocale);
        if (model != null) {
            Resource resource = model.getResource(keyUri);
            Resource object = ModelQueryUtils.getFirstObjectResource(resource,
                    RtcpRdfConstants.VALUE_TYPE_PROPERTY);
            // Both a missing value type and a literal value type give null here.
            if (object == null) {
				return null;
			}
			return object.getURI();
		}
		return null;
	}
	
	@Override
	public String getAggregation(String keyUri) {
	    Locale currentLocale = this.localeSupplier.get();
	    Model model = getModelForReading(currentLocale);
        if (model != null) {
            Resource resource = model.getResource(keyUri);
            // Checked in the fixed order Key, Summation, Union, so a key with both Summation and
            // Key reports Key; any other aggregation URI gives null.
            Set<String> objects = ModelQueryUtils.getObjectUris(resource, RtcpRdfConstants.AGGREGATION_PROPERTY);
            if (objects.contains("http://jazz.net/ns/qm/rtcp/schema#Key")) {
                return "http://jazz.net/ns/qm/rtcp/schema#Key";
            }
            if (objects.contains("http://jazz.net/ns/qm/rtcp/schema#Summation")) {
                return "http://jazz.net/ns/qm/rtcp/schema#Summation";
            }
            if (objects.contains("http://jazz.net/ns/qm/rtcp/schema#Union")) {
                return "http://jazz.net/ns/qm/rtcp/schema#Union";
            }
        }
        return null;
	}

	private Model getModelForReading(Locale locale) {
		return LocaleResolver.resolveLocale(this.models, locale);
	}
	
	/**
	 * Used only while loading: an exact locale match returns the existing model, so data from
	 * files of the same locale collects in one model.
	 */
	private Model getModelForWriting(Locale locale) {
		Model model = this.models.get(locale);
		if (model == null) {
			model = ModelFactory.createDefaultModel();
			this.models.put(locale, model);
		}
		return model;
	}
}
