/*
 * JAX-RS reader and writer that converts between Java OSLC resources and OSLC JSON by going
 * through a Jena model. Writing maps the entity, or each array element, into a fresh model with
 * OslcRdfMapper, then walks each resource's statements recursively into nested JSONObjects, using
 * a set of resources already written to stop at cycles. Reading runs the other way: prefixes go
 * into a new model first, then toRdf and addValue rebuild the statements, and
 * OslcRdfMapper.fromRdf gives the object of the requested class.
 */
package com.zaldarex.server.oslc.server.rest.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import org.apache.wink.json4j.JSONArray;
import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;
import org.eclipse.lyo.oslc4j.core.model.OslcMediaType;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

/**
 * Writes OSLC resources (one, or an array of them as the rdfs:member of the reply) as OSLC JSON, and reads one: an
 * object with the namespaces under "prefixes", the resource's URI under "rdf:about", and a key "prefix:name" for
 * each property, whose value is a literal, {"rdf:resource": URI} or a nested object (an array when there are more).
 * The writer is raw: Wink matches no array type to a writer of Object.
 */
@Provider
@SuppressWarnings("rawtypes")
@Produces({OslcMediaType.APPLICATION_JSON, OslcMediaType.APPLICATION_X_OSLC_COMPACT_JSON})
@Consumes(OslcMediaType.APPLICATION_JSON)
public class OslcJsonProvider implements MessageBodyWriter, MessageBodyReader<Object> {

	// Keys with fixed meaning; on reading, PREFIXES and ABOUT are skipped as property keys.
	private static final String PREFIXES = "prefixes";
	private static final String ABOUT = "rdf:about";
	private static final String RESOURCE = "rdf:resource";
	private static final String MEMBER = "rdfs:member";

	@Override
	public boolean isWriteable(final Class type, final Type genericType, final Annotation[] annotations, final MediaType mediaType) {
		return OslcRdfMapper.isWriteable(type);
	}

	@Override
	public long getSize(final Object entity, final Class type, final Type genericType, final Annotation[] annotations, final MediaType mediaType) {
		return -1;
	}

	@Override
	public void writeTo(final Object entity, final Class type, final Type genericType, final Annotation[] annotations, final MediaType mediaType,
			final MultivaluedMap httpHeaders, final OutputStream out) throws IOException {
		// A fresh model for each call, so prefixes and resources from one response never carry
		// into another.
		final Model model = OslcRdfMapper.createModel();
		try {
			final JSONObject json;
			// Array entities are unwrapped by OslcRdfMapper.resources and each element is mapped
			// into the same model under "rdfs:member"; any other entity becomes the top-level
			// object itself.
			if (type.isArray()) {
				json = new JSONObject();
				final JSONArray members = new JSONArray();
				for (final Object resource : OslcRdfMapper.resources(entity)) {
					// Each member gets its own written set, so a resource shared by two members is
					// expanded inside both.
					members.add(toJson(model, OslcRdfMapper.toRdf(model, resource), new HashSet<>()));
				}
				json.put(MEMBER, members);
			} else {
				json = toJson(model, OslcRdfMapper.toRdf(model, entity), new HashSet<>());
			}
			// Written last, from the model's prefix map as it stands after mapping, so it holds
			// the namespaces that shortForm used for the keys.
			json.put(PREFIXES, new JSONObject(model.getNsPrefixMap()));
			json.write(out);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	// Marks the subject as written before its properties are visited, so a property pointing back
	// at it becomes an rdf:resource reference rather than endless recursion.
	private static JSONObject toJson(final Model model, final Resource subject, final Set<Resource> written) throws JSONException {
		written.add(subject);
		final JSONObject json = new JSONObject();
		if (subject.isURIResource()) {
			json.put(ABOUT, subject.getURI());
		}
		for (final Statement statement : subject.listProperties().toList()) {
			// Predicate URI shortened with the model's prefixes: a predicate in a namespace
			// registered as dcterms becomes "dcterms:title", while a namespace with no prefix
			// keeps its full URI.
			final String key = model.shortForm(statement.getPredicate().getURI());
			final Object value = toJson(model, statement.getObject(), written);
			final Object previous = json.opt(key);
			// Repeated predicates: the first value is stored alone, the second turns it into a
			// two-item array, and later ones are appended, so three values give [v1, v2, v3].
			if (previous instanceof JSONArray) {
				((JSONArray) previous).add(value);
			} else if (previous != null) {
				final JSONArray values = new JSONArray();
				values.add(previous);
				values.add(value);
				json.put(key, values);
			} else {
				json.put(key, value);
			}
		}
		return json;
	}

	private static Object toJson(final Model model, final RDFNode node, final Set<Resource> written) throws JSONException {
		if (node.isLiteral()) {
			final Object value = node.asLiteral().getValue();
			// Numbers and booleans keep their JSON type; every other literal, dates included, is
			// written as its lexical string without datatype or language.
			return value instanceof Number || value instanceof Boolean ? value : node.asLiteral().getLexicalForm();
		}
		final Resource resource = node.asResource();
		// Expanded inline only when the resource has properties in the model and has not already
		// been written in this tree; otherwise it is emitted as a reference holding only
		// rdf:resource.
		if (resource.listProperties().hasNext() && !written.contains(resource)) {
			return toJson(model, resource, written);
		}
		final JSONObject reference = new JSONObject();
		reference.put(RESOURCE, resource.getURI());
		return reference;
	}

	@Override
	public boolean isReadable(final Class<?> type, final Type genericType, final Annotation[] annotations, final MediaType mediaType) {
		return OslcRdfMapper.isResourceClass(type);
	}

	@Override
	public Object readFrom(final Class<Object> type, final Type genericType, final Annotation[] annotations, final MediaType mediaType,
			final MultivaluedMap<String, String> httpHeaders, final InputStream in) throws IOException {
		final Model model = OslcRdfMapper.createModel();
		try {
			final JSONObject json = new JSONObject(in);
			// Prefixes must be in the model before toRdf runs, since expandPrefix expands only
			// prefixes the model already knows; a missing or non-object "prefixes" leaves keys and
			// URIs as written.
			final Object prefixes = json.opt(PREFIXES);
			if (prefixes instanceof JSONObject) {
				for (final Object prefix : ((JSONObject) prefixes).entrySet()) {
					final Map.Entry<?, ?> entry = (Map.Entry<?, ?>) prefix;
					model.setNsPrefix(entry.getKey().toString(), entry.getValue().toString());
				}
			}
			return OslcRdfMapper.fromRdf(toRdf(model, json), type);
		} catch (JSONException e) {
			throw new WebApplicationException(e, Response.Status.BAD_REQUEST);
		}
	}

	private static Resource toRdf(final Model model, final JSONObject json) {
		final Object about = json.opt(ABOUT);
		final Resource subject = about == null ? model.createResource() : model.createResource(model.expandPrefix(about.toString()));
		for (final Object key : json.keySet()) {
			if (!PREFIXES.equals(key) && !ABOUT.equals(key)) {
				addValue(model, subject, model.createProperty(model.expandPrefix(key.toString())), json.opt(key.toString()));
			}
		}
		return subject;
	}

	private static void addValue(final Model model, final Resource subject, final Property property, final Object value) {
		// Arrays fan out into one statement per item with the same property, the reverse of how
		// toJson grouped repeated predicates; nested arrays flatten the same way.
		if (value instanceof JSONArray) {
			for (final Object item : (JSONArray) value) {
				addValue(model, subject, property, item);
			}
		} else if (value instanceof JSONObject && ((JSONObject) value).opt(RESOURCE) != null) {
			// An object holding rdf:resource becomes a plain URI reference and its other keys are
			// dropped; this test comes before the nested case so references do not turn into new
			// resources.
			subject.addProperty(property, model.createResource(model.expandPrefix(((JSONObject) value).opt(RESOURCE).toString())));
		} else if (value instanceof JSONObject) {
			subject.addProperty(property, toRdf(model, (JSONObject) value));
		} else if (value instanceof Number || value instanceof Boolean) {
			// Jena picks the literal's datatype from the Java class, so a JSON 3 comes back as a
			// number rather than the string "3".
			final Literal literal = model.createTypedLiteral(value);
			subject.addProperty(property, literal);
		} else if (value != null) {
			subject.addProperty(property, value.toString());
		}
	}
}
