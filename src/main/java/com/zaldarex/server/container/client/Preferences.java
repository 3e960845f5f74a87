package com.zaldarex.server.container.client;

import com.zaldarex.server.container.shared.datamodel.DomainDetails;

public interface Preferences {
	
	/**
	 * The global entry uses the marker string as its name and the marker's String hash code,
	 * widened to long, as its id.
	 */
	static final DomainDetails GLOBAL = new DomainDetails(Long.valueOf("@@GLOBAL_DOMAIN@@".hashCode()), "@@GLOBAL_DOMAIN@@");

	public void set(DomainDetails user, String key, String value);
	
	public void set(DomainDetails user, String key, boolean b);

	public String get(DomainDetails user, String key);
	
	public Boolean getBoolean(DomainDetails user, String key);

}
