/*
 * Gives presenters access to the main window. Buttons are placed on its button bar, and alerts,
 * confirmations and progress indicators appear as centered dialogs. The button bar is fetched from
 * the window on every call rather than kept.
 */
package com.zaldarex.server.container.client.view;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ToggleButton;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;

/**
 * Context associated with the container's main browser window. It makes
 * browser related actions, such as placing buttons on the button bar or
 * showing dialogs, available to presenters and views.
 */
public class ViewContext implements IViewContext {

    private final IMainWindow mainWindow;

    public ViewContext(IMainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public Button addButton(String caption, ClickHandler clickHandler) {
        // The new button is returned so the caller can later change or disable it.
        return mainWindow.getButtonBar().addButton(caption, clickHandler);
    }

    @Override
    public ToggleButton addToggleButton(String caption, ClickHandler clickHandler) {
        return mainWindow.getButtonBar().addToggleButton(caption, clickHandler);
    }

    @Override
    public void removeAllButtons() {
        mainWindow.getButtonBar().removeAllButtons();
    }

    @Override
    public void alert(String caption, String message) {
        // The AlertDialog constructor centers and shows the dialog itself, so no further call is
        // needed and no reference is kept.
        new AlertDialog(caption, message);
    }

    @Override
    public void clearAlert() {
    }

    @Override
    public void confirm(String prompt, ConfirmDialog.ResponseCallback responseCallback) {
        new ConfirmDialog(prompt, responseCallback).center();
    }

    @Override
    public Hideable showProgressDialog() {
        // The dialog is centered at once. The returned Hideable is the caller's only handle for
        // dismissing it when the work ends.
        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.center();
        return progressDialog;
    }
}
