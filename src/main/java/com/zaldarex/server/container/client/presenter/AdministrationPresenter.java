/*
 * Runs the administration screen: it builds the audit, activity and diagnostic log tabs that the
 * session's permissions allow, sends the screen's server requests through the session dispatcher,
 * and pushes the results back into the view and log panels. The constructor only wires the view
 * and columns, and start() begins the work: it loads the default domain and the activity log
 * expiry, and starts repeated polling of the activity and diagnostic logs. stop() cancels that
 * polling. Log panels call back through the listener methods to page and filter, which fill query
 * actions from the panel state and dispatch them. Permission or user changes, and history
 * navigation, come in as event bus events and either reload the current place or select a tab.
 */
package com.zaldarex.server.container.client.presenter;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.place.shared.PlaceChangeEvent;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.RepeatingDispatcher;
import com.zaldarex.server.container.client.event.NavigationChangeHandler;
import com.zaldarex.server.container.client.event.NavigationEvent;
import com.zaldarex.server.container.client.event.NavigationItem;
import com.zaldarex.server.container.client.event.UserSetEvent;
import com.zaldarex.server.container.client.event.UserSetHandler;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.place.Administration;
import com.zaldarex.server.container.client.security.PermissionsChangedEvent;
import com.zaldarex.server.container.client.security.PermissionsChangedHandler;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.IAdministrationView;
import com.zaldarex.server.container.client.view.IViewContext;
import com.zaldarex.server.container.client.widget.ActivityLogPanel;
import com.zaldarex.server.container.client.widget.ActivityLogPanelListener;
import com.zaldarex.server.container.client.widget.AuditLogPanel;
import com.zaldarex.server.container.client.widget.AuditLogPanelListener;
import com.zaldarex.server.container.client.widget.DiagnosticLogPanel;
import com.zaldarex.server.container.client.widget.DiagnosticLogPanelListener;
import com.zaldarex.server.container.client.widget.LogColumn;
import com.zaldarex.server.container.client.widget.RtcpColumn.ColumnWidth;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.action.BaseActivityLogQueryAction;
import com.zaldarex.server.container.shared.action.BaseAuditLogQueryAction;
import com.zaldarex.server.container.shared.action.BaseDiagnosticLogQueryAction;
import com.zaldarex.server.container.shared.action.ChangeDefaultDomainAction;
import com.zaldarex.server.container.shared.action.ChangeDefaultDomainResult;
import com.zaldarex.server.container.shared.action.ChangePasswordAction;
import com.zaldarex.server.container.shared.action.ChangePasswordResult;
import com.zaldarex.server.container.shared.action.ClearAuditLogAction;
import com.zaldarex.server.container.shared.action.ClearAuditLogResult;
import com.zaldarex.server.container.shared.action.CreateUserAction;
import com.zaldarex.server.container.shared.action.CreateUserResult;
import com.zaldarex.server.container.shared.action.GetActivityLogAction;
import com.zaldarex.server.container.shared.action.GetActivityLogExpiryAction;
import com.zaldarex.server.container.shared.action.GetActivityLogExpiryResult;
import com.zaldarex.server.container.shared.action.GetActivityLogResult;
import com.zaldarex.server.container.shared.action.GetAuditLogAction;
import com.zaldarex.server.container.shared.action.GetAuditLogResult;
import com.zaldarex.server.container.shared.action.GetAuditLogSummaryAction;
import com.zaldarex.server.container.shared.action.GetAuditLogSummaryResult;
import com.zaldarex.server.container.shared.action.GetDefaultDomainAction;
import com.zaldarex.server.container.shared.action.GetDefaultDomainResult;
import com.zaldarex.server.container.shared.action.GetDiagnosticLogAction;
import com.zaldarex.server.container.shared.action.GetDiagnosticLogResult;
import com.zaldarex.server.container.shared.action.SetActivityLogExpiryAction;
import com.zaldarex.server.container.shared.action.SetActivityLogExpiryResult;
import com.zaldarex.server.container.shared.action.UserExistsAction;
import com.zaldarex.server.container.shared.action.UserExistsResult;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.WireActivityLogField;
import com.zaldarex.server.container.shared.datamodel.WireAuditLogField;
import com.zaldarex.server.container.shared.datamodel.WireDiagnosticLogField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.customware.gwt.dispatch.shared.Result;

public class AdministrationPresenter implements IAdministrationView.Presenter,
		AuditLogPanelListener<WireAuditLogField>,
		ActivityLogPanelListener<String>, DiagnosticLogPanelListener<String>,
		PermissionsChangedHandler, UserSetHandler, NavigationChangeHandler {

	/**
	 * Not final: updateNavigationOnTabChange replaces it, and reload() builds its force-reload
	 * place from whatever value it holds at that moment.
	 */
	private Administration place;
	private final IAdministrationView view;
	/**
	 * Each of the three panel fields stays null when the session lacks the matching view
	 * permission, so any code that touches a panel must run only under that same permission.
	 */
	private final AuditLogPanel<WireAuditLogField> auditLogPanel;
	private final ActivityLogPanel<String> activityLogPanel;
	private final DiagnosticLogPanel<String> diagnosticLogPanel;

	private final IClientSessionContext clientSessionContext;
	private final IViewContext viewContext;
	private final GHMessages ghMessages;

	private final ActivityLogFieldRenderer activityLogFieldRenderer;
	private final AuditLogFieldRenderer auditLogFieldRenderer;
	private final DiagnosticLogFieldRenderer diagnosticLogFieldRenderer;

	/**
	 * Polls the activity log with activityLogAction, while the next field polls the diagnostic
	 * log; stop() and setAutoUpdate act on both dispatchers together.
	 */
	private final RepeatingDispatcher repeatingDispatcher;
	private final RepeatingDispatcher diagnosticLogRepeatingDispatcher;
	private final EventBus eventBus;
	/**
	 * One instance is shared by the repeating dispatch in start() and by
	 * refreshActivityLogEntriesAsync, so the page and filters the panel last set are the ones the
	 * success callbacks read back through getStart().
	 */
	private final GetActivityLogAction activityLogAction = new GetActivityLogAction();
	private final GetDiagnosticLogAction diagnosticLogAction = new GetDiagnosticLogAction();

	public AdministrationPresenter(Administration place,
			IAdministrationView view,
			IClientSessionContext clientSessionContext,
			IViewContext viewContext, GHMessages ghMessages) {
		this.place = place;
		this.view = view;
		this.clientSessionContext = clientSessionContext;
		this.viewContext = viewContext;
		this.ghMessages = ghMessages;
		this.eventBus = clientSessionContext.getEventBus();
		this.activityLogFieldRenderer = new ActivityLogFieldRenderer(ghMessages);
		this.repeatingDispatcher = new RepeatingDispatcher(clientSessionContext);
		this.diagnosticLogRepeatingDispatcher = new RepeatingDispatcher(
				clientSessionContext);
		auditLogFieldRenderer = new AuditLogFieldRenderer(ghMessages);
		diagnosticLogFieldRenderer = new DiagnosticLogFieldRenderer(ghMessages);

		// listen to navigation changes (i.e history browsing)
		eventBus.addHandler(NavigationEvent.TYPE, this);

		// The column list follows the enum order of WireAuditLogField, one column per value.
		// LEVEL, DESCRIPTION, ACTION and USER get special columns or widths, and every other field
		// gets a default text column.
		if (clientSessionContext.hasPermission(Permission.AUDIT_LOG_VIEW)) {
			auditLogPanel = new AuditLogPanel<WireAuditLogField>(this);
			view.setAuditLogTabContent(auditLogPanel);

			final List<LogColumn<WireAuditLogField, ?>> auditLogColumns = new ArrayList<LogColumn<WireAuditLogField, ?>>();
			for (WireAuditLogField field : WireAuditLogField.values()) {
				switch (field) {
				case LEVEL:
					auditLogColumns.add(new AuditLogLevelColumn());
					break;
				case DESCRIPTION:
					auditLogColumns.add(new AuditLogTextColumn(field,
							ColumnWidth.WIDE));
					break;
				case ACTION:
					auditLogColumns.add(new AuditLogTextColumn(field,
							ColumnWidth.NARROW, new AuditActionRenderer(
									ghMessages)));
					break;
				case USER:
					auditLogColumns.add(new AuditLogTextColumn(field,
							ColumnWidth.NARROW, new AuditUserRenderer(
									ghMessages)));
					break;
				default:
					auditLogColumns.add(new AuditLogTextColumn(field));
					break;
				}
			}
			auditLogPanel.setColumns(auditLogColumns);
		} else {
			auditLogPanel = null;
		}

		// Builds one column per WireActivityLogField value, except RECEIVED, SOURCE_HOST and
		// SOURCE_TYPE. Their continue statements skip the add, so those fields get no column but
		// can still be filtered in updateActivityLogView.
		if (clientSessionContext.hasPermission(Permission.ACTIVITY_LOG_VIEW)) {
			activityLogPanel = new ActivityLogPanel<String>(this);
			view.setActivityLogTabContent(activityLogPanel);

			final List<LogColumn<String, ?>> activityLogColumns = new ArrayList<LogColumn<String, ?>>();
			for (WireActivityLogField field : WireActivityLogField.values()) {
				switch (field) {
				case LEVEL:
					activityLogColumns.add(new ActivityLogLevelColumn());
					break;
				case MESSAGE:
					activityLogColumns.add(new ActivityLogMessageColumn(field,
							ColumnWidth.WIDE));
					break;
				case SOURCE:
					activityLogColumns.add(new ActivityLogTwoValueColumn(field,
							ColumnWidth.MEDIUM));
					break;
				case CREATED:
					activityLogColumns.add(new ActivityLogTwoValueColumn(field,
							ColumnWidth.NARROW));
					break;
				case RECEIVED:
					continue;
				case SOURCE_HOST:
					continue;
				case SOURCE_TYPE:
					continue;
				default:
					activityLogColumns.add(new ActivityLogTextColumn(field
							.name(), ColumnWidth.NARROW));
					break;
				}

			}
			activityLogPanel.setColumns(activityLogColumns);
		} else {
			activityLogPanel = null;
		}

		// The diagnostic tab skips CONTEXT_DATA, RECEIVED and TIME_OFFSET in the same way. Its
		// LEVEL column reuses ActivityLogLevelColumn.
		if (clientSessionContext.hasPermission(Permission.DIAGNOSTIC_LOG_VIEW)) {
			diagnosticLogPanel = new DiagnosticLogPanel<String>(this);
			view.setDiagnosticLogTabContent(diagnosticLogPanel);

			final List<LogColumn<String, ?>> diagnosticLogColumns = new ArrayList<LogColumn<String, ?>>();
			for (WireDiagnosticLogField field : WireDiagnosticLogField.values()) {
				switch (field) {
				case LEVEL:
					diagnosticLogColumns.add(new ActivityLogLevelColumn());
					break;
				case MESSAGE:
					diagnosticLogColumns.add(new DiagnosticLogColumn(field,
							ColumnWidth.WIDE));
					break;
				// LOGGER falls through to SOURCE, so both get a MEDIUM-width DiagnosticLogColumn.
				case LOGGER:
				case SOURCE:
					diagnosticLogColumns.add(new DiagnosticLogColumn(field,
							ColumnWidth.MEDIUM));
					break;
				case CONTEXT_DATA:
					continue;
				case RECEIVED:
					continue;
				case TIME_OFFSET:
					continue;
				default:
					diagnosticLogColumns.add(new DiagnosticLogColumn(field,
							ColumnWidth.NARROW));
					break;
				}
			}
			diagnosticLogPanel.setColumns(diagnosticLogColumns);
		} else {
			diagnosticLogPanel = null;
		}

		// Runs after all permitted tab contents have been set on the view.
		view.setPresenter(this);
	}

	/**
	 * Handlers for permission and user changes are registered here rather than in the constructor,
	 * so a presenter that is never started does not reload on those events. The navigation
	 * handler, by contrast, is added in the constructor.
	 */
	public void start() {
		clientSessionContext.getEventBus().addHandler(
				PermissionsChangedEvent.TYPE, this);
		clientSessionContext.getEventBus().addHandler(UserSetEvent.TYPE, this);
		clientSessionContext.getDispatcher().execute(
				new GetDefaultDomainAction(clientSessionContext.getUser()
						.getName()),
				new DefaultAsyncCallback<GetDefaultDomainResult>() {

					@Override
					public void onSuccess(GetDefaultDomainResult result) {
						// The available domains are populated first, and the server's default
						// domain for the current user is then set on the view.
						view.populateAvailableDomains();
						view.setDefaultDomain(result.getDefaultDomain());
					}
				});

		// Each block repeats the constructor's permission check. Without it, the callbacks would
		// dereference a panel field that is null.
		if (clientSessionContext.hasPermission(Permission.ACTIVITY_LOG_VIEW)) {
			clientSessionContext.getDispatcher().execute(
					new GetActivityLogExpiryAction(),
					new DefaultAsyncCallback<GetActivityLogExpiryResult>() {

						@Override
						public void onSuccess(GetActivityLogExpiryResult result) {
							activityLogPanel
									.setLogExpiry(result.getDaysToKeep());
						}
					});

			repeatingDispatcher.executeRepeating(activityLogAction,
					new DefaultAsyncCallback<GetActivityLogResult>() {

						@Override
						public void onSuccess(GetActivityLogResult result) {
							// Reads getStart() when the response arrives, not when the request was
							// sent. If refreshActivityLogEntriesAsync has moved the page in the
							// meantime, the rows are placed at the newer start.
							updateActivityLogView(activityLogAction.getStart(),
									result);
						}
					});
		}

		if (clientSessionContext.hasPermission(Permission.DIAGNOSTIC_LOG_VIEW)) {
			diagnosticLogRepeatingDispatcher.executeRepeating(
					diagnosticLogAction,
					new DefaultAsyncCallback<GetDiagnosticLogResult>() {

						@Override
						public void onSuccess(GetDiagnosticLogResult result) {
							updateDiagnosticLogView(
									diagnosticLogAction.getStart(), result);
						}
					});
		}

		// The audit log is not polled. Its summary is loaded once here, and after that only on
		// filter changes or a clear.
		if (clientSessionContext.hasPermission(Permission.AUDIT_LOG_VIEW)) {
			// Initialise the audit log summary, filters and pager.
			refreshAuditLogSummary();
		}
	}

	/**
	 * Only the repeating dispatchers are cancelled. Replies to requests already sent still reach
	 * their callbacks.
	 */
	public void stop() {
		repeatingDispatcher.cancel();
		diagnosticLogRepeatingDispatcher.cancel();
	}

	public Administration getPlace() {
		return place;
	}

	/**
	 * The summary request carries the same time range and filter selections as a page request, so
	 * the count it returns matches what the panel would page through.
	 */
	private void refreshAuditLogSummary() {
		final GetAuditLogSummaryAction action = new GetAuditLogSummaryAction();
		setFilterValuesOnAction(auditLogPanel, action);
		clientSessionContext.getDispatcher().execute(action,
				new DefaultAsyncCallback<GetAuditLogSummaryResult>() {

					@Override
					public void onSuccess(GetAuditLogSummaryResult result) {
						updateAuditLogView(result);
					}
				});
	}

	/**
	 * Sets the entry count, then offers filter choices only for fields where the result returned a
	 * non-null list. The field label is the renderer's text escaped by SafeHtmlUtils.fromString.
	 */
	private void updateAuditLogView(GetAuditLogSummaryResult result) {
		auditLogPanel.setLogEntriesCount(result.getLogEntryCount());
		for (WireAuditLogField field : WireAuditLogField.values()) {
			final List<String> possibleFilterValues = result
					.getPossibleFilterValues(field);
			if (possibleFilterValues != null) {
				auditLogPanel.setPossibleFilterValues(
						field,
						SafeHtmlUtils.fromString(auditLogFieldRenderer
								.apply(field.name())), possibleFilterValues);
			}
		}
	}

	/**
	 * start is the row offset of the request that produced this result, and setLog places the rows
	 * at that offset in the panel.
	 */
	private void updateActivityLogView(int start, GetActivityLogResult result) {
		activityLogPanel.setLogEntriesCount(result.getLogEntryCount());
		for (WireActivityLogField field : WireActivityLogField.values()) {
			final List<String> possibleFilterValues = result
					.getPossibleFilterValues(field);
			if (possibleFilterValues != null) {
				activityLogPanel.setPossibleFilterValues(field.name(),
						activityLogFieldRenderer.apply(field),
						possibleFilterValues);
			}
		}

		// Dynamic columns are rebuilt from each response's context properties, so columns from an
		// earlier result never linger. An empty collection leaves only the fixed columns.
		activityLogPanel.clearDynamicColumns();
		Collection<String> contextProperties = result.getContextProperties();
		for (String property : contextProperties) {
			final ColumnWidth width;
			// Matching ignores case. For example, properties ["activity id", "Exception", "User"]
			// produce MEDIUM, WIDE and NARROW columns in that order.
			if ("Activity Id".equalsIgnoreCase(property)) {
				width = ColumnWidth.MEDIUM;
			} else if ("Exception".equalsIgnoreCase(property)) {
				width = ColumnWidth.WIDE;
			} else {
				width = ColumnWidth.NARROW;
			}
			activityLogPanel.addDynamicColumn(new ActivityLogTextColumn(
					property, width));
		}

		activityLogPanel.setLog(start, result.getLog());
	}

	/**
	 * Mirrors updateActivityLogView for the diagnostic panel, including the width rules and the
	 * use of ActivityLogTextColumn for context properties.
	 */
	private void updateDiagnosticLogView(int start,
			GetDiagnosticLogResult result) {
		diagnosticLogPanel.setLogEntriesCount(result.getLogEntryCount());
		for (WireDiagnosticLogField field : WireDiagnosticLogField.values()) {
			final List<String> possibleFilterValues = result
					.getPossibleFilterValues(field);
			if (possibleFilterValues != null) {
				diagnosticLogPanel.setPossibleFilterValues(field.name(),
						diagnosticLogFieldRenderer.apply(field),
						possibleFilterValues);
			}
		}

		diagnosticLogPanel.clearDynamicColumns();
		Collection<String> contextProperties = result.getContextProperties();
		for (String property : contextProperties) {
			final ColumnWidth width;
			if ("Activity Id".equalsIgnoreCase(property)) {
				width = ColumnWidth.MEDIUM;
			} else if ("Exception".equalsIgnoreCase(property)) {
				width = ColumnWidth.WIDE;
			} else {
				width = ColumnWidth.NARROW;
			}
			diagnosticLogPanel.addDynamicColumn(new ActivityLogTextColumn(
					property, width));
		}

		diagnosticLogPanel.setLog(start, result.getLog());
	}

	@Override
	public void addUser(final String userName, String password) {
		clientSessionContext.getDispatcher().execute(
				new CreateUserAction(userName, password),
				new DefaultAsyncCallback<CreateUserResult>() {

					@Override
					public void onSuccess(CreateUserResult result) {
						// When isCreated() is false, the name is reported as already existing and
						// the form is left filled in.
						if (result.isCreated()) {
							view.setMessage(ghMessages
									.administration_userCreated(userName));
							view.clearNewUserForm();
							view.updateUsers();
						} else {
							view.setMessage(ghMessages
									.administration_userAlreadyExists(userName));
						}
					}
				});
	}

	@Override
	public void makeUsernameExistsRequest(String username,
			AsyncCallback<UserExistsResult> callback) {
		// A username that is empty or only whitespace sends no request, so the callback is never
		// called for it. username must not be null, since trim() is called on it.
		if (!username.trim().isEmpty()) {
			clientSessionContext.getDispatcher().execute(
					new UserExistsAction(username), callback);
		}
	}

	@Override
	public void changeDefaultDomain(String username,
			final DomainReference defaultDomain) {
		// The request carries the domain's logical identifier, while the confirmation message
		// shows its name field.
		clientSessionContext
				.getDispatcher()
				.execute(
						new ChangeDefaultDomainAction(username, defaultDomain
								.getLogicalidentifier()),
						new DefaultAsyncCallback<ChangeDefaultDomainResult>() {

							@Override
							public void onSuccess(ChangeDefaultDomainResult result) {
								view.setMessage(ghMessages
										.administration_defaultDomainChanged(defaultDomain.name));
							}
						});
	}

	/**
	 * The caller's callback receives the result directly, so success and failure handling stay
	 * with the caller.
	 */
	@Override
	public void changePassword(String username, String newPassword,
			AsyncCallback<ChangePasswordResult> callback) {
		clientSessionContext.getDispatcher().execute(
				new ChangePasswordAction(username, newPassword),
				callback);
	}

	@Override
	public void refreshAuditLogEntriesAsync(
			final AuditLogPanel<WireAuditLogField> auditLogPanel,
			final int start, final int length) {
		// A new action is built on every call, unlike the shared activity and diagnostic actions.
		// This is why the audit version of setFilterValuesOnAction need not clear earlier values.
		// The callback uses the captured start and the panel parameter, which shadows the field.
		final GetAuditLogAction action = new GetAuditLogAction();
		setFilterValuesOnAction(auditLogPanel, action);
		action.setStart(start);
		action.setLength(length);
		clientSessionContext.getDispatcher().execute(action,
				new DefaultAsyncCallback<GetAuditLogResult>() {
					@Override
					public void onSuccess(GetAuditLogResult result) {
						auditLogPanel.setLog(start, result.getLog());
					}
				});
	}

	private void setFilterValuesOnAction(
			AuditLogPanel<WireAuditLogField> auditLogPanel,
			BaseAuditLogQueryAction<? extends Result> action) {
		final long startTimestamp = auditLogPanel.getStartTimestamp();
		action.setStartTimestamp(startTimestamp);
		// The end timestamp is set only when the panel has one. Otherwise it keeps whatever value
		// a new action starts with.
		if (auditLogPanel.hasEndTimestamp()) {
			final Long endTimestamp = auditLogPanel.getEndTimestamp();
			action.setEndTimestamp(endTimestamp);
		}
		for (WireAuditLogField field : WireAuditLogField.values()) {
			action.putSelectedFilterValues(field,
					auditLogPanel.getSelectedFilterValues(field));
		}
	}

	private void setFilterValuesOnAction(
			ActivityLogPanel<String> activityLogPanel,
			BaseActivityLogQueryAction<? extends Result> action) {
		final long startTimestamp = activityLogPanel.getStartTimestamp();
		action.setStartTimestamp(startTimestamp);
		if (activityLogPanel.hasEndTimestamp()) {
			final Long endTimestamp = activityLogPanel.getEndTimestamp();
			action.setEndTimestamp(endTimestamp);
		} else {
			// The end timestamp is reset to null and the filters are cleared because the action
			// object is reused. Without this, an end time or filter selection from an earlier
			// query would still apply after the user removed it.
			action.setEndTimestamp(null);
		}

		action.clearSelectedFilterValues();
		for (WireActivityLogField field : WireActivityLogField.values()) {
			action.putSelectedFilterValues(field, activityLogPanel
					.getSelectedFilterValues(field.name()));
		}
	}

	private void setFilterValuesOnAction(
			DiagnosticLogPanel<String> diagnosticLogPanel,
			BaseDiagnosticLogQueryAction<? extends Result> action) {
		final long startTimestamp = diagnosticLogPanel.getStartTimestamp();
		action.setStartTimestamp(startTimestamp);
		if (diagnosticLogPanel.hasEndTimestamp()) {
			final Long endTimestamp = diagnosticLogPanel.getEndTimestamp();
			action.setEndTimestamp(endTimestamp);
		} else {
			action.setEndTimestamp(null);
		}

		// Same reason as the activity version: diagnosticLogAction is reused, so earlier
		// selections must be cleared before the current ones are put in.
		action.clearSelectedFilterValues();
		for (WireDiagnosticLogField field : WireDiagnosticLogField.values()) {
			action.putSelectedFilterValues(field, diagnosticLogPanel
					.getSelectedFilterValues(field.name()));
		}
	}

	// The summary action carries the selected filters, so a single request
	// refreshes both the entry count and the possible filter values.
	@Override
	public void onAuditLogFilterValuesChanged() {
		refreshAuditLogSummary();
	}

	@Override
	public void clearAuditLog() {
		// After the clear succeeds, the summary is reloaded for a fresh count and filter choices,
		// and the panel reloads its rows.
		clientSessionContext.getDispatcher().execute(
				new ClearAuditLogAction(),
				new DefaultAsyncCallback<ClearAuditLogResult>() {
					@Override
					public void onSuccess(ClearAuditLogResult result) {
						refreshAuditLogSummary();
						auditLogPanel.refreshData();
					}
				});
	}

	@Override
	public void updateNavigationOnTabChange(Administration place) {
		// The place is stored before the event is fired, so a later reload() targets the newly
		// selected tab. Setting force-reload to false marks a tab switch rather than a reload
		// request.
		this.place = place;
		place.setForceReload(false);
		eventBus.fireEvent(new PlaceChangeEvent(place));
	}

	@Override
	public void selectTabFromPlace(Administration place) {
		// Tokens are compared as strings against the Administration constants. PLACE and any
		// unknown token both select the default panel.
		String placeToken = place.getToken();
		if (Administration.PROFILE.getToken().equals(placeToken)) {
			view.selectUserProfilePanel();
		} else if (Administration.NEWUSER.getToken().equals(placeToken)) {
			view.selectNewUserPanel();
		} else if (Administration.USERS.getToken().equals(placeToken)) {
			view.selectUsersPanel();
		} else if (Administration.SECURITY.getToken().equals(placeToken)) {
			view.selectSecurityPanel();
		} else if (Administration.DOMAIN.getToken().equals(placeToken)) {
			view.selectDomainAdminPanel();
		} else if (Administration.RESULTS.getToken().equals(placeToken)) {
			view.selectResultsPanel();
		} else if (Administration.AUDIT.getToken().equals(placeToken)) {
			view.selectAuditPanel();
		} else if (Administration.ACTIVITY.getToken().equals(placeToken)) {
			view.selectActivityPanel();
		} else if (Administration.DIAGNOSTIC.getToken().equals(placeToken)) {
			view.selectDiagnosticPanel();
		} else if (Administration.PLACE.getToken().equals(placeToken)) {
			view.selectDefaultPanel();
		} else {
			view.selectDefaultPanel();
		}
	}

	@Override
	public void refreshActivityLogEntriesAsync(
			ActivityLogPanel<String> activityLogPanel, int start, int length) {
		// The shared activityLogAction is mutated here, so the repeating poll started in start()
		// and this one-off request query with the same page and filters.
		setFilterValuesOnAction(activityLogPanel, activityLogAction);
		activityLogAction.setStart(start);
		activityLogAction.setLength(length);
		clientSessionContext.getDispatcher().execute(activityLogAction,
				new DefaultAsyncCallback<GetActivityLogResult>() {
					@Override
					public void onSuccess(GetActivityLogResult result) {
						updateActivityLogView(activityLogAction.getStart(),
								result);
					}
				});
	}

	@Override
	public void refreshDiagnosticLogEntriesAsync(
			DiagnosticLogPanel<String> diagnosticLogPanel, int start, int length) {
		setFilterValuesOnAction(diagnosticLogPanel, diagnosticLogAction);
		diagnosticLogAction.setStart(start);
		diagnosticLogAction.setLength(length);
		// Like the activity refresh, this dispatches the shared diagnosticLogAction, and the
		// callback reads the start value from it at reply time.
		clientSessionContext.getDispatcher().execute(diagnosticLogAction,
				new DefaultAsyncCallback<GetDiagnosticLogResult>() {
					@Override
					public void onSuccess(GetDiagnosticLogResult result) {
						updateDiagnosticLogView(diagnosticLogAction.getStart(),
								result);
					}
				});
	}

	@Override
	public void onActivityLogFilterValuesChanged() {
		// A filter change only asks the panel to refresh its data. The panel in turn calls
		// refreshActivityLogEntriesAsync, which copies the new filter values into the action.
		refreshActivityLog();
	}

	@Override
	public void setActivityLogExpiry(int daysToKeep) {
		clientSessionContext.getDispatcher().execute(
				new SetActivityLogExpiryAction(daysToKeep),
				new DefaultAsyncCallback<SetActivityLogExpiryResult>() {

					@Override
					public void onSuccess(SetActivityLogExpiryResult result) {
						// Reloads the activity log after a successful change, so entries removed
						// under the new expiry drop out of the view.
						refreshActivityLog();
					}
				});
	}

	@Override
	public void setAutoUpdate(boolean autoUpdate) {
		// One switch controls polling for both the activity and the diagnostic log, so they are
		// always paused or restarted together.
		if (autoUpdate) {
			repeatingDispatcher.restart();
			diagnosticLogRepeatingDispatcher.restart();
		} else {
			repeatingDispatcher.pause();
			diagnosticLogRepeatingDispatcher.pause();
		}
	}

	@Override
	public void refreshAuditLog() {
		// These three refresh methods dereference their panel, so each is safe to reach only when
		// the matching view permission was held at construction.
		auditLogPanel.refreshData();
	}

	@Override
	public void refreshActivityLog() {
		activityLogPanel.refreshData();
	}

	@Override
	public void refreshDiagnosticLog() {
		diagnosticLogPanel.refreshData();
	}

	@Override
	public void onDiagnosticLogFilterValuesChanged() {
		refreshDiagnosticLog();
	}

	// Permissions changed: reload the current place so the view reflects them
	@Override
	public void handlePermissionsChanged(
			PermissionsChangedEvent permissionsChangedEvent) {
		reload();
	}

	// A different user was set: reload the current place so the view reflects them
	@Override
	public void userSet(UserSetEvent event) {
		reload();
	}

	/**
	 * The progress dialog is shown at once, and the place change runs in a deferred command, after
	 * the current event has finished being handled.
	 */
	private void reload() {
		viewContext.showProgressDialog();
		clientSessionContext.getScheduler().scheduleDeferred(new Scheduler.ScheduledCommand() {

			@Override
			public void execute() {
				// Since place is typed Administration, this check is false only when place is
				// null, in which case no navigation happens. createForceReloadPlace builds the
				// target used to reload the current place.
				if (place instanceof Administration) {
					Administration reloadPlace = place.createForceReloadPlace();
					clientSessionContext.getPlaceController().goTo(reloadPlace);
				}
			}
		});
	}

	@Override
	public void updateNavigation(NavigationEvent event) {
		// select the tab for the first navigation item if it is an administration place
		NavigationItem item = event.getItems().get(0);
		// Assumes the event has at least one item, since get(0) on an empty list throws. Only the
		// tab selection changes here; the stored place is left as it is.
		if (item.place instanceof Administration) {
			Administration adminPlace = (Administration) item.place;
			selectTabFromPlace(adminPlace);
		}
	}


}
