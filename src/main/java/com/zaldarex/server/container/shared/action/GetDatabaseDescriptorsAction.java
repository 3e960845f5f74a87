/*
 * Request with no fields of its own, typed by BaseAction to be answered with a
 * GetDatabaseDescriptorsResult.
 */
package com.zaldarex.server.container.shared.action;

public class GetDatabaseDescriptorsAction extends BaseAction<GetDatabaseDescriptorsResult> {

}
