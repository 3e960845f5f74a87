/*
 * Describes a proxy rule as a GWT-serializable value. It holds an id, a match condition, a list of
 * actions, the domain and environment it applies to, the proxy type, and the user and host it came
 * from. Values come in through the full constructor or the setters and are read back through the
 * getters.
 */
package com.zaldarex.server.proxies.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

public class WireProxyRule implements IsSerializable {

	//Rule ID
	private String id;
	//Match condition
	private String condition;
	//Actions to be taken upon match
	private List<String> activity;
	
	private String domain;
	private String environment;
	/**
	 * Only the constructor sets this, because there is no setter for it.
	 */
	private WireProxy.WireProxyType type;
	private String originUser;
	private String originHost;
	
	/**
	 * A no-argument constructor for GWT serialization, with every field starting as null.
	 */
	WireProxyRule(){}

	/**
	 * The destination parameter becomes the activity list and is stored by reference.
	 */
	public WireProxyRule(String id, String condition, List<String> destination, String domain, String environment, WireProxy.WireProxyType type, String originUser, String originHost ) {
		this.id = id;
		this.condition = condition;
		this.activity = destination;
		this.domain = domain;
		this.environment = environment;
		this.type = type;
		this.originUser = originUser;
		this.originHost = originHost;
	}

	public String getId() {
		return id;
	}

	public String getCondition() {
		return condition;
	}

	public List<String> getActivity() {
		return activity;
	}

	public String getDomain() {
		return domain;
	}

	public String getEnvironment() {
		return environment;
	}

	public WireProxy.WireProxyType getType() {
		return type;
	}

	public String getOriginUser() {
		return originUser;
	}

	public String getOriginHost() {
		return originHost;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setActivity(List<String> activity) {
		this.activity = activity;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public void setOriginUser(String originUser) {
		this.originUser = originUser;
	}

	public void setOriginHost(String originHost) {
		this.originHost = originHost;
	}
	
}
