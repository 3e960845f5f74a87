/*
 * Declares the home view, whose presenter contract has no methods.
 */
package com.zaldarex.server.container.client.view;

import com.google.gwt.user.client.ui.IsWidget;

public interface IHomeView extends IsWidget {

  public interface Presenter {
  }

  public void setPresenter(Presenter presenter);
}
