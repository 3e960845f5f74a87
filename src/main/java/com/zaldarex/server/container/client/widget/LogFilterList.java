/*
 * Shows a captioned, multi-select list of filter values. Each value is wrapped in a filter item,
 * and a shared "all values" item always sits first and starts selected. Incoming strings are
 * cleaned before display: blanks are dropped and known level names are swapped for localized text.
 * The source type CTG_PROXY is shown as CICS, and is mapped back when the selection is read.
 * Callers read the chosen names through getSelectedSet.
 */
package com.zaldarex.server.container.client.widget;

import com.google.gwt.core.client.GWT;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.MultiSelectionModel;
import com.google.gwt.view.client.SelectionModel;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LogFilterList extends Composite {

    static final GHMessages ghMessages = GWT.create(GHMessages.class);
    static final String DISPLAY_NAME_CICS = "CICS";
    static final String SOURCE_TYPE_CTG_PROXY = "CTG_PROXY";
    /**
     * A single shared instance, so the same item is both added first in each list and compared
     * against in getSelectedSet.
     */
    static final LogFilterItem ALL_VALUES_ITEM = new LogFilterItem(ghMessages.logFilterList_allValues());
    
    /**
     * Converts a raw value into a list item, showing CTG_PROXY under the display name CICS.
     */
    private static final Function<String, LogFilterItem> createLogFilterItemFunction = new Function<String, LogFilterItem>() {
        @Override
        public LogFilterItem apply(String input) {
            if(SOURCE_TYPE_CTG_PROXY.equals(input)){
                return new LogFilterItem(DISPLAY_NAME_CICS);
            }
            return new LogFilterItem(input);
        }
    };

    /**
     * Reverses the CICS display name back to CTG_PROXY, so the selection reports the raw source
     * type.
     */
    private final Function<LogFilterItem, String> getLogFilterItemNameFunction =
        new Function<LogFilterItem, String>() {

            public String apply(LogFilterItem input) {
                String name = input.getName();
                if (DISPLAY_NAME_CICS.equals(name)) {
                    return SOURCE_TYPE_CTG_PROXY;
                }
                return input.getName();
            }
        };

    private static AuditLogPanelUiBinder uiBinder = GWT.create(AuditLogPanelUiBinder.class);

    interface AuditLogPanelUiBinder extends UiBinder<Widget, LogFilterList> {
    };

    /**
     * Provided by this class, so it has to be created before createAndBindUi runs in the
     * constructor.
     */
    @UiField(provided = true)
    CellList<LogFilterItem> filterList;
    MultiSelectionModel<LogFilterItem> filterSelectionModel = new MultiSelectionModel<LogFilterItem>();

    @UiField
    CaptionPanel captionPanel;

    public LogFilterList(SafeHtml fieldName, List<String> values) {
        this(fieldName, values, null);
    }
    
    /**
     * A null renderer shows item names as they are; otherwise each name is passed through the
     * renderer for display.
     */
    public LogFilterList(SafeHtml fieldName, List<String> values, final Function<String, String> renderer) {
    	if (renderer == null) {
    		filterList = new CellList<LogFilterItem>(new LogFilterItemCell());
    	} else {
    		filterList = new CellList<LogFilterItem>(new LogFilterItemCell(renderer));
    	}
        
        // This must come after filterList is assigned, because UiBinder injects provided fields
        // during binding.
        initWidget(uiBinder.createAndBindUi(this));
        // The "all values" item is selected before any other items exist, so it is the initial
        // selection.
        filterSelectionModel.setSelected(ALL_VALUES_ITEM, true);
        filterList.setSelectionModel(filterSelectionModel);
        captionPanel.setCaptionHTML(fieldName);
        setPossibleFilterValues(values);
    }

    public void setPossibleFilterValues(List<String> values) { 
        // Capacity is one more than the values, to leave room for the leading "all values" item.
        List<LogFilterItem> displayValues = new ArrayList<LogFilterItem>(values.size() + 1);
        displayValues.add(ALL_VALUES_ITEM);
        // Cleanup only runs when there are at least two values, so a single value such as "INFO"
        // stays raw and is not translated. The caller's list is edited in place.
        if(values.size() > 1){
            for( int i =0 ; i< values.size(); i++){
                // remove blank elements from list
                if(values.get(i).trim().equals("")){
                    // After a removal the next element shifts into index i, so i is stepped back
                    // to recheck it. For example, ["", "", "INFO"] removes index 0 twice, then
                    // replaces "INFO" at index 0.
                    values.remove(i);
                    i--;
                }else if(values.get(i).trim().equals("TRACE")){
                    values.set(i, ghMessages.logFilterList_trace());
                }else if(values.get(i).trim().equals("DEBUG")){
                    values.set(i, ghMessages.logFilterList_debug());
                }else if(values.get(i).trim().equals("INFO")){
                    values.set(i, ghMessages.logFilterList_info());
                }else if(values.get(i).trim().equals("WARN")){
                    values.set(i, ghMessages.logFilterList_warn());
                }else if(values.get(i).trim().equals("WARNING")){
                    values.set(i, ghMessages.logFilterList_warning());
                }else if(values.get(i).trim().equals("ERROR")){
                    values.set(i, ghMessages.logFilterList_error());
                }
            } 
        }
        // Values after cleanup are converted to items and placed after the "all values" item.
        displayValues.addAll(CollectionUtils.transform(values, createLogFilterItemFunction));
        filterList.setRowData(displayValues);
    }  
    
    public Set<String> getSelectedSet() {
        Set<LogFilterItem> selectedSet = filterSelectionModel.getSelectedSet();
        // If the selection is exactly the "all values" item alone, an empty set is returned.
        if (selectedSet.equals(Collections.singleton(ALL_VALUES_ITEM))) {
            return new HashSet<String>();
        }
        // Otherwise every selected item is mapped to its name, with CICS turned back into
        // CTG_PROXY. The "all values" item is included if it is still selected alongside others.
        return CollectionUtils.transform(selectedSet, getLogFilterItemNameFunction);
    }

    public SelectionModel<? super LogFilterItem> getSelectionModel() {
        return filterList.getSelectionModel();
    }

}
