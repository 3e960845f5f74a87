package com.zaldarex.server.container.shared.action;

import net.customware.gwt.dispatch.shared.Result;

/**
 * Subtype of {@link Action} for explicit user actions.
 */
public interface UserInitiatedAction<R extends Result> extends Action<R> {
    
}
