/*
 * A custom-widget config group that keeps its widget typed as LogConfigWidget, so callers get it
 * without casting the plain Widget from asWidget.
 */
package com.zaldarex.server.vie.client.datamodel;

import com.zaldarex.server.vie.client.widget.LogConfigWidget;

public class LogConfigGroup extends CustomWidgetConfigGroup
{
	private final LogConfigWidget logConfigWidget;

	public LogConfigGroup(final String name, final String type, final LogConfigWidget widget)
	{
		super(name,type, widget);
		this.logConfigWidget = widget;
	}

	public LogConfigWidget getLogConfigWidget()
	{
		return logConfigWidget;
	}


}
