/*
 * A presenter for a list of results database descriptors that sits between a view and the server
 * dispatcher. loadResultsDatabaseDescriptors starts an asynchronous fetch and attaches itself to
 * the view. Each fetch converts the wire descriptors into client descriptors, hands them to the
 * view and re-selects the earlier selection, falling back to the first entry. Create and duplicate
 * select the NewResultsDatabaseDescriptor sentinel and open a prefilled form, while delete, test
 * and save send actions whose callbacks update the view. The convert overloads map between the
 * wire and client forms, and only the mutable overload carries password changes.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.shared.action.AlterDatabaseDescriptorAction;
import com.zaldarex.server.container.shared.action.AlterDatabaseDescriptorResult;
import com.zaldarex.server.container.shared.action.DeleteDatabaseDescriptorAction;
import com.zaldarex.server.container.shared.action.DeleteDatabaseDescriptorResult;
import com.zaldarex.server.container.shared.action.GetDatabaseDescriptorsAction;
import com.zaldarex.server.container.shared.action.GetDatabaseDescriptorsResult;
import com.zaldarex.server.container.shared.action.TestDatabaseDescriptorAction;
import com.zaldarex.server.container.shared.action.TestDatabaseDescriptorResult;
import com.zaldarex.server.container.shared.datamodel.WireResultsDatabaseDescriptor;
import com.zaldarex.server.container.shared.utils.CollectionUtils;
import com.zaldarex.server.container.shared.utils.Function;

import java.util.LinkedList;
import java.util.List;

public class ResultsDatabaseDescriptorsPresenter implements IResultsDatabaseDescriptors, IResultsDatabaseDescriptors.IResultsDatabaseDescriptorsPresenter {

  private final IResultsDatabaseDescriptorsView view;
  private final IClientSessionContext clientSessionContext;
  /**
   * Starts empty and is replaced as a whole on each successful fetch.
   */
  private List<ResultsDatabaseDescriptor> descriptors = new LinkedList<ResultsDatabaseDescriptor>();

  public ResultsDatabaseDescriptorsPresenter(
          IResultsDatabaseDescriptorsView resultsDatabaseDescriptorsView,
          IClientSessionContext clientSessionContext) {
    this.view = resultsDatabaseDescriptorsView;
    this.clientSessionContext = clientSessionContext;
  }

  @Override
  public void loadResultsDatabaseDescriptors() {
    // The fetch is asynchronous, so the view gets its presenter before any result arrives.
    refreshResultsDatabaseDescriptors();
    view.setPresenter(this);
  }

  private void refreshResultsDatabaseDescriptors() {
    clientSessionContext.getDispatcher().execute(new GetDatabaseDescriptorsAction(),
            new DefaultAsyncCallback<GetDatabaseDescriptorsResult>() {
              @Override
              public void onSuccess(GetDatabaseDescriptorsResult result) {
                descriptors = convert(result.getResultsDatabaseDescriptors());
                view.setResultsDatabaseDescriptors(descriptors);
                ResultsDatabaseDescriptor previouslySelected = view.getSelected();
                ResultsDatabaseDescriptor toSelect = null;
                // contains and indexOf rely on equals, so the fresh instance equal to the old
                // selection is the one selected. If the old selection is gone, for example after a
                // delete, element 0 is chosen; an empty list leaves the selection unchanged.
                if (previouslySelected != null && descriptors.contains(previouslySelected)){
                  toSelect = descriptors.get(descriptors.indexOf(previouslySelected));
                }else if (!descriptors.isEmpty()){
                  toSelect = descriptors.get(0);
                }
                if (toSelect != null){
                  view.setSelected(toSelect);
                }
              }
            });
  }

  private List<ResultsDatabaseDescriptor> convert(
          List<WireResultsDatabaseDescriptor> wireDescriptors) {
    return CollectionUtils.transform(wireDescriptors,
            new Function<WireResultsDatabaseDescriptor, ResultsDatabaseDescriptor>() {
              @Override
              public ResultsDatabaseDescriptor apply(WireResultsDatabaseDescriptor input) {
                // This call resolves to the single-descriptor overload, which wraps each wire
                // object in a ResultsDatabaseDescriptorImpl.
                return convert(input);
              }
            });
  }

  private ResultsDatabaseDescriptorImpl convert(WireResultsDatabaseDescriptor input) {
    return new ResultsDatabaseDescriptorImpl(input);
  }

  @Override
  public void onRequestCreateNewResultsDatabaseDescriptor() {
    // The null base is passed to the constructor, and only the name is set, taken from the
    // sentinel, before the new form opens.
    MutableResultsDatabaseDescriptor defaultValues = new MutableResultsDatabaseDescriptor(
            null);
    defaultValues.setName(NewResultsDatabaseDescriptor.INSTANCE.getName());
    selectNewDescriptor(defaultValues);
  }

  @Override
  public void onRequestDuplicateResultsDatabaseDescriptor() {
    // Copies every value of the current view selection into a fresh descriptor with a null base,
    // then replaces the name with the sentinel's, so saving creates a new entry rather than
    // renaming the original.
    ResultsDatabaseDescriptor selected = view.getSelected();
    MutableResultsDatabaseDescriptor template = new MutableResultsDatabaseDescriptor(null);
    template.setValues(selected);
    template.setName(NewResultsDatabaseDescriptor.INSTANCE.getName());
    selectNewDescriptor(template);
  }

  private void selectNewDescriptor(MutableResultsDatabaseDescriptor defaultValues) {
    // The sentinel is selected before the form is shown, so the view treats the edit as a new
    // descriptor.
    view.setSelected(NewResultsDatabaseDescriptor.INSTANCE);
    view.displayNewDatabaseForm(defaultValues);
  }

  @Override
  public void onRequestDeleteResultsDatabaseDescriptor() {
    // The list is refreshed whether or not the delete succeeded, and any error messages are shown
    // after the refresh has been started.
    clientSessionContext.getDispatcher().execute(
            new DeleteDatabaseDescriptorAction(convert(view.getSelected())),
            new DefaultAsyncCallback<DeleteDatabaseDescriptorResult>() {
              @Override
              public void onSuccess(DeleteDatabaseDescriptorResult result) {
                refreshResultsDatabaseDescriptors();
                if (!result.isSuccess()) {
                  view.showErrors(result.getMessages());
                }
              }
            });
  }

  private WireResultsDatabaseDescriptor convert(ResultsDatabaseDescriptor descriptor) {
    // Always sends false and null for the password fields, so a delete never carries a password.
    return new WireResultsDatabaseDescriptor(descriptor.getId(), descriptor.getName(), descriptor.getType(), descriptor.getDriver(), descriptor.getUrl(),
            descriptor.getUsername(), false, null);
  }

  @Override
  public void onRequestTestResultsDatabaseDescriptor(MutableResultsDatabaseDescriptor databaseDescriptor) {
    clientSessionContext.getDispatcher()
            .execute(
                    new TestDatabaseDescriptorAction(convert(databaseDescriptor)),
                    new DefaultAsyncCallback<TestDatabaseDescriptorResult>() {
                      @Override
                      public void onSuccess(TestDatabaseDescriptorResult result) {
                        // Only the outcome is shown; the list and selection are left as they are.
                        view.showTestConnectionResult(result.isSuccess(),result.getErrorMessage());
                      }
                    });
  }

  @Override
  public void onRequestSaveResultsDatabaseDescriptor(
          MutableResultsDatabaseDescriptor changedDatabaseDescriptor) {
    clientSessionContext.getDispatcher()
            .execute(
                    new AlterDatabaseDescriptorAction(convert(changedDatabaseDescriptor)),
                    new DefaultAsyncCallback<AlterDatabaseDescriptorResult>() {
                      @Override
                      public void onSuccess(AlterDatabaseDescriptorResult result) {
                        // On success the refresh starts asynchronously and the returned descriptor
                        // is selected at once; the refresh callback later re-selects its equal
                        // entry from the fresh list. On failure only the errors are shown.
                        if (result.isSuccess()){
                          refreshResultsDatabaseDescriptors();
                          view.setSelected(convert(result.getDescriptor()));
                          view.showSavedMessage();
                        }else{
                          view.showErrors(result.getErrorMessages());
                        }
                      }
                    });
  }

  private WireResultsDatabaseDescriptor convert(MutableResultsDatabaseDescriptor changedDatabaseDescriptor) {
    // Unlike the other overload, this one passes the password-changed flag and the new password
    // through to the server.
    return new WireResultsDatabaseDescriptor(changedDatabaseDescriptor.getId(), changedDatabaseDescriptor.getName(), changedDatabaseDescriptor.getType(), changedDatabaseDescriptor.getDriver(), changedDatabaseDescriptor.getUrl(),
            changedDatabaseDescriptor.getUsername(), changedDatabaseDescriptor.isPasswordChanged(), changedDatabaseDescriptor.getNewPassword());
  }

  @Override
  public Widget asWidget() {
    // The presenter has no widget of its own and shows the view's widget.
    return view.asWidget();
  }

}
