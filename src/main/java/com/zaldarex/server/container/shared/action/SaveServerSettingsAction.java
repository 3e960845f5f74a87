package com.zaldarex.server.container.shared.action;

/**
 * Request with no fields of its own, answered with a SaveServerSettingsResult.
 */
public class SaveServerSettingsAction extends BaseUserAction<SaveServerSettingsResult> {

    

}
