/*
 * User-initiated request with no payload; its reply type is ClearAuditLogResult.
 */
package com.zaldarex.server.container.shared.action;

public class ClearAuditLogAction extends BaseUserAction<ClearAuditLogResult>
{
}
