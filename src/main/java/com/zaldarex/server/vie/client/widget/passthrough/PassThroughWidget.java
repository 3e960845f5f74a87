/*
 * Lets the user pick an event from a list and choose how its pass-through behaves. Selecting an
 * event shows its current behaviour in the list box and loads the matching settings panel.
 * Changing the list box writes the new behaviour into the selected event's pass-through and
 * rebuilds that panel. List box indexes are kept equal to behaviour enum ordinals, and both
 * handlers depend on that.
 */
package com.zaldarex.server.vie.client.widget.passthrough;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.datamodel.WireEvent;
import com.zaldarex.server.vie.shared.datamodel.WirePassThrough;
import com.zaldarex.server.vie.shared.datamodel.WirePassThroughBehaviour;

import java.util.List;

public class PassThroughWidget extends Composite {
    private static PassThroughPanelUiBinder uiBinder = GWT.create(PassThroughPanelUiBinder.class);
    public static final GHMessages MESSAGES = GWT.create(GHMessages.class);

    interface PassThroughPanelUiBinder extends UiBinder<Widget, PassThroughWidget> {
    }

    @UiField
    SimplePanel passThroughPropsPane;

    @UiField(provided = true)
    CellList<WireEvent> eventsList = new CellList<WireEvent>(new AbstractCell<WireEvent>() {
        @Override
        public void render(Context context, WireEvent value, SafeHtmlBuilder sb) {
            sb.appendEscaped(value.getName());
        }
    });

    @UiField
    ListBox behaviour;

    @UiField
    VerticalPanel behaviourPanel;

    private final SingleSelectionModel<WireEvent> selectionModel;

    public PassThroughWidget() {
        initWidget(uiBinder.createAndBindUi(this));

        // A single selection model keeps at most one event selected, and both handlers edit that
        // event's pass-through.
        selectionModel = new SingleSelectionModel<WireEvent>();
        eventsList.setSelectionModel(selectionModel);
        selectionModel.addSelectionChangeHandler(new SelectionChangeEvent.Handler() {
            @Override
            public void onSelectionChange(SelectionChangeEvent event) {
                WirePassThrough passThrough = selectionModel.getSelectedObject().getPassThrough();
                switchPane(passThrough);
                // The index matches the ordinal because the constructor inserted each item at its
                // ordinal position.
                behaviour.setSelectedIndex(passThrough.getBehaviour().ordinal());
            }
        });
        // Inserting each behaviour at its ordinal makes list index i correspond to values()[i],
        // which onBehaviourChange relies on.
        for (WirePassThroughBehaviour passThroughBehaviour : WirePassThroughBehaviour.values()) {
            behaviour.insertItem(getBehaviourText(passThroughBehaviour), passThroughBehaviour.ordinal());
        }
    }

    private String getBehaviourText(WirePassThroughBehaviour behaviour) {
        switch (behaviour) {
        case DISCARD:
            return MESSAGES.passThroughWidget_discard();
        case DELAY:
            // The DELAY behaviour is labelled with the pass-through text.
            return MESSAGES.passThroughWidget_passThrough();
        case SIMULATE_ERROR:
            return MESSAGES.passThroughWidget_simulateError();
        default:
            // Only reached for an enum constant not handled above, in which case the constructor
            // fails while filling the list box.
            throw new IllegalArgumentException(MESSAGES.passThroughWidget_behaviourNotSupported(behaviour));
        }
    }

    public void setEvents(List<WireEvent> events) {
        eventsList.setRowData(events);
        eventsList.redraw();
        // The behaviour controls stay hidden until an event is selected, because before that there
        // is no pass-through to edit.
        behaviourPanel.setVisible(false);
    }

    @UiHandler("behaviour")
    void onBehaviourChange(ChangeEvent event) {
        WirePassThrough passThrough = selectionModel.getSelectedObject().getPassThrough();
        // Maps the list index back through values(), which relies on the insertion order set in
        // the constructor.
        passThrough.setType(WirePassThroughBehaviour.values()[behaviour.getSelectedIndex()]);
        switchPane(passThrough);
    }

    private void switchPane(WirePassThrough passThrough) {
        passThroughPropsPane.clear();
        Composite widget = PassThroughSettingsWidgetProvider.getWidget(passThrough);
        // The pane is cleared first because a SimplePanel holds a single widget; the provider's
        // result may be null for transport types it does not map.
        passThroughPropsPane.add(widget);
        behaviourPanel.setVisible(true);
    }
}
