/*
 * Parameterless request whose reply is CheckServerSettingsResult; it carries only what BaseAction
 * provides.
 */
package com.zaldarex.server.container.shared.action;

public class CheckServerSettingsAction extends BaseAction<CheckServerSettingsResult>
{
}
