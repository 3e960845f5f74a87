/*
 * A base for dispatch callbacks: subclasses supply onSuccess, and failures are handled here. A
 * StatusCodeException is only logged at debug level, while any other failure opens a centered
 * ErrorDialog. Subclasses that add their own onFailure can call super to keep this behaviour.
 */
package com.zaldarex.server.container.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.StatusCodeException;
import com.zaldarex.server.container.client.view.dialog.ErrorDialog;

public abstract class DefaultAsyncCallback<R> implements AsyncCallback<R> {
    @Override
    public void onFailure(Throwable caught) {
        if (caught instanceof StatusCodeException) {
            StatusCodeException e = (StatusCodeException) caught;
            Log.debug("Status code exception: " + e.getMessage(), e);
        } else {
            ErrorDialog dialog = new ErrorDialog(caught);
            dialog.center();
        }
    }
}
