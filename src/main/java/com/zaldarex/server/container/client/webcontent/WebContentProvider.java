/*
 * Contract for one pluggable section of the client. It covers the text and image that represent
 * the section, the place it opens, the activity built for a place, the tokenizers for its history
 * tokens, and its visibility, with listeners for changes.
 */
package com.zaldarex.server.container.client.webcontent;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.user.client.ui.Image;
import com.zaldarex.server.container.client.event.VisibilityListener;

import java.util.List;

public interface WebContentProvider
{
	/**
	 * Return the text that will be shown in the application menu.
	 */
	public String getMenuText();
	public Image getHomePageImage();
	
	public Place getPlace();
	public Activity getActivity(Place place);
	
	public List<PlaceTokenizer<? extends Place>> getTokenizers();

	public boolean isVisible();
	public void addVisibilityListener(VisibilityListener listener);
}
