package com.zaldarex.server.proxies.server.observation;

import com.github.jsonldjava.core.JsonLdError;
import com.github.jsonldjava.core.JsonLdProcessor;
import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.zaldarex.server.proxies.server.vocab.NLSResolver;
import com.zaldarex.server.proxies.shared.datamodel.ObservationResourcePropertyName;
import com.ibm.zaldarex.logging.Level;
import com.ibm.zaldarex.logging.Logger;
import com.ibm.zaldarex.logging.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Parses JSON-LD proxy observation messages into per-message statistics and aggregated resource
 * rows. The static methods serve the observation service; an instance keeps the result of its last
 * parseMessages call.
 */
public class ObservationMessageParser {
	/**
	 * After expansion, keys are full IRIs, so every property name is built from this namespace.
	 */
	public static final String INTERCEPT_NAMESPACE = "http://jazz.net/ns/qm/rtcp/intercept#"; //$NON-NLS-1$

	public static final String STATISTICS_PROPERTY_NAME = INTERCEPT_NAMESPACE + "statistics"; //$NON-NLS-1$
	public static final String RESOURCES_PROPERTY_NAME = INTERCEPT_NAMESPACE + "resource"; //$NON-NLS-1$
	public static final String RESOURCES_PROPERTY_ORDER_NAME = INTERCEPT_NAMESPACE + "resourcePropertyOrder"; //$NON-NLS-1$
	public static final String COUNT_PROPERTY_NAME = INTERCEPT_NAMESPACE + "count"; //$NON-NLS-1$

	// constants used to query JSON-LD data
	private static final String JSONLD_VALUE_KEY = "@value"; //$NON-NLS-1$
	private static final String JSONLD_ID_KEY = "@id"; //$NON-NLS-1$
	
	private static final Logger log = LoggerFactory.getLogger(ObservationMessageParser.class);

	private final NLSResolver nlsResolver;

	private Multiset<Map<String, String>> resources;

	private List<ObservationResourcePropertyName> fields;

	public ObservationMessageParser(NLSResolver nlsResolver) {
		this.nlsResolver = nlsResolver;
	}

	/**
	 * Parse the given messages into resources and fields.
	 * 
	 * @param messages
	 */
	public void parseMessages(Collection<String> messages) {
		// make a new collection of resources with counts, to replace the last
		resources = HashMultiset.create();
		// this will hold our field names
		LinkedList<String> fieldKeys = new LinkedList<String>();

		// parse resources from the messages
		parseMessages(messages, resources, null, fieldKeys, nlsResolver);
		
		// re-create the fields list if it's missing or empty
		if (fields == null || fields.isEmpty()) {
			// make a new List of ObservationResourcePropertyName
			fields = new ArrayList<ObservationResourcePropertyName>(fieldKeys
					.size());
			// fields is built only while it is null or empty, so the first call that yields field
			// keys fixes it for later calls.
			for (String key : fieldKeys) {
				String name = nlsResolver.getDisplayValue(key);
				fields.add(new ObservationResourcePropertyName(key, name));
			}
		}
	}

	/**
	 * @return latest resources from parsed messages
	 */
	public Multiset<Map<String, String>> getResources() {
		return resources;
	}

	/**
	 * @return The latest fields from parsed messages
	 */
	public List<ObservationResourcePropertyName> getFields() {
		return fields;
	}

	/**
	 * Parse the given messages, adding results to statistics and resources
	 * 
	 * @param messages
	 * @param resources
	 *            Results of parsing will be added to this Multiset.
	 * @param statistics
	 * @param fieldOrder
	 * @param nlsResolver
	 */
	public static void parseMessages(Collection<String> messages,
			Multiset<Map<String, String>> resources,
			Map<String, Integer> statistics,
			List<String> fieldOrder,
			NLSResolver nlsResolver) {
		// process incoming messages
		for (String message : messages) {
			// Messages are applied in iteration order. fieldOrder is filled from the first message
			// that supplies an order list and is kept after that.
			parseMessage(message, resources, statistics, fieldOrder, nlsResolver);
		}
	}
	
	/**
	 * Parse a single message, adding results to statistics and resources
	 * 
	 * @param message 
	 * @param resources
	 *            Results of parsing will be added to this Multiset.
	 * @param statistics
	 * @param fieldOrder
	 * @param nlsResolver
	 */
	public static void parseMessage(String message, 
			Multiset<Map<String, String>> resources,
			Map<String, Integer> statistics,
			List<String> fieldOrder,
			NLSResolver nlsResolver) {
		// Messages that are malformed or cannot be expanded are logged and skipped. Whatever
		// earlier messages added to resources and statistics stays. JsonMappingException is a
		// subclass of IOException, so it must be caught first.
		try {
			Map<?, ?> jsonMessage = new ObjectMapper().readValue(message,
					new TypeReference<Map<?, ?>>() {
					});
			processMessage(jsonMessage, resources, statistics,
					fieldOrder, nlsResolver);
		} catch (JsonLdError e) {
			log.log(Level.WARNING, e,
					"Could not expand proxy observation message: " + message); //$NON-NLS-1$
		} catch (JsonMappingException e) {
			log.log(Level.WARNING, e, "Could not map proxy observation message: " //$NON-NLS-1$
					+ message);
		} catch (IOException e) {
			log.log(Level.WARNING, e,
					"Could not read proxy observation message: " + message); //$NON-NLS-1$
		}
	}
	
	/**
	 * Convenience method for copying statistical count information on to
	 * distinct resources.
	 * 
	 * @param resources
	 *            Multiset with statistical count
	 * @param resourcesWithCountField
	 *            Set where each distinct element from resources appears once.
	 *            The count field is added as a property
	 */
	public static void convertToSetWithCountField(
			Multiset<Map<String, String>> resources,
			Set<Map<String, String>> resourcesWithCountField) {
		// A null multiset, which the service passes below level 2, leaves the target set
		// unchanged. For example, a row counted 3 times becomes one map whose count key is "3".
		if (resources != null) {
			for (Multiset.Entry<Map<String, String>> entry : resources.entrySet()) {
				final Map<String, String> element = entry.getElement();
				final HashMap<String, String> copy = new HashMap<String, String>(
						element);
				copy.put(COUNT_PROPERTY_NAME,
						String.valueOf(entry.getCount()));
				// A copy is added because changing the element map would change its hash while it
				// is inside the multiset.
				resourcesWithCountField.add(copy);
			}
		}
	}

	private static void processMessage(
			Map<?, ?> jsonMessage,
			Multiset<Map<String, String>> resources,
			Map<String, Integer> statistics,
			List<String> fieldOrder,
			NLSResolver nlsResolver) throws JsonLdError {
		// Expansion turns keys into full IRIs and wraps each value in a list of objects like
		// {"@value": …} or {"@id": …}. The lookups below rely on that shape.
		List<Object> expandedMessageList = JsonLdProcessor.expand(jsonMessage);
		if (expandedMessageList.size() == 0) {
			log.log(Level.WARNING,
					"Nothing found in expanded proxy observation message"); //$NON-NLS-1$
			return;
		} else if (expandedMessageList.size() > 1) {
			log.log(Level.WARNING,
					"More subjects than expected found in expanded proxy observation message. Expected: 1, found: " //$NON-NLS-1$
							+ expandedMessageList.size());
		}
		// Only the first subject is used; any extra subjects are logged and ignored.
		final Object expandedMessage = expandedMessageList.get(0);
		if (!(expandedMessage instanceof Map<?, ?>)) {
			log.log(Level.WARNING,
					"Expanded proxy observation message was not a JSON object"); //$NON-NLS-1$
			return;
		}

		// statistics is null when called from the instance parseMessages, which collects resources
		// only.
		if (statistics != null) {
			// process statistics (if this is an update message)
			final Object messageStatisticsList = ((Map<?, ?>) expandedMessage)
					.get(STATISTICS_PROPERTY_NAME);
			if (messageStatisticsList instanceof List<?>) {
				if (((List<?>) messageStatisticsList).size() == 0) {
					log.log(Level.WARNING,
							"No values specified for proxy observation statistics object."); //$NON-NLS-1$
				} else {
					if (((List<?>) messageStatisticsList).size() > 1) {
						log.log(Level.WARNING,
								"Taking only first object for proxy observation statistics object."); //$NON-NLS-1$
					}
					final Object messageStatistics = ((List<?>) messageStatisticsList)
							.get(0);
					if (messageStatistics instanceof Map<?, ?>) {
						// iterate through objects for statistics
						for (Map.Entry<?, ?> statsProperty : ((Map<?, ?>) messageStatistics)
								.entrySet()) {
							final String key = String.valueOf(statsProperty
									.getKey());
							// Only keys in INTERCEPT_NAMESPACE are kept. Numbers are truncated to
							// int, so 2.7 becomes 2.
							if (isStatsKeyToBeProcessed(key)) {
								final Object valueObj = getSingleValue(statsProperty);
								if (valueObj != null) {
									if (valueObj instanceof Number) {
										final int value = ((Number) valueObj)
												.intValue();
										statistics.put(key, value);
									} else {
										log.log(Level.WARNING,
												"Non-numeric value found for proxy observation statistics key: " //$NON-NLS-1$
														+ key);
									}
								}
							}
						}
					}
				}
			}
		}

		if (resources != null) {
			// Field order is read only while the list is empty, so the first message that supplies
			// it fixes the column order.
			if (fieldOrder.isEmpty()) {
				// process property order list
				final Object messagePropertyOrder = ((Map<?, ?>) expandedMessage)
						.get(RESOURCES_PROPERTY_ORDER_NAME);
				if (!(messagePropertyOrder instanceof List<?>)) {
					log.log(Level.WARNING,
							"Proxy observation message resources property order property was not a JSON list"); //$NON-NLS-1$
				} else {
					for (Object entry : (List<?>) messagePropertyOrder) {
						if (entry instanceof Map<?, ?>) {
							// there's only one key/value pair here, but we
							// can't assume its key
							for (Map.Entry<?, ?> e : ((Map<?, ?>) entry).entrySet()) {
								final Object v = e.getValue();
								if (v instanceof List<?>) {
									for (Object i : ((List<?>) v)) {
										if (i instanceof Map<?, ?>) {
											fieldOrder
													.add((String) ((Map<?, ?>) i)
															.get(JSONLD_ID_KEY));
										}
									}
								}
							}
						}
					}
				}
			}

			final Object messageResources = ((Map<?, ?>) expandedMessage)
					.get(RESOURCES_PROPERTY_NAME);
			// Resources are parsed when present, or when statistics are absent too. A
			// statistics-only message skips this silently; a message with neither logs the
			// not-a-list warning.
			if (messageResources != null ||
				((Map<?, ?>) expandedMessage)
					.get(STATISTICS_PROPERTY_NAME) == null) {
				// we have some actual resource state change data
				if (!(messageResources instanceof List<?>)) {
						log.log(Level.WARNING,
						"Proxy observation message resources property was not a JSON list"); //$NON-NLS-1$
				} else {
					// iterate through resources
					for (Object entry : (List<?>) messageResources) {
						if (!(entry instanceof Map<?, ?>)) {
							log.log(Level.WARNING,
							"Proxy observation resource was not a JSON object"); //$NON-NLS-1$
						} else {
							// build a map with resource properties
							final Map<String, String> row = new HashMap<String, String>();
							// occurrence count of this resource, 1 unless given
							int count = 1;
	
							// iterate through object for resource
							for (Map.Entry<?, ?> resourceProperty : ((Map<?, ?>) entry)
									.entrySet()) {
								final String key = String
										.valueOf(resourceProperty.getKey());
								// Only the count and the properties whose aggregation is the
								// schema Key are kept. Rows with equal key values therefore merge
								// into one multiset element.
								if (isResourceKeyToBeProcessed(key, nlsResolver)) {
									final Object value = getSingleValue(resourceProperty);
									if (value != null) {
										if (COUNT_PROPERTY_NAME.equals(key)) {
											// extract count
											if (value instanceof Number) {
												// A numeric count replaces the default of 1 and is
												// not stored as a column. For example, count 5 adds
												// 5 occurrences of the row.
												count = ((Number) value)
														.intValue();
											}
										} else {
											// just stick in normal key/value
											row.put(key, String.valueOf(value));
										}
									}
								}
							}
							// A count of 0 adds nothing. Guava rejects a negative count with
							// IllegalArgumentException, which parseMessage does not catch.
							resources.add(row, count);
						}
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static Object getSingleValue(Map.Entry<?, ?> property) {
		final Object values = property.getValue();
		if (!(values instanceof List<?>)) {
			return null;
		}
		if (((List<?>) values).size() == 0) {
			return null;
		}
		if (((List<?>) values).size() > 1) {
			log.log(Level.WARNING, 
					"Taking only first value for proxy observation key: " + property.getKey()); //$NON-NLS-1$
		}
		final Object valueObj = ((List<Object>) values).get(0);
		if (!(valueObj instanceof Map<?, ?>)) {
			return null;
		}
		return ((Map<?, ?>) valueObj).get(JSONLD_VALUE_KEY);
	}

	private static boolean isResourceKeyToBeProcessed(String key, NLSResolver nlsResolver) {
		return COUNT_PROPERTY_NAME.equals(key) ||
				isResourceKeyPartOfId(key, nlsResolver);
	}

	private static boolean isResourceKeyPartOfId(String key, NLSResolver nlsResolver) {
		return "http://jazz.net/ns/qm/rtcp/schema#Key".equals(nlsResolver.getAggregation(key)); //$NON-NLS-1$
	}

	private static boolean isStatsKeyToBeProcessed(String key) {
		return key.startsWith(INTERCEPT_NAMESPACE);
	}
}
