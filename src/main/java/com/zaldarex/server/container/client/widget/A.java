/*
 * Builds a panel whose root element is an HTML anchor and appends children inside it, so the whole
 * group acts as one link. The Place overload turns a place into a history token through the
 * client's history mapper, URL-encodes it and adds '#', so following the link changes only the URL
 * fragment.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.http.client.URL;
import com.google.gwt.place.shared.Place;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;

/**
 * Panel rendered as an HTML anchor element that can hold child widgets.
 */
public class A extends ComplexPanel
{
	public A()
	{
		setElement(DOM.createElement("A"));
	}
	
	@Override
	public void add(Widget w)
	{
		super.add(w, getElement());
	}
	
	public void insert(Widget w, int beforeIndex)
	{
		// The final true makes GWT insert the child's element into the anchor's DOM at beforeIndex
		// as well as into the child list.
		super.insert(w, getElement(), beforeIndex, true);
	}
	
	public void setHref(String href)
	{
		getElement().setAttribute("href", href);
	}
	
	public void setHref(Place place)
	{
		String fullToken = Client.getHistoryMapper().getToken(place);
		String newURL = "#" + URL.encode(fullToken);
	    setHref(newURL);
	}
	
	public String getHref()
	{
		return getElement().getAttribute("href");
	}
}
