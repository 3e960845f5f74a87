package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.DeckLayoutPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.container.client.widget.DropDownListBox;
import com.zaldarex.server.container.client.widget.IntegerOnlyTextBox;
import com.zaldarex.server.container.client.widget.SimpleHandlesResizePanel;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.client.datamodel.EngineConfigurationJvmOption;
import com.zaldarex.server.vie.client.datamodel.JvmGarbageCollectionPolicies;
import com.zaldarex.server.vie.client.datamodel.StubConfigValueChangeListener;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelContributor;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelUpdater;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.view.dialog.StartStubDialog;
import com.zaldarex.server.vie.shared.datamodel.EngineCriteria;
import com.zaldarex.server.vie.shared.datamodel.EngineJvmOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * User interface for allowing the user to specify an engine to use when starting a stub VM.
 *
 */
public class SelectEngineWidget extends ResizeComposite implements StubLabelContributor {

    /**
     * The Interface EngineDialogUiBinder.
     */
    interface EngineDialogUiBinder extends UiBinder<Widget, SelectEngineWidget> {
    }

    /**
     * The Enum JvmMemoryFactors.
     */
    private enum JvmMemoryFactors {

        /** The megabyte. */
        MEGABYTE("m"),

        /** The gigabyte. */
        GIGABYTE("g");

        /** The identifier of the memory factor. */
        private String identifier;

        /**
         * Create a memory factor with the provided identifier String.
         *
         * @param identifier the identifier
         */
        JvmMemoryFactors(final String identifier) {
            this.identifier = identifier;
        }

        /**
         * Gets the identifier of the factor object.
         *
         * @return the identifier
         */
        public String getIdentifier() {
            return identifier;
        }
    }

    /** The engine dialog ui binder. */
    private static EngineDialogUiBinder uiBinder = GWT.create(EngineDialogUiBinder.class);

    /** The Constant ghMessages. */
    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    /** The Constant DEFAULT_GCPOLICY_LABEL. */
    private static final String DEFAULT_GCPOLICY_LABEL = ghMessages.selectEngineWidget_defaultGCPolicy();

    /** The ui standard engine radio button. */
    @UiField
    RadioButton standardEngineType;

    /** The dedicated engine radio button. */
    @UiField
    RadioButton dedicatedEngineType;

    /** The deck panel for showing the engine configuration. */
    @UiField
    DeckLayoutPanel deckContainer;

    /** The standard engine config panel. */
    @UiField
    FlowPanel standardEngineConfigPanel;

    /** The dedicated engine config panel. */
    @UiField
    SimpleHandlesResizePanel dedicatedEngineConfigPanel;

    /** The maximum memory input boxes. */
    @UiField
    IntegerOnlyTextBox maxMemoryInput;

    /** The dropdown box for the memory units. */
    @UiField(provided = true)
    DropDownListBox<JvmMemoryFactors> maxMemoryFactor;

    /** The initial memory input boxes. */
    @UiField
    IntegerOnlyTextBox initialMemoryInput;

    /** The dropdown box for the memory units. */
    @UiField(provided = true)
    DropDownListBox<JvmMemoryFactors> initialMemoryFactor;

    /** The dropdown box for the garbage collection policy. */
    @UiField(provided = true)
    DropDownListBox<JvmGarbageCollectionPolicies> garbageCollectionPolicyInput;

    /** The custom jvm options table. */
    @UiField
    CustomJvmOptionsTable customJVMOptionsTable;

    /** The stub label notifier. */
    private StubLabelUpdater stubLabelNotifier;

    /**
     * Instantiates a new select engine widget.
     */
    public SelectEngineWidget() {

        // The two unit boxes and the GC policy box are declared with provided = true, so they must
        // exist before createAndBindUi runs. Otherwise the binder would find them null.
        initialiseGarbageCollectionDropDownList();
        createAndPopulateJvmMemoryFactorListBoxes();
        initWidget(uiBinder.createAndBindUi(this));
        // The deck starts on the standard panel. The dedicated panel only appears when its radio
        // button fires a value change.
        deckContainer.setWidget(standardEngineConfigPanel);

        // Edits in the custom options table refresh the stub label the same way the other inputs
        // do.
        customJVMOptionsTable.setStubConfigValueChangeListener(new StubConfigValueChangeListener() {
            @Override
            public void valueChanged() {
                fireConfigChange();
            }
        });
    }

    /**
     * Initialise the garbage collection dropdown list.
     */
    private void initialiseGarbageCollectionDropDownList() {
        // The null entry is labelled with the default GC policy text rather than a policy name.
        garbageCollectionPolicyInput = new DropDownListBox<JvmGarbageCollectionPolicies>(new Function<JvmGarbageCollectionPolicies, String>() {
            @Override
            public String apply(JvmGarbageCollectionPolicies garbagePolicyOption) {
                if (garbagePolicyOption == null) {
                    return DEFAULT_GCPOLICY_LABEL;
                }
                return garbagePolicyOption.getPolicyName();
            }
        });
        List<JvmGarbageCollectionPolicies> gcPolicies = new ArrayList<JvmGarbageCollectionPolicies>();
        // Null goes first so the default policy leads the list. Selecting it adds no -Xgcpolicy
        // option.
        gcPolicies.add(null);
        gcPolicies.addAll(Arrays.asList(JvmGarbageCollectionPolicies.values()));
        garbageCollectionPolicyInput.setItems(gcPolicies);
    }

    /**
     * Creates the and populate jvm memory factor list boxes.
     */
    private void createAndPopulateJvmMemoryFactorListBoxes() {
        // Both unit boxes share one label function, which shows the raw identifier ("m" or "g").
        Function<JvmMemoryFactors, String> getIdentifierFunction = new Function<SelectEngineWidget.JvmMemoryFactors, String>() {
            @Override
            public String apply(JvmMemoryFactors jvmMemoryFactor) {
                return jvmMemoryFactor.getIdentifier();
            }
        };
        maxMemoryFactor = new DropDownListBox<JvmMemoryFactors>(getIdentifierFunction);
        maxMemoryFactor.setItems(Arrays.asList(JvmMemoryFactors.values()));
        initialMemoryFactor = new DropDownListBox<JvmMemoryFactors>(getIdentifierFunction);
        initialMemoryFactor.setItems(Arrays.asList(JvmMemoryFactors.values()));
    }

    /**
     * User has selected standard engine radio button. Update config panel.
     *
     * @param event the event
     */
    @UiHandler("standardEngineType")
    void standardEngineTypeSelected(ValueChangeEvent<Boolean> event) {
        displayEngineTypeWidget(standardEngineConfigPanel);
    }

    /**
     * User has selected dedicated engine radio button. Update config panel.
     *
     * @param event the event
     */
    @UiHandler("dedicatedEngineType")
    void dedicatedEngineTypeSelected(ValueChangeEvent<Boolean> event) {
        displayEngineTypeWidget(dedicatedEngineConfigPanel);
    }

    /**
     * Change currently shown engine widget to the one specified.
     *
     * @param widgetToShow the widget to show
     */
    private void displayEngineTypeWidget(Widget widgetToShow) {
        deckContainer.setWidget(widgetToShow);
        // Resize after swapping so the newly shown panel is laid out at the current size.
        deckContainer.onResize();

        // Something has changed as a result of this event, so notify.
        fireConfigChange();
    }

    /**
     * Something has changed in an option input box. Notify updates.
     *
     * @param selectionEvent the selection event
     */
    @UiHandler({"maxMemoryFactor", "initialMemoryFactor", "garbageCollectionPolicyInput", "maxMemoryInput",
        "initialMemoryInput" })
    void inputValueChanged(ChangeEvent selectionEvent) {
        fireConfigChange();
    }

    /**
     * Get the EngineCriteria object which the options represented by this widget.
     *
     * @return the engine criteria
     */
    public EngineCriteria getEngineCriteria() {
        // A standard engine carries no JVM options. Options are added only when the dedicated
        // engine is selected.
        EngineCriteria engineCriteria = EngineCriteria.standardEngine();

        if (dedicatedEngineType.getValue()) {
            populateEngineCriteriaWithJvmOptions(engineCriteria);
            engineCriteria.setDedicated(true);
        }

        return engineCriteria;
    }

    /**
     * Retrieve the EngineJvmOption values from the widget, and place them on the provided EngineCriteria object.
     *
     * @param engineCriteria the engine criteria
     */
    private void populateEngineCriteriaWithJvmOptions(EngineCriteria engineCriteria) {
        // An empty box adds nothing. For example, 512 with the "m" unit becomes "-Xmx512m".
        if (!maxMemoryInput.getValue().isEmpty()) {
            engineCriteria.addJvmOption(new EngineJvmOption("-Xmx" + maxMemoryInput.getValue() + maxMemoryFactor.getSelectedItem().getIdentifier()));
        }
        if (!initialMemoryInput.getValue().isEmpty()) {
            engineCriteria.addJvmOption(new EngineJvmOption("-Xms" + initialMemoryInput.getValue() + initialMemoryFactor.getSelectedItem().getIdentifier()));
        }
        // The null entry means the default policy, so no option is added for it.
        if (garbageCollectionPolicyInput.getSelectedItem() != null) {
            engineCriteria.addJvmOption(new EngineJvmOption("-Xgcpolicy:" + garbageCollectionPolicyInput.getSelectedItem().getPolicyName()));
        }

        // Custom values are trimmed and given a leading dash if they lack one. "verbose:gc"
        // becomes "-verbose:gc", and " -Xss1m " becomes "-Xss1m". An empty value becomes a lone
        // "-". Options are added in this order: -Xmx, -Xms, -Xgcpolicy, then the custom values in
        // table order.
        for (EngineConfigurationJvmOption customOption : customJVMOptionsTable.getCustomJvmOptions()) {
            String jvmOptionValue = customOption.getValue().trim();
            if (!jvmOptionValue.startsWith("-")) {
                jvmOptionValue = "-" + jvmOptionValue;
            }
            engineCriteria.addJvmOption(new EngineJvmOption(jvmOptionValue));
        }
    }

    /**
     * Set the label updater to notify when the configuration of this widget changes.
     *
     * @param stubLabelNotifier the label notifier
     */
    public void setStubLabelUpdateNotifier(StubLabelUpdater stubLabelNotifier) {
        this.stubLabelNotifier = stubLabelNotifier;
    }

    /**
     * Notify the stubLabelNotifier provided in setStubLabelUpdateNotifier that the configuration of this widget has
     * changed.
     * 
     * If there is no stubLabelNotifier, this method will do nothing.
     */
    private void fireConfigChange() {

        if (stubLabelNotifier != null) {
            // Passing this lets the updater pull getLabelContributions from this widget.
            stubLabelNotifier.updateLabel(this);
        }
    }


    /**
     * This method will retrieve the current configuration data from this widget, placing the information in the
     * returned collection.
     *
     * @return the label contributions
     */
    @Override
    public Collection<String> getLabelContributions() {
        // Stays empty when the standard engine is selected.
        Collection<String> labelContributions = new LinkedList<String>();

        if (dedicatedEngineType.getValue()) {
            String labelKey = ghMessages.selectEngineWidget_dedicatedEngineStubLabelKey();

            // The options are built by the same method getEngineCriteria uses, so the label lists
            // exactly the options that would be sent. This criteria object exists only to collect
            // them.
            EngineCriteria dummyCriteria = new EngineCriteria();
            populateEngineCriteriaWithJvmOptions(dummyCriteria);
            StringBuilder builder = new StringBuilder();
            Iterator<EngineJvmOption> optionIterator = dummyCriteria.getJvmOptions().iterator();
            while (optionIterator.hasNext()) {
                builder.append(optionIterator.next().getValue());
                // The separator goes between options only, with none after the last. If there are
                // no options, the label value is an empty string.
                if (optionIterator.hasNext()) {
                    builder.append(ghMessages.selectEngineWidget_jvmOptionLabelSeparator());
                }
            }

            labelContributions.add(ghMessages.selectEngineWidget_dedicatedEngineStubLabelTemplate(labelKey, builder.toString()));
        }

        return labelContributions;

    }

    /**
     * Check the configuration properties of this widget.
     *
     * @return the success action if valid, otherwise an action that shows the engine panel and an error message.
     */
    public StartStubDialog.StubStartValidationAction validateConfiguration() {
        // Only the dedicated engine is validated. The standard engine always yields the success
        // action.
        if (dedicatedEngineType.getValue()) {
            boolean memoryValuesValid = true;

            // Empty memory boxes count as valid, because they are simply left out of the options.
            if (!maxMemoryInput.isEmpty()) {
                // &= makes a single non-integer box fail the whole check.
                memoryValuesValid &= maxMemoryInput.containsIntegerInput();
            }

            if (!initialMemoryInput.isEmpty()) {
                memoryValuesValid &= initialMemoryInput.containsIntegerInput();
            }

            if (!memoryValuesValid) {

                // The returned action does nothing until resolve is called with a navigator. It
                // then switches to the engine panel, raises the alert and returns false.
                return new StartStubDialog.StubStartValidationAction() {
                    @Override
                    public boolean resolve(StartStubDialog.StartStubPanelNavigator panelNavigator) {
                        panelNavigator.showEngineSelectionPanel();

                        // Focus on the correct panel and display error message to user.
                        new AlertDialog(ghMessages.selectEngineWidget_invalidMemoryOptionValueAlertTitle(),
                            ghMessages.selectEngineWidget_invalidMemoryOptionValueAlertMessage());

                        return false;
                    }
                };
            }
        }

        return StartStubDialog.StubStartValidationAction.SUCCESS_ACTION;
    }
}
