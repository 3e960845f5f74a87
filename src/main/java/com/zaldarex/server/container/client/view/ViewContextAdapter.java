/*
 * Forwards every IViewContext call unchanged to the context passed in. Because the class and its
 * methods are not final, a subclass can override selected calls and keep the others forwarded.
 */
package com.zaldarex.server.container.client.view;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ToggleButton;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;

public class ViewContextAdapter implements IViewContext {

    /**
     * The delegate is not checked for null, so a null delegate fails on the first forwarded call.
     */
    private final IViewContext delegate;

    public ViewContextAdapter(IViewContext delegate) {
        this.delegate = delegate;
    }

    @Override
    public Button addButton(String caption, ClickHandler clickHandler) {
        return delegate.addButton(caption, clickHandler);
    }

    @Override
    public ToggleButton addToggleButton(String caption, ClickHandler clickHandler) {
        return delegate.addToggleButton(caption, clickHandler);
    }

    @Override
    public void removeAllButtons() {
        delegate.removeAllButtons();
    }

    @Override
    public void alert(String caption, String message) {
        delegate.alert(caption, message);
    }

    @Override
    public void clearAlert() {
        delegate.clearAlert();
    }

    @Override
    public void confirm(String prompt, ConfirmDialog.ResponseCallback responseCallback) {
        delegate.confirm(prompt, responseCallback);
    }

    @Override
    public Hideable showProgressDialog() {
        return delegate.showProgressDialog();
    }
}
