/*
 * Renders scheduled tests as rows of a FlexTable built from UiBinder. Row 0 holds the headings,
 * and each later row shows one test, with a hidden label in the last column carrying its job name.
 * findRow scans that hidden column to locate a test's row for updateTest and removeTest. Row
 * buttons forward clicks to the presenter by job name, and removeAllTests empties the table and
 * rebuilds the headings so that row 0 stays a header.
 */
package com.zaldarex.server.scheduling.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.scheduling.client.SchedulingClient;
import com.zaldarex.server.scheduling.client.nls.GHMessages;
import com.zaldarex.server.scheduling.shared.ScheduledTest;

import java.util.Date;

public class SchedulingView extends Composite implements ISchedulingView {
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);
    /**
     * Column indexes shared by the widths, the headings, the row filling and findRow. The job-name
     * key sits in the last column, index 7.
     */
    private static final int KEY_COL = 7;
    private static final int TEST_COL = 0;
    private static final int EXPRESSION_COL = 1;
    private static final int LAST_FIRE_COL = 2;
    private static final int NEXT_FIRE_COL = 3;
    private static final int TARGET_AGENT_COL = 4;
    private static final int RUNNING_COL = 5;
    private static final int CONTROLS_COL = 6;
    private static final int MAX_COLUMN = 7;
    private static SchedulingViewUiBinder uiBinder = GWT.create(SchedulingViewUiBinder.class);
    @UiField FlexTable scheduledTestsTable;
    @UiField Style style;
    @UiField Label currentTime;
    private ISchedulingView.Presenter presenter;

    interface SchedulingViewUiBinder extends UiBinder<Widget, SchedulingView> {
    }

    public SchedulingView() {
        initWidget(uiBinder.createAndBindUi(this));
        initColumnWidths();
        initTableHeadings();
    }

    /**
     * Widths are percentages of the table width; the status column gets none here.
     */
    private void initColumnWidths() {
        scheduledTestsTable.getColumnFormatter().setWidth(KEY_COL, "1%");
        scheduledTestsTable.getColumnFormatter().setWidth(TEST_COL, "10%");
        scheduledTestsTable.getColumnFormatter().setWidth(EXPRESSION_COL, "15%");
        scheduledTestsTable.getColumnFormatter().setWidth(LAST_FIRE_COL, "20%");
        scheduledTestsTable.getColumnFormatter().setWidth(NEXT_FIRE_COL, "20%");
        scheduledTestsTable.getColumnFormatter().setWidth(TARGET_AGENT_COL, "10%");
        scheduledTestsTable.getColumnFormatter().setWidth(CONTROLS_COL, "25%");
    }

    /**
     * Fills row 0. It is also called after removeAllRows, so it must recreate every heading and
     * reapply the table style class each time.
     */
    private void initTableHeadings() {
        // An empty label keeps the key column filled in the header row; findRow starts below this
        // row.
        Label key = new Label("");
        scheduledTestsTable.setWidget(0, KEY_COL, key);
        
        Label host = new Label(ghMessages.schedulingView_test());
        scheduledTestsTable.setWidget(0, TEST_COL, host);
        
        Label port = new Label(ghMessages.schedulingView_schedulingDetails());
        scheduledTestsTable.setWidget(0, EXPRESSION_COL, port);
        
        Label mode = new Label(ghMessages.schedulingView_lastRun());
        scheduledTestsTable.setWidget(0, LAST_FIRE_COL, mode);
        
        Label status = new Label(ghMessages.schedulingView_nextRun());
        scheduledTestsTable.setWidget(0, NEXT_FIRE_COL, status);
        
        Label agent = new Label(ghMessages.schedulingView_agent());
        scheduledTestsTable.setWidget(0, TARGET_AGENT_COL, agent);
        
        Label edit = new Label(ghMessages.schedulingView_status());
        scheduledTestsTable.setWidget(0, RUNNING_COL, edit);
        
        Label controls = new Label(ghMessages.schedulingView_controls());
        scheduledTestsTable.setWidget(0, CONTROLS_COL, controls);
        
        scheduledTestsTable.getRowFormatter().addStyleName(0, style.schedulingTableHeading());
        scheduledTestsTable.addStyleName(style.schedulingTable());
    }

    @Override
    public void addTest(final ScheduledTest test) {
        // Appends after the last row. For example, with the header and two tests present,
        // getRowCount is 3, so the new test goes into row 3.
        int row = scheduledTestsTable.getRowCount();
        
        // Hidden label whose text findRow compares against job names; the row is located by this
        // text alone.
        Label key = new Label(test.getJobName());
        key.setVisible(false);
        scheduledTestsTable.setWidget(row, KEY_COL, key);
        scheduledTestsTable.setWidget(row, TEST_COL, new Label(test.getTestName()));
        
        Label expressionLabel = new Label(test.getExpressionDescription());
        // The cell shows the readable description, while hovering shows the raw expression through
        // the title.
        expressionLabel.setTitle(test.getExpression());
        scheduledTestsTable.setWidget(row, EXPRESSION_COL, expressionLabel);
        // true means the supplied next-fire time is shown, unless the test is paused, in which
        // case "suspended" wins.
        setNextFireColumn(test, row, true);
        scheduledTestsTable.setWidget(row, LAST_FIRE_COL, new Label(test.getLastFire()));
        String agentIp = test.getAgentIP();
        // "@Anywhere" becomes the localized any-agent text. A "@Tags:" prefix is stripped and
        // commas are spaced, e.g. "@Tags:linux,fast" is shown as "linux, fast".
        if ("@Anywhere".equals(agentIp)) {
            agentIp = ghMessages.schedulingView_anyAgent();
        }
        if (agentIp.startsWith("@Tags:")) {
            agentIp = agentIp.substring("@Tags:".length());
            agentIp = agentIp.replaceAll(",", ", ");
        }
        scheduledTestsTable.setWidget(row, TARGET_AGENT_COL, new Label(agentIp));
        
        ImageResource img;
        String imgTitle;
        // The status icon and its tooltip reflect whether the test is running at the time of
        // loading; the icon is only replaced when the row is rebuilt.
        if (test.isRunning()) {
            img = SchedulingClient.getResources().documentOut();
            imgTitle = ghMessages.schedulingView_running();
        } else {
            img = SchedulingClient.getResources().documentTime();
            imgTitle = ghMessages.schedulingView_scheduled();
        }
        Image runningImage = new Image(img);
        // Centers the icon on the text line so that it lines up with the labels in the row.
        runningImage.getElement().getStyle().setVerticalAlign(com.google.gwt.dom.client.Style.VerticalAlign.MIDDLE);
        runningImage.setAltText(imgTitle);
        runningImage.setTitle(imgTitle);
        scheduledTestsTable.setWidget(row, RUNNING_COL, runningImage);
        
        HorizontalPanel panel = buildControlPanel(test, row);        
        scheduledTestsTable.setWidget(row, CONTROLS_COL, panel);
        
        scheduledTestsTable.getRowFormatter().setVerticalAlign(row, HasVerticalAlignment.ALIGN_MIDDLE);
        scheduledTestsTable.getRowFormatter().addStyleName(row, style.schedulingRow());
    }

    /**
     * Chooses the next-run text in this order: "suspended" in italics if paused, else the known
     * next-fire time, else "calculating" in italics.
     */
    private void setNextFireColumn(final ScheduledTest test, int row, boolean nextFireKnown) {
        Label nextFireLabel;
        if (test.isPaused()) {
            nextFireLabel = new Label(ghMessages.schedulingView_suspended());
            nextFireLabel.getElement().getStyle().setFontStyle(com.google.gwt.dom.client.Style.FontStyle.ITALIC);
        } else if (nextFireKnown) { 
            nextFireLabel = new Label(test.getNextFire());
        } else {
            nextFireLabel = new Label(ghMessages.schedulingView_calculating());
            nextFireLabel.getElement().getStyle().setFontStyle(com.google.gwt.dom.client.Style.FontStyle.ITALIC);
        }
        scheduledTestsTable.setWidget(row, NEXT_FIRE_COL, nextFireLabel);
    }

    /**
     * Button order matters: updateTest reads pause at index 0 and play at index 1 of this panel.
     */
    private HorizontalPanel buildControlPanel(final ScheduledTest test, int row) {
        HorizontalPanel panel = new HorizontalPanel();
        panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
        panel.getElement().getStyle().setPadding(0, com.google.gwt.dom.client.Style.Unit.PX);
        
        PushButton pause = new PushButton(new Image(SchedulingClient.getResources().pauseBlue()));
        pause.setTitle(ghMessages.schedulingView_pauseScheduling());
        pause.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                // Each handler captures the test object and passes only its job name, so the
                // presenter resolves the current cached copy itself.
                presenter.pauseClicked(test.getJobName());
            }
        });
        
        PushButton play = new PushButton(new Image(SchedulingClient.getResources().playGreen()));
        play.setTitle(ghMessages.schedulingView_resumeScheduling());
        play.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                presenter.playClicked(test.getJobName());
            }
        });
        
        PushButton delete = new PushButton(new Image(SchedulingClient.getResources().errorSmall()));
        delete.setTitle(ghMessages.schedulingView_removeScheduling());
        delete.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                presenter.deleteClicked(test.getJobName());
            }
        });
        
        // Exactly one of pause and play is enabled, matching the test's paused flag; updateTest
        // keeps the same rule.
        if (test.isPaused()) {
            pause.setEnabled(false);
            play.setEnabled(true);
        } else {
            pause.setEnabled(true);
            play.setEnabled(false);
        }
        
        // Run now is a text button and is enabled whatever the paused state.
        PushButton runNow = new PushButton(ghMessages.schedulingView_runNow());
        runNow.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                presenter.runNowClicked(test.getJobName());
            }
        });
        
        panel.add(pause);
        panel.add(play);
        panel.add(delete);
        panel.add(runNow);
               
        panel.addStyleName(style.schedulingControlsPanel());
        return panel;
    }

    @Override
    public void setPresenter(final Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void removeAllTests() {
        // removeAllRows also drops the header row, so the headings are rebuilt right after.
        scheduledTestsTable.removeAllRows();
        initTableHeadings();
    }

    @Override
    public void updateTest(final ScheduledTest test) {
        // Does nothing when no row carries this job name. The casts rely on the panel layout from
        // buildControlPanel.
        int row = findRow(test.getJobName());
        if (row != -1) {
            HorizontalPanel panel = (HorizontalPanel) scheduledTestsTable.getWidget(row, CONTROLS_COL);
            PushButton pause = (PushButton) panel.getWidget(0);
            PushButton play = (PushButton) panel.getWidget(1);
            pause.setEnabled(!test.isPaused());
            play.setEnabled(test.isPaused());
            // false makes an unpaused test show "calculating", since its next-fire time is not
            // resent after the change.
            setNextFireColumn(test, row, false);
        }
    }

    @Override
    public void removeTest(final ScheduledTest test) {
        int row = findRow(test.getJobName());
        if (row != -1) {
            // Later rows shift up by one. Lookups stay correct because rows are always found by
            // job name, not by a stored index.
            scheduledTestsTable.removeRow(row);
        }
    }

    @Override
    public void updateCurrentTime() {
        // Formats the browser's current time in the locale's full date-time pattern.
        DateTimeFormat formatter = DateTimeFormat.getFormat(DateTimeFormat.PredefinedFormat.DATE_TIME_FULL);
        currentTime.setText(formatter.format(new Date()));
    }

    private int findRow(final String key) {
        // Starts at 1 to skip the header and returns the first row whose hidden key label matches,
        // or -1.
        for (int k = 1; k < scheduledTestsTable.getRowCount(); k++) {
            Label label = (Label) scheduledTestsTable.getWidget(k, KEY_COL);
            if (label.getText().equals(key)) {
                return k;
            }
        }
        return -1;
    }

    /**
     * CSS class names taken from the UiBinder template's style block and bound through the style
     * field.
     */
    public interface Style extends CssResource {
        String schedulingTable();
        String schedulingTableHeading();
        String schedulingRow();
        String schedulingControlsPanel();
    }

}
