/*
 * A GWT form composite that edits one results database descriptor: its name, a driver picked from
 * a cell list, a URL, a username and an optional new password. A caller loads a descriptor with
 * setResultsDatabaseDescriptor, which fills the fields through setState and then locks or unlocks
 * them through setType, depending on whether the descriptor type is PROJECT.
 * getChangedResultsDatabaseDescriptor reads the fields back into a copy built from the last loaded
 * descriptor. Save buttons added as UiBinder child tags are tracked so that their enabled state
 * and tooltip follow the same lock. Picking a driver fills in its template URL while the URL box
 * is empty or still holds a template.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiChild;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasEnabled;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.DefaultSelectionEventManager;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.datamodel.DatabaseDescriptorType;
import com.zaldarex.server.container.shared.datamodel.DatabaseDriver;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ResultsDatabaseDescriptorWidget extends Composite implements SelectionChangeEvent.Handler{

  private final static GHMessages ghMessages = GWT.create(GHMessages.class);
  private static final Binder binder = GWT.create(Binder.class);
  /**
   * All DatabaseDriver constants, sorted by constant name; this sorted array is what the driver
   * list shows.
   */
  private static final DatabaseDriver[] sortedDrivers;
  static {
    DatabaseDriver[] values = DatabaseDriver.values();
    sortedDrivers = new DatabaseDriver[values.length];
    System.arraycopy(values, 0, sortedDrivers, 0, values.length);
    sortByName(sortedDrivers);
  }

  interface Binder extends UiBinder<Widget, ResultsDatabaseDescriptorWidget> {}

  @UiField Grid grid;
  @UiField DeckPanel databaseNameLabelDeck;
  @UiField Label databaseNameLabel;
  @UiField Label databaseNameProjectLabel;
  @UiField TextBox databaseNameBox;
  @UiField(provided = true)
  CellList<DatabaseDriver> databaseDriverBox;
  @UiField TextBox databaseUrlBox;
  @UiField TextBox databaseUsernameBox;
  @UiField PasswordTextBox databasePasswordBox;
  @UiField
  Label passwordLabel;
  @UiField CheckBox changePasswordCheckbox;
  @UiField FlowPanel buttonWrapper;

  private ResultsDatabaseDescriptor originalResultsDatabaseDescriptor;
  private final SingleSelectionModel<DatabaseDriver> driverSelectionModel;
  private final List<HasEnabled> saveButtons = new LinkedList<HasEnabled>();


  /**
   * Sorts the array in place by name(), using case-sensitive String ordering, and returns the same
   * array; for example, constants named B and A come out as A, B.
   */
  private static <E extends Enum<E>> E[] sortByName(E[] values){
    Arrays.sort(values,new Comparator<E>(){
      @Override
      public int compare(E value1, E value2) {
        return value1.name().compareTo(value2.name());
      }});
    return values;
  }

  public ResultsDatabaseDescriptorWidget() {
    // Has to exist before createAndBindUi, because the field is declared provided = true and the
    // binder uses this instance instead of creating its own.
    databaseDriverBox = new CellList<DatabaseDriver>(new DatabaseDriverCell());

    initWidget(binder.createAndBindUi(this));


    // Runs after binding, because grid is only assigned by createAndBindUi.
    for (int i = 0; i < grid.getRowCount(); i++) {
      grid.getRowFormatter().setVerticalAlign(
              i, HasVerticalAlignment.ALIGN_TOP);
    }
    grid.getColumnFormatter().setWidth(0, "150");

    // The list view is backed directly by the sorted static array.
    ListDataProvider<DatabaseDriver> driverDataProvider = new ListDataProvider<DatabaseDriver>(
            Arrays.asList(sortedDrivers));
    driverDataProvider.addDataDisplay(databaseDriverBox);
    driverSelectionModel = new SingleSelectionModel<DatabaseDriver>();
    databaseDriverBox.setSelectionModel(driverSelectionModel);
    // The widget is its own selection handler, so driver changes reach onSelectionChange.
    driverSelectionModel.addSelectionChangeHandler(this);
  }

  /**
   * The loaded descriptor is kept as the base that getChangedResultsDatabaseDescriptor copies
   * from. It is compared by identity with the new-descriptor sentinel, and that result decides the
   * password controls shown by setState.
   */
  public void setResultsDatabaseDescriptor(ResultsDatabaseDescriptor resultsDatabaseDescriptor) {
    originalResultsDatabaseDescriptor = resultsDatabaseDescriptor;
    boolean isNewDescriptor = resultsDatabaseDescriptor == NewResultsDatabaseDescriptor.INSTANCE;
    setState(resultsDatabaseDescriptor, isNewDescriptor);
    setType(resultsDatabaseDescriptor.getType());
  }

  /**
   * The parameter holds a descriptor type, not a driver. For PROJECT it shows deck page 1, puts an
   * explanatory tooltip on the save buttons and disables editing. Any other type shows page 0,
   * clears the tooltip and enables editing.
   */
  private void setType(DatabaseDescriptorType driver) {
    boolean isPublishedFromProject = DatabaseDescriptorType.PROJECT.equals(driver);
    if (isPublishedFromProject){
      databaseNameLabelDeck.showWidget(1);
      String title = ghMessages.resultsDatabaseDescriptorWidget_editConnectionDetails();
      setSaveButtonsTitle(title);
    }else{
      databaseNameLabelDeck.showWidget(0);
      setSaveButtonsTitle(null);
    }
    setEnabled(!isPublishedFromProject);
  }

  private void setSaveButtonsTitle(String title){
    for (HasEnabled button : saveButtons) {
      // Only buttons that are UIObjects can carry a title; the others are skipped.
      if (button instanceof UIObject){
        ((UIObject)button).setTitle(title);
      }
    }
  }

  private void setEnabled(boolean enabled) {
    databaseNameBox.setEnabled(enabled);
    if (enabled){
      // The default manager lets clicks select a driver, while the blacklist manager for column 0
      // ignores selection events from the list's one column, so the driver cannot be changed while
      // the form is locked. The same selection model is kept in both cases.
      databaseDriverBox.setSelectionModel(driverSelectionModel, DefaultSelectionEventManager.<DatabaseDriver>createDefaultManager());
    }else{
      databaseDriverBox.setSelectionModel(driverSelectionModel, DefaultSelectionEventManager.<DatabaseDriver>createBlacklistManager(0));
    }
    databaseUrlBox.setEnabled(enabled);
    databaseUsernameBox.setEnabled(enabled);
    databasePasswordBox.setEnabled(enabled);
    changePasswordCheckbox.setEnabled(false);
    for (HasEnabled button : saveButtons) {
      button.setEnabled(enabled);
    }
  }

  /**
   * Works like the one-argument form, but the field values come from overrideValues, while the
   * lock state and the base for reading back come from resultsDatabaseDescriptor.
   */
  public void setResultsDatabaseDescriptor(ResultsDatabaseDescriptor resultsDatabaseDescriptor, MutableResultsDatabaseDescriptor overrideValues) {
    originalResultsDatabaseDescriptor = resultsDatabaseDescriptor;
    boolean isNewDescriptor = resultsDatabaseDescriptor == NewResultsDatabaseDescriptor.INSTANCE;
    setState(overrideValues, isNewDescriptor);
    setType(resultsDatabaseDescriptor.getType());
  }


  private void setState(ResultsDatabaseDescriptor resultsDatabaseDescriptor, boolean isNewDescriptor) {
    // The password box is always emptied. A new descriptor shows the plain label and a hidden but
    // ticked checkbox, so any typed password is always read back. An existing descriptor shows the
    // checkbox unticked, so its password is kept unless the user ticks the box or types one.
    this.databaseNameBox.setValue(resultsDatabaseDescriptor.getName());
    driverSelectionModel.setSelected(resultsDatabaseDescriptor.getDriver(), true);
    this.databaseUrlBox.setValue(resultsDatabaseDescriptor.getUrl());
    this.databaseUsernameBox.setValue(resultsDatabaseDescriptor.getUsername());
    this.databasePasswordBox.setValue("");
    this.passwordLabel.setVisible(isNewDescriptor);
    this.changePasswordCheckbox.setVisible(!isNewDescriptor);
    this.changePasswordCheckbox.setValue(isNewDescriptor);
  }

  public MutableResultsDatabaseDescriptor getChangedResultsDatabaseDescriptor() {
    // The copy starts from the descriptor loaded last, then takes every field value. A new
    // password is set only when the checkbox is ticked.
    MutableResultsDatabaseDescriptor details = new MutableResultsDatabaseDescriptor(originalResultsDatabaseDescriptor);
    details.setName(this.databaseNameBox.getValue());
    details.setDriver(driverSelectionModel.getSelectedObject());
    details.setUrl(this.databaseUrlBox.getValue());
    details.setUsername(this.databaseUsernameBox.getValue());
    if (Boolean.TRUE.equals(this.changePasswordCheckbox.getValue())){
      details.setNewPassword(this.databasePasswordBox.getValue());
    }
    return details;
  }

  @UiChild(tagname="button")
  public void addButton(IsWidget button){
    buttonWrapper.add(button);
  }

  @UiChild(tagname="saveButton")
  public void addSaveButton(IsWidget button){
    buttonWrapper.add(button);
    if (button instanceof HasEnabled){
      saveButtons .add((HasEnabled) button);
    }
  }

  @UiHandler("databasePasswordBox")
  void onDatabasePasswordBoxKeyUp(KeyUpEvent event){
    // Typing any non-blank text ticks the checkbox so that the password is read back; emptying the
    // box does not untick it.
    if (!this.databasePasswordBox.getText().trim().equals("")){
      this.changePasswordCheckbox.setValue(true);
    }
  }

  @UiHandler("changePasswordCheckbox")
  void onChangePasswordCheckboxValueChange(ValueChangeEvent<Boolean> event){
    // Unticking discards whatever was typed, so a later re-tick starts with an empty password.
    if (event.getValue()==Boolean.FALSE){
      this.databasePasswordBox.setValue("");
    }
  }

  /**
   * Fired when the user changes the selected object.
   *
   * @param event the event that was fired
   */
  @Override
  public void onSelectionChange(SelectionChangeEvent event) {
    // The URL is replaced only when a driver is selected and the box is empty or equals one of the
    // driver template URLs, so a URL the user typed survives a driver change. For example, if the
    // box holds the old driver's template, switching drivers swaps in the new driver's template.
    // The event is not read, which is why a null event is accepted.
    DatabaseDriver selectedDriver = driverSelectionModel.getSelectedObject();
    if (selectedDriver != null && ("".equals(databaseUrlBox.getValue())
            ||  DatabaseDriver.getTemplateUrls().contains(databaseUrlBox.getValue()))){
      databaseUrlBox.setValue(selectedDriver.getTemplateUrl());
    }
  }

  @UiHandler("databaseUrlBox")
  void onDatabaseUrlBoxChange(ChangeEvent event){
    // Clearing the URL box refills it with the selected driver's template, if one is selected.
    if ("".equals(databaseUrlBox.getValue())){
      onSelectionChange(null);
    }
  }
}
