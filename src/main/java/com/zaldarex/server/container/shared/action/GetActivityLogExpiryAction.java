/*
 * User-initiated request with no payload; its reply is GetActivityLogExpiryResult.
 */
package com.zaldarex.server.container.shared.action;

public class GetActivityLogExpiryAction extends BaseUserAction<GetActivityLogExpiryResult>
{
}
