/*
 * Fixed-value ActionDefinitionDescriptor whose action name is the technical description given at
 * construction and whose log type is always null.
 */
package com.talnoro.ghTester.runtime.actions;

public class BasicActionDefinitionDescriptor implements ActionDefinitionDescriptor {


	private final String m_technicalDescription;
	private final String m_businessDescription;
	private final String m_displayType;
	private final String m_id;

	public BasicActionDefinitionDescriptor(final String id, final String technicalDescription, final String businessDescription, final String displayType) {
		m_id = id;
		m_technicalDescription = technicalDescription;
		m_businessDescription = businessDescription;
		m_displayType = displayType;
	}

	public BasicActionDefinitionDescriptor(final String title) {
		// Title-only form: the title becomes the action name, leaving the id, business description
		// and display type null, so TestActionConsoleEvent's prefix falls back to the name.
		this(null, title, null, null);
	}

	@Override
	public String getActionName() {
		return m_technicalDescription;
	}

	@Override
	public String getBusinessDescriptionText() {
		return m_businessDescription;
	}

	@Override
	public String getDisplayType() {
		return m_displayType;
	}

	@Override
	public String getID() {
		return m_id;
	}

	@Override
	public String getLogType() {
		return null;
	}

}
