/*
 * Edits the exception a WMIS pass-through simulates: a type chosen from the WMISException
 * constants, and a message, both held in a WirePassThroughBehaviourProperties object. The list
 * shows full class names, but the property stores the enum constant name. The constructor and the
 * handler convert between the two through the list index, which equals the ordinal.
 */
package com.zaldarex.server.vie.client.widget.passthrough.wmis;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.vie.shared.datamodel.WirePassThroughBehaviourProperties;

public class WMISPassThroughErrorPanel extends Composite {
	
	private static WMISPassThroughErrorPanelUiBinder uiBinder = GWT
			.create(WMISPassThroughErrorPanelUiBinder.class);

	interface WMISPassThroughErrorPanelUiBinder extends
			UiBinder<Widget, WMISPassThroughErrorPanel> {}
	
	private static final String EXCEPTION_CLASS_KEY = "exceptionClass";
	private static final String EXCEPTION_MESSAGE_KEY = "exceptionMessage";
	
	@UiField ListBox exceptionClass;
	
	@UiField TextBox exceptionMessage;
	
	private final WirePassThroughBehaviourProperties properties;

	public WMISPassThroughErrorPanel(WirePassThroughBehaviourProperties properties) {
		initWidget(uiBinder.createAndBindUi(this));
		this.properties = properties;
		// Inserting each constant at its ordinal keeps list index and ordinal equal, and both the
		// constructor and the change handler rely on this.
		for (WMISException e : WMISException.values())
			exceptionClass.insertItem(e.getExceptionClass(), e.ordinal());
		String exceptionClassValue = properties.getProperty(EXCEPTION_CLASS_KEY);
		exceptionClass.setSelectedIndex(exceptionClassValue == null ? 0 : 
			WMISException.valueOf(exceptionClassValue).ordinal());
		exceptionMessage.setText(properties.getProperty(EXCEPTION_MESSAGE_KEY));
	}
	
	//-------------- ui handlers --------------
	@UiHandler("exceptionClass")
	void onExceptionClassChange(ChangeEvent event) {
		// Maps the selected index back to its constant and saves name(), for example "FLOW", not
		// the class name shown.
		properties.setProperty(EXCEPTION_CLASS_KEY, 
				WMISException.values()[exceptionClass.getSelectedIndex()].name());
	}
	
	@UiHandler("exceptionMessage")
	void onExceptionMessageChange(ChangeEvent event) {
		properties.setProperty(EXCEPTION_MESSAGE_KEY, exceptionMessage.getText());
	}
	//-------------- ui handlers --------------

}
