package com.zaldarex.server.container.shared.action;

/**
 * Request with no fields of its own, answered with a GetPermissionsResult.
 */
public class GetPermissionsAction extends BaseAction<GetPermissionsResult> {

}
