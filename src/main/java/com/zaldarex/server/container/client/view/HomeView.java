/*
 * Builds the home page from its UiBinder template. It adds a domain selection widget bound to the
 * session and applies style names from the client resources. It also adds one menu link for each
 * web content provider, in list order.
 */
package com.zaldarex.server.container.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Style;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.webcontent.WebContentProvider;
import com.zaldarex.server.container.client.widget.CompactDomainSelectionWidget;
import com.zaldarex.server.container.client.widget.HomeMenuLink;

import java.util.List;

public class HomeView extends Composite implements IHomeView {

  private static final Binder binder = GWT.create(Binder.class);

  interface Binder extends UiBinder<Widget, HomeView> {}

  @UiField FlowPanel imagesOuterPanel;
  @UiField FlowPanel imagesPanel;
  @UiField SimplePanel forceWrapElement;
  @UiField SimplePanel bannerPanel;
  @UiField SimplePanel bannerDividingLine;
  @UiField(provided = true) CompactDomainSelectionWidget domainsBox;

  public HomeView(IClientSessionContext clientSessionContext) {
    // Created before binding because the field is provided to the template.
    domainsBox = new CompactDomainSelectionWidget(clientSessionContext);
    initWidget(binder.createAndBindUi(this));

    Style style = Client.getResources().style();
    imagesOuterPanel.setStylePrimaryName(style.imagesOuterPanel());
    imagesPanel.setStylePrimaryName(style.imagesInnerPanel());
    forceWrapElement.setStylePrimaryName(style.forceWrapElement());
    bannerDividingLine.setStylePrimaryName(style.bannerDividingLine());

    // Initialize menu
    List<WebContentProvider> providers = Client.getProviders();
    // Each provider becomes one HomeMenuLink added to the inner images panel. An empty list leaves
    // the panel without links.
    for (WebContentProvider provider : providers) {
      HomeMenuLink menuLink = new HomeMenuLink(provider);
      imagesPanel.add(menuLink);
    }
  }

  @Override
  public void setPresenter(Presenter presenter) {
  }
}
