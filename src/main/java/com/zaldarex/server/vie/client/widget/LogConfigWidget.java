/*
 * Lets the user pick a log level with three radio buttons and adds a matching text to a stub
 * label. The widget handles value changes from every button and, when a StubLabelUpdater is set,
 * asks it to update the label for this contributor. getLabelContributions works out the level from
 * the buttons' current state each time it is called, so no level is stored separately.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelContributor;
import com.zaldarex.server.vie.client.datamodel.stublabel.StubLabelUpdater;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.datamodel.LogLevel;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

public class LogConfigWidget extends Composite implements ValueChangeHandler<Boolean>, StubLabelContributor {

   private static final GHMessages ghMessages = GWT.create(GHMessages.class);
   private static final Binder binder = GWT.create(Binder.class);

   @UiField
   RadioButton levelNone;
   @UiField
   RadioButton levelNormal;
   @UiField
   RadioButton levelDebug;

   /**
    * Stays null until setStubLabelUpdateNotifier is called. While it is null, onValueChange does
    * nothing.
    */
   private StubLabelUpdater stubLabelNotifier;

   interface Binder extends UiBinder<Widget, LogConfigWidget> {
   }

   public LogConfigWidget() {
      initWidget(binder.createAndBindUi(this));
      // The widget itself handles changes from all three buttons.
      levelNone.addValueChangeHandler(this);
      levelNormal.addValueChangeHandler(this);
      levelDebug.addValueChangeHandler(this);
   }

   @Override
   public void onValueChange(ValueChangeEvent<Boolean> event) {
      if (stubLabelNotifier != null) {
         stubLabelNotifier.updateLabel(this);
      }
   }

   /**
    * @return Current log level
    */
   public LogLevel getLogLevel() {
      // The buttons are checked in the order DEBUG, NORMAL, NONE, and the first one that is set
      // wins. With no button set, NONE is returned.
      if (levelDebug.getValue() == Boolean.TRUE){
         return LogLevel.DEBUG;
      }

      if (levelNormal.getValue() == Boolean.TRUE){
         return LogLevel.NORMAL;
      }

      if (levelNone.getValue() == Boolean.TRUE){
         return LogLevel.NONE;
      }
      return LogLevel.NONE;
   }

   /**
    * Sets the StubLabelUpdater (if any) that should be notified of any updates to this label.
    *
    * @param stubLabelNotifier the updater to notify
    */
   public void setStubLabelUpdateNotifier(StubLabelUpdater stubLabelNotifier) {
      this.stubLabelNotifier = stubLabelNotifier;
   }

   /**
    * @return The label and its value (eg "Logging: Normal")
    */
   @Override
   public Collection<String> getLabelContributions() {
      Collection<String> labelContributions = new LinkedList<String>();
      String logLevelLabel;

      // NONE gives an empty list, so it adds nothing to the label. NORMAL and DEBUG each lead to
      // exactly one entry.
      switch (getLogLevel()) {
         case NORMAL:
            logLevelLabel = ghMessages.logConfigWidget_stubLabelLoggingNormal();
            break;
         case DEBUG:
            logLevelLabel = ghMessages.logConfigWidget_stubLabelLoggingDebug();
            break;
         default:
            //None or not set : no labels.
            return Collections.emptyList();
      }

      if (logLevelLabel != null) {
         String labelKey = ghMessages.logConfigWidget_stubLabelLogging();
         // The format message joins the shared logging key with the level text, so the returned
         // list holds at most one string.
         labelContributions.add(ghMessages.logConfigWidget_stubLoggingLabelFormat(labelKey, logLevelLabel));
      }

      return labelContributions;
   }

}
