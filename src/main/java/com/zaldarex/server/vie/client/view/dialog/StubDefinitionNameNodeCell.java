/*
 * Renders a stub name node in a cell as its HTML-escaped name alone, with no surrounding markup,
 * so names containing markup characters display literally.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;

public class StubDefinitionNameNodeCell extends AbstractCell<StubDefinitionNameNode> {

	public StubDefinitionNameNodeCell() {
		super();
	}

	@Override
	public void render(Context context, StubDefinitionNameNode value, SafeHtmlBuilder sb) {
		sb.appendEscaped(value.getName());
	}

}
