package com.zaldarex.server.container.shared.action;

/**
 * Request with no fields of its own, answered with a GetUsersResult.
 */
public class GetUsersAction extends BaseAction<GetUsersResult> {

}
