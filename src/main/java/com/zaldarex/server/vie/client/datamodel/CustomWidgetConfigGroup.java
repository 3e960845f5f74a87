/*
 * Pairs a config group's name and type with a GWT widget that presents it; asWidget returns that
 * widget unchanged, and accept routes visitors to their custom-widget overload.
 */
package com.zaldarex.server.vie.client.datamodel;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;

/**
 * A config group whose contents are presented by a custom widget.
 */
public class CustomWidgetConfigGroup extends ConfigGroup implements IsWidget
{
	private final Widget widget;

	public CustomWidgetConfigGroup(final String name, final String type, final Widget widget)
	{
		super(name,type);
		this.widget = widget;
	}

	@Override
	public void accept(ConfigGroupVisitor configGroupVisitor)
	{
		configGroupVisitor.visit(this);
	}

	@Override
	public Widget asWidget()
	{
		return widget;
	}

	
}
