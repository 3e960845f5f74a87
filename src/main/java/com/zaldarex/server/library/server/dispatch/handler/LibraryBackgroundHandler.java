/*
 * Answers the background action with a new empty result, reading nothing from the action or the
 * execution context.
 */
package com.zaldarex.server.library.server.dispatch.handler;

import com.zaldarex.server.library.server.dispatch.BaseHandler;
import com.zaldarex.server.library.shared.action.LibraryBackgroundAction;
import com.zaldarex.server.library.shared.action.LibraryBackgroundResult;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

/**
 * Server handler for {@link LibraryBackgroundAction} commands; answers with an empty result.
 */
public class LibraryBackgroundHandler extends BaseHandler<LibraryBackgroundAction, LibraryBackgroundResult> {

      
    /**
     * execute makes no permission check of its own; the only right tied to this handler is the one
     * inherited from BaseHandler.
     */
    @Override
    public LibraryBackgroundResult execute(LibraryBackgroundAction action, ExecutionContext context) throws DispatchException {
        
        return new LibraryBackgroundResult();
    }
}
