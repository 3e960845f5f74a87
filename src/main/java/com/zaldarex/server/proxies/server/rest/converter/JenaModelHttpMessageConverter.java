/*
 * Write-only Spring message converter that turns a Jena RDF model returned by a handler into an
 * RDF/XML response body encoded as UTF-8. It advertises only the application/rdf+xml media type
 * and accepts any Model subtype for writing. It refuses request bodies: canRead always answers
 * false, so Spring never routes a read here, and readInternal throws if it is called directly.
 */
package com.zaldarex.server.proxies.server.rest.converter;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.RDFWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class JenaModelHttpMessageConverter extends
		AbstractHttpMessageConverter<Model> {
	public JenaModelHttpMessageConverter() {
		super(new MediaType("application", "rdf+xml"));
	}

	protected boolean supports(Class<?> type) {
		return Model.class.isAssignableFrom(type);
	}

	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		return false;
	}

	@Override
	protected Model readInternal(Class<? extends Model> clazz,
			HttpInputMessage inputMessage) throws IOException,
			HttpMessageNotReadableException {
		throw new UnsupportedOperationException("Converter does not support incoming requests.");
	}

	@Override
	protected void writeInternal(Model model, HttpOutputMessage responseMessage)
			throws IOException, HttpMessageNotWritableException {
		RDFWriter rdfWriter = model.getWriter("RDF/XML");
		// Makes the Jena writer emit the leading XML declaration before the RDF content.
		rdfWriter.setProperty("showXmlDeclaration", "true");
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
				responseMessage.getBody(), "UTF-8");
		// A null base URI means the writer has no base to make URIs relative to, so resource URIs
		// appear in full.
		rdfWriter.write(model, outputStreamWriter, null);
	}

}
