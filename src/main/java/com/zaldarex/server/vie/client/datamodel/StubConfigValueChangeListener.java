/*
 * A callback with no arguments; DefaultConfigGroup installs one on each config row.
 */
package com.zaldarex.server.vie.client.datamodel;

public interface StubConfigValueChangeListener
{
	public void valueChanged();
}
