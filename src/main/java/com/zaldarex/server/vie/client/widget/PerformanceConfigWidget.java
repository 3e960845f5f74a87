/*
 * Lets the user choose, for two start-up settings, whether to keep the published value or override
 * it: whether performance optimisations are disabled, and the worker thread count. Each setting
 * has a two-item list box (as published, then override) paired with an input. A list box change
 * calls a refresh method, which does one of three things: shows the published default read-only,
 * shows a no-default label when none was published, or unlocks the input for editing. Every
 * refresh and every input edit notifies the registered StubLabelUpdater, which reads
 * getLabelContributions to describe only the overridden settings. Callers read overrides through
 * getters that return null for as-published settings, and check the count with validateInput.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.widget.IntegerOnlyTextBox;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelContributor;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelUpdater;
import com.zaldarex.server.vie.client.nls.GHMessages;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Display to allow configuration of performance optimisation settings at start of execution of an instance.
 */
public class PerformanceConfigWidget
        extends Composite
        implements StubLabelContributor {

    private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    /**
     * Display text of the first list item. It is also compared against the selected item's value
     * to tell which mode is chosen, so the two item texts must differ.
     */
    private final static String AS_PUBLISHED_OVERRIDE_ITEM =
            ghMessages.performanceConfigWidget_asPublished();

    private final static String OVERRIDE_VALUES_OVERRIDE_ITEM =
            ghMessages.performanceConfigWidget_overrideValues();

    private static final Binder binder = GWT.create(Binder.class);

    @UiField
    ListBox optimisationsOverrideBox;
    @UiField
    FlowPanel optimisationContainer;
    @UiField
    FlowPanel optimisationNoDefaultLabelContainer;
    @UiField
    CheckBox disableOptimisations;

    @UiField
    ListBox workerThreadOverrideBox;
    @UiField
    HorizontalPanel concurrencyContainer;
    @UiField
    FlowPanel threadWorkerNoDefaultLabelContainer;
    @UiField
    IntegerOnlyTextBox workersCount;

    /**
     * Published defaults. Null means nothing was published; choosing the as-published mode then
     * hides the input and shows the no-default label instead.
     */
    private final Boolean disablePerformanceOptimisationsDefault;

    private final String workerCountDefault;

    private StubLabelUpdater stubLabelNotifier;

    public PerformanceConfigWidget() {
        this(null, null);
    }

    /**
     * initWidget must run first so the UiField members are bound before they are filled.
     * Refreshing with true matches the first item added to each box. The notifier is still null
     * here, so these refreshes notify nobody.
     */
    public PerformanceConfigWidget(Boolean performanceOptimisationStateDefault, String workerCountDefault) {
        initWidget(binder.createAndBindUi(this));
        this.disablePerformanceOptimisationsDefault = performanceOptimisationStateDefault;
        this.workerCountDefault = workerCountDefault;
        populateOverrideBox(optimisationsOverrideBox);
        populateOverrideBox(workerThreadOverrideBox);

        /*
        The default choice of the override boxes reflects the values as published.
         */
        refreshOptimisationCheckboxDisplay(true);
        refreshWorkerThreadTextDisplay(true);
    }

    private void populateOverrideBox(ListBox box) {
        box.addItem(AS_PUBLISHED_OVERRIDE_ITEM);
        box.addItem(OVERRIDE_VALUES_OVERRIDE_ITEM);
    }

    @UiHandler("disableOptimisations")
    void disableOptimisationsBoxChanged(ValueChangeEvent<Boolean> event) {
        fireConfigChange();
    }

    @UiHandler("workersCount")
    void workersCountValueChanged(ValueChangeEvent<String> event) {
        fireConfigChange();
    }

    @UiHandler("optimisationsOverrideBox")
    void disablePerformanceOverrideValueChanged(ChangeEvent ignored) {
        boolean asPublished = usePublishDefaultSetOnGUI(optimisationsOverrideBox);
        refreshOptimisationCheckboxDisplay(asPublished);
    }

    @UiHandler("workerThreadOverrideBox")
    void workerThreadCountOverrideValueChanged(ChangeEvent ignored) {
        boolean asPublished = usePublishDefaultSetOnGUI(workerThreadOverrideBox);
        refreshWorkerThreadTextDisplay(asPublished);
    }

    /*
     * Performance optimisation values handling below
     */

    private void refreshOptimisationCheckboxDisplay(boolean asPublished) {
        // As published with a default: show the default and lock the checkbox. Override: unlock
        // it, keeping whatever value it last held, such as the published default shown before.
        if (asPublished) {
            if (disablePerformanceOptimisationsDefault != null) {
                disableOptimisations.setValue(disablePerformanceOptimisationsDefault);
                disableOptimisations.setEnabled(false);
                optimisationContainer.setVisible(true);
                optimisationNoDefaultLabelContainer.setVisible(false);
            } else {
                // The checkbox value is hidden rather than guessed; it is ignored anyway, because
                // the getter returns null when the setting is not overridden.
                optimisationContainer.setVisible(false);
                optimisationNoDefaultLabelContainer.setVisible(true);
            }

        } else {
            optimisationContainer.setVisible(true);
            disableOptimisations.setEnabled(true);
            optimisationNoDefaultLabelContainer.setVisible(false);
        }
        fireConfigChange();

    }

    /**
     * Same three-way logic as the checkbox refresh, applied to the worker count text box.
     */
    private void refreshWorkerThreadTextDisplay(boolean asPublished) {
        if (asPublished) {
            if (workerCountDefault != null) {
                workersCount.setText(workerCountDefault);
                workersCount.setEnabled(false);
                concurrencyContainer.setVisible(true);
                threadWorkerNoDefaultLabelContainer.setVisible(false);
            } else {
                concurrencyContainer.setVisible(false);
                threadWorkerNoDefaultLabelContainer.setVisible(true);
            }
        } else {
            concurrencyContainer.setVisible(true);
            workersCount.setEnabled(true);
            threadWorkerNoDefaultLabelContainer.setVisible(false);
        }
        fireConfigChange();
    }

    public boolean performanceOptimisationsOverridden() {
        return !usePublishDefaultSetOnGUI(optimisationsOverrideBox);
    }

    public boolean workerThreadCountOverridden() {
        return !usePublishDefaultSetOnGUI(workerThreadOverrideBox);
    }

    private boolean usePublishDefaultSetOnGUI(ListBox overrideBox) {
        int selection = overrideBox.getSelectedIndex();
        // ListBox.addItem(text) stores the text as the item's value too, so comparing the value
        // with the display text identifies the as-published item.
        return overrideBox.getValue(selection).equals(AS_PUBLISHED_OVERRIDE_ITEM);
    }

    /**
     * Does nothing until setStubLabelUpdateNotifier has been called.
     */
    private void fireConfigChange() {
        if (stubLabelNotifier != null)
            stubLabelNotifier.updateLabel(this);
    }

    /**
     * Returns the checkbox state only in override mode; null means the published setting applies.
     */
    public Boolean getOverriddenPerformanceOptimisationsDisabledState() {
        if (performanceOptimisationsOverridden())
            return disableOptimisations.getValue();
        else
            return null;
    }

    /**
     * The returned text is not checked here; validateInput does that.
     */
    public String getOverriddenWorkerThreadCount() {
        if (workerThreadCountOverridden())
            return workersCount.getValue();
        else return null;
    }


    public void setStubLabelUpdateNotifier(StubLabelUpdater stubLabelNotifier) {
        this.stubLabelNotifier = stubLabelNotifier;
    }


    /**
     * Example: with optimisations overridden and the box ticked, and the worker count as
     * published, the result is one entry, the template filled with the key and the disable label.
     * Overriding both settings gives two entries, optimisations first.
     */
    @Override
    public Collection<String> getLabelContributions() {
        Collection<String> labelContributions = new LinkedList<String>();
        Boolean optimisationsDisabled = getOverriddenPerformanceOptimisationsDisabledState();
        if (optimisationsDisabled != null) {
            String disablePerfOpsKey = ghMessages.performanceConfigWidget_stubLabelDisablePerformanceOptimisationsKey();
            String disabledValueLabel;
            if (optimisationsDisabled)
                disabledValueLabel = ghMessages.performanceConfigWidget_stubLabelDisablePerformanceOptimisations();
            else
                disabledValueLabel = ghMessages.performanceConfigWidget_stubLabelDontDisablePerformanceOptimisation();
            labelContributions.add(ghMessages.performanceConfigWidget_stubLabelDisablePerformanceOptimisationsTemplate(disablePerfOpsKey, disabledValueLabel));
        }

        String workerCount = getOverriddenWorkerThreadCount();
        if (workerCount != null) {
            String labelKey = ghMessages.performanceConfigWidget_stubLabelWorkerThreadCount();
            labelContributions.add(ghMessages.performanceConfigWidget_stubLabelDisablePerformanceOptimisationsTemplate(labelKey, workerCount));
        }
        return labelContributions;
    }


    /**
     * Returns null when the input is valid or the count is not overridden; otherwise it returns a
     * localized error. A value of 0 or below gives the error, as does any exception while reading,
     * including unboxing a null in the comparison. For example, 4 passes and 0 fails.
     */
    public String validateInput() {
        if (workerThreadCountOverridden()) {
            try {
                Integer intValue = workersCount.getIntegerValue();
                if (intValue <= 0) {
                    throw new Exception();
                }
            } catch (Exception e) {
                return ghMessages.performanceConfigWidget_workerThreadCountInvalidValue();
            }
        }
        return null;
    }

    interface Binder extends UiBinder<Widget, PerformanceConfigWidget> {
    }
}
