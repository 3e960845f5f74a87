/*
 * Shows one proxy's last poll time in a UiBinder label and colours it by the proxy's status. The
 * text and style are set only in the constructor, and nothing in this class changes them later.
 */
package com.zaldarex.server.proxies.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.proxies.client.ProxiesClient;
import com.zaldarex.server.proxies.client.Style;
import com.zaldarex.server.proxies.client.view.IProxiesView;

/**
 * Label showing a proxy's last poll time, styled by the proxy's status.
 */
public class ProxiesLastPollLabel extends Composite {

	interface Binder extends UiBinder<Widget, ProxiesLastPollLabel> {
	}

	private static final Binder binder = GWT.create(Binder.class);

	@UiField
	Label lastPollLabel;

	public ProxiesLastPollLabel(final IProxiesView.Proxy proxy) {
		// initWidget must run before the label is touched, because createAndBindUi is what assigns
		// the @UiField.
		initWidget(binder.createAndBindUi(this));

		lastPollLabel.setText(proxy.getLastPoll());
		final Style style = ProxiesClient.getResources().style();
		// Both status styles are removed first so that at most one is applied; any status other
		// than WARNING or DISCONNECTED leaves the label with neither.
		lastPollLabel.removeStyleName(style.lastPollLabelWarning());
		lastPollLabel.removeStyleName(style.lastPollLabelDisconnected());
		if (proxy.getStatus() == IProxiesView.ProxyStatus.WARNING) {
			lastPollLabel.addStyleName(style.lastPollLabelWarning());
		} else if (proxy.getStatus() == IProxiesView.ProxyStatus.DISCONNECTED) {
			lastPollLabel.addStyleName(style.lastPollLabelDisconnected());
		}
	}

}
