package com.zaldarex.server.library.client.view;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.cellview.client.ColumnSortList;
import com.google.gwt.user.cellview.client.DataGrid;
import com.google.gwt.user.cellview.client.SimplePager;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.DateBox;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.ProvidesKey;
import com.zaldarex.server.container.client.DateFormatter;
import com.zaldarex.server.container.client.JavascriptDateFormatter;
import com.zaldarex.server.container.client.commands.AbstractUiCommand;
import com.zaldarex.server.container.client.commands.CommandColumn;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.widget.i18nSimplePager;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.library.client.LibraryClient;
import com.zaldarex.server.library.client.nls.GHMessages;
import com.zaldarex.server.library.shared.Artifact;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * View to show library information.
 */
public class LibraryPageView extends Composite implements ILibraryPageView {

  private static GHMessages ghMessages = GWT.create(GHMessages.class);

  /**
   * Binder type for the containing widget.
   */
  interface Binder extends UiBinder<Widget, LibraryPageView> {
  }

  /**
   * The binder.
   */
  private static final Binder binder = GWT.create(Binder.class);

  /**
   * Date formatter to format timestamps.
   */
  private final static DateFormatter dateFormatter = new JavascriptDateFormatter();

  /**
   * A reference to the library presenter so we can communicate with it.
   */
  private Presenter presenter;

  /**
   * Dialog used for editing an artifact.
   */
  private EditArtifactDialog editArtifactDialog;

  /**
   * Dialog used for viewing an artifact.
   */
  private ViewArtifactDialog viewArtifactDialog;

  /**
   * This list is used to store the recent artifacts.
   */
  private List<Artifact> recentArtifacts = new ArrayList<Artifact>();

  /**
   * Used to provide data to the data grid.
   */
  private ListDataProvider<Artifact> dataProvider;

  /**
   * Stylesheet for the page.
   */
  interface Style extends CssResource {
    String hidden();

    String scaleViewIcon();

  }

  /**
   * Number of rows shown per page by the datagrid.
   */
  private static final int DATAGRID_PAGE_SIZE = 100;

  /**
   * A flag to say whether the user is allowed to view this page or not (with the contents being
   * shown as blanks if not).
   */
  private final boolean permissionCanView;

  @UiField
  Style style;

  @UiField
  ListBox labelsListBox;

  @UiField
  VerticalPanel searchFieldsTermsPanel;

  @UiField
  CheckBox userCheckBox;

  @UiField
  CheckBox labelsCheckBox;

  @UiField
  CheckBox descCheckBox;

  @UiField
  CheckBox nameCheckBox;

  @UiField
  TextBox searchTermsTextBox;

  @UiField
  HorizontalPanel searchPanel;

  @UiField
  Button searchButton;

  @UiField
  DateBox fromDateBox;

  @UiField
  DateBox toDateBox;

  @UiField
  Label fromLabel;

  @UiField
  Label toLabel;

  @UiField
  RadioButton anyRadioButton;

  @UiField
  RadioButton allRadioButton;

  @UiField
  HorizontalPanel listBoxPanel;

  @UiField
  FlowPanel searchTermsPanel;

  @UiField
  Grid datePanel;

  @UiField
  FlowPanel searchFieldsPanel;

  @UiField
  Button resetButton;

  @UiField
  HorizontalPanel searchButtonPanel;

  /**
   * Used to allow navigation between multiple pages of data.
   */
  @UiField(provided = true)
  i18nSimplePager i18nSimplePager;

  /**
   * The grid component used to show artifacts.
   * Provide this to the UIBinder as we need to pass in a KeyProvider.
   */
  @UiField(provided = true)
  DataGrid<Artifact> dataGrid;

  /**
   * The panel used to show the header section of the page.
   */
  @UiField FlowPanel headerSection;

  /**
   * An HTML component containing the datagrid's pager.
   */
  @UiField
  HTMLPanel pagerHtmlPanel;

  /**
   * The permission is read once into a final field, so a change during the session shows only when
   * a new view is built.
   */
  public LibraryPageView(ILibraryPageView.Presenter presenter) {
    this.presenter = presenter;

    // If we have permission, we are allowed to view the other user's details in this panel
    this.permissionCanView =
    		presenter.getClientSessionContext().hasPermission(Permission.LIBRARY_VIEW);

    // First create the data grid, and set up its columns etc. Must be done before creating the UI
    // using the binder.
    drawDataGrid();
    // dataGrid and i18nSimplePager are provided fields, so drawDataGrid must have created them
    // before the binder places them.
    initWidget(binder.createAndBindUi(this));

    // Initialise the radio buttons as per default selected choice
    setupAnyAllRadioButtons(true);
  }

  @Override
  public void setPresenter(Presenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Draw the datagrid used for showing items to the user.
   */
  private void drawDataGrid() {

    // Create a key provider for the data grid
    ProvidesKey<Artifact> keyProvider = new ProvidesKey<Artifact>() {
      public Object getKey(Artifact item) {
        // Rows are keyed by artifact id, so an artifact keeps its identity across refreshes even
        // when a new object is loaded for it; a null row gives a null key.
        return (item == null) ? null : item.id;
      }
    };

    // Create the table with a custom message for if it's empty
    dataGrid = new DataGrid<Artifact>(keyProvider);
    // Shown in place of rows whenever the list is empty.
    dataGrid.setEmptyTableWidget(new Label(ghMessages.LibraryPageView_noDataToDisplay()));

    // Create a data provider, connect it to the data grid, and provide it with the list of artifacts.
    // Note: this object needs to persist beyond the scope of this method, because it retains
    // a reference to the newly-created datagrid contained in the widget, and this reference is
    // needed in order to be able to update the view.
    dataProvider = new ListDataProvider<Artifact>();
    dataProvider.addDataDisplay(dataGrid);

    // Setup the blank list of artifacts
    dataProvider.setList(recentArtifacts);

    // Create the sort handler that deals with sorting the columns
    ColumnSortEvent.ListHandler<Artifact> sortHandler =
        new ColumnSortEvent.ListHandler<Artifact>(dataProvider.getList());
    // The handler sorts the very list it was given, the provider's own list, so later refreshes
    // must fill that list in place rather than replace it.
    dataGrid.addColumnSortHandler(sortHandler);

    // Add the pager for moving between pages, and tell it to display on the data grid.
    SimplePager.Resources pagerResources = GWT.create(SimplePager.Resources.class);

    i18nSimplePager = new i18nSimplePager(SimplePager.TextLocation.CENTER, pagerResources, false, 0, true);
    i18nSimplePager.setDisplay(dataGrid);
    // The pager pages through dataGrid 100 rows at a time.
    i18nSimplePager.setPageSize(DATAGRID_PAGE_SIZE);

    // Create and link up the columns to the data this page will show.
    initTableColumns(sortHandler);
  }

  /**
   * Initialise the table columns with their appropriate data.
   * 
   * @param sortHandler Used to handle which column the table should sort by.
   */
  private void initTableColumns(final ColumnSortEvent.ListHandler<Artifact> sortHandler) {
    //
    // Create the user name column
    //
    Column<Artifact, String> userColumn = new Column<Artifact, String>(new TextCell()) {
      @Override
      public String getValue(Artifact artifact) {
        // If they don't have permission to view this panel, hide the actual data.
        if (!permissionCanView) {
          // A single space hides the value from users without LIBRARY_VIEW while the row itself
          // still shows; the other data columns do the same.
          return " ";
        }
        // Show the name of the user who created it.
        return artifact.getCreatedUser();
      }
    };
    userColumn.setSortable(true);
    // Case-insensitive order: "bob" and "Bob" compare equal, and "alice" sorts before "Bob".
    sortHandler.setComparator(userColumn, new Comparator<Artifact>() {
      @Override
      public int compare(Artifact o1, Artifact o2) {
        // Sort by a lower-case version of the user names
        return o1.getCreatedUser().toLowerCase().compareTo(o2.getCreatedUser().toLowerCase());
      }
    });
    
    //
    // Create the name column
    //
    Column<Artifact, String> nameColumn = new Column<Artifact, String>(new TextCell()) {
      @Override
      public String getValue(Artifact artifact) {
        // If they don't have permission to view this panel, hide the actual data.
        if (!permissionCanView) {
          return " ";
        }
        return artifact.getName();
      }
    };
    nameColumn.setSortable(true);
    sortHandler.setComparator(nameColumn, new Comparator<Artifact>() {
      @Override
      public int compare(Artifact o1, Artifact o2) {
        // Sort by a lower-case version of the names
        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
      }
    });

    //
    // Create the date column
    //
    Column<Artifact, String> dateColumn = new Column<Artifact, String>(new TextCell()) {
      @Override
      public String getValue(Artifact artifact) {
        // If they don't have permission to view this panel, hide the actual data.
        if (!permissionCanView) {
          return " ";
        }
        // Pretty format the date.
        long createdDate = Long.valueOf(artifact.getCreatedTimestamp());
        return dateFormatter.formatTimestamp(createdDate);
      }

    };
    dateColumn.setSortable(true);
    // Ascending means oldest first; refreshDataGrid turns this column to descending so the newest
    // come first.
    sortHandler.setComparator(dateColumn, new Comparator<Artifact>() {
      @Override
      public int compare(Artifact o1, Artifact o2) {
        // Sort by the creation timestamps
        return o1.getCreatedTimestamp().compareTo(o2.getCreatedTimestamp());
      }
    });

    //
    // Create the description column
    //
    Column<Artifact, String> descColumn = new Column<Artifact, String>(new TextCell()) {
      @Override
      public String getValue(Artifact artifact) {
        // If they don't have permission to view this panel, hide the actual data.
        if (!permissionCanView) {
          return " ";
        }
        return artifact.getShortDescription();
      }
    };
    descColumn.setSortable(true);
    sortHandler.setComparator(descColumn, new Comparator<Artifact>() {
      @Override
      public int compare(Artifact o1, Artifact o2) {
        // Sort by a lower-case version of the descriptions
        return o1.getShortDescription().toLowerCase().compareTo(o2.getShortDescription().toLowerCase());
      }
    });

    //
    // Create the labels column
    //
    Column<Artifact, String> labelsColumn = new Column<Artifact, String>(new TextCell()) {
      @Override
      public String getValue(Artifact artifact) {
        // If they don't have permission to view this panel, hide the actual data.
        if (!permissionCanView) {
          return " ";
        }
        
        // Ensure the labels are formatted properly
        return fmtLabelsForDisplay(artifact);
      }
    };

    labelsColumn.setSortable(true);
    // Compares the stored label text, not the text shown by fmtLabelsForDisplay, so separators and
    // spacing in the stored value affect the order.
    sortHandler.setComparator(labelsColumn, new Comparator<Artifact>() {
      @Override
      public int compare(Artifact o1, Artifact o2) {
        // Sort by lower case labels
        return o1.getLabels().toLowerCase().compareTo(o2.getLabels().toLowerCase());
      }
    });

    //
    // Create the size column
    //
    Column<Artifact, String> sizeColumn = new Column<Artifact, String>(new TextCell()) {
      @Override
      public String getValue(Artifact object) {
        // If they don't have permission to view this panel, hide the actual data.
        if (!permissionCanView) {
          return " ";
        }
        return Long.toString(object.getSizeOnDisk());
      }
    };
    sizeColumn.setSortable(true);
    sortHandler.setComparator(sizeColumn, new Comparator<Artifact>() {
      @Override
      public int compare(Artifact o1, Artifact o2) {
        // Compared as numbers, unlike the text columns, so 9 sorts before 10.
        return o1.getSizeOnDisk().compareTo(o2.getSizeOnDisk());
      }
    });

    //
    // Create the view column
    //
    CommandColumn<Artifact> viewColumn =
        new CommandColumn<Artifact>(new AbstractUiCommand<Artifact>("",
            ghMessages.libraryPageView_viewTheArtifact(),
            LibraryClient.getResources().viewIcon(), LibraryClient.getResources().viewIconDisabled()) {
          @Override
          public boolean isEnabled(Artifact item) {
        	  // If they have permission to view the list of artifacts, they can view the details of an artifact
            if(permissionCanView){
            	return true;
            }
            return false;
          }

          @Override
          public void execute(Artifact artifact) {
            // Only one view dialog stays open; opening another hides the previous one.
            if (viewArtifactDialog != null) {
              viewArtifactDialog.hide();
            }
            viewArtifactDialog = new ViewArtifactDialog(presenter, artifact);
            viewArtifactDialog.center();
          }
        });
    viewColumn.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

    //
    // Create the edit column
    //
    CommandColumn<Artifact> editColumn =
        new CommandColumn<Artifact>(new AbstractUiCommand<Artifact>("",
            ghMessages.libraryPageView_editTheArtifact(),
            LibraryClient.getResources().editIcon(), LibraryClient.getResources().editIconDisabled()) {
          @Override
          public boolean isEnabled(Artifact item) {
            // && binds tighter than ||, so EDIT_OWN applies only to artifacts created by the
            // current user, while EDIT_OTHERS or LIBRARY_ADMIN alone allow editing any artifact.
            return presenter.getClientSessionContext().hasPermission(
                    Permission.LIBRARY_ARTIFACTS_EDIT_OWN) &&
                    presenter.getClientSessionContext().getUser().getName().equals(item.getCreatedUser()) ||
                    presenter.getClientSessionContext().hasPermission(Permission.LIBRARY_ARTIFACTS_EDIT_OTHERS) ||
                    presenter.getClientSessionContext().hasPermission(Permission.LIBRARY_ADMIN);
          }

          @Override
          public void execute(Artifact artifact) {
            // Only one edit dialog stays open; opening another hides the previous one.
            if (editArtifactDialog != null) {
              editArtifactDialog.hide();
            }
            editArtifactDialog = new EditArtifactDialog(presenter, artifact);
            editArtifactDialog.center();
          }
        });
    editColumn.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

    //
    // Create the delete column
    //
    CommandColumn<Artifact> deleteColumn =
        new CommandColumn<Artifact>(new AbstractUiCommand<Artifact>("",
            ghMessages.libraryPageView_deleteTheArtifact(),
            LibraryClient.getResources().deleteIcon(), LibraryClient.getResources().deleteIconDisabled()) {
          @Override
          public boolean isEnabled(Artifact item) {
            // Same grouping as editing: DELETE_OWN needs the current user to be the creator, while
            // DELETE_OTHERS or LIBRARY_ADMIN alone allow deleting any artifact.
            return presenter.getClientSessionContext().hasPermission(
                    Permission.LIBRARY_ARTIFACTS_DELETE_OWN) &&
                    presenter.getClientSessionContext().getUser().getName().equals(item.getCreatedUser()) ||
                    presenter.getClientSessionContext().hasPermission(Permission.LIBRARY_ARTIFACTS_DELETE_OTHERS) ||
                    presenter.getClientSessionContext().hasPermission(Permission.LIBRARY_ADMIN);
          }

          @Override
          public void execute(Artifact artifact) {
            // Ask if they are sure.
            String msg = ghMessages.LibraryPageView_areYouSure();
            ConfirmDialog confirm =
                new ConfirmDialog(msg, new ConfirmDialog.ResponseCallback() {
                  @Override
                  public void ok() {
                    // The presenter is asked to delete only after the user confirms; cancel leaves
                    // everything as it was.
                    presenter.deleteArtifact(artifact);
                  }

                  @Override
                  public void cancel() {
                    // Don't care, the artifact is left unchanged.
                  }
                });
            confirm.center();
          }
        });
    deleteColumn.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

    //
    // Create a spacer column so the final column is a fixed width
    //
    Column<Artifact, String> spacerColumn = new Column<Artifact, String>(new TextCell()) {
      @Override
      public String getValue(Artifact object) {
        return " ";
      }
    };

    //
    // Add the columns one-by-one in display order.
    //
    dataGrid.addColumn(nameColumn, ghMessages.libraryPageView_name());
    dataGrid.addColumn(descColumn, ghMessages.libraryPageView_shortDesc());
    dataGrid.addColumn(labelsColumn, ghMessages.libraryPageView_labels());
    dataGrid.addColumn(userColumn, ghMessages.libraryPageView_createdBy());
    dataGrid.addColumn(dateColumn, ghMessages.libraryPageView_createdDate());
    dataGrid.addColumn(sizeColumn, ghMessages.libraryPageView_sizeKb());
    // The three action columns have no header text.
    dataGrid.addColumn(viewColumn);
    dataGrid.addColumn(editColumn);
    dataGrid.addColumn(deleteColumn);
    dataGrid.addColumn(spacerColumn);

    // Must remember which column we sorted by, so we can keep updating it later.
    initialSortedColumn = dateColumn;

    //
    // Set the column and grid widths so all looks OK
    //
    dataGrid.setWidth("100%");

    // The four text columns share 100% by percentage; the date and size columns have fixed em
    // widths and the action and spacer columns fixed pixel widths.
    dataGrid.setColumnWidth(nameColumn, "20%");
    dataGrid.setColumnWidth(descColumn, "30%");
    dataGrid.setColumnWidth(labelsColumn, "30%");
    dataGrid.setColumnWidth(userColumn, "20%");
    dataGrid.setColumnWidth(dateColumn, 17, com.google.gwt.dom.client.Style.Unit.EM);
    dataGrid.setColumnWidth(sizeColumn, 15, com.google.gwt.dom.client.Style.Unit.EM);
    dataGrid.setColumnWidth(viewColumn, 35, com.google.gwt.dom.client.Style.Unit.PX);
    dataGrid.setColumnWidth(editColumn, 35, com.google.gwt.dom.client.Style.Unit.PX);
    dataGrid.setColumnWidth(deleteColumn, 35, com.google.gwt.dom.client.Style.Unit.PX);
    dataGrid.setColumnWidth(spacerColumn, 30, com.google.gwt.dom.client.Style.Unit.PX);

    dataGrid.redraw();
  }

	// Ensure the labels are formatted properly
  private String fmtLabelsForDisplay(Artifact artifact) {
  	
  	
  	String outStr = "";
  	final String separator = ", ";
  	// Any run of whitespace or commas separates labels, and empty pieces are dropped: "a,b  c" is
  	// shown as "a, b, c".
  	String labels[] = artifact.getLabels().split("[\\r\\n\\s,]");
  	for (int i=0; i<labels.length; i++) {
  		if (labels[i].isEmpty()) continue; // Skip empty labels (regex could generate these)
  		outStr += labels[i] + separator;
  	}
  	if (outStr.endsWith(separator)) {
  		outStr = outStr.substring(0, outStr.length() - separator.length());
  	}
		return outStr;
	}

/**
   * The column the table should sort by by default.
   */
  private Column<Artifact, String> initialSortedColumn;

  /**
   * Called to refresh the page data with new artifacts.
   * 
   * @param artifacts The new artifacts to show.
   */
  @Override
  public void refreshDataGrid(List<Artifact> artifacts) {

    // Filled in place rather than through setList, so the sort handler set up in drawDataGrid
    // still sorts the list the grid shows.
    this.dataProvider.getList().clear();
    for (Artifact artifact : artifacts) {
      this.dataProvider.getList().add(artifact);
    }
    this.dataProvider.refresh();
    // Push a second time if needed so the sort ends up descending.
    ColumnSortList.ColumnSortInfo colSortInfo = dataGrid.getColumnSortList().push(initialSortedColumn);
    // push puts a column first as ascending, or toggles its direction when it is already first, so
    // a second push after an ascending result leaves the date column descending: newest first.
    if (colSortInfo.isAscending()) {
      dataGrid.getColumnSortList().push(initialSortedColumn);
    }
    // Firing the event is what makes the handler re-sort the list; pushing alone only changes the
    // sort state.
    ColumnSortEvent.fire(dataGrid, dataGrid.getColumnSortList());
  }

  /**
   * Update the list of labels in the browser's List Box
   * 
   * @param labels A list of all known labels
   */
  @Override
  public void refreshLabelsListBox(Set<String> labels) {
    // Cleared first so the box holds exactly the given labels, in the set's iteration order.
    labelsListBox.clear();
    for (String label: labels) {
      labelsListBox.addItem(label);
    }
    labelsListBox.addChangeHandler(new ChangeHandler() {

      @Override
      public void onChange(ChangeEvent event) {
      }
    });
  }

  /**
   * Update the dates of the DateBoxes in the browser
   * 
   * @param artifacts A list of artifacts to determine the new dates from
   */
  @Override
  public void refreshDateBoxes(List<Artifact> artifacts) {
    // Store the artifacts
    recentArtifacts = artifacts;
    
    // Initialise the variables so we find the real oldest time in a moment
    long minTime = System.currentTimeMillis();

    // Find the earliest date from all available artifacts
    for (Artifact artifact: artifacts) {
          // minTime starts at the current time, so with no artifacts both boxes show now, and a
          // timestamp later than now never moves the from date.
          if (artifact.getCreatedTimestamp() < minTime) {
            minTime = artifact.getCreatedTimestamp();
          }
    }
    this.fromDateBox.setValue(new Date(minTime));
    this.toDateBox.setValue(new Date(System.currentTimeMillis()));
  }

  @Override
  public String getSearchFields() {
    // With name and labels checked this gives "name,labels"; with nothing checked it gives "".
    String searchFields = "";
    if (nameCheckBox.getValue()) {
      searchFields += "name,";
    }
    if (descCheckBox.getValue()) {
      searchFields += "descriptions,";
    }
    if (labelsCheckBox.getValue()) {
      searchFields += "labels,";
    }
    if (userCheckBox.getValue()) {
      searchFields += "user,";
    }
    if (searchFields.endsWith(",")) {
      searchFields = searchFields.substring(0, searchFields.length() - 1);
    }
    return searchFields;
  }

  @Override
  public String getSearchTerms() {
    return searchTermsTextBox.getValue();
  }

  @Override
  public long getFromTime() {
    Date value = fromDateBox.getValue();
    // An empty from box means no lower bound: time 0.
    return value != null ? value.getTime() : 0L;
  }

  @Override
  public long getToTime() {
    Date value = toDateBox.getValue();
    // An empty to box means up to the current time.
    return value != null ? value.getTime() : System.currentTimeMillis();
  }

  @Override
  public String getLabels() {
    String labels = "";
    int itemCount = labelsListBox.getItemCount();
    for (int i=0; i < itemCount; i++) {
      if (labelsListBox.isItemSelected(i)) {
        // Selected values are joined with commas: selecting "x" and "y" gives "x,y"; no selection
        // gives "".
        if (!labels.equals("")) {
          labels += ",";
        }
        labels += labelsListBox.getValue(i);
      }
    }
    if (labels.endsWith(",")) {
      labels = labels.substring(0, labels.length() - 1);
    }
    return labels;
  }

  @Override
  public boolean isAnySearchChoice() {
    return anyRadioButton.getValue();
  }

  /**
   * Sets which radio button is used to represent 'any' or 'all'
   * <p>
   * 
   * @param any true = any, false = all
   */
  private void setupAnyAllRadioButtons(boolean any) {
    // Both buttons are set together so exactly one reads as selected.
    anyRadioButton.setValue(any);
    allRadioButton.setValue(!any);
  }

  /**
   * Enables/disables the search fields, search terms, from date to date panels.
   * 
   * @param enable true enables, false disables
   */
  private void enableSearchFieldsTermsPanel(boolean enable) {
    nameCheckBox.setEnabled(enable);
    descCheckBox.setEnabled(enable);
    labelsCheckBox.setEnabled(enable);
    userCheckBox.setEnabled(enable);
    searchTermsTextBox.setEnabled(enable);
    fromDateBox.setEnabled(enable);
    toDateBox.setEnabled(enable);
  }

  /**
   * Enables/disables the date panel.
   * 
   * @param enable true enables, false disables
   */
  private void enableDatePanel(boolean enable) {
    fromDateBox.setEnabled(enable);
    toDateBox.setEnabled(enable);
  }

  /**
   * Enables/disables the list box panel.
   * 
   * @param enable true enables, false disables
   */
  private void enableListBoxPanel(boolean enable) {
    labelsListBox.setEnabled(enable);
    anyRadioButton.setEnabled(enable);
    allRadioButton.setEnabled(enable);
  }

  /**
   * Check if any of the Search Field check boxes are pressed. The search field check boxes are
   * Name, Desc, Labels and User.
   * 
   * @return true if any are pressed
   */
  private boolean isSearchFieldsChecked() {
    if ((!nameCheckBox.getValue()) && (!descCheckBox.getValue()) && (!labelsCheckBox.getValue())
        && (!userCheckBox.getValue())) {
      return false;
    }
    return true;
  }

  /**
   * Called when the Name check box is pressed
   * 
   * @param event The click event
   */
  @UiHandler("nameCheckBox")
  void onNameCheckBoxClick(ClickEvent event) {
    searchFieldsCheckBoxHandler(event);
  }

  /**
   * Called when the Desc check box is pressed
   * 
   * @param event The click event
   */
  @UiHandler("descCheckBox")
  void onDescCheckBoxClick(ClickEvent event) {
    searchFieldsCheckBoxHandler(event);
  }

  /**
   * Called when the Labels check box is pressed
   * 
   * @param event The click event
   */
  @UiHandler("labelsCheckBox")
  void onLabelsCheckBoxClick(ClickEvent event) {
    searchFieldsCheckBoxHandler(event);
  }

  /**
   * Called when the User check box is pressed
   * 
   * @param event The click event
   */
  @UiHandler("userCheckBox")
  void onUserCheckBoxClick(ClickEvent event) {
    searchFieldsCheckBoxHandler(event);
  }

  /**
   * Handler which determines what to do when a check box is pressed. The search fields check boxes
   * are Name, Desc, Labels and User.
   * 
   * @param event The click event
   */
  private void searchFieldsCheckBoxHandler(ClickEvent event) {

    //
    // If any search fields check boxes are checked, disable the list box panel
    //
    if (isSearchFieldsChecked()) {
      // A checked search field disables the label list, radio buttons included.
      enableListBoxPanel(false);
    } else {
      // If the search terms are also empty, enable the list box panel
      if (searchTermsTextBox.getValue().equals("")) {
        // The label list comes back only when no search field is checked and the terms box is
        // empty.
        enableListBoxPanel(true);
      }
    }
  }

  /**
   * Called when a key in the search terms text box is released. This is checked to see if the list
   * box panel needs to be updated
   * 
   * @param event The key-up event
   */
  @UiHandler("searchTermsTextBox")
  void onSearchTermsTextBoxKeyUp(KeyUpEvent event) {
    // If search terms is not empty, disable list box
    if (!searchTermsTextBox.getValue().equals("")) {
      // Typing any term disables the label list; an empty box enables it.
      enableListBoxPanel(false);
    } else {
      // search terms is empty so enable list box
      enableListBoxPanel(true);
    }
  }

  /**
   * Called when the from date selection box is called
   * 
   * @param event The value change event
   */
  @UiHandler("fromDateBox")
  void onFromDateBoxClick(ValueChangeEvent<Date> event) {
    // Any change to a date disables the label list.
    enableListBoxPanel(false); // if date selection is called, always disable list box
  }

  /**
   * Called when the to date selection box is called
   * 
   * @param event The value change event
   */
  @UiHandler("toDateBox")
  void onToDateBoxClick(ValueChangeEvent<Date> event) {
    enableListBoxPanel(false); // if date selection is called, always disable list box
  }

  /**
   * Called when the any radio button is pressed
   * 
   * @param event The click event
   */
  @UiHandler("anyRadioButton")
  void onAnyRadioButtonClick(ClickEvent event) {
    // any radio button, disable search fields panel + date panel
    setupAnyAllRadioButtons(true);
    // Choosing any or all locks the field, term and date inputs until reset or a change of label
    // selection.
    enableSearchFieldsTermsPanel(false);
    enableDatePanel(false);
  }

  /**
   * Called whenever list box is pressed
   * 
   * @param event The click box event
   */
  @UiHandler("labelsListBox")
  void onLabelsListBoxClick(ClickEvent event) {
    // getSelectedIndex gives -1 when no label is selected; the field, term and date inputs are
    // then enabled again.
    boolean selected = (labelsListBox.getSelectedIndex() != -1); // test if list box is selected
    // If listbox is selected, disable search fields panel, else enable it
    enableSearchFieldsTermsPanel(!selected);
    enableDatePanel(!selected);
  }

  /**
   * Called when the all radio button is pressed
   * 
   * @param event The click event
   */
  @UiHandler("allRadioButton")
  void onAllRadioButtonClick(ClickEvent event) {
    // all radio button, disable search fields panel + date panel
    setupAnyAllRadioButtons(false);
    enableSearchFieldsTermsPanel(false);
    enableDatePanel(false);
  }

  /**
   * Called when the reset button is pressed
   * 
   * @param event The click event
   */
  @UiHandler("resetButton")
  void onResetButtonClick(ClickEvent event) {
    // Call initialiseData(), so all entries are refreshed with initial values
    presenter.initialiseData();
    // Enable boxes
    enableSearchFieldsTermsPanel(true);
    enableDatePanel(true);
    enableListBoxPanel(true);
    // Set fields to initial values
    searchTermsTextBox.setValue("");
    nameCheckBox.setValue(false);
    descCheckBox.setValue(false);
    labelsCheckBox.setValue(false);
    userCheckBox.setValue(false);
    labelsListBox.setSelectedIndex(-1); // Set so nothing is selected
    resetButton.setFocus(false); // de-focus (otherwise when return key is pressed, this is called)

  }

  /**
   * Called when the search button is pressed
   * 
   * @param event The click event
   */
  @UiHandler("searchButton")
  void onSearchButtonClick(ClickEvent event) {
    searchButton.setFocus(false); // de-focus (otherwise when return key is pressed, this is called)
    // At least one search fields is checked or listbox is selected, then apply filter
    if (isSearchFieldsChecked() || (labelsListBox.getSelectedIndex() != -1)) {
      // The filter runs only when a search field is checked or a label is selected; search terms
      // with no field checked do nothing.
      presenter.applyFilter();
    }
  }
}
