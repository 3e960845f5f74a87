/*
 * Registers the results module with the container: it supplies the menu label and home-page image,
 * the starting place, the tokenizer that turns Results places into history tokens and back, and
 * the choice of activity for each place. The starting place has an empty token, which getActivity
 * routes to the gallery.
 */
package com.zaldarex.server.results.client.webcontent;

import com.google.gwt.activity.shared.Activity;
import com.google.gwt.core.client.GWT;
import com.google.gwt.place.shared.Place;
import com.google.gwt.place.shared.PlaceTokenizer;
import com.google.gwt.user.client.ui.Image;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.webcontent.AbstractWebContentProvider;
import com.zaldarex.server.results.client.ResultsClient;
import com.zaldarex.server.results.client.activity.ExecutionRecordsActivity;
import com.zaldarex.server.results.client.activity.ResultsGalleryActivity;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.client.place.Results;
import com.zaldarex.server.results.shared.dispatch.ResultsModuleCode;

import java.util.ArrayList;
import java.util.List;

public class ResultsWebContentProvider extends AbstractWebContentProvider {

  /**
   * Created once and shared by every instance; the same messages object is passed to each Results
   * place and tokenizer.
   */
  private static final GHMessages ghMessages = GWT.create(GHMessages.class);

  public ResultsWebContentProvider(IClientSessionContext clientSessionContext) {
    super(ResultsModuleCode.INSTANCE, clientSessionContext);
  }

  @Override
  public String getMenuText() {
    return ghMessages.resultsWebContentProvider_results();
  }

  @Override
  public Image getHomePageImage() {
    return new Image(ResultsClient.getResources().imageMenuItem());
  }

  @Override
  public Place getPlace() {
    return new Results("", ghMessages);
  }

  @Override
  public Activity getActivity(Place place) {
    if (place instanceof Results) {
      Results resultsPlace = (Results) place;
      // The "top" place has an empty token. A non-empty token with an execution ID opens
      // the results record for that execution; everything else shows the gallery.
      if (!"".equals(resultsPlace.getToken()) && resultsPlace.getExecutionId() != null) {
        return new ExecutionRecordsActivity(resultsPlace);
      } else {
        return new ResultsGalleryActivity(resultsPlace);
      }
    }
    // Places of any other type get no activity from this provider.
    return null;
  }

  @Override
  public List<PlaceTokenizer<? extends Place>> getTokenizers() {
    List<PlaceTokenizer<? extends Place>> tokenizers = new ArrayList<PlaceTokenizer<? extends Place>>();
    tokenizers.add(new Results.Tokenizer(ghMessages));
    return tokenizers;
  }
}
