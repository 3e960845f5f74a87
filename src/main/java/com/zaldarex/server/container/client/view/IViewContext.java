/*
 * Gives a sub page access to shared window services: adding buttons to a common bar and clearing
 * them, showing and clearing an alert, asking for confirmation through a callback, and opening a
 * progress dialog.
 */
package com.zaldarex.server.container.client.view;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ToggleButton;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;

public interface IViewContext {
	Button addButton(String label, ClickHandler clickHandler);

	ToggleButton addToggleButton(String label, ClickHandler clickHandler);

	void removeAllButtons();

	void alert(String title, String message);

	void clearAlert();

	void confirm(String msg, ConfirmDialog.ResponseCallback callback);

	/**
	 * The returned Hideable is the caller's handle for closing the progress dialog once its work
	 * ends.
	 */
	Hideable showProgressDialog();

}
