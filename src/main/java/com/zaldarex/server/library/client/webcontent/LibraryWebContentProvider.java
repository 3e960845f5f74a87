/*
 * Plugs the library page into the container's navigation under the library module code. It
 * supplies the menu text, home page image, default place, the activity for library places and the
 * tokenizer that maps library places to and from history tokens.
 */
package com.zaldarex.server.library.client.webcontent;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.user.client.ui.Image;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.webcontent.AbstractWebContentProvider;
import com.zaldarex.server.library.client.LibraryClient;
import com.zaldarex.server.library.client.activity.LibraryPageActivity;
import com.zaldarex.server.library.client.nls.GHMessages;
import com.zaldarex.server.library.client.place.Library;
import com.zaldarex.server.library.shared.dispatch.LibraryModuleCode;

import java.util.ArrayList;
import java.util.List;

public class LibraryWebContentProvider extends AbstractWebContentProvider {
    // Messages.
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    public LibraryWebContentProvider(final IClientSessionContext clientSessionContext) {
        // Ties this provider to the library module code and the session context given by the
        // caller.
        super(LibraryModuleCode.INSTANCE, clientSessionContext);
    }

    @Override
    public String getMenuText() {
        return ghMessages.libraryPage_library();
    }

    @Override
    public Image getHomePageImage() {
        return new Image(LibraryClient.getResources().imageMenuItem());
    }

    @Override
    public Place getPlace() {
        return new Library("");
    }

    @Override
    public Activity getActivity(final Place place) {
        // Places other than Library yield null, so this provider offers no activity for them.
        if (place instanceof Library) {
            // The activity takes its session context from Client, not the one passed to the
            // constructor.
            return new LibraryPageActivity((Library) place, Client.getClientSessionContext());
        }

        return null;
    }

    @Override
    public List<PlaceTokenizer<? extends Place>> getTokenizers() {
        List<PlaceTokenizer<? extends Place>> tokenizerList;
        tokenizerList = new ArrayList<PlaceTokenizer<? extends Place>>();

        // Only the Library tokenizer is registered, so this provider handles no other place
        // tokens.
        tokenizerList.add(new Library.Tokenizer());

        return tokenizerList;
    }
}
