/*
 * Pop-up checkbox list for choosing agent tags, which edits a working copy of a shared
 * SimpleDataModel's selection. setBaseDataModel makes the list a display of the model's
 * ListDataProvider, so rows appear only after a model is set. Each time the dialog is shown from
 * hidden, the model's selection is copied into the list. Closing without cancel writes the list's
 * selection back with replaceSelection, so cancelling discards the edits. The two-argument
 * constructor also ties the dialog to the popup that encloses a parent widget, so that closing
 * that popup hides this dialog.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.AttachEvent;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.text.shared.SafeHtmlRenderer;
import com.google.gwt.text.shared.SimpleSafeHtmlRenderer;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.HeaderPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.ListDataProvider;
import com.zaldarex.server.container.client.SimpleDataModel;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.client.widget.celllist.CheckboxList;
import com.zaldarex.server.vie.client.nls.GHMessages;

public class AgentTagSelectionDialog extends AbstractDialog {

    interface Binder extends UiBinder<Widget, AgentTagSelectionDialog> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    /**
     * provided = true makes UiBinder use this instance. Field initializers run before the
     * constructor body, so it exists when createAndBindUi runs.
     */
    @UiField(provided = true)
    SafeHtmlRenderer<String> agentTagLabelRenderer = SimpleSafeHtmlRenderer.getInstance();

    @UiField
    HeaderPanel headerPanel;

    @UiField
    Label headerLabel;

    @UiField(provided = true)
    CheckboxList<String> tagList = new CheckboxList<String>(SimpleSafeHtmlRenderer.getInstance());

    @UiField
    Label footerLabel;

    private SimpleDataModel<String> baseDataModel;

    public AgentTagSelectionDialog() {
        setWidget(binder.createAndBindUi(this));
        setText(ghMessages.agentTagSelectionDialog_selectAttributes());
        setSize("400px", "200px");
        showCloseButton(ghMessages.agentTagSelectionDialog_filter());
        showCancelButton();

        // Each checkbox change refreshes the model's provider, which pushes the rows to its
        // displays again so this list redraws with the new checked state.
        tagList.setValueUpdater(new ValueUpdater<String>() {
            @Override
            public void update(String value) {
                baseDataModel.getDataProvider().refresh();
            }
        });

        // Commits only when the dialog was not cancelled and a model is set; otherwise the model's
        // selection is left untouched.
        addCloseHandler(new CloseHandler<PopupPanel>() {
            @Override
            public void onClose(CloseEvent<PopupPanel> event) {
                if (!isCancelled() && baseDataModel != null) {
                    baseDataModel.replaceSelection(tagList.getSelectionModel());
                }
            }
        });
    }

    /**
     * An enclosing popup can only be found by walking up the parent chain once the parent is
     * attached. If the parent is not attached yet, the search waits for its attach event.
     */
    public AgentTagSelectionDialog(final Widget parent, final String footer) {
        this();
        if (parent.isAttached()) {
            addCloseHandlerToWidgetsDialog(parent);
        } else {
            parent.addAttachHandler(new AttachEvent.Handler() {
                @Override
                public void onAttachOrDetach(AttachEvent event) {
                    if (event.isAttached()) {
                        addCloseHandlerToWidgetsDialog(parent);
                    }
                }
            });
        }

        // This variant never shows the header label. The footer is shown only when footer text is
        // given, and is removed otherwise.
        headerPanel.remove(headerLabel);
        if (footer == null) {
            headerPanel.remove(footerLabel);
        } else {
            footerLabel.setText(footer);
            headerPanel.setFooterWidget(footerLabel);
        }
    }

    /**
     * Detaches the list from the previous provider, so the old model stops pushing its rows into
     * it.
     */
    public void setBaseDataModel(final SimpleDataModel<String> baseDataModel) {
        if (this.baseDataModel != null) {
            ListDataProvider<String> oldDataProvider = this.baseDataModel.getDataProvider();
            oldDataProvider.removeDataDisplay(tagList);
        }
        this.baseDataModel = baseDataModel;
        ListDataProvider<String> newDataProvider = baseDataModel.getDataProvider();
        newDataProvider.addDataDisplay(tagList);
    }

    @Override
    public void show() {
        // Resets only when hidden, so calling show on a dialog that is already visible keeps the
        // user's unsaved ticks.
        if (!isVisible()) {
            resetSelection();
        }
        super.show();
    }

    private void resetSelection() {
        if (baseDataModel != null) {
            baseDataModel.copySelectionTo(tagList.getSelectionModel());
        }
    }

    /**
     * Climbs the parents until a PopupPanel or the top is reached. If a popup is found, closing it
     * also hides this dialog; an unattached widget adds no handler.
     */
    private void addCloseHandlerToWidgetsDialog(Widget widget) {
        if (widget.isAttached()) {
            // Walk up to the enclosing popup, if any
            Widget ancestor = widget;
            while (true) {
                if (ancestor == null || ancestor instanceof PopupPanel) {
                    break;
                } else {
                    ancestor = ancestor.getParent();
                }
            }
            if (ancestor != null && ancestor instanceof PopupPanel) {
                PopupPanel panel = (PopupPanel) ancestor;
                panel.addCloseHandler(new CloseHandler<PopupPanel>() {
                    @Override
                    public void onClose(CloseEvent<PopupPanel> event) {
                        hide();
                    }
                });
            }
        }
    }

}
