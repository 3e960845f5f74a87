/*
 * Lets the user pick the agents to clone a stub instance onto. The constructor loads the agent
 * list and preselects the stub's current agent tags. OK checks the selection and passes the stub
 * instance and the chosen group criteria to the callback, or shows an alert. OK does not close the
 * dialog: the caller reports the outcome through onCloneStubResult, which hides it on success and
 * otherwise opens the stub problems dialog over it.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.vie.client.datamodel.AgentInstanceModel;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StubInstance;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.widget.SelectAgentsWidget;
import com.zaldarex.server.vie.shared.datamodel.AgentGroupCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionSummary;

import java.util.List;
import java.util.Set;

public class CloneStubInstanceDialog extends AbstractDialog {
    private final GHMessages vieMessages = GWT.create(GHMessages.class);

    private static CloneStubInstanceDialogUiBinder uiBinder = GWT.create(CloneStubInstanceDialogUiBinder.class);

    interface CloneStubInstanceDialogUiBinder extends UiBinder<Widget, CloneStubInstanceDialog> {
    }

    @UiField
    SelectAgentsWidget selectAgentsWidget;

    @UiField
    Button okButton;

    private final CloneStubInstanceDialogCallback callback;
    private final StubInstance stubInstance;

    public CloneStubInstanceDialog(CloneStubInstanceDialogCallback callback, StubInstance stubInstance,
            final List<AgentInstanceModel> agents) {
        this.callback = callback;
        this.stubInstance = stubInstance;
        setWidget(uiBinder.createAndBindUi(this));
        // The OK button comes from the UI template and is added to the dialog's buttons, before
        // Cancel.
        addButton(okButton);
        showCancelButton();

        setWidth("500px");
        setHeight("300px");

        selectAgentsWidget.setAgents(agents);
        // When the stub's criteria carry no tag set, the widget's selection is left as it is.
        Set<String> agentTags = stubInstance.getAgentCriteria().agentTags;
        if (agentTags != null) {
            selectAgentsWidget.getAgentTagsDataModel().setSelectedItems(agentTags);
        }
    }

    @UiHandler("okButton")
    void onOkClicked(ClickEvent event) {
        // The dialog stays open in both branches, so an invalid choice can be corrected, and a
        // valid one waits for onCloneStubResult.
        if (selectAgentsWidget.isValidSelection()) {
            AgentGroupCriteria agentCriteria = selectAgentsWidget.getAgentCriteria();
            callback.cloneStubInstance(stubInstance, agentCriteria);
        } else {
            new AlertDialog(vieMessages.cloneStubInstanceDialog_invalidConfiguration(),
                    vieMessages.cloneStubInstanceDialog_selectOneOrMoreAgents());
        }
    }

    public interface CloneStubInstanceDialogCallback {
        public void cloneStubInstance(StubInstance stubInstance, AgentGroupCriteria agentCriteria);
    }

    /**
     * On failure this dialog stays open under the problems dialog, so the agent choice can be
     * changed and retried. The given callback is passed on as the problems dialog's continue
     * action.
     */
    public void onCloneStubResult(AgentSelectionSummary summary, AgentSelectionProblemsDialogCallback callback) {
        if (summary.isSuccess()) {
            hide();
        } else {
            AgentSelectionProblemsDialog.forStub(summary, callback).center();
        }
    }
}
