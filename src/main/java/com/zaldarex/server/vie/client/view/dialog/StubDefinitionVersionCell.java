/*
 * Renders a stub definition in a cell as its HTML-escaped version string, with no surrounding
 * markup, so only the version text appears.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;

public class StubDefinitionVersionCell extends AbstractCell<StubDefinition> {

	public StubDefinitionVersionCell() {
		super();
	}

	@Override
	public void render(Context context, StubDefinition value, SafeHtmlBuilder sb) {
		sb.appendEscaped(value.getVersion());
	}

}
