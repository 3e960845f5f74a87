/*
 * Defines what the presenter needs from the tools page: a place to attach the row data, a progress
 * dialog it can later hide, and the base URL used for tool links.
 */
package com.zaldarex.server.tools.client.view;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.tools.shared.datamodel.ToolDetails;

public interface IToolsPageView extends IsWidget {

    public interface Presenter {

    }

    public void setPresenter(Presenter presenter);

    public void setDataProvider(AbstractDataProvider<ToolDetails> dataProvider);

    public Hideable showProgressDialog();

    public void setToolsBaseUrl(String toolsBaseUrl);

}
