/*
 * Builds a dialog that explains why agents could not be chosen for a scenario or a stub, and can
 * offer to go on anyway. The static factories forScenario and forStub pick the caption, message
 * and "ignore" text from the summary, then call the private constructor. The constructor binds the
 * UI template, turns each problem into a localized line via displayProblems, and decides whether
 * to offer an "ignore problems and continue" button. The factories return the dialog without
 * showing it, so the caller must center or show it.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.text.shared.SafeHtmlRenderer;
import com.google.gwt.text.shared.SimpleSafeHtmlRenderer;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.client.widget.Ul;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.datamodel.AgentCriteria;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionProblem;
import com.zaldarex.server.vie.shared.datamodel.AgentSelectionSummary;
import com.zaldarex.server.vie.shared.datamodel.DeploymentPatternStatus;

import java.util.HashSet;
import java.util.Set;

public class AgentSelectionProblemsDialog extends AbstractDialog {

    /**
     * Static so that the static factories can build localized texts before any instance exists.
     */
    private static GHMessages vieMessages = GWT.create(GHMessages.class);

    private static AgentSelectionProblemsDialogUiBinder uiBinder = GWT.create(AgentSelectionProblemsDialogUiBinder.class);

    interface AgentSelectionProblemsDialogUiBinder extends UiBinder<Widget, AgentSelectionProblemsDialog> {
    }

    @UiField
    FlowPanel container;

    @UiField
    Label messageLabel;

    @UiField
    Ul problemsList;

    @UiField
    Label ignoreProblemsLabel;

    /**
     * The caption is the dialog title and message sits above the problem list.
     * ignoreProblemsMessage is used when at least one stub instance was assigned, and
     * noStubsMessage when none was.
     */
    private AgentSelectionProblemsDialog(final AgentSelectionSummary agentSelectionSummary,
            final AgentSelectionProblemsDialogCallback callback, final String caption, final String message,
            final String ignoreProblemsMessage, final String noStubsMessage) {
        super(caption);
        setWidget(uiBinder.createAndBindUi(this));
        messageLabel.setText(message);

        // Copies the problems into a set, so problems that are equal under AgentSelectionProblem's
        // equals and hashCode are listed once.
        final Set<AgentSelectionProblem> problems = new HashSet<AgentSelectionProblem>(agentSelectionSummary.problems);
        displayProblems(problems);

        // With a null callback the dialog only informs: the ignore label is left as the template
        // defines it, and the close button is the only action.
        if (callback != null) {
            // For example, 0 of 3 instances assigned takes the else branch, which shows
            // noStubsMessage and no continue button, since nothing could be started.
            if (agentSelectionSummary.assignedStubInstances > 0) {
                ignoreProblemsLabel.setVisible(true);
                ignoreProblemsLabel.setText(ignoreProblemsMessage);
                Button button = new Button(vieMessages.agentSelectionProblemsDialog_ignoreProblemsAndContinue());
                button.addClickHandler(new ClickHandler() {
                    public void onClick(ClickEvent event) {
                        // Hides this dialog first, so it is closed before the caller reacts to the
                        // override.
                        hide();
                        callback.overrideErrors();
                    }
                });
                addButton(button);
            } else {
                ignoreProblemsLabel.setVisible(true);
                ignoreProblemsLabel.setText(noStubsMessage);
            }
        }

        showCloseButton();
    }

    /**
     * Maps each problem to one message. Types without a case fall back to the enum constant's
     * name. The messages are collected in a string set, so two problems that render to the same
     * text appear once; for example, two stubs whose tag sets are both empty give a single "could
     * not find enough agents" line. HashSet order is not defined, so the order of the list can
     * vary.
     */
    private void displayProblems(Set<AgentSelectionProblem> problems) {
        Set<String> problemMessages = new HashSet<String>();
        for (AgentSelectionProblem problem : problems) {
            String problemMessage = problem.type.name();
            switch (problem.type) {
            case ENGINE_CRITERIA_NOT_SATISFIED:
                problemMessage = vieMessages.agentSelectionProblemsDialog_noAgentsSupportDedicatedEngines();
                break;
            case AGENT_CRITERIA_NOT_SATISFIED:
                AgentCriteria agentCriteria = problem.stubDeploymentDescriptor.agentCriteria;
                // A null tag set sends the code to the single agent named in the criteria, whose
                // host name is reported. An empty set gets the generic "not enough agents" text.
                if (agentCriteria.agentTags != null) {
                    if (agentCriteria.agentTags.isEmpty()) {
                        problemMessage = vieMessages.agentSelectionProblemsDialog_couldNotFindEnoughAgents();
                    } else {
                        String tags = CollectionUtils.join(agentCriteria.agentTags,
                                vieMessages.agentSelectionProblemsDialog_tagSeparator());
                        problemMessage = vieMessages.agentSelectionProblemsDialog_couldNotFindEnoughAgentsWithTags(tags);
                    }
                } else {
                    String hostname = agentCriteria.agent.hostname;
                    problemMessage = vieMessages.agentSelectionProblemsDialog_couldNotFindAgent(hostname);
                }
                break;
            case REUSED_AGENT_FOR_SAME_STUB:
                problemMessage = vieMessages.agentSelectionProblemsDialog_reusedAgentForSameStub();
                break;
            default:
                break;
            }
            problemMessages.add(problemMessage);
        }

        // SimpleSafeHtmlRenderer escapes each message, so host names and tags are shown as plain
        // text.
        problemsList.setItems(problemMessages, SimpleSafeHtmlRenderer.getInstance());
    }

    /**
     * The scenario caption and the message above the list use the same text. If every requested
     * instance was assigned, the "continue with restrictions" wording is used; otherwise, for
     * example with 2 of 5 assigned, the wording carries both counts.
     */
    public static AgentSelectionProblemsDialog forScenario(AgentSelectionSummary summary,
            AgentSelectionProblemsDialogCallback callback) {
        String ignoreProblemsMessage;
        if (summary.assignedStubInstances == summary.requestedStubInstances) {
            ignoreProblemsMessage = vieMessages.agentSelectionProblemsDialog_ignoreScenarioProblemsAndContinueWithRestrictions();
        } else {
            ignoreProblemsMessage = vieMessages.agentSelectionProblemsDialog_ignoreScenarioProblemsAndContinueOnAgents(
                    summary.assignedStubInstances, summary.requestedStubInstances);
        }
        return new AgentSelectionProblemsDialog(summary, callback,
                vieMessages.agentSelectionProblemsDialog_scenarioCouldNotBeStarted(),
                vieMessages.agentSelectionProblemsDialog_scenarioCouldNotBeStarted(), ignoreProblemsMessage,
                vieMessages.agentSelectionProblemsDialog_noStubsCanBeStartedInScenario());
    }

    /**
     * The message depends on the status: ERROR gets "stubs could not be started", and any other
     * status gets "problems starting stub". The ignore text is chosen by the same
     * assigned-versus-requested rule as forScenario.
     */
    public static AgentSelectionProblemsDialog forStub(AgentSelectionSummary summary,
            AgentSelectionProblemsDialogCallback callback) {
        final String message;
        if (summary.status == DeploymentPatternStatus.ERROR) {
            message = vieMessages.agentSelectionProblemsDialog_stubsCouldNotBeStarted();
        } else {
            message = vieMessages.agentSelectionProblemsDialog_problemsStartingStub();
        }
        String ignoreProblemsMessage;
        if (summary.assignedStubInstances == summary.requestedStubInstances) {
            ignoreProblemsMessage = vieMessages.agentSelectionProblemsDialog_ignoreStubProblemsAndContinueWithRestrictions();
        } else {
            ignoreProblemsMessage = vieMessages.agentSelectionProblemsDialog_ignoreStubProblemsAndContinueOnAgents(
                    summary.assignedStubInstances, summary.requestedStubInstances);
        }
        return new AgentSelectionProblemsDialog(summary, callback, vieMessages.agentSelectionProblemsDialog_stubNotStarted(),
                message, ignoreProblemsMessage, vieMessages.agentSelectionProblemsDialog_noStubsInstancesCanBeStarted());
    }

}
