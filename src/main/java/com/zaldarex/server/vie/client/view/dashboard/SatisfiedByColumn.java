/*
 * Builds the dashboard column that shows, for each row, a stub, a scenario or a live-system entry
 * as an icon with a label. getValue tags each row with a three-valued Boolean. TranslucentCell
 * turns that flag into an opacity style or drops the value, and the SatisfiedByCell inside it
 * picks the icon and text through a visitor. Clicks go through ClickableCell, whose listener
 * unwraps the row before calling the caller's listener.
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
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitor;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DashboardRowVisitorAdapter;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabaseStubInstance;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.DatabasesVirtualComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.Scenario;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.ScenariosVirtualComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardComponent;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperation;
import com.zaldarex.server.vie.client.datamodel.dashboardrows.StandardOperationStubInstance;
import com.zaldarex.server.vie.client.nls.GHMessages;

public class SatisfiedByColumn extends
    Column<DashboardRow, Pair<Boolean, DashboardRow>> {

  /**
   * Must stay declared above LIVE_SYSTEM: static fields initialize in source order, so otherwise
   * LIVE_SYSTEM's initializer would read a null ghMessages.
   */
  private static final GHMessages ghMessages = GWT.create(GHMessages.class);

  /**
   * One pair, built at class initialization, is returned for every live-system operation or
   * database row instead of a new one on each render.
   */
  private static final Pair<ImageResource, String> LIVE_SYSTEM = new Pair<ImageResource, String>(
      VieClient.getResources().liveSystem(),
      ghMessages.satisfiedByColumn_liveSystem());

  /**
   * Maps rows to (icon, label) pairs for LabelledIconCell. Only operations, databases, their stub
   * instances and scenarios have overrides, so other row types get the DashboardRowVisitorAdapter
   * default.
   */
  public static class SatisfiedByCell extends
      AdapterCell<DashboardRow, Pair<ImageResource, String>> {

    public SatisfiedByCell() {
      super(new LabelledIconCell());
    }

    @Override
    protected Pair<ImageResource, String> getValue(Cell.Context context,
        DashboardRow value) {
      if (value == null) {
        return null;
      }
      return value
          .accept(new DashboardRowVisitorAdapter<Pair<ImageResource, String>>() {

            @Override
            public Pair<ImageResource, String> visit(
                StandardOperation standardOperationNode) {
              // An operation that is not the live system shows nothing in this column; databases
              // below follow the same rule.
              if (standardOperationNode.isLiveSystem()) {
                return LIVE_SYSTEM;
              }
              return null;
            }

            @Override
            public Pair<ImageResource, String> visit(
                StandardOperationStubInstance standardOperationStubInstanceNode) {
              // Stub instances running inside a scenario get the stubScenario icon and the others
              // get the plain stub icon; both keep the instance's own name.
              final ImageResource icon = standardOperationStubInstanceNode
                  .isRunningInScenario() ? Client.getResources()
                  .stubScenario() : Client.getResources().stub();
              return new Pair<ImageResource, String>(icon,
                  standardOperationStubInstanceNode.getName());
            }

            @Override
            public Pair<ImageResource, String> visit(
                DatabaseComponent databaseComponentNode) {
              if (databaseComponentNode.isLiveSystem()) {
                return LIVE_SYSTEM;
              }
              return null;
            }

            @Override
            public Pair<ImageResource, String> visit(
                DatabaseStubInstance databaseStubInstanceNode) {
              return new Pair<ImageResource, String>(Client.getResources()
                  .stub(), databaseStubInstanceNode.getName());
            }

            @Override
            public Pair<ImageResource, String> visit(Scenario scenarioNode) {
              return new Pair<ImageResource, String>(Client.getResources()
                  .scenario(), scenarioNode.getName());
            }

          });
    }

  }

  /**
   * Same click wiring as NameColumn, but the inner cell is SatisfiedByCell wrapped in
   * TranslucentCell, whose input type matches the (flag, row) pair from getValue.
   */
  public SatisfiedByColumn(final ClickableCellListener<DashboardRow> listener) {
    super(new ClickableCell<Pair<Boolean, DashboardRow>>(new TranslucentCell<DashboardRow>(
        new SatisfiedByCell()), new ClickableCellListener<Pair<Boolean, DashboardRow>>() {

      @Override
      public void onClick(Pair<Boolean, DashboardRow> pair, NativeEvent event) {
        // The listener gets the bare row, or null when the pair is null.
        listener.onClick(getValue(pair), event);
      }

      @Override
      public final boolean isClickable(Pair<Boolean, DashboardRow> pair) {
        return listener.isClickable(getValue(pair));
      }

      private final DashboardRow getValue(Pair<Boolean, DashboardRow> pair) {
        return pair == null ? null : pair.getSecond();
      }

    }));
  }

  /**
   * Uses the full DashboardRowVisitor, so every row type has an explicit answer. The flag is true
   * for live-system operations and databases, which are drawn at reduced opacity. It is false for
   * stub instances and scenarios, which are drawn at full opacity, and null otherwise, which
   * TranslucentCell turns into a null value. For example, a DatabaseComponent with isLiveSystem
   * true gives (true, row), rendered as LIVE_SYSTEM at opacity 0.7; one with isLiveSystem false
   * gives (null, row).
   */
  @Override
  public Pair<Boolean, DashboardRow> getValue(DashboardRow object) {
    Boolean isTranslucent = object
        .accept(new DashboardRowVisitor<Boolean>() {

          @Override
          public Boolean visit(StandardComponent standardComponent) {
            return null;
          }

          @Override
          public Boolean visit(StandardOperation standardOperationNode) {
            if (standardOperationNode.isLiveSystem()) {
              return true;
            }
            return null;
          }

          @Override
          public Boolean visit(
              StandardOperationStubInstance standardOperationStubInstanceNode) {
            return false;
          }

          @Override
          public Boolean visit(
              DatabasesVirtualComponent databaseComponentsNode) {
            return null;
          }

          @Override
          public Boolean visit(DatabaseComponent databaseComponentNode) {
            if (databaseComponentNode.isLiveSystem()) {
              return true;
            }
            return null;
          }

          @Override
          public Boolean visit(
              DatabaseStubInstance databaseStubInstanceNode) {
            return false;
          }

          @Override
          public Boolean visit(Scenario scenarioNode) {
            return false;
          }

          @Override
          public Boolean visit(
              ScenariosVirtualComponent scenarioComponentsNode) {
            return null;
          }

        });
    // The row travels unchanged beside the flag, even when the flag is null.
    return new Pair<Boolean, DashboardRow>(isTranslucent, object);
  }
}
