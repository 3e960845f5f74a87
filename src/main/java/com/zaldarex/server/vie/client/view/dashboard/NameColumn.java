/*
 * Builds the dashboard's name column, where each row is shown as an icon plus a label chosen by
 * the row's concrete type, and clicks go to a listener the caller supplies. getValue pairs the row
 * with a Boolean that depends on its type, and IndentCell receives that pair. The NameCell inside
 * it picks the icon and text from the row through a visitor. The ClickableCell wrapper removes the
 * flag again before calling the listener, so callers only deal with DashboardRow.
 */
package com.zaldarex.server.vie.client.view.dashboard;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.cellview.client.Column;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.widget.cells.LabelledIconCell;
import com.zaldarex.server.container.client.widget.celltable.AdapterCell;
import com.zaldarex.server.container.client.widget.celltable.ClickableCell;
import com.zaldarex.server.container.client.widget.celltable.ClickableCellListener;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.vie.client.VieClient;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRow;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabasesVirtualComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Scenario;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.ScenariosVirtualComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperation;
import com.zaldarex.server.vie.client.nls.GHMessages;

public class NameColumn extends Column<DashboardRow, Pair<Boolean, DashboardRow>> {

  /**
   * Created once through GWT deferred binding and shared by all instances; it supplies the
   * localized label for a running scenario.
   */
  private static final GHMessages ghMessages = GWT.create(GHMessages.class);

  /**
   * Maps a row to an (icon, label) pair for LabelledIconCell. It uses the shared client resources
   * for most types and the VieClient resources for DatabasesVirtualComponent.
   */
  public static class NameCell extends
      AdapterCell<DashboardRow, Pair<ImageResource, String>> {

    public NameCell() {
      super(new LabelledIconCell());
    }

    @Override
    public Pair<ImageResource, String> getValue(Cell.Context context,
        DashboardRow value) {
      // A null row yields null without visiting.
      if (value == null) {
        return null;
      }
      // Row types with no override here, such as the stub instances, fall back to whatever
      // DashboardRowVisitorAdapter returns by default.
      return value
          .accept(new DashboardRowVisitorAdapter<Pair<ImageResource, String>>() {

            @Override
            public Pair<ImageResource, String> visit(
                StandardComponent standardComponent) {
              return new Pair<ImageResource, String>(Client.getResources()
                  .component(), standardComponent.getName());
            }

            @Override
            public Pair<ImageResource, String> visit(
                StandardOperation standardOperationNode) {
              return new Pair<ImageResource, String>(Client.getResources()
                  .operation(), standardOperationNode.getName());
            }

            @Override
            public Pair<ImageResource, String> visit(
                DatabasesVirtualComponent databaseComponentsNode) {
              return new Pair<ImageResource, String>(VieClient.getResources()
                  .databases(), databaseComponentsNode.getName());
            }

            @Override
            public Pair<ImageResource, String> visit(
                DatabaseComponent databaseComponentNode) {
              return new Pair<ImageResource, String>(Client.getResources()
                  .database(), databaseComponentNode.getName());
            }

            @Override
            public Pair<ImageResource, String> visit(Scenario scenarioNode) {
              // A scenario row is labelled with the fixed running-scenario message, not its own
              // name, and only while isOnlyScenarioRunning holds; otherwise the cell gets null.
              if (scenarioNode.isOnlyScenarioRunning()) {
                return new Pair<ImageResource, String>(Client.getResources()
                    .scenario(), ghMessages.nameColumn_runningScenario());
              }
              return null;
            }

            @Override
            public Pair<ImageResource, String> visit(
                ScenariosVirtualComponent scenarioComponentsNode) {
              return new Pair<ImageResource, String>(Client.getResources()
                  .scenario(), scenarioComponentsNode.getName());
            }

          });
    }

  }

  /**
   * Nests NameCell inside IndentCell inside ClickableCell. The anonymous listener adapts the
   * caller's row-typed listener to the pair values this column produces.
   */
  public NameColumn(final ClickableCellListener<DashboardRow> listener) {
    super(new ClickableCell<Pair<Boolean, DashboardRow>>(new IndentCell<>(
        new NameCell()), new ClickableCellListener<Pair<Boolean, DashboardRow>>() {

      @Override
      public void onClick(Pair<Boolean, DashboardRow> pair, NativeEvent event) {
        // Passes the row rather than the pair, so the caller's listener never sees the flag.
        listener.onClick(getValue(pair), event);
      }

      @Override
      public final boolean isClickable(Pair<Boolean, DashboardRow> pair) {
        return listener.isClickable(getValue(pair));
      }

      private final DashboardRow getValue(Pair<Boolean, DashboardRow> pair) {
        // A null pair maps to a null row, which the caller's listener then receives.
        return pair == null ? null : pair.getSecond();
      }

    }));
  }

  /**
   * Wraps each row with a Boolean that IndentCell receives alongside it. The flag is true for
   * StandardOperation and DatabaseComponent, and false for the component, virtual-component and
   * scenario types. For example, a DatabaseComponent row becomes (true, row), while a
   * DatabasesVirtualComponent row becomes (false, row). The object must be non-null, because
   * accept is called on it directly.
   */
  @Override
  public Pair<Boolean, DashboardRow> getValue(DashboardRow object) {
    final Pair<Boolean, DashboardRow> visit = object.accept(new DashboardRowVisitorAdapter<Pair<Boolean, DashboardRow>>() {

      @Override
      public Pair<Boolean, DashboardRow> visit(
          StandardComponent standardComponent) {
        return new Pair<Boolean, DashboardRow>(false, standardComponent);
      }

      @Override
      public Pair<Boolean, DashboardRow> visit(
          StandardOperation standardOperationNode) {
        return new Pair<Boolean, DashboardRow>(true, standardOperationNode);
      }

      @Override
      public Pair<Boolean, DashboardRow> visit(
          DatabasesVirtualComponent databaseComponentsNode) {
        return new Pair<Boolean, DashboardRow>(false, databaseComponentsNode);
      }

      @Override
      public Pair<Boolean, DashboardRow> visit(
          DatabaseComponent databaseComponentNode) {
        return new Pair<Boolean, DashboardRow>(true, databaseComponentNode);
      }

      @Override
      public Pair<Boolean, DashboardRow> visit(Scenario scenarioNode) {
        return new Pair<Boolean, DashboardRow>(false, scenarioNode);
      }

      @Override
      public Pair<Boolean, DashboardRow> visit(
          ScenariosVirtualComponent scenarioComponentsNode) {
        return new Pair<Boolean, DashboardRow>(false, scenarioComponentsNode);
      }

    });
    return visit;
  }
}
