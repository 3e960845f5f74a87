package com.talnoro.ghTester.runtime.actions;

/**
 * Identity and display text of a test action, read by console events to build message prefixes.
 */
public interface ActionDefinitionDescriptor {

	/**
	 * Get the action name for this action.
	 */
	String getActionName();

	/**
	 * Get the business description of this action within the test.
	 */
	String getBusinessDescriptionText();

	/**
	 * Get the <code>ClassName</code> (or similarly) by which this node or property is identified
	 * by in the UI.
	 */
	String getDisplayType();

	/**
	 * Get the resource ID of this action.
	 */
	String getID();

	/**
	 * Get the &lt;logtype&gt; attribute specified for this action.
	 */
	String getLogType();
}
