/*
 * Immutable pair of a label and a target place; a null place makes the crumb plain text.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.place.shared.Place;

public class BreadCrumb {

    private String displayText;
    private Place place;

    public BreadCrumb(String displayText, Place place) {
	this.displayText = displayText;
	this.place = place;
    }

    public String getDisplayText() {
	return displayText;
    }

    public Place getPlace() {
	return place;
    }
}
