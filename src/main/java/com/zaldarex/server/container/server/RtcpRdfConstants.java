/*
 * Holds the namespace strings and Jena properties used for RDF, plus a fixed prefix-to-namespace
 * map; the class is never instantiated.
 */
package com.zaldarex.server.container.server;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.ResourceFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Namespaces and properties of the RDF that the server reads and writes (vocabularies, LDP containers).
 */
public final class RtcpRdfConstants {

	public static final String RTCP_NAMESPACE = "http://jazz.net/ns/qm/rtcp#";
	public static final String RTCP_SCHEMA_NAMESPACE = "http://jazz.net/ns/qm/rtcp/schema#";
	public static final String LDP_NAMESPACE = "http://www.w3.org/ns/ldp#";

	/**
	 * Read-only: a put on it throws UnsupportedOperationException, and it is filled once in the
	 * static block below.
	 */
	public static final Map<String, String> PREFIXES;
	static {
		final Map<String, String> prefixes = new HashMap<String, String>();
		prefixes.put("rtcp", RTCP_NAMESPACE);
		prefixes.put("rtcps", RTCP_SCHEMA_NAMESPACE);
		prefixes.put("ldp", LDP_NAMESPACE);
		prefixes.put("dcterms", "http://purl.org/dc/terms/");
		prefixes.put("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		PREFIXES = Collections.unmodifiableMap(prefixes);
	}

	/**
	 * Each property's URI is its namespace followed by the local name, here the schema namespace
	 * and aggregation.
	 */
	public static final Property AGGREGATION_PROPERTY = ResourceFactory.createProperty(RTCP_SCHEMA_NAMESPACE, "aggregation");
	public static final Property VALUE_TYPE_PROPERTY = ResourceFactory.createProperty(RTCP_SCHEMA_NAMESPACE, "valueType");
	public static final Property LDP_CONTAINS_PROPERTY = ResourceFactory.createProperty(LDP_NAMESPACE, "contains");

	private RtcpRdfConstants() {
	}
}
