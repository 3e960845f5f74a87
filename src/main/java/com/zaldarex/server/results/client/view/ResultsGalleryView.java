/*
 * Lays out the results gallery's filter form, database chooser, execution tree and executions
 * pane, and relays their values between these widgets and a presenter. The constructor creates the
 * provided widgets before UiBinder runs, then fills the search-type list and defaults it to SUITE.
 * The presenter set through setPresenter is called when the filter button is clicked, and it reads
 * back the dates, type, search text and database through the getters. The tree is rebuilt each
 * time a new tree model arrives, and the next and previous arrows move the selection through that
 * model.
 */
package com.zaldarex.server.results.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellTree;
import com.google.gwt.user.cellview.client.TreeNode;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.DateBox;
import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.container.client.view.EmptyTreeViewModel;
import com.zaldarex.server.container.client.widget.DropDownListBox;
import com.zaldarex.server.container.client.widget.resultsdb.ResultsDatabaseDescriptor;
import com.zaldarex.server.container.shared.utils.Function;
import com.zaldarex.server.results.client.datamodel.ResultsSearchTypeRenderer;
import com.zaldarex.server.results.client.datamodel.tree.AppModelItemTreeModel;
import com.zaldarex.server.results.client.nls.GHMessages;
import com.zaldarex.server.results.shared.datamodel.ResultsSearchType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ResultsGalleryView extends Composite implements IResultsGalleryView {

  interface ResultsGalleryViewUiBinder extends UiBinder<Widget, ResultsGalleryView> {}

  private static ResultsGalleryViewUiBinder uiBinder = GWT.create(ResultsGalleryViewUiBinder.class);

  @UiField
  DateBox from;
  @UiField
  DateBox to;
  @UiField(provided = true)
  DropDownListBox<ResultsSearchType> type;
  @UiField
  TextBox name;
  @UiField
  Button filterButton;

  @UiField
  HorizontalPanel cellTreeContainer;

  @UiField(provided = true)
  CellTree cellTree;
  /**
   * Placeholder model so that cellTree can exist before binding; it stays in use until
   * setAppModelItemTreeModel supplies a real model.
   */
  private final EmptyTreeViewModel emptyTreeModel = new EmptyTreeViewModel();

  @UiField
  SimplePanel executionsHolder;

  @UiField(provided = true)
  DropDownListBox<ResultsDatabaseDescriptor> database;

  @UiField
  Image nextExecutableEntityButton;
  @UiField
  Image previousExecutableEntityButton;
  @UiField
  Label noDatabasesMessage;


  private IResultsGalleryView.Presenter presenter;
  /**
   * Null until setAppModelItemTreeModel runs, which is why the next and previous handlers check it
   * first.
   */
  private AppModelItemTreeModel treeModel;

  /**
   * Supplied by the caller and handed back unchanged by getSelectionModel, so the caller and the
   * presenter share one selection.
   */
  private final SingleSelectionModel<IResultsGalleryView.AppModelItem> selectionModel;

  public ResultsGalleryView(Widget executionsView,
                            SingleSelectionModel<IResultsGalleryView.AppModelItem> selectionModel,
                            GHMessages resultsMessages) {
    this.selectionModel = selectionModel;
    // Fields marked provided = true must be assigned before createAndBindUi, which then puts these
    // instances into the template instead of creating its own.
    cellTree = new CellTree(emptyTreeModel, null);
    database = new DropDownListBox<ResultsDatabaseDescriptor>(new Function<ResultsDatabaseDescriptor, String>() {
      @Override
      public String apply(ResultsDatabaseDescriptor input) {
        return input.getLongDisplayName();
      }
    });
    type = new DropDownListBox<ResultsSearchType>(new ResultsSearchTypeRenderer(resultsMessages));

    initWidget(uiBinder.createAndBindUi(this));

    executionsHolder.setWidget(executionsView);

    database.setRenderer(new Function<ResultsDatabaseDescriptor, String>() {
      @Override
      public String apply(ResultsDatabaseDescriptor input) {
        return input.getLongDisplayName();
      }
    });
    type.setRenderer(new ResultsSearchTypeRenderer(resultsMessages));
    // Every search type is offered, and SUITE stays selected until setType changes it.
    type.setItems(Arrays.asList(ResultsSearchType.values()));
    type.setSelectedItem(ResultsSearchType.SUITE);

  }

  @Override
  public void setAppModelItemTreeModel(AppModelItemTreeModel treeModel) {
    this.treeModel = treeModel;
    // The old CellTree is detached from cellTreeContainer and a new one built around the given
    // model is appended, so any TreeNode taken earlier from getRootTreeNode belongs to the
    // discarded tree.
    cellTree.removeFromParent();
    cellTree = new CellTree(treeModel, null);
    cellTreeContainer.add(cellTree);
  }

  @Override
  public TreeNode getRootTreeNode() {
    return cellTree.getRootTreeNode();
  }

  @Override
  public SingleSelectionModel<AppModelItem> getSelectionModel() {
    return selectionModel;
  }

  @Override
  public void setPresenter(IResultsGalleryView.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void setStartTime(long startTime) {
    from.setValue(new Date(startTime));
  }

  @Override
  public void setEndTime(long endTime) {
    to.setValue(new Date(endTime));
  }

  @UiHandler("filterButton")
  void onFilterButtonClick(ClickEvent event) {
    // setPresenter must have run before this click, because the presenter field is used here
    // without a null check.
    presenter.refreshAppModelItems();
  }

  @UiHandler("nextExecutableEntityButton")
  void onNextExecutableEntityButtonClick(ClickEvent event) {
    if (treeModel != null) {
      treeModel.selectNextExecutableEntity();
    }
  }

  @UiHandler("previousExecutableEntityButton")
  void onPreviousExecutableEntityButtonClick(ClickEvent event) {
    if (treeModel != null) {
      treeModel.selectPreviousExecutableEntity();
    }
  }


  @Override
  public long getStartTime() {
    Date value = from.getValue();
    // An empty from field yields 0, the epoch, so the range has no lower bound.
    return value != null ? value.getTime() : 0L;
  }

  @Override
  public long getEndTime() {
    Date value = to.getValue();
    // An empty to field yields the current time, so with both date fields blank the range runs
    // from 0 to the moment of this call.
    return value != null ? value.getTime() : System.currentTimeMillis();
  }

  @Override
  public void setType(ResultsSearchType type) {
    this.type.setSelectedItem(type);
  }

  @Override
  public ResultsSearchType getType() {
    return type.getSelectedItem();
  }

  @Override
  public void setSearchString(String searchString) {
    name.setValue(searchString);
  }

  @Override
  public String getSearchString() {
    return name.getValue();
  }

  @Override
  public void setDatabases(List<ResultsDatabaseDescriptor> descriptors) {
    // The no-databases label shows only for an empty list, and descriptors must not be null
    // because isEmpty is called on it.
    noDatabasesMessage.setVisible(descriptors.isEmpty());
    database.setItems(descriptors);
  }

  @Override
  public ResultsDatabaseDescriptor getDatabase() {
    return database.getSelectedItem();
  }

  @Override
  public void setDatabase(ResultsDatabaseDescriptor descriptor) {
    database.setSelectedItem(descriptor);
  }

}
