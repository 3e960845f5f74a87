/*
 * Shows a read-only list of environment task names under a heading that says whether any tasks are
 * associated. setEnvironmentTasks is the only entry point for data: it replaces the rows and picks
 * the heading text.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.vie.client.datamodel.EnvironmentTask;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.view.dialog.EnvironmentTaskNameCell;

import java.util.List;

public class EnvironmentTasksWidget extends Composite {

   private static EnvironmentTasksWidgetUiBinder uiBinder = GWT.create(EnvironmentTasksWidgetUiBinder.class);
   private static final GHMessages ghMessages = GWT.create(GHMessages.class);

   interface EnvironmentTasksWidgetUiBinder extends UiBinder<Widget, EnvironmentTasksWidget> {
   }

   @UiField
   Label listHeading;
   @UiField(provided = true)
   CellList<EnvironmentTask> environmentTasksList = new CellList<EnvironmentTask>(new EnvironmentTaskNameCell(), Client.getResources().customCellListResources());

   public EnvironmentTasksWidget() {
      // Set before binding, so every task shows on one page with no paging.
      environmentTasksList.setPageSize(Integer.MAX_VALUE);
      initWidget(uiBinder.createAndBindUi(this));
   }

   public void setEnvironmentTasks(List<EnvironmentTask> environmentTasks) {
      // A null list leaves the rows shown earlier in place, although the heading below still
      // switches to the no-tasks message.
      if (environmentTasks != null) {
         environmentTasksList.setRowData(environmentTasks);
      }

      // Example: an empty list clears the rows and gives the no-tasks heading. A list of two tasks
      // shows both rows and the tasks-associated heading.
      if (environmentTasks == null || environmentTasks.isEmpty()) {
         listHeading.setText(ghMessages.environmentTasksWidget_noEnvironmentTasksAssociated());
      } else {
         listHeading.setText(ghMessages.environmentTasksWidget_environmentTasksAssociated());
      }
   }

}
