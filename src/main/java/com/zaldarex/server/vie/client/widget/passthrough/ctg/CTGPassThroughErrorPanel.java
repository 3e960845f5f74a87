/*
 * Edits the error a CTG pass-through simulates: a cicsRC value and an abendCode value, held in a
 * WirePassThroughBehaviourProperties object. The constructor copies both stored values into text
 * boxes. Each box's change handler writes its text back under the same key, so the properties
 * object the panel was given is edited in place.
 */
package com.zaldarex.server.vie.client.widget.passthrough.ctg;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.vie.shared.datamodel.WirePassThroughBehaviourProperties;

public class CTGPassThroughErrorPanel extends Composite {
	
	private static CTGPassThroughErrorPanelUiBinder uiBinder = GWT
			.create(CTGPassThroughErrorPanelUiBinder.class);

	interface CTGPassThroughErrorPanelUiBinder extends
			UiBinder<Widget, CTGPassThroughErrorPanel> {}
	
	private static final String CICS_RC = "cicsRC";
	private static final String ABEND_CODE = "abendCode";
	
	@UiField TextBox cicsRC;
	
	@UiField TextBox abendCode;
	
	private final WirePassThroughBehaviourProperties properties;
	
	public CTGPassThroughErrorPanel(WirePassThroughBehaviourProperties properties) {
		// createAndBindUi fills the @UiField text boxes, so it must run before the setText calls
		// below; otherwise they would act on null fields.
		initWidget(uiBinder.createAndBindUi(this));
		this.properties = properties;
		cicsRC.setText(properties.getProperty(CICS_RC));
		abendCode.setText(properties.getProperty(ABEND_CODE));
	}
	
	//-------------- ui handlers --------------
	@UiHandler("cicsRC")
	void onCicsRCChange(ChangeEvent event) {
		// Stores the text exactly as typed, with no check, each time the box fires a change event.
		properties.setProperty(CICS_RC, cicsRC.getText());
	}
	
	@UiHandler("abendCode")
	void onAbendCodeChange(ChangeEvent event) {
		properties.setProperty(ABEND_CODE, abendCode.getText());
	}
	//-------------- ui handlers --------------

}
