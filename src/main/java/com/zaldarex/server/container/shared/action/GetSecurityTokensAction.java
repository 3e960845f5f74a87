package com.zaldarex.server.container.shared.action;

/**
 * Request with no fields of its own, answered with a GetSecurityTokensResult.
 */
public class GetSecurityTokensAction extends BaseAction<GetSecurityTokensResult> {

}
