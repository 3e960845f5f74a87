/*
 * Declares a GWT ClientBundle that packages the module's stylesheet and its icon images, several
 * of them in enabled and disabled pairs. VieClient.getResources builds and caches the instance
 * with GWT.create, and callers reach the style and icons through that one object.
 */
package com.zaldarex.server.vie.client;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.DataResource;
import com.google.gwt.resources.client.ImageResource;

public interface Resources extends ClientBundle {

	@Source("Style.css")
	Style style();
	
	@Source("images/vie.png")
	ImageResource imageMenuItem();
	
	@Source("images/live_system.png")
	ImageResource liveSystem();
	
	@Source("images/add2.png")
	ImageResource startStubs();
	
	/**
	 * The source file name contains a space, so this path must match the image file name exactly,
	 * space included.
	 */
	@Source("images/add2 disabled.png")
	ImageResource startStubsDisabled();

	@Source("images/databases.png")
	ImageResource databases();
	
	@Source("images/data_edit.png")
	ImageResource dataEdit();
	
	@Source("images/copy.png")
	ImageResource cloneIcon();
	
	@Source("images/copy_disabled.png")
	ImageResource cloneIconDisabled();
	
	@Source("images/stopwatch.png")
	ImageResource responseTime();
	
	@Source("images/stopwatch_disabled.png")
	ImageResource responseTimeDisabled();
	
	@Source("images/lock_32.png")
	ImageResource lockLarge();
	
	/**
	 * The same lock_32.png is also exposed as a DataResource, which gives a URL to the raw file
	 * instead of an image sprite, for places that need a plain image address.
	 */
	@Source("images/lock_32.png")
	DataResource lockLargeFile();
	
	@Source("images/lock.png")
	ImageResource lockIcon();
	
	@Source("images/lock_open.png")
	ImageResource unlockIcon();
	
	@Source("images/lock_key_48.png")
	DataResource lockDialogImageFile();
	
	@Source("images/lock_information_48.png")
	DataResource lockInfoDialogImageFile();
	
	@Source("images/lock_open_question_48.png")
	DataResource unlockDialogImageFile();

	@Source("images/navigate_down2.png")
	ImageResource showUnstubbedBranches();
}
