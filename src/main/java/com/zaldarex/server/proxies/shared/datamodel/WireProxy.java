/*
 * Carries one proxy's identity, address, version, status, activity level and capabilities as a
 * GWT-serializable value, filled through the full constructor or the setters. Environments are
 * grouped by domain in a map that addEnvironment builds as needed. getDomains and both
 * getEnvironments methods return the live map, key set and sets, so edits made by a caller change
 * this object. Collections passed in are stored as given.
 */
package com.zaldarex.server.proxies.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WireProxy implements IsSerializable {
	/**
	 * Capability identifiers that may appear in the capabilities set.
	 */
	public static final String PERF_TEST = "com.ibm.rational.rit.capabilities.perf";
	public static final String VIE = "com.ibm.rational.rit.capabilities.vie";
	public static final String PROBE = "com.ibm.rational.rit.capabilities.probe";
	
	/**
	 * Observation level codes, rising from no observation to statistics to resources.
	 */
	public static final int OBSERVATION_LEVEL_NONE = 0;
	public static final int OBSERVATION_LEVEL_STATISTICS = 1;
	public static final int OBSERVATION_LEVEL_RESOURCES = 2;
	
	
	/**
	 * Domain name -> Environment names.
	 */
	private Map<String, Set<String>> environments = new HashMap<String, Set<String>>();
	private String id;
	private String identifierName;
	private String host;
	private String port;
	private String version;
	private String configurationLocation;
	private String logLevel;
	private WireProxyStatus status;
	private long lastPoll;
	private WireProxyType type;
	private boolean hadRegistrationProblems;
	private List<String> tags;
	
	/**
	 * Stays null unless setCapabilities is called, because the constructor does not set it.
	 */
	private Set<String> capabilities;
	
	private WireActivityLevel activityLevel;
	
	/**
	 * Has no setter, so only the full constructor sets it, and it stays 0 after the no-argument
	 * constructor.
	 */
	private int maxSupportedObservationLevel;

	/**
	 * The package-private no-argument constructor is for GWT serialization. It leaves environments
	 * as an empty map and every other field at its default.
	 */
	WireProxy() {
	}

	public WireProxy(WireProxyType type, String id, String name, String host,
			String port, String version, String configurationLocation,
			String logLevel, WireProxyStatus status,
			WireActivityLevel activityLevel, long lastPoll,
			boolean hadRegistrationProblems, List<String> tags, int maxSupportedObservationLevel) {
		super();
		this.configurationLocation = configurationLocation;
		this.setType(type);
		this.id = id;
		this.identifierName = name;
		this.host = host;
		this.port = port;
		this.version = version;
		this.logLevel = logLevel;
		this.status = status;
		this.activityLevel = activityLevel;
		this.lastPoll = lastPoll;
		this.hadRegistrationProblems = hadRegistrationProblems;
		// The caller's tags list is kept by reference, not copied.
		this.tags = tags;
		this.maxSupportedObservationLevel = maxSupportedObservationLevel;
	}
	
	

	/**
	 * Proxy states
	 */
	public static enum WireProxyStatus {
		PENDING, OK, WARNING, DISCONNECTED
	}

	public static enum WireActivityLevel {
		UNKNOWN,
		NONE,
		LOW,
		MEDIUM,
		HIGH
	}
	
	public static enum WireProxyType {
		HTTP, JDBC, TCP, CTG, JAVA_AGENT, SIB, SAP_RFC, JMS, DB2_Z, ENGINE
	}

	public WireProxyType getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getIdentifierName() {
		return identifierName;
	}

	public Set<String> getDomains(){
		// Returns a live key view, so removing a domain here also removes that domain's
		// environments from this proxy.
		return environments.keySet();
	}

	public Set<String> getEnvironments(String domain) {
		// Returns null for a domain that was never added.
		return environments.get(domain);
	}

	public void addEnvironment(String domain, String environment) {
		// Creates the set on first use, so after this call the domain always maps to a non-null
		// set. A duplicate environment is absorbed by the set.
		if(!environments.containsKey(domain)){
			Set<String> set = new HashSet<String>();
			environments.put(domain, set);
		}
		environments.get(domain).add(environment);
	}
	
	public Map<String, Set<String>> getEnvironments() {
		return environments;
	}

	public void setEnvironments(Map<String, Set<String>> environments) {
		// Replaces the whole map by reference. A null argument would make later getDomains and
		// addEnvironment calls throw NullPointerException.
		this.environments = environments;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getVersion() {
		return version;
	}

	public String getConfigurationLocation() {
		return configurationLocation;
	}

	public String getLogLevel() {
		return logLevel;
	}

	public WireProxyStatus getStatus() {
		return status;
	}

	public long getLastPollTimestamp() {
		return lastPoll;
	}

	public Set<String> getCapabilities() {
		return capabilities;
	}
	
	public void setType(WireProxyType type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setConfigurationLocation(String configurationLocation) {
		this.configurationLocation = configurationLocation;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public void setStatus(WireProxyStatus status) {
		this.status = status;
	}

	public void setLastPollTimestamp(long lastPoll) {
		this.lastPoll = lastPoll;
	}

	public void setCapabilities(Set<String> capabilities) {
		this.capabilities = capabilities;
	}
	
	/**
	 * There is no setter, so this flag is fixed at construction and is false after the no-argument
	 * constructor.
	 */
	public boolean hadRegistrationProblems(){
		return this.hadRegistrationProblems;
	}

	public List<String> getTags() {
		return tags;
	}

	public WireActivityLevel getActivityLevel() {
		return activityLevel;
	}

	public int getMaxSupportedObservationLevel() {
		return maxSupportedObservationLevel;
	}

}
