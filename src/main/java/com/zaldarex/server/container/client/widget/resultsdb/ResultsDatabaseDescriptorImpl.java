/*
 * Read-only descriptor backed by a wire descriptor, forwarding each getter to it. A null delegate
 * is allowed and yields a blank descriptor: null id, type and driver, and empty strings for name,
 * url and username. These match the blanks MutableResultsDatabaseDescriptor uses for a null
 * reference.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

import com.zaldarex.server.container.shared.datamodel.DatabaseDescriptorType;
import com.zaldarex.server.container.shared.datamodel.DatabaseDriver;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;

public class ResultsDatabaseDescriptorImpl extends AbstractResultsDatabaseDescriptor {
	
	private final WireResultsDatabaseDescriptor delegate;

	/**
	 * The delegate may be null; NewResultsDatabaseDescriptor passes null.
	 */
	public ResultsDatabaseDescriptorImpl(WireResultsDatabaseDescriptor delegate) {
		this.delegate = delegate;
	}

	@Override
	public Long getId() {
		if (delegate == null) {
			return null;
		}
		return delegate.getId();
	}

	@Override
	public DatabaseDescriptorType getType() {
		if (delegate == null) {
			return null;
		}
		return delegate.getType();
	}

	@Override
	public String getName() {
		if (delegate == null) {
			return "";
		}
		return delegate.getName();
	}

	@Override
	public DatabaseDriver getDriver() {
		if (delegate == null) {
			return null;
		}
		return delegate.getDriver();
	}

	@Override
	public String getUrl() {
		if (delegate == null) {
			return "";
		}
		return delegate.getUrl();
	}

	@Override
	public String getUsername() {
		if (delegate == null) {
			return "";
		}
		return delegate.getUsername();
	}	
}
