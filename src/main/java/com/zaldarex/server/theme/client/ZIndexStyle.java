package com.zaldarex.server.theme.client;

import com.google.gwt.resources.client.CssResource;

/**
 * Stacking order of the dialogs that must stay above the others.
 */
public interface ZIndexStyle extends CssResource {
    /**
     * Each method returns the class name GWT generates for the matching CSS rule.
     */
    String loadingDialog();

    String errorDialog();

    String loginDialog();
}
