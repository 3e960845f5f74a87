/*
 * Collects the details for a new environment lock. The domain and environment names are shown, and
 * the user enters a reason and an optional expected duration, given as a number plus a time unit.
 * The lock button clears the inherited cancelled flag and hides the dialog. getNewLockDetails
 * builds the lock from the current field values and converts the duration to milliseconds through
 * the chosen TimeUnit.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.IntegerBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.view.dialog.AbstractDialog;
import com.zaldarex.server.container.client.widget.DropDownListBox;
import com.zaldarex.server.container.shared.datamodel.DomainDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentDetails;
import com.zaldarex.server.container.shared.datamodel.EnvironmentLock;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.vie.client.nls.GHMessages;

import java.util.Arrays;
import java.util.List;

/**
 * A dialog for locking an environment.
 * 
 */
public class LockEnvironmentDialog extends AbstractDialog {

  interface LockEnvironmentDialogUiBinder extends UiBinder<Widget, LockEnvironmentDialog> {}

  private static LockEnvironmentDialogUiBinder uiBinder = GWT.create(LockEnvironmentDialogUiBinder.class);

  private static final GHMessages ghMessages = GWT.create(GHMessages.class);

  @UiField
  Label domainName;
  @UiField
  Label environmentName;
  @UiField
  IntegerBox expectedDurationBox;
  /**
   * Each drop down item is labelled with its unit's localized name.
   */
  @UiField(provided = true)
  DropDownListBox<TimeUnit> timeUnitDropDown = new DropDownListBox<TimeUnit>(new Function<TimeUnit, String>() {

    @Override
    public String apply(TimeUnit input) {
      return input.name;
    }

  });
  @UiField
  TextArea reasonBox;
  @UiField
  HTMLPanel aboutLockingPanelMsg;

  public LockEnvironmentDialog(DomainDetails domain, EnvironmentDetails environment) {
    super(ghMessages.lockEnvironmentDialog_lockEnvironment());
    setWidget(uiBinder.createAndBindUi(this));
    aboutLockingPanelMsg.getElement().setInnerHTML(ghMessages.environmentLockInfoDialog_aboutLockingPanelMsg());
    domainName.setText(domain.name);
    environmentName.setText(environment.name);
    timeUnitDropDown.setItems(TimeUnit.TIME_UNITS);
    // Clicking the lock button marks the dialog as not cancelled before hiding it; the cancel
    // button is added separately by showCancelButton.
    final Button okButton = new Button(SafeHtmlUtils.fromSafeConstant(ghMessages.lockEnvironmentDialog_lockEnvironment()), new ClickHandler() {

      @Override
      public void onClick(ClickEvent event) {
        cancelled = false;
        hide();
      }
    });
    addButton(okButton);
    showCancelButton();

    // make the popup wider
    setWidth("600px");
  }

  /**
   * Returns null unless both a number and a unit are chosen; 3 with hours gives 3 × 3600000 =
   * 10800000 ms.
   */
  private Long getExpectedLockDuration() {
    Long result = null;
    Integer value = expectedDurationBox.getValue();
    TimeUnit timeUnit = timeUnitDropDown.getSelectedItem();
    if (value != null && timeUnit != null) {
      result = timeUnit.toMillis(value);
    }
    return result;
  }

  /**
   * Built from whatever the fields hold when called; the duration may be null and the reason may
   * be empty text.
   */
  public EnvironmentLock getNewLockDetails() {
    return new EnvironmentLock(getExpectedLockDuration(), reasonBox.getText());
  }

  /**
   * A named duration unit that turns a count into milliseconds by multiplying it by its fixed
   * length.
   */
  public static class TimeUnit {

    private static final int MINUTE_MILLIS = 60000;
    private static final int HOUR_MILLIS = 3600000;
    private static final int DAY_MILLIS = 86400000;
    private static final int WEEK_MILLIS = 604800000;
    /**
     * The four units offered, from minutes to weeks; each multiplier is that unit's length in
     * milliseconds.
     */
    public static final List<TimeUnit> TIME_UNITS = Arrays.asList(new TimeUnit(ghMessages
        .lockEnvironmentDialog_minutes(), MINUTE_MILLIS), new TimeUnit(ghMessages
        .lockEnvironmentDialog_hours(), HOUR_MILLIS), new TimeUnit(ghMessages.lockEnvironmentDialog_days(),
        DAY_MILLIS), new TimeUnit(ghMessages.lockEnvironmentDialog_weeks(), WEEK_MILLIS));

    private final String name;
    private final long multiplier;

    public TimeUnit(String name, long multiplier) {
      this.name = name;
      this.multiplier = multiplier;
    }

    @Override
    public String toString() {
      return name;
    }

    /**
     * Multiplies in long arithmetic, so even an int count near its maximum fits: 2147483647 ×
     * 604800000 is about 1.3e18.
     */
    public long toMillis(long duration) {
      return duration * multiplier;
    }

  }

}
