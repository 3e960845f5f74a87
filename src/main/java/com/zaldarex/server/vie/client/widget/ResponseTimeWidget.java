/*
 * Edits a response delay: a distribution type chosen from a drop-down, plus minimum and maximum
 * values on two sliders. setEnabled is the single place that decides, from the selected type,
 * which sliders are visible and editable; programmatic type changes and drop-down changes both
 * route through it. setResponseTime and getResponseTime convert between the ResponseTime model and
 * the controls, mapping the GUI-only NO_DELAY to and from a fixed 0/0 delay. A dirty flag records
 * user edits to either slider or the type. validateConfiguration turns an invalid result into an
 * action for the start dialog.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasEnabled;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AlertDialog;
import com.zaldarex.server.container.client.widget.DropDownListBox;
import com.zaldarex.server.vie.client.datamodel.ResponseDistributionName;
import com.zaldarex.server.vie.client.datamodel.ResponseTime;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.view.dialog.StartStubDialog;

import java.util.ArrayList;
import java.util.List;

public class ResponseTimeWidget extends Composite implements HasEnabled {
    interface ResponseTimeWidgetUiBinder extends UiBinder<Widget, ResponseTimeWidget> {
    }

    private static final ResponseTimeWidgetUiBinder uiBinder = GWT.create(ResponseTimeWidgetUiBinder.class);
    private static final GHMessages vieMessages = GWT.create(GHMessages.class);
    @UiField
    (provided = true)
    DropDownListBox<ResponseDistributionName> delayType;
    @UiField
    SliderWithTextDisplay minSlider;
    @UiField
    SliderWithTextDisplay maxSlider;
    @UiField
    Label minDelayLabel;
    @UiField
    Label maxDelayLabel;
    /**
     * Last value passed to setEnabled, remembered so that type changes can reapply it to the
     * sliders.
     */
    private boolean enabled = true;
    /**
     * Set by slider callbacks and drop-down changes, and never cleared in this class.
     */
    private boolean dirty;

    public ResponseTimeWidget() {
        // The drop-down is provided to UiBinder, so it must exist before createAndBindUi runs.
        delayType = new DropDownListBox<ResponseDistributionName>(new ResponseDistributionNameRenderer(vieMessages));
        initWidget(uiBinder.createAndBindUi(this));
        List<ResponseDistributionName> vals = new ArrayList<ResponseDistributionName>();
        vals.add(ResponseDistributionName.AS_PUBLISHED);
        vals.add(ResponseDistributionName.NO_DELAY);
        vals.add(ResponseDistributionName.FIXED);
        vals.add(ResponseDistributionName.UNIFORM);
        vals.add(ResponseDistributionName.GAUSSIAN);
        delayType.setItems(vals);
        // Selecting through setResponseType also applies the initial slider visibility;
        // AS_PUBLISHED shows neither slider.
        setResponseType(ResponseDistributionName.AS_PUBLISHED);
        SliderWithTextDisplay.ValueChangeCallback callback = new SliderWithTextDisplay.ValueChangeCallback() {
            @Override
            public void onValueChanged(double value) {
                dirty = true;
            }
        };
        minSlider.setValueChangeCallback(callback);
        maxSlider.setValueChangeCallback(callback);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Removes AS_PUBLISHED and selects NO_DELAY, since the previous selection may no longer be
     * listed.
     */
    public void disallowAsPublishedOption() {
        List<ResponseDistributionName> vals = new ArrayList<ResponseDistributionName>();
        vals.add(ResponseDistributionName.NO_DELAY);
        vals.add(ResponseDistributionName.FIXED);
        vals.add(ResponseDistributionName.UNIFORM);
        vals.add(ResponseDistributionName.GAUSSIAN);
        delayType.setItems(vals);
        setResponseType(ResponseDistributionName.NO_DELAY);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        delayType.setEnabled(enabled);
        ResponseDistributionName type = getResponseType();
        // FIXED uses the minimum slider alone, with the maximum disabled and hidden. UNIFORM and
        // GAUSSIAN use both sliders. AS_PUBLISHED and NO_DELAY hide both sliders and leave their
        // enabled state unchanged.
        switch (type) {
            case FIXED:
                minSlider.setEnabled(enabled);
                maxSlider.setEnabled(false);
                showSliders(true, false);
                break;
            case GAUSSIAN:
            case UNIFORM:
                minSlider.setEnabled(enabled);
                maxSlider.setEnabled(enabled);
                showSliders(true, true);
                break;
            default:
                showSliders(false, false);
                break;
        }
    }

    private void showSliders(boolean showMin, boolean showMax) {
        minSlider.setVisible(showMin);
        minDelayLabel.setVisible(showMin);
        maxSlider.setVisible(showMax);
        maxDelayLabel.setVisible(showMax);
    }

    public void setResponseType(ResponseDistributionName type) {
        delayType.setSelectedItem(type);
        setEnabled(enabled);
    }

    public void setMinResponseTime(long value) {
        minSlider.setValue(value);
    }

    public void setMaxResponseTime(long value) {
        maxSlider.setValue(value);
    }

    public void setResponseTime(ResponseTime responseTime) {
        setMinResponseTime(responseTime.getMin());
        setMaxResponseTime(responseTime.getMax());
        ResponseDistributionName type = responseTime.getType();
        // A fixed 0/0 delay is shown as NO_DELAY. For example, (FIXED, 0, 0) selects no delay
        // while (FIXED, 0, 5) stays fixed; getResponseTime maps it back.
        if (responseTime.getMin() == 0 && responseTime.getMax() == 0 && type == ResponseDistributionName.FIXED) {
            type = ResponseDistributionName.NO_DELAY;
        }
        setResponseType(type);
    }

    public ResponseDistributionName getResponseType() {
        return delayType.getSelectedItem();
    }

    /**
     * NO_DELAY reads 0 whatever the slider holds. Other types truncate the slider's double, so
     * 12.7 becomes 12.
     */
    public int getMinResponseTime() {
        ResponseDistributionName type = getResponseType();
        if (type == ResponseDistributionName.NO_DELAY) {
            return 0;
        } else {
            return (int) minSlider.getValue();
        }
    }

    public int getMaxResponseTime() {
        ResponseDistributionName type = getResponseType();
        if (type == ResponseDistributionName.NO_DELAY) {
            return 0;
        } else {
            return (int) maxSlider.getValue();
        }
    }

    public ResponseTime getResponseTime() {
        ResponseDistributionName type = getResponseType();
        if (type == ResponseDistributionName.NO_DELAY) {
            // NO_DELAY exists only in GUI, thus changing to fixed
            type = ResponseDistributionName.FIXED;
        }
        // NO_DELAY therefore comes back as (FIXED, 0, 0). For AS_PUBLISHED the hidden sliders are
        // still read.
        return new ResponseTime(type, getMinResponseTime(), getMaxResponseTime());
    }

    @UiHandler("delayType")
    void onDelayTypeChange(ChangeEvent event) {
        setEnabled(enabled);
        dirty = true;
    }

    /**
     * Valid settings return the shared SUCCESS_ACTION. Otherwise the returned action, when
     * resolved, shows the response time panel, raises an alert and returns false so the start does
     * not proceed.
     */
    public StartStubDialog.StubStartValidationAction validateConfiguration() {
        final ResponseTime responseTime = getResponseTime();
        if (!responseTime.isValid()) {
            return new StartStubDialog.StubStartValidationAction() {
                @Override
                public boolean resolve(StartStubDialog.StartStubPanelNavigator panelNavigator) {
                    panelNavigator.showResponseTimePanel();
                    new AlertDialog(vieMessages.responseTimeWidget_invalidConfiguration(), vieMessages.responseTimeWidget_timeLimititation());
                    return false;
                }
            };
        }
        return StartStubDialog.StubStartValidationAction.SUCCESS_ACTION;
    }
}
