/*
 * Lets the user pick a saved scenario to start and choose what happens to running stubs first. The
 * drop-down is built before binding, as a provided field with a labelling function, so the
 * template uses this instance; the constructor then fills it with the given scenarios. After the
 * dialog closes, the caller reads getSelectedScenario and getClearDownDashboardSetting, which maps
 * the three radio buttons to a StopStubsChoice.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.client.widget.DropDownListBox;
import com.zaldarex.server.container.shared.datamodel.User;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;
import com.zaldarex.server.vie.shared.datamodel.StopStubsChoice;

import java.util.List;

public class StartScenarioDialog extends AbstractDialog {

	/**
	 * Drop-down label formats: the plain name, or the name followed by the owner in brackets.
	 */
	public interface Templates extends Messages {
		@Messages.DefaultMessage("{0}")
		public String scenario(String name);

		@Messages.DefaultMessage("{0} ({1})")
		public String scenarioAndOwner(String name, String owner);
	}

	private static final Templates TEMPLATES = GWT.create(Templates.class);

	interface StartScenarioDialogUiBinder extends UiBinder<Widget, StartScenarioDialog> {
	}

	private static StartScenarioDialogUiBinder uiBinder = GWT.create(StartScenarioDialogUiBinder.class);

	private static final GHMessages ghMessages = GWT.create(GHMessages.class);

	@UiField(provided = true)
	DropDownListBox<ScenarioReference> scenariosListBox = new DropDownListBox<>(
		new Function<ScenarioReference, String>() {
			@Override
			public String apply(ScenarioReference scenario) {
				if (scenario.owner == null || scenario.owner.equals(User.DEFAULT_USER.getName()))
					return TEMPLATES.scenario(scenario.name);
				else
					return TEMPLATES.scenarioAndOwner(scenario.name, scenario.owner);
			}
		});

	@UiField
	RadioButton doNotStopStubsRadioButton;
	@UiField
	RadioButton stopAllStubsRadioButton;
	@UiField
	RadioButton stopSomeStubsRadioButton;

    public StartScenarioDialog(List<ScenarioReference> scenarioDetails) {
        super(ghMessages.startScenarioDialog_startScenario(), true);
        setWidget(uiBinder.createAndBindUi(this));

        // The list box is filled once; its selection at close time is what getSelectedScenario
        // returns.
        scenariosListBox.setItems(scenarioDetails);
        showCloseButton(ghMessages.startScenarioDialog_startScenario());
        showCancelButton();
    }


    public ScenarioReference getSelectedScenario() {
        return scenariosListBox.getSelectedItem();
    }

    /**
     * The stop-some button is checked first, then stop-all; when neither is selected, including
     * when the do-not-stop button is, NONE is returned.
     */
    public StopStubsChoice getClearDownDashboardSetting() {
		if (stopSomeStubsRadioButton.getValue() == Boolean.TRUE) {
			return StopStubsChoice.OPERATIONS;
		} else if (stopAllStubsRadioButton.getValue() == Boolean.TRUE) {
			return StopStubsChoice.ALL;
		}
		return StopStubsChoice.NONE;
	}

}
