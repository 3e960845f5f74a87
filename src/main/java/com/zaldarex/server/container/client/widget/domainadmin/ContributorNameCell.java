/*
 * Renders a domain administration contribution in a cell list as its name, HTML-escaped so the
 * name shows as text and not as markup.
 */
package com.zaldarex.server.container.client.widget.domainadmin;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.container.client.event.DomainAdministrationContribution;

public class ContributorNameCell extends AbstractCell<DomainAdministrationContribution> {

	public ContributorNameCell() {
		super();
	}

	@Override
	public void render(Cell.Context aContext, DomainAdministrationContribution aValue, SafeHtmlBuilder aSb) {
		aSb.appendEscaped(aValue.getName());
	}

}
