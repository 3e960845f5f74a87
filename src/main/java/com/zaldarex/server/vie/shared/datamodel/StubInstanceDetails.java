package com.zaldarex.server.vie.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A running stub instance and the deployment that started it.
 */
public class StubInstanceDetails implements IsSerializable {

	/**
	 * Defines no equals or hashCode, so instances compare by identity.
	 */
	public StubInstanceId stubInstanceId;
	public StubDeploymentDescriptor deploymentDescriptor;

	StubInstanceDetails() {
		// for GWT
	}

	public StubInstanceDetails(final StubInstanceId stubInstanceId, final StubDeploymentDescriptor deploymentDescriptor) {
		this.stubInstanceId = stubInstanceId;
		this.deploymentDescriptor = deploymentDescriptor;
	}

}
