/*
 * Plugs the VIE module into the client web container. It supplies the menu text, the home page
 * image, a starting place and one place tokenizer. It also maps each Environments place to an
 * activity. The place's contents decide whether the log, the main VIE view or domain selection is
 * shown.
 */
package com.zaldarex.server.vie.client.webcontent;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.user.client.ui.Image;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.webcontent.AbstractWebContentProvider;
import com.zaldarex.server.vie.client.VieClient;
import com.zaldarex.server.vie.client.activity.DomainSelectionActivity;
import com.zaldarex.server.vie.client.activity.LogActivity;
import com.zaldarex.server.vie.client.activity.VieActivity;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.place.Environments;
import com.zaldarex.server.vie.shared.dispatch.VieModuleCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Web content provider for VIE content in the client web container.
 * 
 */
public class VieWebContentProvider extends AbstractWebContentProvider {
  private static final GHMessages ghMessages = GWT.create(GHMessages.class);

  public VieWebContentProvider(IClientSessionContext clientSessionContext) {
    super(VieModuleCode.INSTANCE, clientSessionContext);
  }

  @Override
  public String getMenuText() {
    return ghMessages.vieWebContentProvider_vie();
  }

  @Override
  public Image getHomePageImage() {
    return new Image(VieClient.getResources().imageMenuItem());
  }

  @Override
  public Place getPlace() {
    // An empty token is the default entry place. It is expected to have no domain and environment,
    // so getActivity sends it to domain selection.
    return new Environments("");
  }

  @Override
  public Activity getActivity(Place place) {
    /* The environments place must have a component for the log activity */  
    if (place instanceof Environments) {
      Environments viePlace = (Environments) place;
      // Checked first, so a place that has a component opens the log even when it also names a
      // domain and environment.
      if (viePlace.hasComponent()) {
        return new LogActivity(viePlace, Client.getDispatcher());
      }

      if (viePlace.hasDomainAndEnvironment()) {
        return new VieActivity(viePlace, Client.getClientSessionContext(),
            Client.getMainWindowPresenter(), Client.getPreferences());
      }
      else {
        return new DomainSelectionActivity(viePlace, Client.getClientSessionContext());
      }
    }
    // Places of any other type are not handled by this provider.
    return null;
  }

  @Override
  public List<PlaceTokenizer<? extends Place>> getTokenizers() {
    // Only Environments tokens are registered, which matches the one place type getActivity
    // handles.
    List<PlaceTokenizer<? extends Place>> tokenizers = new ArrayList<PlaceTokenizer<? extends Place>>();
    tokenizers.add(new Environments.Tokenizer());
    return tokenizers;
  }
}
