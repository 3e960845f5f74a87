package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * An event of a stub definition, with what the stub does with the messages it does not handle.
 */
public class WireEvent implements IsSerializable {

	private String uuid;
	private String name;
	private WirePassThrough passThrough;

	WireEvent() {
		// for GWT
	}

	/**
	 * The pass-through is kept by reference, so changes made through getPassThrough() show in this
	 * event.
	 */
	public WireEvent(final String uuid, final String name, final WirePassThrough passThrough) {
		this.uuid = uuid;
		this.name = name;
		this.passThrough = passThrough;
	}

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public WirePassThrough getPassThrough() {
		return passThrough;
	}

}
