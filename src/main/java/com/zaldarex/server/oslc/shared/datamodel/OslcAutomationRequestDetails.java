package com.zaldarex.server.oslc.shared.datamodel;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The template of a new automation request given to a delegated dialog ({@link OslcParameters#getTemplateRequest()}).
 */
public class OslcAutomationRequestDetails implements IsSerializable {
}
