/*
 * Edits the HTTP response a pass-through simulates: a status code picked from a fixed list, and
 * free status text, both held in a WirePassThroughBehaviourProperties object. The constructor
 * fills the list in sorted order and selects the stored code. Each change handler writes its field
 * back under its key. The code is stored as item text and parsed back to an integer on the next
 * construction.
 */
package com.zaldarex.server.vie.client.widget.passthrough.http;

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

import java.util.Arrays;

public class HTTPPassThroughErrorPanel extends Composite {
	
	private static final String ERROR_CODE_KEY = "errorCode";
	private static final String STATUS_TEXT_KEY = "statusText";
	
	/**
	 * The literal is unordered. The static block sorts it so that binarySearch works and list
	 * positions equal array positions.
	 */
	private static final Integer[] HTTP_ERROR_CODES = new Integer[] { 202, 502, 405,
		400, 408, 409, 201, 413, 403, 504, 410, 500, 411, 301, 302, 300, 204, 406,
		203, 404, 501, 304, 200, 206, 402, 412, 407, 414, 205, 303, 401, 503,
		415, 305, 505 };
	
	static {
		Arrays.sort(HTTP_ERROR_CODES);
	}

	private static HTTPPassThroughErrorPanelUiBinder uiBinder = GWT
			.create(HTTPPassThroughErrorPanelUiBinder.class);

	interface HTTPPassThroughErrorPanelUiBinder extends
			UiBinder<Widget, HTTPPassThroughErrorPanel> {}

	@UiField ListBox statusCode;
	
	@UiField TextBox statusText;
	
	private final WirePassThroughBehaviourProperties properties;

	public HTTPPassThroughErrorPanel(WirePassThroughBehaviourProperties properties) {
		initWidget(uiBinder.createAndBindUi(this));
		this.properties = properties;
		// Items are appended at the end, so item i shows HTTP_ERROR_CODES[i].
		for (int code : HTTP_ERROR_CODES)
			statusCode.insertItem(String.valueOf(code), statusCode.getItemCount());
		Integer statusCodeValue = parseStatusCode(properties.getProperty(ERROR_CODE_KEY));
		// A missing or non-numeric stored value selects index 0, which is 200. A stored "404"
		// gives index 17: seven 20x codes at 0–6, six 30x codes at 7–12, then 400 through 404.
		statusCode.setSelectedIndex(statusCodeValue == null ? 0 : 
			Arrays.binarySearch(HTTP_ERROR_CODES, statusCodeValue));
		statusText.setText(properties.getProperty(STATUS_TEXT_KEY));
	}
	

	
	//-------------- ui handlers --------------
	@UiHandler("statusCode")
	void onStatusCodeChange(ChangeEvent event) {
		// Saves the selected item's text, for example "404". parseStatusCode turns it back into an
		// integer.
		properties.setProperty(ERROR_CODE_KEY, 
				statusCode.getItemText(statusCode.getSelectedIndex()));
	}
	
	@UiHandler("statusText")
	void onStatusTextChange(ChangeEvent event) {
		properties.setProperty(STATUS_TEXT_KEY, statusText.getText());
	}
	//-------------- ui handlers --------------
	
	private Integer parseStatusCode(String statusCode) {
		if (statusCode == null)
			return null;
		try {
			return Integer.parseInt(statusCode);
		} catch (NumberFormatException e) {
			return null;
		}
	}

}
