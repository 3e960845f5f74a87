/*
 * Loads the tool list for the tools page. It hands the view a data provider holding a placeholder
 * row, opens a progress dialog and sends a request for the tools through the session's dispatcher.
 * On success it passes the base URL to the view before the rows, sorts them by name and replaces
 * the list. On failure it hides the dialog and defers to the inherited error handling.
 */
package com.zaldarex.server.tools.client.presenter;

import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.Hideable;
import com.zaldarex.server.container.client.datamodel.AsyncListDataProvider;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.tools.client.view.IToolsPageView;
import com.zaldarex.server.tools.shared.action.GetToolsAction;
import com.zaldarex.server.tools.shared.action.GetToolsResult;
import com.zaldarex.server.tools.shared.datamodel.ToolDetails;
import com.zaldarex.server.tools.shared.datamodel.ToolId;

import java.util.Collections;
import java.util.Comparator;

public class ToolsPresenter implements IToolsPageView.Presenter {

    private final IToolsPageView view;
    private final IClientSessionContext clientSessionContext;

    public ToolsPresenter(IClientSessionContext clientSessionContext,
            IToolsPageView view) {

        this.view = view;

        this.clientSessionContext = clientSessionContext;
    }

    public void start() {

        // The provider starts with one placeholder row named "Loading..." with an empty id and
        // empty other fields, so the table shows it until the reply replaces the list.
        final AsyncListDataProvider<ToolDetails> dataProvider = new AsyncListDataProvider<ToolDetails>(
                new ToolDetails(new ToolId(""), "Loading...", "", ""));

        view.setDataProvider(dataProvider);

        final Hideable progressDialog = view.showProgressDialog();

        clientSessionContext.getDispatcher().execute(new GetToolsAction(),
                new DefaultAsyncCallback<GetToolsResult>() {

                    @Override
                    public void onSuccess(GetToolsResult result) {

                        // The base URL is set before setList because the name column builds each
                        // link from it when the rows render.
                        view.setToolsBaseUrl(result.toolsBaseUrl);

                        // order list alphabetically by name
                        Collections.sort(result.tools,
                                new Comparator<ToolDetails>() {
                                    public int compare(ToolDetails o1,
                                            ToolDetails o2) {
                                        // String.compareTo is case-sensitive, so for example
                                        // "Zeta" sorts before "alpha" because uppercase letters
                                        // come before lowercase ones.
                                        return o1.name.compareTo(o2.name);
                                    }
                                });

                        dataProvider.setList(result.tools);

                        progressDialog.hide();
                    }

                    @Override
                    public void onFailure(Throwable t) {

                        // The dialog is hidden first, then error reporting is left to the
                        // inherited handler.
                        progressDialog.hide();

                        super.onFailure(t);
                    }
                });
    }
}
