/*
 * Builds the tools page when the activity starts. It wires a new view and presenter to a session
 * context built around the given event bus, starts loading the data, then puts the view into the
 * panel.
 */
package com.zaldarex.server.tools.client.activity;

import com.google.gwt.activity.shared.AbstractActivity;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.zaldarex.server.container.client.sessioncontext.StaticClientSessionContext;
import com.zaldarex.server.tools.client.place.Tools;
import com.zaldarex.server.tools.client.presenter.ToolsPresenter;
import com.zaldarex.server.tools.client.view.ToolsPageView;

public class ToolsPageActivity extends AbstractActivity {

    /**
     * The place argument is not kept, so every Tools place yields the same page.
     */
    public ToolsPageActivity(Tools place) {
    }

    @Override
    public void start(AcceptsOneWidget panel, EventBus eventBus) {
        ToolsPageView pageView = new ToolsPageView();

        ToolsPresenter presenter = new ToolsPresenter(
                new StaticClientSessionContext(eventBus), pageView);

        pageView.setPresenter(presenter);

        presenter.start();

        panel.setWidget(pageView);
    }
}
