/*
 * Declares the GWT ClientBundle for the login dialog: its CSS style plus images and raw files.
 * Where a file is declared twice, as error.png, the DataResource gives its URL while the
 * ImageResource gives a sized image.
 */
package com.zaldarex.server.container.client.view.dialog.login;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.DataResource;
import com.google.gwt.resources.client.ImageResource;

public interface LoginResources extends ClientBundle
{
	public LoginStyle style();
	
    ImageResource loginImage();
    ImageResource rationalBrandmark();
    
    @Source("error.png") public DataResource errorIconFile();
    @Source("error.png") public ImageResource errorIcon();
    
    @Source("ibmLogoBlack.png") public DataResource ibmLogoBlackFile();
    public ImageResource ibmLogoBlack();
    
	@Source("loginSwoosh.jpg") public DataResource loginSwooshFile();
}
