/*
 * Shows a table of scenarios with name, owner and environment columns, plus a delete command on
 * each row. Rows come from whatever data provider is attached through setDataProvider. Delete
 * opens a confirmation dialog and passes the scenario to the callback only when the user confirms.
 * If no callback is set, delete does nothing and no dialog is shown. The empty-table widget can be
 * given as a UiBinder child element.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiChild;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.commands.AbstractUiCommand;
import com.zaldarex.server.container.client.commands.CommandColumn;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.shared.datamodel.ScenarioReference;

public class ManageScenariosWidget extends Composite {

   interface ManageScenariosWidgetUiBinder extends UiBinder<Widget, ManageScenariosWidget> {
   }

   private static ManageScenariosWidgetUiBinder uiBinder = GWT.create(ManageScenariosWidgetUiBinder.class);

   @UiField(provided = true)
   CellTable<ScenarioReference> scenariosTable = new CellTable<ScenarioReference>(Integer.MAX_VALUE, Client.getResources().customCellTableResources());
   private static final GHMessages ghMessages = GWT.create(GHMessages.class);
   /**
    * Stays null until setCallback is called. deleteScenario checks it before showing the dialog.
    */
   private ManageScenariosCallback callback;

   /**
    * Called only after the user confirms. The widget does not remove the row itself; the table
    * changes only through the data provider.
    */
   public interface ManageScenariosCallback {
      void deleteScenario(ScenarioReference scenario);
   }

   public ManageScenariosWidget() {
      initWidget(uiBinder.createAndBindUi(this));
      scenariosTable.addColumn(new TextColumn<ScenarioReference>() {
         @Override
         public String getValue(ScenarioReference object) {
            return object.name;
         }
      }, ghMessages.manageScenariosWidget_scenario());
      scenariosTable.addColumn(new TextColumn<ScenarioReference>() {
         @Override
         public String getValue(ScenarioReference object) {
            return object.owner;
         }
      }, ghMessages.manageScenariosWidget_owner());
      scenariosTable.addColumn(new TextColumn<ScenarioReference>() {
         @Override
         public String getValue(ScenarioReference object) {
            // Each row needs a non-null environmentReference, or this column throws a
            // NullPointerException when it renders.
            return object.environmentReference.name;
         }
      }, ghMessages.manageScenariosWidget_environment());

      CommandColumn<ScenarioReference> deleteColumn = new CommandColumn<ScenarioReference>(new AbstractUiCommand<ScenarioReference>(
          ghMessages.manageScenariosWidget_delete(),
          Client.getResources().delete()
      ) {
         @Override
         public void execute(ScenarioReference scenario) {
            // The qualified this reaches the outer class's private method from inside the
            // anonymous command.
            ManageScenariosWidget.this.deleteScenario(scenario);
         }
      });
      scenariosTable.addColumn(deleteColumn);
      // A width of "0" keeps the delete column as narrow as its content allows, so the text
      // columns get the rest.
      scenariosTable.setColumnWidth(deleteColumn, "0");
   }

   private void deleteScenario(final ScenarioReference scenario) {
      if (callback != null) {
         // The field callback is read again inside ok(), so if it is replaced while the dialog is
         // open, the newer callback gets the scenario. Cancel does nothing.
         ConfirmDialog dialog = new ConfirmDialog(ghMessages.manageScenariosWidget_deleteScenario(), new ConfirmDialog.ResponseCallback() {
            @Override
            public void ok() {
               ManageScenariosWidget.this.callback.deleteScenario(scenario);
            }

            @Override
            public void cancel() {
            }
         });
         dialog.center();
      }
   }

   public void setDataProvider(AbstractDataProvider<ScenarioReference> dataProvider) {
      // The provider pushes its rows into the table. The widget keeps no reference to it.
      dataProvider.addDataDisplay(scenariosTable);
   }

   public void setCallback(ManageScenariosCallback callback) {
      this.callback = callback;
   }

   /**
    * limit = 1 allows at most one emptyTableWidget child in a template.
    */
   @UiChild(tagname = "emptyTableWidget", limit = 1)
   public void setEmptyTableWidget(Widget widget) {
      scenariosTable.setEmptyTableWidget(widget);
   }

}
