/*
 * Renders an environment task's name as a bullet list entry.
 */
package com.zaldarex.server.vie.client.view.dialog;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.zaldarex.server.vie.client.datamodel.EnvironmentTask;

public class EnvironmentTaskNameCell extends AbstractCell<EnvironmentTask> {

  public EnvironmentTaskNameCell() {
    super();
  }

  @Override
  public void render(Cell.Context context, EnvironmentTask value, SafeHtmlBuilder sb) {
    // The bullet and space are fixed markup; only the task name is escaped, so any markup in it is
    // shown as text.
    sb.appendHtmlConstant("&bull;&nbsp;").appendEscaped(value.getName());
  }

}
