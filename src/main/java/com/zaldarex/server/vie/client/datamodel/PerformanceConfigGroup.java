/*
 * Like LogConfigGroup but for PerformanceConfigWidget. The typed field is package-private and not
 * final, so replacing it changes what the getter returns but not what asWidget returns.
 */
package com.zaldarex.server.vie.client.datamodel;

import com.zaldarex.server.vie.client.widget.PerformanceConfigWidget;

public class PerformanceConfigGroup extends CustomWidgetConfigGroup
{
	PerformanceConfigWidget performanceConfigWidget;
	public PerformanceConfigGroup(final String name, final String type, final PerformanceConfigWidget widget)
	{
		super(name,type, widget);
		this.performanceConfigWidget = widget;
	}
	
	public PerformanceConfigWidget getPerformanceConfigWidget()
	{
		return performanceConfigWidget;	
	}
}
