/*
 * CssResource whose methods return the generated class names for rules in Style.css; the rules
 * apply only once ensureInjected has run.
 */
package com.zaldarex.server.proxies.client;

import com.google.gwt.resources.client.CssResource;

public interface Style extends CssResource {

    public String lastPollLabelWarning();

    public String lastPollLabelDisconnected();

    public String rulesTableViewport();

    public String rulesTable();

    public String actionsCell();

    public String rulesTableNoRulesLabel();

    public String nonZeroStatsValue();

    public String observationStopped();

    public String statsHeaderAllowWrap();
}
