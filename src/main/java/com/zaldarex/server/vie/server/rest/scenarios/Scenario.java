/*
 * Holds a saved scenario in one of two shapes for the REST API. The listing shape carries id,
 * name, owner and link. The full shape carries id, name, owner, status and stubs. There are no
 * setters, so the constructor chosen fixes which fields are filled.
 */
package com.zaldarex.server.vie.server.rest.scenarios;

import com.zaldarex.server.vie.server.rest.stubs.Stub;
import com.zaldarex.server.vie.shared.datamodel.ScenarioStatus;

import java.util.List;

/**
 * A saved scenario: as a query lists it (with the link to it), or whole (with its status and its stubs).
 */
public class Scenario {

	private String id;

	private String name;

	private String owner;

	private String href;

	private ScenarioStatus status;

	private List<Stub> stubs;

	/**
	 * Leaves every field null.
	 */
	public Scenario() {
	}

	/**
	 * Listing shape: status and stubs stay null.
	 */
	public Scenario(final String id, final String name, final String owner, final String href) {
		this.id = id;
		this.name = name;
		this.owner = owner;
		this.href = href;
	}

	/**
	 * Full shape: href stays null.
	 */
	public Scenario(final String id, final String name, final String owner, final ScenarioStatus status, final List<Stub> stubs) {
		this.id = id;
		this.name = name;
		this.owner = owner;
		this.status = status;
		this.stubs = stubs;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOwner() {
		return owner;
	}

	public String getHref() {
		return href;
	}

	public ScenarioStatus getStatus() {
		return status;
	}

	public List<Stub> getStubs() {
		return stubs;
	}
}
