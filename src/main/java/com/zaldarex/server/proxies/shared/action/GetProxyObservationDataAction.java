/*
 * Dispatch action that names one proxy by ProxyId to fetch its observation data.
 * GetProxyObservationDataResult answers it.
 */
package com.zaldarex.server.proxies.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;
import com.zaldarex.server.proxies.shared.datamodel.ProxyId;

public class GetProxyObservationDataAction extends BaseAction<GetProxyObservationDataResult> {
	private ProxyId proxyId;

	/**
	 * Package-private no-argument constructor leaves proxyId null.
	 */
	GetProxyObservationDataAction() {
	}

	public GetProxyObservationDataAction(ProxyId proxyId) {
		this.proxyId = proxyId;
	}

	public ProxyId getProxyId() {
		return proxyId;
	}
}
