/*
 * Prompts for a scenario name and warns about stubs that are still deploying, stopping or in error
 * before the scenario is saved. The constructor binds the UI template, fills in the fixed message
 * text and registers the dialog with the dashboard data provider, so stubInstancesCountChanged
 * refreshes the warnings whenever stub counts change. When a scenario reference is passed, its
 * name pre-fills the text box. Pressing Enter in the text box hides the dialog, and the caller
 * reads the entered name through getScenarioDetails.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.presenter.DashboardDataProvider;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.WireStubState;

public class SaveScenarioDialog extends AbstractDialog
       implements DashboardDataProvider.StubInstancesCountChangeListener {

	interface SaveScenarioDialogUiBinder extends UiBinder<Widget, SaveScenarioDialog> {
	}

	private static final GHMessages ghMessages = GWT.create(GHMessages.class);
	private static SaveScenarioDialogUiBinder uiBinder = GWT.create(SaveScenarioDialogUiBinder.class);

	@UiField
	TextBox scenarioNameTextBox;

	@UiField
	Grid grid;

	@UiField
	HTMLPanel deployingStubsWarning;
	@UiField
	HTMLPanel stoppingAndErrorStubsWarning;
	@UiField
	HTMLPanel savingScenarioStartStubs;

	/**
	 * Opens the dialog with an empty name field.
	 */
	public SaveScenarioDialog(DashboardDataProvider dataProvider) {
		this(dataProvider, null);
	}

	/**
	 * scenarioReference may be null; only its name is used, to pre-fill the text box.
	 */
	public SaveScenarioDialog(DashboardDataProvider dataProvider, ScenarioReference scenarioReference) {
        super(ghMessages.saveScenarioDialog_saveNewScenario(), true);
        // Binding must come first, because the @UiField members stay null until createAndBindUi
        // fills them.
        setWidget(uiBinder.createAndBindUi(this));
        // Lets the second grid column take all the remaining width.
        grid.getColumnFormatter().setWidth(1, "100%");
        savingScenarioStartStubs.getElement().setInnerText(ghMessages.saveScenarioDialog_savingScenarioStartStubs());
        stoppingAndErrorStubsWarning.getElement().setInnerHTML(ghMessages.saveScenarioDialog_stoppingAndErrorStubsWarningMsg());
        showCloseButton(ghMessages.saveScenarioDialog_saveScenario());
        showCancelButton();
        setWidth("400px");

        // From here on, every count change from the provider updates the warning panels of this
        // dialog.
        dataProvider.addStubInstancesCountChangeListener(this);

        if (scenarioReference != null) {
            scenarioNameTextBox.setText(scenarioReference.name);
        }
    }

    @Override
    public void show() {
        super.show();

        // Set focus on text box *after* the dialog is shown.
        Scheduler.get().scheduleFinally(new Scheduler.ScheduledCommand() {
			@Override
			public void execute() {
				scenarioNameTextBox.setFocus(true);
			}
		});
    }

    /**
     * Builds a new reference from the text box value at the time of the call; only the name is
     * passed to the constructor.
     */
    public ScenarioReference getScenarioDetails() {
        return new ScenarioReference(scenarioNameTextBox.getValue());
    }

	@Override
	public void stubInstancesCountChanged(DashboardDataProvider.StubInstancesCount count) {
        // The deploying message is rebuilt with the current count each time: 3 deploying stubs
        // puts "3" into the message and shows the panel, while 0 hides it.
        int deployingStubsCount = count.getCount(WireStubState.DEPLOYING);
        deployingStubsWarning.getElement().setInnerHTML(ghMessages.saveScenarioDialog_deployingStubsWarningMsg(String.valueOf(deployingStubsCount)));
		deployingStubsWarning.setVisible(deployingStubsCount > 0);

		// Only visibility changes here; the stopping and error message text was set once in the
		// constructor.
		boolean anyStubsInStoppingOrError =   count.getCount(WireStubState.ERROR) > 0
			                               || count.getCount(WireStubState.STOPPING) > 0;
		stoppingAndErrorStubsWarning.setVisible(anyStubsInStoppingOrError);
	}

	@UiHandler("scenarioNameTextBox")
	void onScenarioNameTextBoxKeyPress(KeyUpEvent event) {
		// Only Enter reacts; other keys are ignored, and the dialog hides without checking the
		// name.
		if(event.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
			hide();
		}
	}

}
