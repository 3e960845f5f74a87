/*
 * Renders the proxy table and its drill-down dialogs. setProxies rebuilds the grid with one row
 * per proxy and records each proxy id's row in rowMap, which selection highlighting later uses to
 * find it. The buttons and icons on each row call back into the presenter, which answers through
 * setProxyRules or setAgentInstances. Those methods either refresh an open dialog for the same
 * proxy or open a new one, but only when no drill-down dialog is showing. Methods such as
 * openStatsDeck, setProxyObservations and the clear methods act on rulesDialog, so setProxyRules
 * must have created it first. setPresenter and setViewContext must run before any click handler
 * fires, because the handlers read presenter and viewDomainRulesButton.
 */
package com.zaldarex.server.proxies.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.ToggleButton;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.Style;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.proxies.client.ProxiesClient;
import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.view.dialog.AgentInstancesDialog;
import com.zaldarex.server.proxies.client.view.dialog.AgentTagCloudDialog;
import com.zaldarex.server.proxies.client.view.dialog.ProxyRulesDialog;
import com.zaldarex.server.proxies.client.widget.ProxiesLastPollLabel;
import com.zaldarex.server.proxies.client.widget.ProxyRuleActionListener;
import com.zaldarex.server.proxies.client.widget.ProxyRuleList;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.commands.StopStubCommand;
import com.zaldarex.server.vie.client.widget.AgentWidget;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Displays proxies.
 */
public class ProxiesView extends Composite implements IProxiesView {

	/**
	 * UI binder.
	 */
	interface Binder extends UiBinder<Widget, ProxiesView> {
	}

	private static final Binder binder = GWT.create(Binder.class);

	private static final GHMessages ghMessages = GWT.create(GHMessages.class);
	/**
	 * One renderer shared by every instance of the view; it turns each proxy's status into the
	 * localized text of the STATUS column.
	 */
	private static final ProxyStatusRenderer proxyStatusRenderer = new ProxyStatusRenderer(ghMessages);

	@UiField
	Grid proxiesPanel;

	@UiField
	DockLayoutPanel dockPanel;

	@UiField
	ScrollPanel proxiesPanelScroller;

	@UiField
	ProxyRuleList domainRules;

	/**
	 * Stays null until setPresenter is called, and every click handler below dereferences it.
	 */
	private Presenter presenter;
	/**
	 * Keeps the last rules dialog created, even after it is closed, so callers check isShowing
	 * rather than testing only for null.
	 */
	private ProxyRulesDialog rulesDialog;
	/**
	 * Keeps the last agent-instances dialog created; like rulesDialog, it is tested with isShowing
	 * to tell whether it is still open.
	 */
	private AgentInstancesDialog instancesDialog;
	private ToggleButton viewDomainRulesButton;
	/**
	 * Set only while a progress dialog is open; hideProgressDialog hides it and resets it to null.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Id of the highlighted proxy, or null when none is highlighted. It survives setProxies, so
	 * styleRow can highlight the same proxy again after the rows are rebuilt.
	 */
	private String selectedProxy = null;

	// map proxy id => row of grid
	private final Map<String, Integer> rowMap = new HashMap<String, Integer>();

	/**
	 * Creates the view and binds its UI.
	 */
	public ProxiesView() {

		initWidget(binder.createAndBindUi(this));
	}

	@Override
	public void setProxies(SizedIterable<Proxy> proxies) {
		// Leave header as-is and
		// clear the grid to exactly the number of proxies
		proxiesPanel.resizeRows(1);
		int rowCount = proxies.size();
		// Shrinking to the header row and then growing means row 0 stays as the header and data
		// rows are 1..n. For example, 3 proxies give a grid of 4 rows with data in rows 1 to 3.
		proxiesPanel.resizeRows(1 + rowCount);

		// Display the proxy data
		int rowIndex = 1;
		// Cleared so that ids of proxies no longer listed resolve to null, which setSelectedProxy
		// checks before touching a row.
		rowMap.clear();

		for (final Proxy proxy : proxies) {

			setCellText(rowIndex, ProxiesViewField.TYPE, proxy.getTypeDisplayName());
			setCellText(rowIndex, ProxiesViewField.IDENTIFIER, proxy.getIdentifierName());
			setCellText(rowIndex, ProxiesViewField.HOST, proxy.getHost());
			setCellText(rowIndex, ProxiesViewField.PORT, proxy.getPort());
			setCellHtml(rowIndex, ProxiesViewField.DOMAINS, proxy.getDomainText());
			setCellWidget(rowIndex, ProxiesViewField.HAD_REGISTRATION_PROBLEMS, createProblemsIcon(proxy));
			setCellText(rowIndex, ProxiesViewField.VERSION, proxy.getVersion());
			setCellText(rowIndex, ProxiesViewField.TAGS, buildTextFromCollection(proxy.getTags()));
			setCellText(rowIndex, ProxiesViewField.STATUS, proxyStatusRenderer.apply(proxy.getStatus()));
			setCellWidget(rowIndex, ProxiesViewField.ACTIVITY_LEVEL, createActivityLevelIcon(proxy));
			setCellWidget(rowIndex, ProxiesViewField.LAST_POLL, new ProxiesLastPollLabel(proxy));
			setCellWidget(rowIndex, ProxiesViewField.BUTTONS, createProxyButtonPanel(proxy));

			// Records the row before styleRow runs, so that later selection changes can find this
			// proxy's row by its id.
			rowMap.put(proxy.getId(), rowIndex);

			// Sets or removes the highlight explicitly, so the row matches the current selection
			// whatever style it carried before.
			styleRow(proxy.getId(), rowIndex);

			++rowIndex;

		}

		// Refresh the dialogs if one is open (the prior data might no longer be valid)
		if (isAnyDrillDownDialogVisible()) {
			// Asks the presenter again for the shown proxy's data with false, as the view-rules
			// button does; setProxyRules then updates the open dialog in place instead of opening
			// a new one.
			if (rulesDialog != null) {
				presenter.onViewProxyRules(rulesDialog.getProxy(), false);
			}

			if (instancesDialog != null) {
				presenter.onViewProxyRules(instancesDialog.getProxy(), false);
			}
		}
	}

	@Override
	public void clearSelectedProxy() {
		setSelectedProxy(null);
	}

	@Override
	public void clearStatsData() {
		rulesDialog.clearStats();
	}

	@Override
	public void clearResourcesData() {
		rulesDialog.clearResources();
	}

	/**
	 * Joins tags with ", " and removes the trailing separator. For example, ["a","b"] builds "a,
	 * b, ", trimming gives "a, b," and removing the last character gives "a, b". An empty
	 * collection yields "".
	 */
	private String buildTextFromCollection(Collection<String> tags) {
		String result = "";
		for (String tag : tags) {
			result += tag + ", ";
		}

		result = result.trim();
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}

		return result;
	}

	/**
	 * Returns an empty Label when there were no problems, so every row still gets a widget in this
	 * column.
	 */
	private Widget createProblemsIcon(Proxy proxy) {
		if (proxy.hadRegistrationProblems()) {
			final Image image = new Image(Client.getResources().warningSmall());
			image.setTitle(ghMessages.proxiesView_proxyNotRegisteredTitle());
			return image;
		}

		return new Label();
	}

	private Widget createActivityLevelIcon(final Proxy proxy) {
		final FlowPanel panel = new FlowPanel();

		// Engines get an empty panel; only other proxy types show an activity icon.
		if (!"ENGINE".equalsIgnoreCase(proxy.getType())) {
			ImageResource image = ProxiesClient.getResources().activityLevelUnknown();
			String title = ghMessages.proxiesView_activityLevelUnknown();
			// The default branch also covers any level that the listed cases do not name, showing
			// the unknown icon and title.
			switch (proxy.getActivityLevel()) {
			case NONE:
				image = ProxiesClient.getResources().activityLevelNone();
				title = ghMessages.proxiesView_activityLevelNone();
				break;
			case LOW:
				image = ProxiesClient.getResources().activityLevelLow();
				title = ghMessages.proxiesView_activityLevelLow();
				break;
			case MEDIUM:
				image = ProxiesClient.getResources().activityLevelMedium();
				title = ghMessages.proxiesView_activityLevelMedium();
				break;
			case HIGH:
				image = ProxiesClient.getResources().activityLevelHigh();
				title = ghMessages.proxiesView_activityLevelHigh();
				break;
			default:
				image = ProxiesClient.getResources().activityLevelUnknown();
				title = ghMessages.proxiesView_activityLevelUnknown();
			}

			final Image activityLevelIcon = new Image(image);
			activityLevelIcon.addStyleName(Client.getResources().style().clickableImage());
			activityLevelIcon.setTitle(title);
			activityLevelIcon.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					// Highlights this row, then opens the rules view with true, where the
					// view-rules button passes false.
					setSelectedProxy(proxy.getId());
					presenter.onViewProxyRules(proxy, true);
				}
			});

			panel.add(activityLevelIcon);
		}

		return panel;

	}

	private Widget createProxyButtonPanel(Proxy proxy) {

		final FlowPanel panel = new FlowPanel();
		// Every row gets the view-rules button; the remove button is added only for an ENGINE
		// whose status is DISCONNECTED.
		panel.add(createViewRulesButton(proxy));

		// only show remove engine button for engine not connected
		if (proxy.getStatus() == ProxyStatus.DISCONNECTED && "ENGINE".equalsIgnoreCase(proxy.getType())) {
			panel.add(createRemoveProxyButton(proxy));
		}

		return panel;

	}

	private Widget createRemoveProxyButton(final Proxy proxy) {
		final Image removeProxyButton = new Image(Client.getResources().delete());
		removeProxyButton.addStyleName(Client.getResources().style().clickableImage());
		removeProxyButton.setTitle(ghMessages.proxiesView_removeEngineTitle());

		removeProxyButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				String message = ghMessages.proxiesView_removeEngineMessage(proxy.getHost());
				// Removal happens only when the user confirms; cancel does nothing.
				ConfirmDialog confirm = new ConfirmDialog(message, new ConfirmDialog.ResponseCallback() {

					@Override
					public void ok() {
						presenter.onRequestRemoveEngine(proxy);
					}

					@Override
					public void cancel() {
						// nothing to do on an cancel
					}
				});
				confirm.center();

			}
		});

		return removeProxyButton;
	}

	private Widget createViewRulesButton(final Proxy proxy) {
		final Image viewRulesButton = new Image(ProxiesClient.getResources().viewRules());
		viewRulesButton.addStyleName(Client.getResources().style().clickableImage());
		// The tooltip depends on proxy type, but both titles lead to the same presenter call.
		if ("ENGINE".equalsIgnoreCase(proxy.getType())) {
			viewRulesButton.setTitle(ghMessages.proxiesView_viewDeployedTitle());
		} else {
			viewRulesButton.setTitle(ghMessages.proxiesView_viewRountingTitle());
		}

		viewRulesButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				setSelectedProxy(proxy.getId());
				presenter.onViewProxyRules(proxy, false);
			}
		});
		return viewRulesButton;

	}

	/**
	 * Removes the highlight from the old row before moving the selection, so at most one row is
	 * highlighted. A null id only clears it, and an id missing from rowMap changes no row.
	 */
	private void setSelectedProxy(String id) {

		final Style style = Client.getResources().style();
		if (selectedProxy != null) {
			final Integer row = rowMap.get(selectedProxy);
			if (row != null) {
				// un-select current selection
				proxiesPanel.getRowFormatter().removeStyleName(row, style.rowHighlight());
			}
		}

		selectedProxy = id;

		if (selectedProxy != null) {

			final Integer row = rowMap.get(selectedProxy);
			if (row != null) {
				proxiesPanel.getRowFormatter().addStyleName(row, style.rowHighlight());
			}
		}
	}

	/**
	 * Compares as id.equals(selectedProxy), which stays false when selectedProxy is null.
	 */
	private void styleRow(String id, int row) {
		final Style style = Client.getResources().style();
		if (id.equals(selectedProxy)) {
			proxiesPanel.getRowFormatter().addStyleName(row, style.rowHighlight());
		} else {
			proxiesPanel.getRowFormatter().removeStyleName(row, style.rowHighlight());
		}

	}

	/**
	 * The column comes from the field's column index, so the order of columns is set by
	 * ProxiesViewField, not by these calls.
	 */
	private void setCellWidget(int rowIndex, ProxiesViewField field, IsWidget widget) {
		proxiesPanel.setWidget(rowIndex, field.getColumnIndex(), widget);
	}

	private void setCellText(int rowIndex, ProxiesViewField field, String value) {
		proxiesPanel.setText(rowIndex, field.getColumnIndex(), value);
	}

	private void setCellHtml(int rowIndex, ProxiesViewField field, SafeHtml value) {
		proxiesPanel.setHTML(rowIndex, field.getColumnIndex(), value);
	}

	@Override
	public void setAgentInstances(Proxy proxy, List<AgentInstanceModel> agentInstances) {
		// If the open dialog already shows this proxy, only its instances are replaced. If no
		// drill-down dialog is open, a new one is created. If a dialog for another proxy is open,
		// the call does nothing.
		if (isDrillDownDialogVisible(proxy)) {
			instancesDialog.setInstances(agentInstances);
		} else if (!isAnyDrillDownDialogVisible()) {
			instancesDialog = new AgentInstancesDialog(this, proxy, agentInstances, new StopStubCommand.StopStubCallback() {

				@Override
				public void stopStub(StubInstance stub) {
					presenter.stopStub(stub);
				}
			}, new AgentWidget.ClearAgentCallback() {
				// Ids of instances passed to clearAgent; isClearing reports membership and returns
				// false for a null model.
				Set<String> clearing = new HashSet<String>();

				@Override
				public void clearAgent(AgentInstanceModel agentModel) {
					clearing.add(agentModel.getInstanceId());

					presenter.clearAgent(agentModel);
				}

				@Override
				public boolean isClearing(AgentInstanceModel agentModel) {
					if (agentModel == null) {
						return false;
					}
					return clearing.contains(agentModel.getInstanceId());
				}
			});

			instancesDialog.center();
		}

	}

	@Override
	public void setProxyRules(Proxy proxy, ProxyRulesMatrix proxyRulesMatrix) {
		// Follows the same three cases as setAgentInstances: update the dialog for the same proxy,
		// open a new one when none is showing, and otherwise ignore.
		if (isDrillDownDialogVisible(proxy)) {
			rulesDialog.setRules(proxyRulesMatrix);
			rulesDialog.setLogLevel(proxy.getLogLevel());
		} else if (!isAnyDrillDownDialogVisible()) {
			rulesDialog = new ProxyRulesDialog(this, presenter, proxy, proxyRulesMatrix);
			rulesDialog.center();
		}
	}

	@Override
	public void openStatsDeck() {
		rulesDialog.openStatsDeck();
	}

	@Override
	public void setProxyObservations(Proxy proxy, ProxyResourcesMatrix proxyResourcesMatrix, List<ProxyStat> proxyStats,
			int obsLevel) {
		// Either part may be null, and only the parts that are given are pushed into the rules
		// dialog.
		if (proxyResourcesMatrix != null) {
			rulesDialog.setResources(proxyResourcesMatrix, obsLevel);
		}

		if (proxyStats != null) {
			rulesDialog.setStatistics(proxyStats);
		}
	}

	@Override
	public void updateObservationLevel(int level) {
		rulesDialog.updateObservationLevel(level);
	}

	@Override
	public void setDomainRules(ProxyRulesMatrix ruleMatrix) {
		// Sets a new listener on each call, so rule clear actions always go to the current
		// presenter.
		domainRules.setListener(new ProxyRuleActionListener() {

			@Override
			public void onClearRule(ProxyRule ruleToClear) {
				presenter.onClearRule(ruleToClear);
			}
		});

		domainRules.setRules(ruleMatrix);
	}

	@Override
	public void setDomainRulesVisible(boolean visible) {
		// Keeps the toggle button in step when the presenter changes visibility, not only when the
		// user clicks.
		viewDomainRulesButton.setDown(visible);
		if (visible) {
			// Sets the proxy grid's scroller to 50 while domain rules are shown and to 100
			// otherwise.
			dockPanel.setWidgetSize(proxiesPanelScroller, 50D);
		} else {
			dockPanel.setWidgetSize(proxiesPanelScroller, 100);
		}

	}

	@Override
	public void setPresenter(Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void setViewContext(IViewContext viewContext) {
		viewContext.addButton(ghMessages.proxiesView_viewAttributeCloud(), new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				presenter.showAgentTags();
			}
		});

		viewContext.addButton(ghMessages.proxiesView_removeAlldisconnectedEngines(), new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				String message = ghMessages.proxiesView_removeAllDisconnectedEnginesMessage();
				ConfirmDialog confirm = new ConfirmDialog(message, new ConfirmDialog.ResponseCallback() {

					@Override
					public void ok() {
						presenter.onRequestRemoveAllEngines();
					}

					@Override
					public void cancel() {
						// nothing to do on a user cancel
					}
				});
				confirm.center();
			}
		});

		// The reference is stored because setDomainRulesVisible and the click handler both read
		// the button's down state.
		viewDomainRulesButton = viewContext.addToggleButton(ghMessages.proxiesView_showAllrules(), new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Passes the button's new state on to the presenter, which decides visibility and
				// calls setDomainRulesVisible.
				presenter.setViewDomainRulesVisible(viewDomainRulesButton.isDown());

			}
		});
	}

	@Override
	public void showAgentTags(Map<String, Integer> agentTags) {
		AgentTagCloudDialog dialog = new AgentTagCloudDialog(agentTags);
		dialog.center();
	}

	@Override
	public void showProgressDialog(String message) {
		progressDialog = new ProgressDialog(message);
		progressDialog.center();
	}

	@Override
	public void hideProgressDialog() {
		// Safe to call repeatedly; after the first hide the field is null and later calls do
		// nothing.
		if (progressDialog != null) {
			progressDialog.hide();
			progressDialog = null;
		}
	}

	/**
	 * @param proxy
	 * @return true if a Drill Down Dialog is visible for the given proxy
	 */
	private boolean isDrillDownDialogVisible(Proxy proxy) {
		// Matching requires a dialog that exists, is showing and was opened for an equal proxy; a
		// closed dialog for the same proxy does not count.
		boolean rulesDialogMatches = ((rulesDialog != null) && rulesDialog.isShowing() && proxy.equals(rulesDialog.getProxy()));
		boolean instancesDialogMatches = ((instancesDialog != null) && instancesDialog.isShowing() && proxy.equals(instancesDialog
				.getProxy()));
		return rulesDialogMatches || instancesDialogMatches;
	}

	private boolean isAnyDrillDownDialogVisible() {
		boolean rulesDialogIsVisible = (rulesDialog != null && rulesDialog.isShowing());
		boolean instancesDialogIsVisible = (instancesDialog != null && instancesDialog.isShowing());
		return rulesDialogIsVisible || instancesDialogIsVisible;
	}

	@Override
	public void updateDisplayForStartStatsObserving() {
		rulesDialog.clearStats();
		// Clears the old statistics, then puts a waiting label at deck index 1 until new data
		// arrives.
		rulesDialog.setStatsDeckLabelText(1, ghMessages.proxyDialogLayout_waitingForStatsData());
	}

	@Override
	public void updateDisplayForStartResourcesObserving() {
		rulesDialog.clearResources();
		// Clears the old resources and shows a waiting label at deck index 1 of the resources
		// deck.
		rulesDialog.setResourcesDeckLabelText(1, ghMessages.proxyDialogLayout_waitingForResourcesData());
	}
}
