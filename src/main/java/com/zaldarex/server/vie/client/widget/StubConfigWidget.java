/*
 * Shows a list of config groups and, for the selected group, either a table of its parameter rows
 * or the group's own widget inside a scroll panel. The cell list reports to a single-selection
 * model, and that model's change events come back to onSelectionChange. That method uses a visitor
 * to pick the view for each kind of group. Groups are appended with addConfigGroup or
 * addConfigGroupList, while selectGroup and clear act on the selection model. The table receives
 * its rows from a ListDataProvider, whose list is replaced on each selection change.
 */
package com.zaldarex.server.vie.client.widget;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.container.client.widget.celllist.CustomCellListResources;
import com.zaldarex.server.vie.client.datamodel.ConfigGroup;
import com.zaldarex.server.vie.client.datamodel.ConfigGroupVisitor;
import com.zaldarex.server.vie.client.datamodel.ConfigParameter;
import com.zaldarex.server.vie.client.datamodel.CustomWidgetConfigGroup;
import com.zaldarex.server.vie.client.datamodel.DefaultConfigGroup;
import com.zaldarex.server.vie.client.nls.GHMessages;
import com.zaldarex.server.vie.client.widget.configtable.ConfigRow;
import com.zaldarex.server.vie.client.widget.configtable.ConfigurationTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubConfigWidget extends Composite implements SelectionChangeEvent.Handler {
	
	private static final GHMessages ghMessages = GWT.create(GHMessages.class);

    interface Binder extends UiBinder<Widget, StubConfigWidget> {
    }

	private static final Binder binder = GWT.create(Binder.class);

    /**
     * provided = true means UiBinder uses this instance, built with the custom group cell and list
     * resources, instead of creating its own.
     */
    @UiField(provided = true)
    CellList<ConfigGroup> configGroupList = new CellList<ConfigGroup>(new ConfigGroupCell(), (CellList.Resources) GWT.create(CustomCellListResources.class));
    
    /**
     * Also provided, so it is assigned in the constructor before createAndBindUi runs.
     */
    @UiField(provided = true)
    ConfigurationTable configTable;
    
    @UiField ScrollPanel configWidgetHolder;
    
    // selection model for config groups
    private final SingleSelectionModel<ConfigGroup> configGroupSelectionModel;

	// data provider for config parameters
    private final ListDataProvider<ConfigRow<? extends ConfigParameter>> configDataProvider;

    public StubConfigWidget() {
        // Starting at zero rows makes the first addConfigGroupList write from index 0, and the
        // label shows while no groups are listed.
        configGroupList.setEmptyListWidget(new Label(ghMessages.stubConfigWidget_selectStub()));
        configGroupList.setRowCount(0);

        configTable = new ConfigurationTable();
        initWidget(binder.createAndBindUi(this));
        
        // The selection model and data provider are wired up after the UI is bound, and both are
        // final, so they are set only once.
        configGroupSelectionModel = new SingleSelectionModel<ConfigGroup>();
        configGroupSelectionModel.addSelectionChangeHandler(this);
        
        configDataProvider = new ListDataProvider<ConfigRow<? extends ConfigParameter>>();
        // With the table attached as a display, each setList or refresh on the provider repaints
        // it.
        configDataProvider.addDataDisplay(configTable);
        
        configGroupList.setSelectionModel(configGroupSelectionModel);
        configTable.setEmptyTableWidget(new Label(ghMessages.stubConfigWidget_noPropertiesDefined()));
    }

    /**
     * Runs both from the selection model and from selectGroup, which passes null; the event is
     * never read, and the selection is fetched again each time. No selection empties the table. A
     * default group shows its rows in the table. A custom-widget group replaces the holder's
     * content with its own widget and leaves the provider's previous rows untouched.
     */
    @Override
    public void onSelectionChange(SelectionChangeEvent event) {
        // Get the stub config group from the selection model.
        ConfigGroup selectedObject = configGroupSelectionModel.getSelectedObject();

		if (selectedObject == null) {
			configDataProvider.setList(Collections.<ConfigRow<? extends ConfigParameter>> emptyList());
		} else {
			selectedObject.accept(new ConfigGroupVisitor() {
				@Override
				public void visit(DefaultConfigGroup<? extends ConfigParameter> defaultConfigGroup) {
					// The new ArrayList is a copy, so the provider works on it and not on the list
					// the group returned.
					List<ConfigRow<? extends ConfigParameter>> rowsToAdd = new ArrayList<ConfigRow<? extends ConfigParameter>>(defaultConfigGroup.getParameterRows());
					configDataProvider.setList(rowsToAdd);
					// The table is put back only when another widget, such as a custom group's,
					// currently fills the holder.
					if (configWidgetHolder.getWidget() != configTable){
						configWidgetHolder.setWidget(configTable);
					}
				}

				@Override
				public void visit(CustomWidgetConfigGroup customWidgetConfigGroup) {
					Widget customWidget = customWidgetConfigGroup.asWidget();
					configWidgetHolder.setWidget(customWidget);
				}
			});
		}
		// Pushes the provider's current list to the table on every path, the custom-widget branch
		// included.
		configDataProvider.refresh();
	}

    /**
     * A null group is ignored; otherwise the group is wrapped in a one-element list and appended
     * after the existing rows.
     */
    public void addConfigGroup(ConfigGroup newGroup){
    	if (newGroup != null){
	        final List<ConfigGroup> groupList = Collections.singletonList(newGroup);
	        addConfigGroupList(groupList);
    	}

    }

	/**
	 * Appends after the current rows. For example, with 3 rows listed and 2 new groups, the count
	 * becomes 5 and the groups land at indexes 3 and 4. Null or empty input changes nothing.
	 */
	public void addConfigGroupList(final List<? extends ConfigGroup> newGroups) {
		if (newGroups != null && newGroups.size() > 0) {
			int index = configGroupList.getRowCount();
			configGroupList.setRowCount(index + newGroups.size());
			configGroupList.setRowData(index, newGroups);
		}
	}
    
	/**
	 * Null, or the group already selected, leaves the selection as it is and calls the handler
	 * directly, which rebuilds the current view. Any other group is selected through the model,
	 * and the model's change event then runs the handler.
	 */
	public void selectGroup(ConfigGroup group) {
		if (group == null || group.equals(configGroupSelectionModel.getSelectedObject())) {
			onSelectionChange(null);
		} else {
			configGroupSelectionModel.setSelected(group, true);
		}
	}
    
	/**
	 * Deselecting first lets the change handler empty the table. Setting the row count to zero
	 * then drops every group, so the next append starts at index 0.
	 */
	public void clear() {
		ConfigGroup selectedGroup = configGroupSelectionModel.getSelectedObject();
		if (selectedGroup != null) {
			configGroupSelectionModel.setSelected(selectedGroup, false);
		}
		configGroupList.setRowCount(0);
	}

	/**
	 * SafeHtml templates escape their String arguments, so group names and types are rendered as
	 * text, not markup.
	 */
	public interface ConfigGroupCellTemplates extends SafeHtmlTemplates {
		@Template("{0}")
		SafeHtml groupName(String groupName);

		@Template("{0} ({1})")
		SafeHtml groupNameAndType(String groupName, String groupType);
	}

	private final class ConfigGroupCell extends AbstractCell<ConfigGroup> {

		private final ConfigGroupCellTemplates templates = GWT.create(ConfigGroupCellTemplates.class);

		private ConfigGroupCell() {
			super();
		}

		@Override
		public void render(Cell.Context context, ConfigGroup value, SafeHtmlBuilder sb) {
			// A group with no type shows only its name. Otherwise the type follows in parentheses,
			// so name "Orders" with type "HTTP" renders "Orders (HTTP)".
			if (value.getType() == null) {
				sb.append(templates.groupName(value.getName()));
			} else {
				sb.append(templates.groupNameAndType(value.getName(), value.getType()));
			}
		}
	}

}
