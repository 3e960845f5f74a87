/*
 * Provides the header block shared by the proxy dialogs: a grid of proxy properties plus list
 * boxes for observation level and log level. The owning dialog calls setProxy first, which fills
 * the grid and trims the controls to what the proxy supports. It then calls setViewPresenter,
 * which reads that proxy. User changes in either list box become presenter calls, while
 * setObservationLevel and setLogLevel move the selections to match levels reported from elsewhere.
 */
package com.zaldarex.server.proxies.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiChild;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HeaderPanel;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.view.IProxiesView;

public class ProxyDialogLayout extends Composite {

    interface ProxyDialogLayoutUiBinder extends UiBinder<Widget, ProxyDialogLayout> {
    }

    private static ProxyDialogLayoutUiBinder uiBinder = GWT.create(ProxyDialogLayoutUiBinder.class);

    @UiField
    HeaderPanel layoutPanel;
    @UiField
    Grid propertiesGrid;
    @UiField
    ListBox obsLevelListBox;
    @UiField
    ListBox logLevelListBox;
    @UiField
    Grid levelsGrid;

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    private IProxiesView.Proxy proxy = null;
    private IProxiesView view = null;
    private IProxiesView.Presenter presenter = null;
    /**
     * The last observation level applied through setObservationLevel; onSelectObsLevel compares
     * the new choice against it to decide which display updates to request.
     */
    private int storedObsLevel = 0;

    public ProxyDialogLayout() {
        initWidget(uiBinder.createAndBindUi(this));

        propertiesGrid.resize(3, 2);

        // The item values are the level numbers, and the item indexes 0 to 2 equal those levels;
        // setObservationLevel and onSelectObsLevel both rely on that.
        obsLevelListBox.addItem(ghMessages.proxyDialogLayout_none(), Integer.toString(0));
        obsLevelListBox.addItem(ghMessages.proxyDialogLayout_statistics(), Integer.toString(1));
        obsLevelListBox.addItem(ghMessages.proxyDialogLayout_resources(), Integer.toString(2));

        logLevelListBox.addItem(ghMessages.ProxiesView_debug(), "DEBUG");
        logLevelListBox.addItem(ghMessages.ProxiesView_info(), "INFO");
        logLevelListBox.addItem(ghMessages.ProxiesView_warn(), "WARN");
        logLevelListBox.addItem(ghMessages.ProxiesView_error(), "ERROR");
    }

    public void setProxy(IProxiesView.Proxy proxy) {
        this.proxy = proxy;

        propertiesGrid.setText(0, 1, proxy.getUuid());
        propertiesGrid.setText(1, 1, proxy.getConfigurationLocation());
        propertiesGrid.setText(2, 1, proxy.getCapabilitiesDescription());

        // Engine proxies lose row 1 of the levels grid. Otherwise, a proxy whose maximum
        // observation level is 0 gets a disabled list box with an explanatory tooltip, and one at
        // level 1 loses the resources entry at index 2.
        if ("ENGINE".equalsIgnoreCase(proxy.getType())) {
            levelsGrid.removeRow(1);
        } else if (proxy.getMaxSupportedObservationLevel() == 0) {
            obsLevelListBox.setEnabled(false);
            obsLevelListBox.setTitle(ghMessages.proxyDialogLayout_observationsNotSupported());
        } else if (proxy.getMaxSupportedObservationLevel() == 1) {
            obsLevelListBox.removeItem(2);
        }

        String level = proxy.getLogLevel();
        // Without a log level, the last row of levelsGrid is removed: row 0 when one row remains,
        // for example after the engine case above, or row 1 when two remain.
        if (level == null) {
            int r = levelsGrid.getRowCount();
            if (r == 1) {
                levelsGrid.removeRow(0);
            } else if (r == 2) {
                levelsGrid.removeRow(1);
            }
        } else {
            updateLogLevelSelection(level);
        }
    }

    public void setViewPresenter(IProxiesView view, IProxiesView.Presenter presenter) {
        this.view = view;
        this.presenter = presenter;

        // Depends on setProxy having run, since the proxy is read here; non-engine proxies trigger
        // an initial observation data request with level 0.
        if (!"ENGINE".equalsIgnoreCase(proxy.getType())) {
            presenter.onViewProxyObservationData(proxy, 0);
        }

    }

    public void setObservationLevel(int level) {
        // By precedence this reads as (engine proxy) or (same level as stored), so either
        // condition skips the update; a level outside 0 to 2 selects the first item but is still
        // stored as given.
        if (proxy != null && "ENGINE".equalsIgnoreCase(proxy.getType()) || level == storedObsLevel) {
            return;
        }

        switch (level) {
        case 0:
            obsLevelListBox.setItemSelected(0, true);
            break;
        case 1:
            obsLevelListBox.setItemSelected(1, true);
            break;
        case 2:
            obsLevelListBox.setItemSelected(2, true);
            break;
        default:
            obsLevelListBox.setItemSelected(0, true);
            break;
        }

        storedObsLevel = level;
    }

    @UiChild(limit = 1, tagname = "contents")
    public void addContents(IsWidget contents) {
        layoutPanel.add(contents);
    }

    public void setLogLevel(String level) {
        updateLogLevelSelection(level);
    }

    private void updateLogLevelSelection(String level) {
        if ("DEBUG".equalsIgnoreCase(level)) {
            logLevelListBox.setSelectedIndex(0);
        } else if ("INFO".equalsIgnoreCase(level)) {
            logLevelListBox.setSelectedIndex(1);
        } else if ("WARN".equalsIgnoreCase(level)) {
            logLevelListBox.setSelectedIndex(2);
        } else if ("ERROR".equalsIgnoreCase(level)) {
            logLevelListBox.setSelectedIndex(3);
        }
    }

    @UiHandler("obsLevelListBox")
    public void onSelectObsLevel(ChangeEvent event) {

        int level = 0;

        // Maps the selected index to a level; an index of -1, when nothing is selected, falls to
        // the default branch and returns without calling the presenter.
        switch (obsLevelListBox.getSelectedIndex()) {
        case 0:
            level = 0;
            break;
        case 1:
            level = 1;
            break;
        case 2:
            level = 2;
            break;
        default:
            return; // Bail if the selected observation level is invalid.
        }
        if (presenter != null) {
            // Display updates fire only when the level rises: 0 to 1 or 2 starts statistics, and 0
            // or 1 to 2 starts resources, so going from 0 to 2 triggers both.
            if (storedObsLevel == 0 && (level == 1 || level == 2)) {
                // Update the display if observing is starting
                view.updateDisplayForStartStatsObserving();
            }
            if ((storedObsLevel == 0 || storedObsLevel == 1) && level == 2) {
                view.updateDisplayForStartResourcesObserving();
            }
            presenter.onSetProxyObservationLevel(proxy, level);
        }
    }

    @UiHandler("logLevelListBox")
    public void onSelectLogLevel(ChangeEvent event) {
        if (presenter != null && proxy != null) {
            // Copies the chosen item's value, such as "WARN", into the proxy before the presenter
            // is told, so the presenter sees the new level on the proxy.
            proxy.setLogLevel(logLevelListBox.getValue(logLevelListBox.getSelectedIndex()));
            presenter.onSetLogLevel(proxy);
        }
    }
}
