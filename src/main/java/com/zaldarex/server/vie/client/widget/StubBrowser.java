/*
 * Shows a three-column browser for stub definitions: a list of names, the versions of the selected
 * name, and the documentation of the selected version. Callers attach a data provider for names
 * and a factory that gives a version data provider for each name. Each selection change detaches
 * the provider that fed the next column before attaching a new one, so only the current choice
 * feeds it. The factory is only read when a name is selected, so it must be set before then. Both
 * selection models are exposed so that callers can read or follow the choices.
 */
package com.zaldarex.server.vie.client.widget;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.cellview.client.CellList;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.AbstractDataProvider;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.NoSelectionModel;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SingleSelectionModel;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.vie.client.datamodel.StubDefinition;
import com.zaldarex.server.vie.client.view.dialog.StubDefinitionNameNode;
import com.zaldarex.server.vie.client.view.dialog.StubDefinitionNameNodeCell;
import com.zaldarex.server.vie.client.view.dialog.StubDefinitionVersionCell;
import com.zaldarex.server.vie.client.view.dialog.StubDocumentationCell;

import java.util.Collections;
import java.util.List;

public class StubBrowser extends ResizeComposite {

    /**
     * Maps a parent node to the provider of its children; a null result leaves the versions list
     * with no provider.
     */
    public interface DataProviderProvider<PARENT_NODE_TYPE, CHILD_NODE_TYPE> {
        AbstractDataProvider<CHILD_NODE_TYPE> getDataProvider(PARENT_NODE_TYPE parent);
    }

    interface Binder extends UiBinder<Widget, StubBrowser> {
    }

    private static final Binder binder = GWT.create(Binder.class);

    @UiField(provided = true)
    CellList<StubDefinitionNameNode> nameList;

    @UiField(provided = true)
    CellList<StubDefinition> versionList;

    @UiField(provided = true)
    CellList<StubDefinition> documentationList;

    private final SingleSelectionModel<StubDefinitionNameNode> nameSelectionModel;

    private DataProviderProvider<StubDefinitionNameNode, StubDefinition> versionDataProviderProvider;

    private AbstractDataProvider<StubDefinition> versionDataProvider;

    private ListDataProvider<StubDefinition> documentationDataProvider;

    private final SingleSelectionModel<StubDefinition> versionSelectionModel;

    public StubBrowser() {
        Log.debug("Enter: StubBrowser.<init>()");
        nameList = new CellList<>(new StubDefinitionNameNodeCell(), Client.getResources().customCellListResources());
        // An unbounded page size shows every row without paging; the documentation list keeps the
        // default because it never holds more than one row.
        nameList.setPageSize(Integer.MAX_VALUE);

        versionList = new CellList<>(new StubDefinitionVersionCell(), Client.getResources().customCellListResources());
        versionList.setPageSize(Integer.MAX_VALUE);

        documentationList = new CellList<>(new StubDocumentationCell(), Client.getResources().customCellListResources());

        // The three lists are built before binding because their fields are marked provided.
        initWidget(binder.createAndBindUi(this));

        nameSelectionModel = new SingleSelectionModel<>();
        nameSelectionModel.addSelectionChangeHandler(new SelectionChangeEvent.Handler() {
            @Override
            public void onSelectionChange(SelectionChangeEvent event) {
                StubDefinitionNameNode selectedName = nameSelectionModel.getSelectedObject();
                setSelectedName(selectedName);
            }
        });
        nameList.setSelectionModel(nameSelectionModel);

        versionSelectionModel = new SingleSelectionModel<>();
        versionSelectionModel.addSelectionChangeHandler(new SelectionChangeEvent.Handler() {
            @Override
            public void onSelectionChange(SelectionChangeEvent event) {
                StubDefinition selectedVersion = versionSelectionModel.getSelectedObject();
                setSelectedVersion(selectedVersion);
            }
        });
        versionList.setSelectionModel(versionSelectionModel);

        // Documentation rows can be shown but never selected.
        documentationList.setSelectionModel(new NoSelectionModel<StubDefinition>());
        Log.debug("Exit: StubBrowser.<init>()");
    }

    public void setStubNamesData(AbstractDataProvider<StubDefinitionNameNode> rootDataProvider) {
        rootDataProvider.addDataDisplay(nameList);
    }

    /**
     * Only stored; it takes effect at the next name selection.
     */
    public void setStubVersionsData(
            DataProviderProvider<StubDefinitionNameNode, StubDefinition> versionDataProviderProvider) {
        this.versionDataProviderProvider = versionDataProviderProvider;
    }

    private void setSelectedName(StubDefinitionNameNode selectedName) {

        // Detaching the old provider stops it from pushing rows for the previous name into the
        // versions list.
        if (versionDataProvider != null) {
            versionDataProvider.removeDataDisplay(versionList);
            versionDataProvider = null;
        }

        // Clears the chosen version, which through the version handler also resets the
        // documentation list.
        versionSelectionModel.setSelected(versionSelectionModel.getSelectedObject(), false);

        if (versionDataProviderProvider != null) {
            // selectedName may be null when a name is deselected; it is passed to the factory as
            // it is.
            versionDataProvider = versionDataProviderProvider.getDataProvider(selectedName);
            if (versionDataProvider != null) {
                versionDataProvider.addDataDisplay(versionList);
            }
        }
    }

    private void setSelectedVersion(StubDefinition selectedVersion) {

        // Builds a new provider on each version change instead of changing the old provider's
        // list.
        if (documentationDataProvider != null) {
            documentationDataProvider.removeDataDisplay(documentationList);
            documentationDataProvider = null;
        }

        List<StubDefinition> list;

        // A null selection gives an empty list, which blanks the documentation list.
        if (selectedVersion == null) {
            list = Collections.emptyList();
        } else {
            list = Collections.singletonList(selectedVersion);
        }

        documentationDataProvider = new ListDataProvider<>(list);
        documentationDataProvider.addDataDisplay(documentationList);
    }

    public SingleSelectionModel<StubDefinitionNameNode> getStubNamesSelectionModel() {
        return nameSelectionModel;
    }

    public SingleSelectionModel<StubDefinition> getStubVersionsSelectionModel() {
        return versionSelectionModel;
    }

}
