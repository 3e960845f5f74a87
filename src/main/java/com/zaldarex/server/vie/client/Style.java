/*
 * Maps CSS class names from Style.css to accessor methods, each returning the class name GWT
 * generates. The stylesheet must be injected before these names have any effect.
 */
package com.zaldarex.server.vie.client;

import com.google.gwt.resources.client.CssResource;

public interface Style extends CssResource {

	String actionColumn();

	String numericMetricColumn();
	
	String popupInfoText();
	
	String lockIconLargeBackground();

	String lockInformationDialog();
	
	String lockDialog();

	String unlockDialog();

	String requestUnlockDialog();

	String agentRow();

	String agentBoxAction();

	String horizontalFlowPanelChild();

}
