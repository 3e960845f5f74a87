/*
 * Shows an editable table of custom JVM option strings. Each row has a delete command, and two
 * icons add a blank row or clear all rows. Rows live in a ListDataProvider that the constructor
 * binds to the CellTable. Editing a cell writes the text back into that row's option object. Each
 * add, edit, delete or clear then notifies the optional change listener. getCustomJvmOptions reads
 * the same list but skips rows whose text is empty, so a row that was added and left blank is not
 * reported.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.cell.client.TextInputCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.commands.AbstractUiCommand;
import com.zaldarex.server.container.client.commands.CommandColumn;
import com.zaldarex.server.vie.client.datamodel.EngineConfigurationJvmOption;
import com.zaldarex.server.vie.client.datamodel.StubConfigValueChangeListener;
import com.zaldarex.server.vie.client.nls.GHMessages;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CustomJvmOptionsTable extends ResizeComposite {

   private static final GHMessages ghMessages = GWT.create(GHMessages.class);
   private static CustomJvmOptionsTableUiBinder uiBinder = GWT.create(CustomJvmOptionsTableUiBinder.class);
   @UiField(provided = true)
   CellTable<EngineConfigurationJvmOption> table = new CellTable<EngineConfigurationJvmOption>(Integer.MAX_VALUE, Client.getResources().customCellTableResources());
   @UiField
   Image addRowIcon;
   @UiField
   Image clearRowsIcon;
   private final ListDataProvider<EngineConfigurationJvmOption> jvmOptionsTableDataProvider;
   /**
    * Only installed on the table. Deleting a row uses the option handed to the row's command, not
    * the current selection.
    */
   private SingleSelectionModel<EngineConfigurationJvmOption> selectionModel;
   /**
    * Stays null until setStubConfigValueChangeListener is called. While it is null,
    * fireConfigChange notifies no one.
    */
   private StubConfigValueChangeListener stubConfigValueChangeListener;

   interface CustomJvmOptionsTableUiBinder extends UiBinder<Widget, CustomJvmOptionsTable> {
   }

   public CustomJvmOptionsTable() {
      // Binds addRowIcon, clearRowsIcon and the @UiHandler methods, and inserts the table instance
      // that was created when the fields were initialised.
      initWidget(uiBinder.createAndBindUi(this));
      jvmOptionsTableDataProvider = new ListDataProvider<EngineConfigurationJvmOption>();
      // From here on, any change to the provider's list is pushed to the table.
      jvmOptionsTableDataProvider.addDataDisplay(table);

      Column<EngineConfigurationJvmOption, String> jvmOptionColumn = new Column<EngineConfigurationJvmOption, String>(new TextInputCell()) {
         @Override
         public String getValue(EngineConfigurationJvmOption jvmOption) {
            return jvmOption.getValue();
         }
      };
      // Runs when the user commits text in a cell. The option is changed in place, and the
      // provider's list holds that same object, so getCustomJvmOptions sees the new text without
      // the list being replaced.
      jvmOptionColumn.setFieldUpdater(new FieldUpdater<EngineConfigurationJvmOption, String>() {
         @Override
         public void update(int index, EngineConfigurationJvmOption optionToUpdate, String value) {
            optionToUpdate.setValue(value);
            fireConfigChange();
         }
      });

      // The command receives the option of the row whose button was clicked.
      CommandColumn<EngineConfigurationJvmOption> deleteRowCommandColumn = new CommandColumn<EngineConfigurationJvmOption>(new AbstractUiCommand<EngineConfigurationJvmOption>(ghMessages.customJvmOptionsTable_deleteRowCaptionText(), Client.getResources().clear()) {
         @Override
         public void execute(EngineConfigurationJvmOption option) {
            removeSelectedOptionFromTable(option);
         }
      });

      table.addColumn(jvmOptionColumn);
      table.addColumn(deleteRowCommandColumn);
      // Index 0 is the option text column because it was added first. It takes 90 percent, which
      // leaves the rest for the delete column.
      table.setColumnWidth(0, 90.0, Style.Unit.PCT);
      selectionModel = new SingleSelectionModel<EngineConfigurationJvmOption>();
      table.setSelectionModel(selectionModel);

      // Shown whenever the provider list is empty, for example at start and after
      // clearRowsHandler.
      table.setEmptyTableWidget(new Label(ghMessages.customJvmOptionsTable_addCustomJvmOptionLabelText(), true));

   }

   /**
    * Builds a new list, wrapped read-only, of the same option objects, so later cell edits still
    * show in them. Example: rows "-Xmx512m", "" and "-Dx=1" give a collection of two: "-Xmx512m"
    * and "-Dx=1".
    */
   public Collection<EngineConfigurationJvmOption> getCustomJvmOptions() {
      List<EngineConfigurationJvmOption> actualOptions = new LinkedList<EngineConfigurationJvmOption>();
      for (EngineConfigurationJvmOption option : jvmOptionsTableDataProvider.getList()) {
         if (!option.getValue().isEmpty()) {
            actualOptions.add(option);
         }
      }
      return Collections.unmodifiableCollection(actualOptions);
   }

   @UiHandler("addRowIcon")
   public void addRowHandler(ClickEvent clickEvent) {
      addJVMOptionToTable();
   }

   @UiHandler("clearRowsIcon")
   public void clearRowsHandler(ClickEvent clickEvent) {
      clearAllJVMOptionsFromTable();
   }

   private void addJVMOptionToTable() {
      // Appends a fresh option at the end of the list, so it appears as the last row.
      jvmOptionsTableDataProvider.getList().add(new EngineConfigurationJvmOption());
      table.redraw();
      fireConfigChange();
   }

   private void removeSelectedOptionFromTable(EngineConfigurationJvmOption option) {
      if (option != null) {
         // List.remove drops only the first element equal to option. A null option skips this step
         // and the notification.
         jvmOptionsTableDataProvider.getList().remove(option);
         table.redraw();
         fireConfigChange();
      }
   }

   private void clearAllJVMOptionsFromTable() {
      // Emptying the provider list clears the table, and the empty-table label appears.
      jvmOptionsTableDataProvider.getList().clear();
      fireConfigChange();
   }

   public void setStubConfigValueChangeListener(StubConfigValueChangeListener stubConfigValueChangeListener) {
      this.stubConfigValueChangeListener = stubConfigValueChangeListener;
   }

   private void fireConfigChange() {
      if (stubConfigValueChangeListener != null) {
         stubConfigValueChangeListener.valueChanged();
      }
   }

}
