package com.zaldarex.server.vie.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.DoubleClickEvent;
import com.google.gwt.event.dom.client.DoubleClickHandler;
import com.google.gwt.i18n.client.LocaleInfo;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.AcceptsOneWidget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.HtmlTemplates;
import com.zaldarex.server.container.client.Resources;
import com.zaldarex.server.container.client.place.Administration;
import com.zaldarex.server.container.client.widget.A;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.view.dialog.EnvironmentLockInfoDialog;

/**
 * This class provides UI for the domain/environment selection page.
 */
public class DomainSelectionView extends Composite implements IDomainSelectionView {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    private static final Resources RESOURCES = Client.getResources();

    /**
     * Column indices for the environment table. The lock column is styled on every row, even when
     * it holds no icon, so the names stay in one aligned column.
     */
    private static final int ENVIRONMENT_LOCK_COLUMN = 0;
    private static final int ENVIRONMENT_NAME_COLUMN = 1;

    // Uses a UiBinder template, as defined in
    // DomainSelectionView.ui.xml
    private static DomainSelectionViewUiBinder uiBinder = GWT.create(DomainSelectionViewUiBinder.class);

    /**
     * This interface is used to access pre-defined HTML templates for certain UI
     * elements.
     */
    final HtmlTemplates templates = GWT.create((HtmlTemplates.class));

    @UiField
    DockLayoutPanel dockLayoutPanel;

    @UiField
    VerticalPanel eastPanel;

    @UiField
    FlexTable environmentTable;

    @UiField
    FlexTable domainTable;

    @UiField
    Button viewDashboard;

    @UiField
    Label domainTitle, envTitle;
    
    @UiField
    Image editDomains;
    
    /**
     * This interface defines CSS styles used for various elements in this view.
     */
    public interface Style extends CssResource {
        String domainRowSelected();
        String lockCell();
        String nameCell();
        String descriptionCell();
        String domainRowSelectable();
        String envRowSelected();
        String envRowSelectable();
        String domainTable();
        String envTable();
        String domainTitle();
        String envTitle();
    }

    @UiField
    Style style;

    @UiField
    Label domainsNotFoundMessage;
    @UiField
    Label environmentsNotFoundMessage;
    
    @UiField
    A editDomainsAnchor;
    
    /** The index of the selected/clicked row in the main domain table */
    private int currentDomainRow = -1;
    /**
     * -1 means no environment row is selected. clearEnvironments resets it so a stale index is
     * never de-selected against a new set of rows.
     */
    private int currentEnvRow = -1;
    private Presenter presenter;

    public DomainSelectionView() {
        // The style classes are added only after createAndBindUi, because the style field is not
        // bound until then.
        initWidget(uiBinder.createAndBindUi(this));
        domainTable.addStyleName(style.domainTable());
        environmentTable.addStyleName(style.envTable());
        domainTitle.addStyleName(style.domainTitle());
        envTitle.addStyleName(style.envTitle());
        // widen the east panel for the Japanese locale
        if ((LocaleInfo.getCurrentLocale().getLocaleName()).startsWith("ja")) {
            // The east panel is widened for any locale whose name starts with "ja". The size is in
            // the dock panel's own unit.
            dockLayoutPanel.setWidgetSize(eastPanel, 30);  
        }
        addDomainSelectionListeners();
        addEnvSelectListener(environmentTable);
        // The edit link goes to the domain administration place, not to a handler in this view.
        editDomainsAnchor.setHref(Administration.DOMAIN);
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public AcceptsOneWidget getContentPanel() {
        // Returns a new, detached panel on every call, so nothing put into it is shown by this
        // view.
        return new SimplePanel();
    }

    @Override
    public int addDomain(String name, String description) {
        // Hides the empty-list message as soon as the first domain arrives. It is only shown again
        // by displayNoDomainsMessage.
        domainsNotFoundMessage.setVisible(false);

        // add row to the table (add data)
        int row = domainTable.getRowCount();
        // Rows are appended at the end, so the returned index follows the order of addition; the
        // third domain added gets row 2. The presenter must pass this same index back to
        // setDomainDescription.
        domainTable.getRowFormatter().setVerticalAlign(row, HasVerticalAlignment.ALIGN_MIDDLE);
        domainTable.getRowFormatter().addStyleName(row, style.domainRowSelectable());

        Label nameWidget = new Label(name);
        nameWidget.setWidth("100%");
        Label descriptionWidget = new Label(description);
        // Column 0 holds the name and column 1 the description. setDomainDescription depends on
        // column 1 holding a Label.
        domainTable.setWidget(row, 0, nameWidget);
        domainTable.setWidget(row, 1, descriptionWidget);

        domainTable.getCellFormatter().addStyleName(row, 0, style.nameCell());
        domainTable.getCellFormatter().addStyleName(row, 1, style.descriptionCell());

        return row;
    }

    @Override
    public void clearEnvironments() {
        environmentTable.removeAllRows();
        currentEnvRow = -1;
    }

    @Override
    public int addEnvironment(final DomainDetails domain, final EnvironmentDetails environment) {
        // Hides the empty-list message once the first environment is added.
        environmentsNotFoundMessage.setVisible(false);
        // add row to the table (add data)
        int row = environmentTable.getRowCount();
        environmentTable.getRowFormatter().setVerticalAlign(row, HasVerticalAlignment.ALIGN_MIDDLE);
        environmentTable.getRowFormatter().addStyleName(row, style.envRowSelectable());

        // add the lock icon if locked
        if (environment.lock != null) {
            // The icon and tooltip depend on whether the current user holds the lock or someone
            // else does.
            ImageResource icon;
            String tooltip;
            if (Client.getUser().isEnvironmentLockedByCurrentUser(environment)) {
                icon = RESOURCES.lockCurrentUserIcon();
                tooltip = ghMessages.domainSelectionView_lockThisEnviroment();
            } else {
                icon = RESOURCES.lockInformationIcon();
                tooltip = ghMessages.domainSelectionView_environmentLocked();
            }
            Image imageWidget = new Image(icon);
            imageWidget.setTitle(tooltip);
            // Clicking the lock icon opens the lock details for the domain and environment of this
            // row, which are captured when the row is added.
            imageWidget.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    EnvironmentLockInfoDialog.showLockInfoDialog(domain, environment);
                }
            });
            environmentTable.setWidget(row, ENVIRONMENT_LOCK_COLUMN, imageWidget);
        }

        Label nameWidget = new Label(environment.name);
        environmentTable.setWidget(row, ENVIRONMENT_NAME_COLUMN, nameWidget);

        // Set even when no icon was added, so lock-less rows keep the same cell layout.
        environmentTable.getCellFormatter().addStyleName(row, ENVIRONMENT_LOCK_COLUMN, style.lockCell());
        environmentTable.getCellFormatter().addStyleName(row, ENVIRONMENT_NAME_COLUMN, style.nameCell());

        return row;
    }

    @Override
    public void setDomainDescription(int row, String description) {
        // row must be an index returned by addDomain, because the cell at column 1 is cast to a
        // Label.
        Label descriptionWidget = (Label)domainTable.getWidget(row, 1);
        descriptionWidget.setText(description);
    }

    @Override
    public void displayNoDomainsMessage() {
        domainsNotFoundMessage.setVisible(true);
    }

    @Override
    public void displayNoEnvironmentsMessage() {
        environmentsNotFoundMessage.setVisible(true);
    }

    /**
     * This method adds listeners to process domain selection clicks by the user.
     */
    private void addDomainSelectionListeners() {
        // A single click and a double click both go through domainSelected. A double click
        // therefore reselects the same row and notifies the presenter again.
        domainTable.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                domainSelected(event);
            }
        });
        domainTable.addDoubleClickHandler(new DoubleClickHandler() {
            @Override
            public void onDoubleClick(DoubleClickEvent event) {
                // construct a fake click event because we don't get one from a DoubleClickHandler
                ClickEvent e = fabricateEvent(event);
                domainSelected(e);
            }
        });
    }
    
    /**
     * HTMLTable.getCellForEvent accepts only a ClickEvent. Wrapping the native double-click event
     * lets the same cell lookup be used.
     */
    private ClickEvent fabricateEvent(DoubleClickEvent event) {
        // construct a fake click event because we don't get one from a DoubleClickHandler
        ClickEvent e = new ClickEvent() {};
        // The native event carries the target element that the table uses to find the clicked
        // cell.
        e.setNativeEvent(event.getNativeEvent());
        return e;
    }

    private void domainSelected(ClickEvent event) {
        HTMLTable.Cell cell = domainTable.getCellForEvent(event);
        int row = cell.getRowIndex();
        // Only one domain row may carry the selected style, so the previous row is cleared first.
        if (currentDomainRow != -1) {
            // de-select the previously selected row
            setSelection(currentDomainRow, false);
        }
        // Unlike the environment table, clicking the selected domain again keeps it selected and
        // still notifies the presenter.
        setSelection(row, true);

        // update the index
        currentDomainRow = row;

        // notify the presenter of the change
        presenter.setDomainSelected(row);
    }


    /**
     * Add a click listener to the environment table.
     */
    private void addEnvSelectListener(FlexTable widget) {

        ClickHandler clickHandler = new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // The table can report clicks outside any cell, such as on padding or borders.
                // Those clicks are ignored.
                HTMLTable.Cell cell = environmentTable.getCellForEvent(event);
                // the click may not be on a table cell
                if (cell != null) {
                    int row = cell.getRowIndex();
                    clickEnv(row);
                }
            }
        };
        widget.addClickHandler(clickHandler);
        // A browser sends two click events before a dblclick, so clickEnv has already toggled the
        // row on and off. This handler selects the row again and tells the presenter before asking
        // for the dashboard.
        widget.addDoubleClickHandler(new DoubleClickHandler() {
            @Override
            public void onDoubleClick(DoubleClickEvent event) {
                // construct a fake click event because we don't get one from a DoubleClickHandler
                ClickEvent e = fabricateEvent(event);
                HTMLTable.Cell cell = environmentTable.getCellForEvent(e);
                int row = cell.getRowIndex();
                // The presenter must learn about the selection before viewDashboardClicked, so
                // that it has an environment to open.
                setEnvRowSelection(row, true);
                presenter.viewDashboardClicked();
            }
        });
    }

    /**
     * Method processes clicks on an environment.
     *
     * @param row
     *            row that was clicked.
     */
    protected void clickEnv(int row) {

        // De-selecting the previous row also notifies the presenter through setEnvRowSelection, so
        // the presenter sees a deselect before any new select.
        if (currentEnvRow != -1) {
            // de-select the previously selected row
            setEnvRowSelection(currentEnvRow, false);
        }

        // The comparison uses the old index, so a click on the current row toggles it off.
        if (currentEnvRow == row) {
            // clicking the selected row again leaves it de-selected
            setEnvRowSelection(row, false);
            currentEnvRow = -1;
        } else {
            setEnvRowSelection(row, true);
            currentEnvRow = row;
        }

    }

    /**
     * This method selects the background color for the rows in the table
     *
     * @param row
     * @param select
     */
    protected void setSelection(int row, boolean select) {
        // sets/clears the selected style on the row
        HTMLTable.RowFormatter formatter = domainTable.getRowFormatter();

        // Styling only. The presenter is not told, unlike setEnvRowSelection.
        if (select) {
            formatter.addStyleName(row, style.domainRowSelected());
        } else {
            formatter.removeStyleName(row, style.domainRowSelected());
        }
    }

    /**
     * This method selects the background color for the rows in the environment table.
     *
     * @param row
     * @param select
     */
    protected void setEnvSelection(int row, boolean select) {
        // sets/clears the selected style on the row
        HTMLTable.RowFormatter formatter = environmentTable.getRowFormatter();

        if (select) {
            formatter.addStyleName(row, style.envRowSelected());
        } else {
            formatter.removeStyleName(row, style.envRowSelected());
        }
    }

    /**
     * Styles the row and reports the change to the presenter. setEnvSelection changes only the
     * style.
     */
    protected void setEnvRowSelection(int row, boolean select) {
        setEnvSelection(row, select);
        presenter.setEnvSelected(row, select);
    }

    /**
     * This method enables/disables button viewDashboard.
     *
     * @param enable
     */
    @Override
    public void setContinueAllowed(boolean enable) {
        viewDashboard.setEnabled(enable);
    }

    /**
     * This method selects a domain row. No notification is sent to the presenter, so beware.
     *
     * @param row
     */
    @Override
    public void selectDomain(Integer row) {
        // row is unboxed, so it must not be null.
        if (currentDomainRow != -1) {
            // de-select the previously selected row
            setSelection(currentDomainRow, false);
        }
        setSelection(row, true);
        currentDomainRow = row;
    }

    /**
     * This method selects an environment row. No notification is sent to the presenter, so beware.
     *
     * @param row
     */
    @Override
    public void selectEnvironment(Integer row) {
        if (currentEnvRow != -1) {
            setEnvSelection(currentEnvRow, false);
        }
        // Restores a selection chosen by the presenter without calling it back, so the presenter
        // is not re-entered.
        setEnvSelection(row, true);
        currentEnvRow = row;

    }

    /**
     * This method is called to process events from the "viewDashboard" button.
     *
     * @param event
     */
    @UiHandler("viewDashboard")
    void onViewDashboardButtonClick(ClickEvent event) {
        presenter.viewDashboardClicked();
    }

    interface DomainSelectionViewUiBinder extends UiBinder<Widget, DomainSelectionView> {
    }

}
