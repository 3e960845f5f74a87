/*
 * Spring MVC controller that serves the vocabulary files known to a VocabService. The constructor
 * fixes an absolute base URI by appending the /rest/vocab/ path to the given server URI. The
 * listing handler builds an RDF model that describes that base as a container whose members are
 * file URIs under it, each tagged with its language. The file handler streams one named file back
 * as RDF/XML. The listing model becomes the response body through whichever registered converter
 * writes Jena models.
 */
package com.zaldarex.server.proxies.server.rest.vocab;

import com.zaldarex.server.container.server.RtcpRdfConstants;
import com.zaldarex.server.proxies.server.vocab.VocabService;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.DCTerms;
import com.hp.hpl.jena.vocabulary.RDF;

import java.io.InputStream;
import java.net.URI;
import java.util.Locale;
import java.util.Map;

import javax.ws.rs.core.UriBuilder;

import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
public class VocabRestServiceController {
    private static final String VOCAB_SERVICE_PATH = "/rest/vocab/";
    /**
     * The empty-language locale marks files that carry no locale; the listing compares each file's
     * locale against it to choose the language tag.
     */
    private static final Locale DEFAULT_LOCALE = new Locale("");
    private final URI vocabServiceBaseUri;
    private final VocabService vocabService;

    public VocabRestServiceController(String rtcpUri, VocabService vocabService) {
        this.vocabServiceBaseUri = createBaseUri(rtcpUri);
        this.vocabService = vocabService;
    }

    private URI createBaseUri(String rtcpUri) {
        return UriBuilder.fromUri(rtcpUri).path(VOCAB_SERVICE_PATH).build();
    }

    @RequestMapping(value = "/", method = RequestMethod.GET)
    @ResponseStatus(value = HttpStatus.OK)
    @ResponseBody
    public Model listVocabFiles() {
        Model model = ModelFactory.createDefaultModel();
        model.setNsPrefixes(RtcpRdfConstants.PREFIXES);

        Resource serviceResource = model.createResource(this.vocabServiceBaseUri
                .toString());
        serviceResource.addProperty(RDF.type,
                model.createResource("http://jazz.net/ns/qm/rtcp#VocabService"));
        serviceResource.addProperty(RDF.type,
                model.createResource("http://www.w3.org/ns/ldp#BasicContainer"));

        Map<String, Locale> vocabFiles = this.vocabService.getVocabFiles();
        for (Map.Entry<String, Locale> entry : vocabFiles.entrySet()) {
            String fileName = entry.getKey();
            Locale locale = entry.getValue();

        	// A fresh builder from the base URI is made for every file, so file names never pile
        	// up as nested path segments across iterations.
        	UriBuilder uriBuilder = UriBuilder.fromUri(this.vocabServiceBaseUri);
            // Passing the name as a template value, not by concatenation, lets the builder
            // percent-encode characters that are not legal in a path.
            URI uri = uriBuilder.path("{filename}").build(fileName);
			Resource vocabFileResource = model.createResource(uri.toString());
			serviceResource.addProperty(RtcpRdfConstants.LDP_CONTAINS_PROPERTY, vocabFileResource);
			vocabFileResource.addProperty(RDF.type, model
					.createResource("http://jazz.net/ns/qm/rtcp#VocabFile"));

			String languageTag;
			// Files without a locale get an empty dc:language literal; others get a BCP 47 tag,
			// e.g. language en with region US yields en-US.
			if (locale.equals(DEFAULT_LOCALE)) {
				languageTag = "";
			} else {
				languageTag = locale.toLanguageTag();
			}

			vocabFileResource.addProperty(DCTerms.language, languageTag);
		}
		
		return model;
	}

	/**
	 * The .+ pattern keeps the whole name, extension included, in the path variable; without it
	 * Spring's suffix matching would strip the .rdf part.
	 */
	@RequestMapping(value = "/{fileName:.+}", produces = "application/rdf+xml", method = RequestMethod.GET)
    @ResponseStatus(value = HttpStatus.OK)
    @ResponseBody
    public HttpEntity<InputStreamResource> getVocabFile(@PathVariable String fileName) {
		InputStream file = this.vocabService.getVocabFile(fileName);

		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type", "application/rdf+xml");

        // Wrapping the stream in a resource lets a resource converter copy it into the response
        // body.
        return new ResponseEntity<>(new InputStreamResource(file), 
            	headers, HttpStatus.OK);
	}
}
