/*
 * Builds a home page tile for a content provider: an optional clickable image and a hyperlink.
 * Both navigate to the history token of the provider's place. The tile's visibility follows the
 * provider's, set at creation and then updated through its visibility listener.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Image;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.event.VisibilityListener;
import com.zaldarex.server.container.client.webcontent.WebContentProvider;

/**
 * A home page tile: the module's image and name, both leading to the module's place.
 */
public class HomeMenuLink extends Composite {

    public HomeMenuLink(WebContentProvider provider) {
        // Computed once, so the token stays fixed for the life of the tile.
        final String token = Client.getHistoryMapper().getToken(provider.getPlace());
        FlowPanel panel = new FlowPanel();
        Image image = provider.getHomePageImage();
        if (image != null) {
            image.addStyleName(Client.getResources().style().clickableImage());
            image.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    History.newItem(token);
                }
            });
            panel.add(image);
        }
        panel.add(new Hyperlink(provider.getMenuText(), token));
        initWidget(panel);

        // Takes the current state first, since the listener only reports changes.
        setVisible(provider.isVisible());
        provider.addVisibilityListener(new VisibilityListener() {
            @Override
            public void changed(boolean visibility) {
                setVisible(visibility);
            }
        });
    }
}
