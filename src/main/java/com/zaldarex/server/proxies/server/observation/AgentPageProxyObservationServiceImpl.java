/*
 * Tracks what each proxy's traffic looks like for the agent page by pairing an observation rule in
 * the rule service with a pub/sub subscription for that proxy. Incoming messages are queued raw by
 * onMessageReceived and parsed only when getResources, getStatistics or getActivityLevel call
 * processMessages. Parsing fills a resource multiset (only at level 2 or above), a statistics
 * matrix capped at ten entries and a field order list. The queue and parsed data are touched only
 * while holding the per-proxy lock from getLock, and setSubscriptionLevel clears whatever the new
 * level no longer collects.
 */
package com.zaldarex.server.proxies.server.observation;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Multiset;
import com.zaldarex.server.container.shared.datamodel.EnvironmentId;
import com.zaldarex.server.proxies.ProxyRuleService;
import com.zaldarex.server.proxies.ProxyService;
import com.zaldarex.server.proxies.ProxyServiceListener;
import com.zaldarex.server.proxies.server.vocab.NLSResolver;
import com.zaldarex.server.proxies.shared.datamodel.ObservationResourcePropertyName;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservationStatisticsMatrix;
import com.zaldarex.server.proxies.shared.datamodel.ProxyObservedResourcesMatrix;
import com.zaldarex.server.proxies.shared.datamodel.WireProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentPageProxyObservationServiceImpl implements AgentPageProxyObservationService,
	ProxyPubSubService.MessageReceivedCallback, ProxyServiceListener {

	/**
	 * Cap on statistics entries per proxy; it also sets the activity thresholds, so fewer than 4
	 * active periods is LOW and fewer than 8 is MEDIUM.
	 */
	private static final int STATISTICS_ENTRY_MAX = 10;
	private static final Logger log = Logger.getLogger(AgentPageProxyObservationServiceImpl.class.getName());
	private final ProxyRuleService proxyRuleService;
	private final ProxyPubSubService pubSubService;
	private final ProxyService proxyService;
	private final NLSResolver nlsResolver;

	/**
	 * A key here means the proxy is subscribed; onMessageReceived queues messages only for proxies
	 * present in this map.
	 */
	private final Map<ProxyId,ProxyObservationRuleId> proxyObservationRuleIds = new ConcurrentHashMap<ProxyId,ProxyObservationRuleId>();
	/**
	 * Raw messages waiting to be parsed, in arrival order per proxy; processMessages drains a
	 * proxy's list in one removeAll.
	 */
	private final ListMultimap<ProxyId, String> proxyIdToObsMessages = Multimaps.synchronizedListMultimap(
			LinkedListMultimap.<ProxyId, String>create());
	/**
	 * Parsed resource property maps, where the multiset counts identical maps seen more than once;
	 * filled only at level 2 or above.
	 */
	private final Map<ProxyId, Multiset<Map<String, String>>> proxyIdToObsResources = new ConcurrentHashMap<ProxyId, Multiset<Map<String,String>>>();
	private final Map<ProxyId, List<String>> proxyIdToFieldOrder = new ConcurrentHashMap<ProxyId, List<String>>();
	private final Map<ProxyId,ProxyObservationStatisticsMatrix> proxyIdToObsStats = new ConcurrentHashMap<ProxyId, ProxyObservationStatisticsMatrix>();
	/**
	 * One lock object per proxy, created on first use and never removed.
	 */
	private final ConcurrentHashMap<ProxyId, Object> lockObjects = new ConcurrentHashMap<ProxyId, Object>();


	public AgentPageProxyObservationServiceImpl(ProxyRuleService proxyRuleService, ProxyPubSubService pubSubService, ProxyService proxyService, NLSResolver nlsResolver) {
		this.proxyRuleService = proxyRuleService;
		this.pubSubService = pubSubService;
		this.proxyService = proxyService;
		this.nlsResolver = nlsResolver;
		// From here on this instance receives published messages and proxy registration and
		// removal events.
		pubSubService.initSubscriber(this);
		proxyService.addListener(this);
	}

	@Override
	public void setSubscriptionLevel(ProxyId proxyId, int level) throws Exception {
		log.entering(AgentPageProxyObservationServiceImpl.class.getName(), "setSubscriptionLevel", new Object[] { proxyId, level });

		// Level 0 removes the stored rule and unsubscribes; if no rule id is stored, nothing is
		// removed, but the data is still cleared below.
		synchronized (getLock(proxyId)) {
			
			if (level == 0) {
				ProxyObservationRuleId ruleId = proxyObservationRuleIds.remove(proxyId);
				if (ruleId != null) {
					log.log(Level.FINE, "Removing rule {0} for proxy {1}", new Object[] { ruleId.id, proxyId.id });
					proxyRuleService.removeRule(ruleId);
					log.log(Level.FINE, "Unsubscribing from proxy {0}", proxyId.id);
					pubSubService.unsubscribe(null, proxyId);
				}
			} else {
				
				//first get the existing rule and compare it against the new rule
				ProxyObservationRuleId existingRuleId = proxyObservationRuleIds.get(proxyId);
				ProxyObservationRule existingRule = null;
				if (existingRuleId != null) {
					existingRule = proxyRuleService.getRule(existingRuleId);
				}
				
				// Compared with the existing rule by equals; when they are equal the rule and
				// subscription are left as they are.
				ProxyObservationRule newRule = new ProxyObservationRule(proxyId, null, level);
				if (existingRule == null) {
					//no existing rule, so add a new one
					log.log(Level.FINE, "Adding new obs rule with level {0} for proxy {1}", new Object[] { level, proxyId.id });
					ProxyObservationRuleId newRuleId = proxyRuleService.addRule(newRule);
					log.log(Level.FINER, "New rule ID: {0}", newRuleId);					
					// The rule is added before subscribing; if subscribe throws, the rule is
					// removed and no rule id is stored, so later messages keep being discarded.
					try {
						log.log(Level.FINE, "Subscribing to proxy {0}", proxyId.id);
						pubSubService.subscribe(null, proxyId);
						proxyObservationRuleIds.put(proxyId, newRuleId);
					} catch (Exception e) {
						log.log(Level.SEVERE, "Failed to start subscription for proxy " + proxyId.id, e);
						proxyRuleService.removeRule(newRuleId);
						throw e;
					}
				} else if (!newRule.equals(existingRule)){
					//the rules are different, so change the rule, but do NOT touch the pub sub service
					log.log(Level.FINE, "Changing obs level to {0} for proxy {1}", new Object[] { level, proxyId.id });
					// The new rule is added before the old one is removed, so the proxy is never
					// left without a registered rule during the change.
					ProxyObservationRuleId newRuleId = proxyRuleService.addRule(newRule);
					log.log(Level.FINER, "New rule ID: {0}", newRuleId.id);
					log.log(Level.FINER, "Removing rule {0}", existingRuleId);
					proxyRuleService.removeRule(existingRuleId);
					proxyObservationRuleIds.put(proxyId, newRuleId);
				} else {
					log.log(Level.FINE, "Leaving obs level at {0} for proxy {1}", new Object[] { existingRule.level, proxyId.id });
				}
			}

			// For example, moving to level 1 drops resources and field order but keeps statistics
			// and queued messages; level 0 drops everything.
			clearDataAboveLevel(proxyId, level);

		}
		log.exiting(AgentPageProxyObservationServiceImpl.class.getName(), "setSubscriptionLevel");
	}

	@Override
	public int getSubscriptionLevel(ProxyId proxyId) {
		synchronized (getLock(proxyId)) {
			ProxyObservationRuleId ruleId = proxyObservationRuleIds.get(proxyId);
			if (ruleId != null) {
				ProxyObservationRule rule = proxyRuleService.getRule(ruleId);
				if (rule != null)
					return rule.level;
			}
			// Also 0 when a rule id is stored but the rule service no longer returns that rule.
			return 0;
		}
	}

	@Override
	public ProxyObservedResourcesMatrix getResources(ProxyId proxyId) {
		ProxyObservedResourcesMatrix resourcesMatrix;
		synchronized (getLock(proxyId)) {
			// Pending messages are parsed first so the matrix includes everything received so far.
			processMessages(proxyId);			
			resourcesMatrix = new ProxyObservedResourcesMatrix();

			List<String> order = proxyIdToFieldOrder.get(proxyId);
			if (order != null) {
				List<ObservationResourcePropertyName> fieldOrder = new ArrayList<ObservationResourcePropertyName>();
				for (String o : order) {
					ObservationResourcePropertyName f = new ObservationResourcePropertyName();
					f.key = o;
					f.name = nlsResolver.getDisplayValue(o);
					fieldOrder.add(f);
				}

				// One extra column with the intercept count key is appended after the parsed
				// fields.
				ObservationResourcePropertyName f = new ObservationResourcePropertyName();
				f.key = "http://jazz.net/ns/qm/rtcp/intercept#count";
				f.name = nlsResolver.getDisplayValue("http://jazz.net/ns/qm/rtcp/intercept#count");
				fieldOrder.add(f);
				resourcesMatrix.setFieldOrder(fieldOrder);
			}

			Multiset<Map<String, String>> resources = proxyIdToObsResources.get(proxyId);

			// resources is null when the level has stayed below 2.
			ObservationMessageParser.convertToSetWithCountField(resources, resourcesMatrix.matrix);
		}
		return resourcesMatrix;
	}

	@Override
	public ProxyObservationStatisticsMatrix getStatistics(ProxyId proxyId) {
		ProxyObservationStatisticsMatrix matrix;
		synchronized (getLock(proxyId)) {
			processMessages(proxyId);
			// The matrix is built while the lock is held, so it reflects the stored statistics as
			// they were after this drain.
			matrix = new ProxyObservationStatisticsMatrix(proxyIdToObsStats.get(proxyId));
		}
		return matrix;
	}

	@Override
	public WireProxy.WireActivityLevel getActivityLevel(ProxyId proxyId) {
		synchronized (getLock(proxyId)) {
			//first check do we actually have a subscription in place
			if (getSubscriptionLevel(proxyId) == 0)
				return WireProxy.WireActivityLevel.UNKNOWN;

			processMessages(proxyId);
			ProxyObservationStatisticsMatrix p = new ProxyObservationStatisticsMatrix(proxyIdToObsStats.get(proxyId));
			// Thresholds are 4.0 and 8.0: for example 3 active periods gives LOW, 5 gives MEDIUM
			// and 8 gives HIGH.
			int t = p.getNumberOfActivePeriods();
			if (t == 0) return WireProxy.WireActivityLevel.NONE;
			if (t < STATISTICS_ENTRY_MAX * 0.4) return WireProxy.WireActivityLevel.LOW;
			if (t < STATISTICS_ENTRY_MAX * 0.8) return WireProxy.WireActivityLevel.MEDIUM;
			return WireProxy.WireActivityLevel.HIGH;
		}
	}

	private void clearDataAboveLevel(ProxyId proxyId, int level) {

		// Case 0 has no break, so it falls into case 1; levels of 2 or more match neither case and
		// keep all data.
		switch(level) {
		case 0:
			//clear down pending messages, and obs statistics, then fall through to clear resources too
			log.log(Level.FINE, "Clearing all messages and stats for proxy {0}", proxyId.id);
			proxyIdToObsMessages.removeAll(proxyId);
			proxyIdToObsStats.remove(proxyId);
		case 1:
			log.log(Level.FINE, "Clearing resources for proxy {0}", proxyId.id);
			proxyIdToObsResources.remove(proxyId);
			proxyIdToFieldOrder.remove(proxyId);
		}
		
		// Logged on every call, including after data was cleared.
		log.log(Level.FINE, "Nothing to clean up for proxy {0}", proxyId.id);
	}

	private void processMessages(ProxyId proxyId) {
		// The level decides whether resources are collected; statistics and field order are
		// created on demand whatever the level.
		int level = getSubscriptionLevel(proxyId);
		Multiset<Map<String, String>> resources;
		if (level >= 2) {			
			resources = proxyIdToObsResources.get(proxyId);
			if (resources == null) {
				resources = HashMultiset.create();
				proxyIdToObsResources.put(proxyId, resources);
			}
		} else {
			resources = null;
		}
		
		ProxyObservationStatisticsMatrix statsMatrix = proxyIdToObsStats.get(proxyId);
		if (statsMatrix == null) {
			statsMatrix = new ProxyObservationStatisticsMatrix();
			proxyIdToObsStats.put(proxyId, statsMatrix);
		}
		List<String> fieldOrder = proxyIdToFieldOrder.get(proxyId);
		if (fieldOrder == null) {
			fieldOrder = new ArrayList<String>();
			proxyIdToFieldOrder.put(proxyId, fieldOrder);
		}
		

		Collection<String> messages = proxyIdToObsMessages.removeAll(proxyId);

		processMessages(messages, resources, statsMatrix, fieldOrder);
	}


	private void processMessages(Collection<String> messages, Multiset<Map<String, String>> resources,
			ProxyObservationStatisticsMatrix statsMatrix, List<String> fieldOrder) {
		for (String message : messages) {
			Map<String, Integer> statistics = new HashMap<String, Integer>();

			ObservationMessageParser.parseMessage(message, resources, statistics, fieldOrder, nlsResolver);
			statsMatrix.addNewerStatistics(statistics);

			// Each message adds to the matrix, and the oldest entry is removed whenever the size
			// passes 10.
			if (statsMatrix.matrix.size() > STATISTICS_ENTRY_MAX) statsMatrix.removeOldestEntry();
		}
	}


	private Object getLock(ProxyId proxyId) {
		// If two threads race here, putIfAbsent keeps the first lock stored and both threads use
		// it.
		Object lock = lockObjects.get(proxyId);
		if (lock == null) {
			lock = new Object();
			Object existing = lockObjects.putIfAbsent(proxyId, lock);
			if (existing != null) lock = existing;
		}
		return lock;
	}

	@Override
	public void onMessageReceived(EnvironmentId envId, ProxyId proxyId, String message) {
		log.log(Level.FINE, "Message received for proxy {0} in environment {1}", new Object[] { proxyId.id, envId });

		synchronized (getLock(proxyId)) {
			if (proxyObservationRuleIds.containsKey(proxyId)) {
				log.fine("Storing proxy message against subscription");
				proxyIdToObsMessages.put(proxyId, message);
			} else {
				log.fine("Discarding message, as not subscribed");
			}
		}
	}

	@Override
	public void onProxyRegistered(ProxyId proxyId) {
		// A failure to subscribe is logged and not rethrown, so registration of other listeners is
		// not interrupted; on failure no poll is made.
		int initialObservaitionLevel = proxyService.getInitialObservationLevel(proxyId);
		try {
			setSubscriptionLevel(proxyId, initialObservaitionLevel);
			pollProxyId(proxyId);
		} catch (Exception e) {
			log.log(Level.SEVERE, "Could not set initial observaion level on "+proxyId.id, e);
		}
	}

	@Override
	public void onProxyRemoved(ProxyId proxyId) {
		try {
			// Level 0 removes the rule, unsubscribes and clears all queued and parsed data for the
			// proxy.
			setSubscriptionLevel(proxyId, 0);
		} catch (Exception e) {
			log.log(Level.SEVERE, "Could not set observaion level on "+proxyId.id+" to 0.", e);
		}
	}
	
	@Override
	public void pollProxyId(ProxyId proxyId) {
		// Runs without the per-proxy lock and does nothing when the proxy has no stored rule.
		ProxyObservationRuleId proxyObservationRuleId = proxyObservationRuleIds.get(proxyId);
		if (proxyObservationRuleId != null){
			proxyRuleService.pollObservationRule(proxyObservationRuleId, proxyRuleService.getProxyObservationRuleTimeout());
		}
	}
}
