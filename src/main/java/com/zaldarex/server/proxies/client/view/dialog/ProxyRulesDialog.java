/*
 * Shows a modal dialog for one proxy with three stacked sections: its routing rules, a statistics
 * data grid and a table of observed resources, under the shared ProxyDialogLayout header. The
 * public constructor builds the dialog and then fills in the rules, after which callers push
 * rules, statistics, resources, log level and observation level through the setters. Each section
 * uses a deck whose child 0 holds the data and child 1 a message label, and the setters switch
 * between them. The resources and resourceFields lists keep the last non-empty resource result, so
 * it can be redrawn when a later reply comes back empty.
 */
package com.zaldarex.server.proxies.client.view.dialog;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellWidget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DeckLayoutPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.StackLayoutPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.proxies.client.ProxiesClient;
import com.zaldarex.server.proxies.client.nls.GHMessages;
import com.zaldarex.server.proxies.client.view.IProxiesView;
import com.zaldarex.server.proxies.client.widget.ProxyStatsDataGrid;
import com.zaldarex.server.proxies.shared.datamodel.ObservationResourcePropertyName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProxyRulesDialog extends AbstractDialog {

    interface Binder extends UiBinder<Widget, ProxyRulesDialog> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    /**
     * Tooltips get a CRLF inserted after every WRAP_LENGTH characters, and cell text longer than
     * TEXT_LIMIT is cut and ends with SUFFIX; DEBOUNCE_DELAY is in milliseconds, matching the
     * difference of two getTime values.
     */
    private static final int WRAP_LENGTH = 80;
    private static final char[] CRLF = { '\r', '\n' };
    private static final int TEXT_LIMIT = 100;
    private static final String SUFFIX = " ...";
    private static final long DEBOUNCE_DELAY = 2000;

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    @UiField
    ProxyDialogLayout layoutPanel;
    @UiField
    Grid rulesGrid;
    @UiField
    Grid resourcesGrid;
    @UiField
    DeckLayoutPanel rulesDeck;
    @UiField
    DeckLayoutPanel statsDeck;
    @UiField
    DeckLayoutPanel resourcesDeck;
    @UiField
    FlowPanel flowPanelContainer;
    @UiField
    StackLayoutPanel stack;
    @UiField(provided = true)
    ProxyStatsDataGrid statsDataGrid;
    @UiField
    Label statsDeckLabel;
    @UiField
    Label resourcesDeckLabel;

    Button closeButton;

    private final IProxiesView.Proxy proxy;
    private final IProxiesView.Presenter presenter;
    /**
     * Copies of the most recent non-empty resource rows and their column fields, kept between
     * setResources calls.
     */
    private final List<Map<String, String>> resources = new ArrayList<Map<String, String>>();
    private final List<ObservationResourcePropertyName> resourceFields = new ArrayList<ObservationResourcePropertyName>();

    public ProxyRulesDialog(final IProxiesView view, IProxiesView.Presenter presenter, IProxiesView.Proxy proxy,
            IProxiesView.ProxyRulesMatrix proxyRulesMatrix) {

        this(view, presenter, proxy);
        setRules(proxyRulesMatrix);
    }

    private ProxyRulesDialog(final IProxiesView view, final IProxiesView.Presenter presenter, IProxiesView.Proxy proxy) {

        this.proxy = proxy;
        this.presenter = presenter;
        setModal(true);

        // Create Proxy Statistics data grid
        statsDataGrid = new ProxyStatsDataGrid();
        // The grid must exist before createAndBindUi below, because a provided UiField is taken
        // from this field rather than created by the template; it starts out with the
        // observation-stopped style.
        statsDataGrid.onResize();
        statsDataGrid.addStyleName(ProxiesClient.getResources().style().observationStopped());

        setWidget(binder.createAndBindUi(this));
        setText(ghMessages.proxyRulesDialog_proxyRoutingRules());
        setHeight("500px");
        setWidthToMax();

        // setProxy has to come before setViewPresenter further down, which reads the proxy's type.
        layoutPanel.setProxy(proxy);

        stack.setHeaderHTML(0, ghMessages.proxyRulesDialog_rules());
        stack.setHeaderHTML(1, ghMessages.proxyRulesDialog_statistics());
        stack.setHeaderHTML(2, ghMessages.proxyRulesDialog_observedResources());

        // Chooses the starting messages by the proxy's maximum observation level: 0 supports
        // neither section, 1 supports statistics only, and any other value supports both; each
        // call also shows deck child 1, the label.
        if (proxy.getMaxSupportedObservationLevel() == 0) {
            setStatsDeckLabelText(1, ghMessages.proxyRulesDialog_statisticsNotSupported());
            setResourcesDeckLabelText(1, ghMessages.proxyRulesDialog_resourceObservationsNotSupported());
        } else if (proxy.getMaxSupportedObservationLevel() == 1) {
            setStatsDeckLabelText(1, ghMessages.proxyRulesDialog_noStatsToDisplay());
            setResourcesDeckLabelText(1, ghMessages.proxyRulesDialog_resourceObservationsNotSupported());
        } else {
            setStatsDeckLabelText(1, ghMessages.proxyRulesDialog_noStatsToDisplay());
            setResourcesDeckLabelText(1, ghMessages.proxyRulesDialog_notObservingResources());
        }

        layoutPanel.setViewPresenter(view, this.presenter);

        closeButton = new Button(ghMessages.proxyRulesDialog_close());
        closeButton.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                // Closing clears the view's selection and cached data, resets both decks to their
                // labels, hides the dialog and then cancels the presenter's repeating observation
                // dispatch.
                view.clearSelectedProxy();
                view.clearStatsData();
                statsDeck.showWidget(1);
                view.clearResourcesData();
                resourcesDeck.showWidget(1);
                hide();
                presenter.cancelObservationRepeatingDispatcher();
            }
        });
        addButton(closeButton);
    }

    public void setRules(IProxiesView.ProxyRulesMatrix proxyRulesMatrix) {
        rulesGrid.clear();
        List<IProxiesView.ProxyRule> rules = null;
        if (proxyRulesMatrix != null) {
            rules = proxyRulesMatrix.getRules();
        }
        // The null check on the matrix comes first, so isEmpty is never called on the null rules
        // list; a null matrix or an empty rule list shows the deck's message child instead.
        if (proxyRulesMatrix != null && !rules.isEmpty()) {
            rulesDeck.showWidget(0);
            List<IProxiesView.ProxyRuleField> fields = new ArrayList<IProxiesView.ProxyRuleField>();
            fields.addAll(proxyRulesMatrix.getFields());
            // One extra row holds the field names as headers, and each field's column is its
            // indexOf position; for example, 3 rules and 4 fields give a grid of 4 rows by 4
            // columns.
            rulesGrid.resize(rules.size() + 1, fields.size());
            for (IProxiesView.ProxyRuleField field : fields) {
                rulesGrid.setText(0, fields.indexOf(field), field.getName());
            }
            int row = 1;
            for (IProxiesView.ProxyRule rule : rules) {
                for (IProxiesView.ProxyRuleField field : fields) {
                    rulesGrid.setText(row, fields.indexOf(field), field.getValue(rule));
                }
                row++;
            }
        } else {
            rulesDeck.showWidget(1);
        }
    }

    public void setLogLevel(String level) {
        layoutPanel.setLogLevel(level);
    }

    public void clearRules() {
        setRules(null);
    }

    public void setResources(IProxiesView.ProxyResourcesMatrix proxyResourcesMatrix, int obsLevel) {

        // Resources are drawn only for proxies whose maximum observation level is at least 2;
        // otherwise, or for a null matrix, nothing changes.
        if (proxyResourcesMatrix != null && proxy.getMaxSupportedObservationLevel() >= 2) {
            List<Map<String, String>> newResources = proxyResourcesMatrix.getResources();
            List<ObservationResourcePropertyName> newResourceFields = proxyResourcesMatrix.getFields();

            // Ignore empty results that arrive within DEBOUNCE_DELAY of the
            // observation level being set, so the panel doesn't flash blank.
            if (presenter.getObsRcvdTimestamp().getTime() - presenter.getSetLevelTimestamp().getTime() < DEBOUNCE_DELAY &&
                newResources.isEmpty()) {
                return;
            } else if (newResources.isEmpty()) {
                if (resources.isEmpty()) {
                    // set the deckLayoutPanel to display the "no resources" label
                    if (obsLevel != 2) {
                        setResourcesDeckLabelText(1, ghMessages.proxyRulesDialog_notObservingResources());
                    } else {
                        setResourcesDeckLabelText(1, ghMessages.proxyRulesDialog_noObservedResources());
                    }
                    return;
                }
            } else {
                // A non-empty result replaces both stored lists entirely rather than merging with
                // them.
                resources.clear();
                resourceFields.clear();
                resourcesGrid.clear();

                for (int i = 0; i < newResources.size(); i++) {
                    resources.add(newResources.get(i));
                }

                for (int i = 0; i < newResourceFields.size(); i++) {
                    resourceFields.add(newResourceFields.get(i));
                }
            }

            // The table is rebuilt from the stored lists with a header row, so the grid is the
            // number of rows plus one, by the number of fields.
            resourcesDeck.showWidget(0);
            resourcesGrid.resize(resources.size() + 1, resourceFields.size());
            for (ObservationResourcePropertyName field : resourceFields) {
                // Set text in resources grid column header.
                resourcesGrid.setText(0, resourceFields.indexOf(field), field.name);
            }
            int row = 1;
            for (Map<String, String> resource : resources) {
                for (ObservationResourcePropertyName field : resourceFields) {
                    // create a cellwidget to accommodate longer text in the cell.
                    Cell<String> cell = new TextCell();
                    CellWidget<String> cellWidget = new CellWidget<String>(cell);
                    // The cell shows at most TEXT_LIMIT characters, while the tooltip carries the
                    // full value, wrapped.
                    cellWidget.setValue(textLimiter(resource.get(field.key)));
                    cellWidget.setTitle(formatTooltip(resource.get(field.key)));
                    resourcesGrid.setWidget(row, resourceFields.indexOf(field), cellWidget);
                }
                row++;
            }
        }
    }

    public void setStatistics(List<IProxiesView.ProxyStat> proxyStats) {
        statsDataGrid.refreshDataGrid(proxyStats);
        // The data deck is shown only when the grid reports display data; otherwise the deck keeps
        // whichever child it already shows.
        if (statsDataGrid.hasDisplayData()) {
            statsDeck.showWidget(0);
        }
    }

    public void updateObservationLevel(int level) {

        layoutPanel.setObservationLevel(level);

        // Level 0 greys both grids with the observation-stopped style, level 1 activates
        // statistics only and level 2 activates both; other values are only passed on to the
        // layout. The statistics label changes in every case except level 0 on a proxy without
        // observation support, where the not-supported text stays.
        if (level == 0) {
            statsDataGrid.addStyleName(ProxiesClient.getResources().style().observationStopped());
            resourcesGrid.addStyleName(ProxiesClient.getResources().style().observationStopped());

            if (proxy.getMaxSupportedObservationLevel() != 0) {
                statsDeckLabel.setText(ghMessages.proxyRulesDialog_noStatsToDisplay());
            }
        } else if (level == 1) {
            statsDataGrid.removeStyleName(ProxiesClient.getResources().style().observationStopped());
            resourcesGrid.addStyleName(ProxiesClient.getResources().style().observationStopped());
            statsDeckLabel.setText(ghMessages.proxyDialogLayout_waitingForStatsData());
        } else if (level == 2) {
            statsDataGrid.removeStyleName(ProxiesClient.getResources().style().observationStopped());
            resourcesGrid.removeStyleName(ProxiesClient.getResources().style().observationStopped());
            statsDeckLabel.setText(ghMessages.proxyDialogLayout_waitingForStatsData());
        }
    }

    public void clearStats() {
        statsDataGrid.clearDataGrid();
    }

    public void clearResources() {
        resources.clear();
        resourceFields.clear();
        resourcesGrid.clear();
    }

    public IProxiesView.Proxy getProxy() {
        return proxy;
    }

    public void setStatsDeckLabelText(int deck, String text) {

        // A null text keeps the current label but still switches the deck.
        if (text != null) {
            statsDeckLabel.setText(text);
        }
        statsDeck.showWidget(deck);
    }

    public void setResourcesDeckLabelText(int deck, String text) {
        if (text != null) {
            resourcesDeckLabel.setText(text);
        }
        resourcesDeck.showWidget(deck);
    }

    public void openStatsDeck() {
        stack.showWidget(1);
    }

    private String formatTooltip(String text) {

        StringBuilder builder = new StringBuilder(text);
        // total number of newline characters that need to be added.
        int numIterations = text.length() / WRAP_LENGTH;
        // For a 170-character text numIterations is 2: CRLF goes in at 80, then at 162, because
        // the first insertion shifted later text by two characters, giving 174 characters in all.
        for (int i = 0; i < numIterations; i++) {
            builder.insert((i + 1) * WRAP_LENGTH + i * 2, CRLF);
        }
        return builder.toString();
    }

    private String textLimiter(String text) {
        // With TEXT_LIMIT 100 and a four-character SUFFIX, a 101-character text becomes its first
        // 96 characters plus " ...", exactly 100 characters; texts of 100 characters or fewer are
        // returned unchanged.
        if (text.length() <= TEXT_LIMIT) {
            return text;
        }
        return text.substring(0, TEXT_LIMIT - SUFFIX.length()) + SUFFIX;

    }
}
