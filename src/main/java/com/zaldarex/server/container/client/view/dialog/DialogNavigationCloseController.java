package com.zaldarex.server.container.client.view.dialog;

import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.web.bindery.event.shared.EventBus;
import com.zaldarex.server.container.client.event.NavigationChangeHandler;
import com.zaldarex.server.container.client.event.NavigationEvent;

import java.util.HashSet;
import java.util.Set;

/**
 * Hides every registered dialog on each navigation event. The set is static, so each setEventBus
 * call adds another handler over the same dialogs.
 */
public class DialogNavigationCloseController implements NavigationChangeHandler {
    private static final Set<DialogBox> dialogBoxes = new HashSet<DialogBox>();

    private static boolean clearAllInProgress = false;


    public static void registerDialog(final DialogBox closeOnNavigateDialog) {
        // The set keeps one entry per dialog, but each call adds another close handler.
        dialogBoxes.add(closeOnNavigateDialog);
        closeOnNavigateDialog.addCloseHandler(new CloseHandler<PopupPanel>() {
            @Override
            public void onClose(CloseEvent<PopupPanel> event) {
                if (!clearAllInProgress) {
                    dialogBoxes.remove(closeOnNavigateDialog);
                }
            }
        });
    }

    public static void setEventBus(EventBus eventbus) {
        eventbus.addHandler(NavigationEvent.TYPE, new DialogNavigationCloseController());

    }

    @Override
    public void updateNavigation(NavigationEvent item) {
        // When the hide() method is called on a dialog, this triggers its CloseHandler. In turn this modifies dialogBoxes
        // while we are iterating over it here, causing a ConcurrentModificationException.
        // So set a flag to say we are clearing all the dialogs and dont remove ourselves from the list in the CloseHandler
        clearAllInProgress = true;
        try {
            for (DialogBox dialog : dialogBoxes) {
                dialog.hide();
            }
            // Cleared here because the close handlers skip removal while the flag is set.
            dialogBoxes.clear();
        } finally {
            // Reset in finally so an exception from hide() does not stop later closes from
            // removing their dialogs.
            clearAllInProgress = false;
        }
    }
}
