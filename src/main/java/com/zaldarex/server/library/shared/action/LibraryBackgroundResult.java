/*
 * Empty response type for LibraryBackgroundAction, carrying no data.
 */
package com.zaldarex.server.library.shared.action;

import net.customware.gwt.dispatch.shared.Result;

public class LibraryBackgroundResult implements Result {

}
