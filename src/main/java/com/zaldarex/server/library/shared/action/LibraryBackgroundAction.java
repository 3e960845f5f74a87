/*
 * Request answered with LibraryBackgroundResult; unlike the others it extends BaseAction, not
 * BaseUserAction.
 */
package com.zaldarex.server.library.shared.action;

import com.zaldarex.server.container.shared.action.BaseAction;

public class LibraryBackgroundAction extends BaseAction<LibraryBackgroundResult> {

}
