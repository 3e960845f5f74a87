/*
 * Supplies the scheduling module's entry to the client's web-content framework: a localized menu
 * label, a home-page image, a start place, an activity for that place and the tokenizer for its
 * history tokens. The start place from getPlace is a Scheduling place with an empty token, which
 * getActivity turns into a SchedulingActivity.
 */
package com.zaldarex.server.scheduling.client.webcontent;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.user.client.ui.Image;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.webcontent.AbstractWebContentProvider;
import com.zaldarex.server.scheduling.client.SchedulingClient;
import com.zaldarex.server.scheduling.client.activity.SchedulingActivity;
import com.zaldarex.server.scheduling.client.nls.GHMessages;
import com.zaldarex.server.scheduling.client.place.Scheduling;
import com.zaldarex.server.scheduling.shared.dispatch.SchedulingModuleCode;

import java.util.ArrayList;
import java.util.List;

public class SchedulingWebContentProvider
    extends AbstractWebContentProvider {

  /**
   * Created once through GWT deferred binding and shared by every instance of this provider.
   */
  private static final GHMessages ghMessages = GWT
      .create(GHMessages.class);

  public SchedulingWebContentProvider(
      IClientSessionContext clientSessionContext) {
    super(SchedulingModuleCode.INSTANCE, clientSessionContext);
  }

  @Override
  public String getMenuText() {
    return ghMessages
        .schedulingWebContentProvider_scheduling();
  }

  @Override
  public Image getHomePageImage() {
    return new Image(
        SchedulingClient.getResources().imageMenuItem());
  }

  @Override
  public Place getPlace() {
    // The empty token marks the module's default entry place.
    return new Scheduling("");
  }

  @Override
  public Activity getActivity(Place place) {
    if (place instanceof Scheduling) {
      return new SchedulingActivity((Scheduling) place);
    } else {
      // Places of any type other than Scheduling get no activity from this provider.
      return null;
    }
  }

  @Override
  public List<PlaceTokenizer<? extends Place>> getTokenizers() {
    // A new list is built on each call.
    List<PlaceTokenizer<? extends Place>> tokenizers = new ArrayList<PlaceTokenizer<? extends Place>>();
    tokenizers.add(new Scheduling.Tokenizer());
    return tokenizers;
  }

}
