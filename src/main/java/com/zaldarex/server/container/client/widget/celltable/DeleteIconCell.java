/*
 * Clickable image cell fixed to the delete image, reporting clicks to the listener.
 */
package com.zaldarex.server.container.client.widget.celltable;

import com.zaldarex.server.container.client.Client;

public class DeleteIconCell<C> extends ClickableImageCell<C> {

	public DeleteIconCell(ClickableCellListener<C> listener) {
		super(Client.getResources().delete(), listener);
	}

}
