/*
 * Visitor callbacks; DefaultConfigGroup and CustomWidgetConfigGroup each call their own overload
 * from accept.
 */
package com.zaldarex.server.vie.client.datamodel;

public interface ConfigGroupVisitor
{

	public void visit(DefaultConfigGroup<? extends ConfigParameter> defaultConfigGroup);

	public void visit(CustomWidgetConfigGroup customWidgetConfigGroup);

}
