/*
 * Plugs the mapper into JAX-RS as writer and reader for the XML media types on the class. On
 * output, isWriteable accepts a resource class or an array of one, and writeTo loads all resources
 * into one fresh model before serializing it once. On input, readFrom parses the whole body into a
 * model and lets the mapper choose the root resource. No state is kept between calls.
 */
package com.zaldarex.server.oslc.server.rest.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import org.eclipse.lyo.oslc4j.core.model.OslcMediaType;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.shared.JenaException;

/**
 * Writes OSLC resources (one, or an array of them) as RDF/XML, and reads one, through the Jena 2 of the
 * build (Lyo's own provider needs Jena 3).
 * The writer is raw: Wink matches no array type to a writer of Object.
 */
@Provider
@SuppressWarnings("rawtypes")
@Produces({OslcMediaType.APPLICATION_RDF_XML, OslcMediaType.APPLICATION_XML, OslcMediaType.TEXT_XML, OslcMediaType.APPLICATION_X_OSLC_COMPACT_XML})
@Consumes({OslcMediaType.APPLICATION_RDF_XML, OslcMediaType.APPLICATION_XML, OslcMediaType.TEXT_XML})
public class OslcRdfXmlProvider implements MessageBodyWriter, MessageBodyReader<Object> {

	// Jena's abbreviated RDF/XML form, which uses the prefixes that createModel sets.
	private static final String RDF_XML = "RDF/XML-ABBREV";

	@Override
	public boolean isWriteable(final Class type, final Type genericType, final Annotation[] annotations, final MediaType mediaType) {
		return OslcRdfMapper.isWriteable(type);
	}

	@Override
	public long getSize(final Object entity, final Class type, final Type genericType, final Annotation[] annotations, final MediaType mediaType) {
		// -1 tells JAX-RS the length is unknown ahead of writing.
		return -1;
	}

	@Override
	public void writeTo(final Object entity, final Class type, final Type genericType, final Annotation[] annotations, final MediaType mediaType,
			final MultivaluedMap httpHeaders, final OutputStream out) throws IOException {
		final Model model = OslcRdfMapper.createModel();
		// All resources share one model, so a resource with a URI reached from several of them
		// appears as one node.
		for (final Object resource : OslcRdfMapper.resources(entity)) {
			OslcRdfMapper.toRdf(model, resource);
		}
		model.write(out, RDF_XML);
	}

	@Override
	public boolean isReadable(final Class<?> type, final Type genericType, final Annotation[] annotations, final MediaType mediaType) {
		// Only single resource classes are readable; a body maps to one resource, not an array.
		return OslcRdfMapper.isResourceClass(type);
	}

	@Override
	public Object readFrom(final Class<Object> type, final Type genericType, final Annotation[] annotations, final MediaType mediaType,
			final MultivaluedMap<String, String> httpHeaders, final InputStream in) throws IOException {
		final Model model = OslcRdfMapper.createModel();
		try {
			// Syntax errors become 400 Bad Request rather than a server error.
			model.read(in, null);
		} catch (JenaException e) {
			throw new WebApplicationException(e, Response.Status.BAD_REQUEST);
		}
		// Can be null when no subject fits, for example for an empty document.
		return OslcRdfMapper.fromRdf(model, type);
	}
}
