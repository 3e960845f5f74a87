/*
 * Registers the tools page with the container. It supplies the menu label, the home-page image
 * from the shared resource bundle, the default Tools place with an empty token, and the tokenizer
 * for Tools places. With these, a Tools place in navigation can be mapped to a new page activity.
 */
package com.zaldarex.server.tools.client.webcontent;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.user.client.ui.Image;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.webcontent.AbstractWebContentProvider;
import com.zaldarex.server.tools.client.ToolsClient;
import com.zaldarex.server.tools.client.activity.ToolsPageActivity;
import com.zaldarex.server.tools.client.nls.GHMessages;
import com.zaldarex.server.tools.client.place.Tools;
import com.zaldarex.server.tools.shared.dispatch.ToolsModuleCode;

import java.util.ArrayList;
import java.util.List;

public class ToolsWebContentProvider extends AbstractWebContentProvider {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    public ToolsWebContentProvider(IClientSessionContext clientSessionContext) {
        super(ToolsModuleCode.INSTANCE, clientSessionContext);
    }

    public String getMenuText() {
        return ghMessages.toolsPage_tools();
    }

    public Image getHomePageImage() {
        // getResources creates the bundle and injects its styles if onModuleLoad has not done so
        // yet.
        return new Image(ToolsClient.getResources().imageMenuItem());
    }

    public Place getPlace() {
        return new Tools("");
    }

    public Activity getActivity(Place place) {

        if (place instanceof Tools) {
            return new ToolsPageActivity((Tools) place);
        }

        // Any place that is not a Tools place gets null.
        return null;
    }

    public List<PlaceTokenizer<? extends Place>> getTokenizers() {

        // Each call builds a fresh list that holds only the Tools tokenizer.
        List<PlaceTokenizer<? extends Place>> tokenizers = new ArrayList<PlaceTokenizer<? extends Place>>();
        tokenizers.add(new Tools.Tokenizer());
        return tokenizers;
    }

}
