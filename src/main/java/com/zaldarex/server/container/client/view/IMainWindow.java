package com.zaldarex.server.container.client.view;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.MenuItem;
import com.google.gwt.user.client.ui.SimplePanel;
import com.zaldarex.server.container.client.webcontent.WebContentProvider;
import com.zaldarex.server.container.client.widget.BreadCrumb;
import com.zaldarex.server.container.client.widget.ButtonBarWidget;

import java.util.List;

/**
 * This is the view interface for the container and all its sub pages. The purpose of the view is to display the data and handle all user
 * interaction.
 * 
 */
public interface IMainWindow extends IsWidget {

	interface Presenter {
		IMainWindow getView();
	}

	void setPresenter(Presenter presenter);

	void setWebContentProviders(List<WebContentProvider> webContentProviders);

	/**
	 * 
	 * @return The panel for the subpage
	 */
	SimplePanel getContentPanel();

	/**
	 * In MainWindow the last crumb also sets the browser window title; an empty list resets the
	 * title.
	 */
	void updateBreadcrumbBar(List<BreadCrumb> breadcrumbs);

	void hideBreadcrumbBar();

	void showBreadcrumbBar();

	ButtonBarWidget getButtonBar();

	MenuItem getLogoutButton();

	/**
	 * A null widget hides the warning area.
	 */
	void displayWarning(IsWidget warningMessageWidget);

	void displayError(String errorMessage, List<String> auditReportIds);

	MenuItem getMainWindowUserBar();
}
