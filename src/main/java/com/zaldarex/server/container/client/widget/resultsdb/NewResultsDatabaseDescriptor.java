/*
 * Shared placeholder descriptor with no id or data; its name and both display names are empty
 * strings.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

public class NewResultsDatabaseDescriptor extends ResultsDatabaseDescriptorImpl {

	/**
	 * The only instance, since the constructor is private.
	 */
	public static final NewResultsDatabaseDescriptor INSTANCE = new NewResultsDatabaseDescriptor();
	
	private NewResultsDatabaseDescriptor() {
		super(null);
	}
	
	@Override
	public String getName() {
		return "";
	}
	
	@Override
	public String getShortDisplayName() {
		return getName();
	}
	
	@Override
	public String getLongDisplayName() {
		return getShortDisplayName();
	}

}
