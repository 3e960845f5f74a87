/*
 * Composite that wraps a LogWidget and sends every single-child operation and every resize to it.
 * The constructor installs the LogWidget as the composite's own widget. After that, a subclass
 * call to initWidget places its content inside the log widget instead of replacing it.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.user.client.ui.HasOneWidget;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.Widget;

/**
 * Base class for module component log panels.
 */
public abstract class AbstractLogPanel extends ResizeComposite implements HasOneWidget
{
	private final LogWidget logWidget = new LogWidget();

	public AbstractLogPanel()
	{
		super.initWidget(logWidget);
	}
	
	@Override
	protected void initWidget(Widget widget)
	{
		// Subclass content is placed inside the log widget
		setWidget(widget);
	}
	
    @Override
    public void setWidget(IsWidget w)
    {
    	logWidget.setWidget(w);
	}

	@Override
	public void setWidget(Widget w)
	{
		logWidget.setWidget(w);
	}
	
	@Override
	public Widget getWidget()
	{
		return logWidget.getWidget();
	}
	
	protected LogWidget getLogWidget()
	{
		return logWidget;
	}
	
	@Override
	public void onResize()
	{
		logWidget.onResize();
	}
}
