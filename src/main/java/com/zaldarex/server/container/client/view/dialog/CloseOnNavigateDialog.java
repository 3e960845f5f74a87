package com.zaldarex.server.container.client.view.dialog;

import com.google.gwt.user.client.ui.DialogBox;

/**
 * Every constructor registers the instance with DialogNavigationCloseController. Subclasses
 * therefore get this without calling registerDialog themselves.
 */
public abstract class CloseOnNavigateDialog extends DialogBox {

    /**
     * Create an anonymous dialog that is automatically hidden when history
     * navigation (forwards/backwards) occurs
     */
    public CloseOnNavigateDialog() {
        registerDialog();
    }

    /**
     * Create an anonymous dialog that is automatically hidden when history
     * navigation (forwards/backwards) occurs.
     * 
     * @see DialogBox#DialogBox(boolean,boolean,Caption)
     */
    public CloseOnNavigateDialog(boolean autoHide, boolean modal, Caption captionWidget) {
        super(autoHide, modal, captionWidget);
        registerDialog();
    }

    /**
     * Create an anonymous dialog that is automatically hidden when history
     * navigation (forwards/backwards) occurs.
     * 
     * @see DialogBox#DialogBox(boolean,boolean)
     */
    public CloseOnNavigateDialog(boolean autoHide, boolean modal) {
        super(autoHide, modal);
        registerDialog();
    }

    /**
     * Create an anonymous dialog that is automatically hidden when history
     * navigation (forwards/backwards) occurs.
     * 
     * @see DialogBox#DialogBox(boolean)
     */
    public CloseOnNavigateDialog(boolean autoHide) {
        super(autoHide);
        registerDialog();
    }

    /**
     * Create an anonymous dialog that is automatically hidden when history
     * navigation (forwards/backwards) occurs.
     * 
     * @see DialogBox#DialogBox(Caption)
     */
    public CloseOnNavigateDialog(Caption captionWidget) {
        super(captionWidget);
        registerDialog();
    }

    /**
     * Register the dialog in the {@link DialogNavigationCloseController}.
     */
    public void registerDialog() {
        // Every constructor already calls this, so an extra call passes the same instance again.
        DialogNavigationCloseController.registerDialog(this);
    }

}
