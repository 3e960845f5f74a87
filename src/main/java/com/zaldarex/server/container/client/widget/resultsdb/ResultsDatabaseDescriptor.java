/*
 * Read-only view of a results database descriptor, with separate short and long display names
 * alongside its connection fields.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

import com.zaldarex.server.container.shared.datamodel.DatabaseDescriptorType;
import com.zaldarex.server.container.shared.datamodel.DatabaseDriver;

public interface ResultsDatabaseDescriptor {

	Long getId();
	String getName();
	DatabaseDescriptorType getType();
	String getShortDisplayName();
	String getLongDisplayName();
	DatabaseDriver getDriver();
	String getUrl();
	String getUsername();

}
