/*
 * Renders a horizontal trail of breadcrumbs, separated by " > ". Each crumb that has a place
 * becomes an underlined, pointer-cursor label, and clicking it navigates to that place through the
 * client's place controller. A BreadcrumbPlace target is first marked to force a reload, so even
 * re-entering the current place refreshes it.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.place.shared.Place;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.place.BreadcrumbPlace;

import java.util.List;

public class BreadcrumbWidget extends Composite implements IsWidget {

    private static BreadcrumbWidgetUiBinder uiBinder = GWT
	    .create(BreadcrumbWidgetUiBinder.class);

    @UiField
    HorizontalPanel breadcrumbPanel;

    public BreadcrumbWidget() {
	initWidget(uiBinder.createAndBindUi(this));
    }

    interface BreadcrumbWidgetUiBinder extends UiBinder<Widget, BreadcrumbWidget> {
    }

    /**
     * Rebuilds the trail from scratch. An empty list leaves the panel empty, and a separator goes
     * before every crumb except the first, so three crumbs give A > B > C.
     */
    public void setBreadcrumbs(List<BreadCrumb> breadcrumbs) {
	breadcrumbPanel.clear();
	boolean first = true;
	for (final BreadCrumb crumb : breadcrumbs) {
	    if (first) {
		first = false;
	    } else {
		Label separator = new Label();
		// The &nbsp; entities keep the spaces around ">" from collapsing in HTML.
		separator.getElement().setInnerHTML("&nbsp;>&nbsp;");
		breadcrumbPanel.add(separator);
	    }

	    Label crumbLabel = new Label(crumb.getDisplayText());
	    crumbLabel.setWordWrap(false);
	    if (crumb.getPlace() != null) {
		crumbLabel.getElement().getStyle()
			.setTextDecoration(Style.TextDecoration.UNDERLINE);
		crumbLabel.getElement().getStyle().setCursor(Style.Cursor.POINTER);
		crumbLabel.addClickHandler(new ClickHandler() {

		    @Override
		    public void onClick(ClickEvent event) {
			Place place = crumb.getPlace();
			if (place instanceof BreadcrumbPlace) {
			    ((BreadcrumbPlace) place).setForceReload(true);
			}
			Client.getPlaceController().goTo(place);
		    }
		});
	    }
	    breadcrumbPanel.add(crumbLabel);
	}
    }
}
