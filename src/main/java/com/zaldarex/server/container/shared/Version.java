/*
 * Serializable pair of release and revision strings that GWT RPC can send between server and
 * client; both are fixed at construction.
 */
package com.zaldarex.server.container.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

public class Version implements IsSerializable
{
	private String release;

	private String revision;

	/**
	 * No-argument constructor kept for GWT serialization; it leaves both strings null.
	 */
	Version()
	{
	}

	public Version(String release, String revision)
	{
		this.release = release;
		this.revision = revision;
	}

	public String getRelease()
	{
		return release;
	}

	public String getRevision()
	{
		return revision;
	}

}
