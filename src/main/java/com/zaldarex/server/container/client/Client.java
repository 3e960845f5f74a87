/*
 * Starts the web application and holds its shared client state in static fields that the rest of
 * the code reads through static getters. onModuleLoad injects styles and waits until the frame is
 * visible. It then rejects Internet Explorer below version 8 and asks the server for its settings.
 * A successful check stores the version, help URL, domains and initial tenant state, registers the
 * domain and permission handlers, fires ApplicationLoadedEvent, starts permission polling and sets
 * the user; a failed check opens the server settings dialog instead. init must run before
 * setWebContentProviders, which reads the presenter's view to wire activities and browser history.
 */
package com.zaldarex.server.container.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.activity.shared.ActivityManager;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.place.shared.PlaceHistoryHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.RootLayoutPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.web.bindery.event.shared.EventBus;
import com.zaldarex.server.container.client.event.ApplicationLoadedEvent;
import com.zaldarex.server.container.client.event.AvailableDomainsChangedEvent;
import com.zaldarex.server.container.client.event.CheckPermissionChangesEvent;
import com.zaldarex.server.container.client.event.CheckPermissionChangesHandler;
import com.zaldarex.server.container.client.event.ReloadDomainsEvent;
import com.zaldarex.server.container.client.event.ReloadDomainsHandler;
import com.zaldarex.server.container.client.event.SecurityStatusEvent;
import com.zaldarex.server.container.client.event.UserSetEvent;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.place.Home;
import com.zaldarex.server.container.client.presenter.MainWindowPresenter;
import com.zaldarex.server.container.client.security.PermissionsChangedEvent;
import com.zaldarex.server.container.client.security.PermissionsChangedHandler;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.sessioncontext.StaticClientSessionContext;
import com.zaldarex.server.container.client.view.IMainWindow;
import com.zaldarex.server.container.client.view.dialog.BrowserVersionErrorDialog;
import com.zaldarex.server.container.client.view.dialog.DialogNavigationCloseController;
import com.zaldarex.server.container.client.view.dialog.ServerSettingsDialog;
import com.zaldarex.server.container.client.view.dialog.login.LoginDialog;
import com.zaldarex.server.container.client.view.dialog.login.LoginResources;
import com.zaldarex.server.container.client.webcontent.WebContentProvider;
import com.zaldarex.server.container.shared.Version;
import com.zaldarex.server.container.shared.action.Action;
import com.zaldarex.server.container.shared.action.CheckServerSettingsAction;
import com.zaldarex.server.container.shared.action.CheckServerSettingsResult;
import com.zaldarex.server.container.shared.action.GetDomainReferencesAction;
import com.zaldarex.server.container.shared.action.GetDomainReferencesResult;
import com.zaldarex.server.container.shared.action.GetPermissionsAction;
import com.zaldarex.server.container.shared.action.GetPermissionsForOtherDomainAction;
import com.zaldarex.server.container.shared.action.GetPermissionsForOtherDomainResult;
import com.zaldarex.server.container.shared.action.GetPermissionsResult;
import com.zaldarex.server.container.shared.action.SaveServerSettingsAction;
import com.zaldarex.server.container.shared.action.SaveServerSettingsResult;
import com.zaldarex.server.container.shared.datamodel.DomainId;
import com.zaldarex.server.container.shared.datamodel.DomainReference;
import com.zaldarex.server.container.shared.datamodel.Permission;
import com.zaldarex.server.container.shared.datamodel.SecurityToken;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.customware.gwt.dispatch.client.DefaultExceptionHandler;
import net.customware.gwt.dispatch.client.standard.StandardDispatchAsync;

/**
 * The main class for the web application.
 */
public class Client implements EntryPoint, ReloadDomainsHandler, CheckPermissionChangesHandler {
	/**
	 * One dispatcher is shared by every caller through getDispatcher; failures not handled by a
	 * callback go to the DefaultExceptionHandler.
	 */
	private static final Dispatcher dispatchAsync = new Dispatcher(new StandardDispatchAsync(new DefaultExceptionHandler()));
	/**
	 * The place controller, activity manager, history handler and the tenant model's session
	 * context all share this one bus.
	 */
	private static final EventBus eventBus = new SimpleEventBus();

	private static final PlaceController placeController = new PlaceController(eventBus);
	private static ActivityMapper activityMapper;
	private static ActivityManager activityManager;
	private static PlaceHistoryMapper historyMapper;

	private static User user;
	private static List<WebContentProvider> providers;

	private static Resources resources;
	private static Version version;
	private static String helpUrl;
	private static MainWindowPresenter presenter;

	/**
	 * Starts true, so login shows its dialog until the tenant model reports otherwise; because
	 * setSecurityEnabled fires only on a change, a first call with true fires nothing.
	 */
	private static boolean securityEnabled = true;

	private static final Preferences preferences = new CookieBasedPreferences();

	/**
	 * Set only inside the frame-visible callback, and only when the user agent contains "MSIE".
	 */
	private static boolean isIE;

	private static SimplePanel widget;

	/**
	 * Polls permissions with GetPermissionsAction once setupBackgroundActions runs, which happens
	 * only after a successful server settings check.
	 */
	private static final RepeatingDispatcher permissionsRepeatingDispatcher = new RepeatingDispatcher(StaticClientSessionContext.INSTANCE, 36000000);

	private static List<DomainReference> availableDomains;

	/**
	 * Holds the current domain, the per-domain permissions and the security flag behind getDomain,
	 * setPermissions, hasPermission and isSecurityEnabled.
	 */
	private static TenantModel tenantModel = new TenantModel(new StaticClientSessionContext(eventBus));

	/**
	 * Stays null until a login completes, and resetTimeout does nothing while it is null.
	 */
	private static Long timeout;

	/**
	 * True while the initial settings request is outstanding; setUser drops every call made in
	 * that window.
	 */
	private static boolean checkingServerSettings;

	/**
	 * This is the entry point method.
	 */
	public void onModuleLoad() {
		// Styles are injected before any widget is built so their CSS classes exist when the
		// dialogs render.
		getResources().style().ensureInjected();
		getResources().zIndexStyle().ensureInjected();
		GWT.<LoginResources>create(LoginResources.class).style().ensureInjected();

		DialogNavigationCloseController.setEventBus(eventBus);

		final String userAgent = Window.Navigator.getUserAgent();

		// Both the browser check and the first server call wait until the frame is visible.
		FrameVisibilityUtils.doWhenFrameVisible(new Runnable() {

			@Override
			public void run() {
				boolean versionError = false;
				if (userAgent.contains("MSIE")) {
					isIE = true;
					// For "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0)", the second part is
					// "7.0; Windows NT 6.0)"; the text before ';' is "7.0", and since 7.0 < 8 the
					// error dialog is shown. "MSIE 10.0;" gives 10.0 and passes, and text with no
					// ';' skips the check.
					String[] split = userAgent.split("MSIE ");
					if (split.length >= 2) {
						String stringContainingVersion = split[1];
						int index = stringContainingVersion.indexOf(";");
						if (index != -1) {
							String version = stringContainingVersion.substring(0, index);
							float versionNumber = Float.parseFloat(version);

							if (versionNumber < 8) {
								versionError = true;
								showVersionError(userAgent);
							}
						}
					}
				}

				// When the version is too old, checkServerSettings starts only if the user picks
				// ignore in the error dialog.
				if (!versionError) {
					checkServerSettings();
				}
			}
		});
	}

	/**
	 * Must run before setWebContentProviders, which uses the presenter's content panel.
	 */
	public static void init() {
		presenter = new MainWindowPresenter(RootLayoutPanel.get(), getClientSessionContext(), GWT.<GHMessages> create(GHMessages.class));
		widget = presenter.getView().getContentPanel();
	}

	public static void setWebContentProviders(List<WebContentProvider> providers) {
		activityMapper = new ActivityMapper(providers);
		activityManager = new ActivityManager(activityMapper, eventBus);
		Client.providers = providers;

		// Activities are shown in the same content panel that login hides and shows again.
		activityManager.setDisplay(presenter.getView().getContentPanel());

		historyMapper = new PlaceHistoryMapper(providers);
		// The Home tokenizer is added before history is handled, so a Home token in the current
		// URL can be parsed.
		historyMapper.addTokenizer(new Home.Tokenizer());

		PlaceHistoryHandler historyHandler = new PlaceHistoryHandler(historyMapper);

		// Home.PLACE is the place used when the URL carries no token; handleCurrentHistory then
		// navigates to the place in the current URL.
		historyHandler.register(placeController, eventBus, Home.PLACE);

		historyHandler.handleCurrentHistory();

		presenter.setWebContentProviders(providers);
		// The handler is registered before the immediate call below, so the flag picks up the
		// current value and every later change.
		getEventbus().addHandler(PermissionsChangedEvent.TYPE, new PermissionsChangedHandler() {

			@Override
			public void handlePermissionsChanged(PermissionsChangedEvent permissionsChangedEvent) {
				boolean securityEnabled = tenantModel.isSecurityEnabled();
				setSecurityEnabled(securityEnabled);
			}
		});
		setSecurityEnabled(tenantModel.isSecurityEnabled());
	}

	private void showVersionError(final String userAgent) {
		BrowserVersionErrorDialog dialog = new BrowserVersionErrorDialog(userAgent, new BrowserVersionErrorDialog.IgnoreCallback() {

			@Override
			public void ignore() {
				checkServerSettings();
			}
		});
		dialog.center();
	}

	private void checkServerSettings() {
		// Set before the request, so setUser calls from elsewhere are ignored until the check
		// resolves.
		checkingServerSettings = true;
		CheckServerSettingsAction action = new CheckServerSettingsAction();
		getDispatcher().execute(action, new DefaultAsyncCallback<CheckServerSettingsResult>() {

			@Override
			public void onSuccess(CheckServerSettingsResult result) {
				if (result.isOk()) {
					version = result.getVersion();
					helpUrl = result.getHelpUrl();
					DomainReference domain = result.getInitialDomainSelection();

					List<DomainReference> domains = result.getDomains();
					setAvailableDomains(domains);

					Log.debug("Loaded domains: " + domains);
					// The reload-domains and permission-change handlers are registered only after
					// a successful check, so those events do nothing here before that.
					Client.getEventbus().addHandler(ReloadDomainsEvent.TYPE, Client.this);

					// Tenant state is set before ApplicationLoadedEvent fires, so listeners see
					// the initial domain and permissions.
					tenantModel.setInitialState(domain, result.getPermissions());
					Log.debug("Set default domain: " + domain);
					Client.getEventbus().addHandler(CheckPermissionChangesEvent.TYPE, Client.this);
					eventBus.fireEvent(new ApplicationLoadedEvent());
					setupBackgroundActions();

					// Cleared just before setUser, so the server's user is accepted rather than
					// dropped.
					checkingServerSettings = false;
					setUser(result.getUser());
				} else {
					checkingServerSettings = false;
					// On a failed check the settings dialog opens; its save goes through
					// saveSettings, and nothing here runs the check again.
					ServerSettingsDialog.SaveSettingsCallback callback = new ServerSettingsDialog.SaveSettingsCallback() {

						@Override
						public void onSave(ServerSettingsDialog.SaveResultCallback callback) {
							saveSettings(callback);
						}
					};
					ServerSettingsDialog dialog = new ServerSettingsDialog(callback);
					dialog.center();
				}
			}
		});
	}

	private void setAvailableDomains(List<DomainReference> domains) {
		// The list reference is replaced, not merged, and listeners are told through
		// AvailableDomainsChangedEvent.
		availableDomains = domains;
		getEventbus().fireEvent(new AvailableDomainsChangedEvent());
	}

	private void setupBackgroundActions() {
		permissionsRepeatingDispatcher.executeRepeating(new GetPermissionsAction(), new DefaultAsyncCallback<GetPermissionsResult>() {

			@Override
			public void onSuccess(GetPermissionsResult result) {
				// Each poll result is stored in the tenant model under the domain the result
				// names.
				setPermissions(result.domainId, result.usersPermissions);
			}
		});
	}

	@Override
	public void onReloadDomainsEvent() {
		getDispatcher().execute(new GetDomainReferencesAction(), new DefaultAsyncCallback<GetDomainReferencesResult>() {

			@Override
			public void onSuccess(GetDomainReferencesResult result) {
				setAvailableDomains(result.domains);
			}
		});
	}

	@Override
	public void checkPermissionChanges(CheckPermissionChangesEvent event) {
		// Fetches permissions for the domain named in the event and stores them the same way
		// polled permissions are stored.
		getDispatcher().execute(new GetPermissionsForOtherDomainAction(event.domainId), new DefaultAsyncCallback<GetPermissionsForOtherDomainResult>() {

			@Override
			public void onSuccess(GetPermissionsForOtherDomainResult result) {
				setPermissions(result.domainId, result.permissions);
			}
		});
	}

	public static void setPermissions(DomainId domainId, Set<Permission> permissions) {
		tenantModel.setPermissions(domainId, permissions);
	}

	/**
	 * Reports the outcome to the settings dialog; on failure the default handling (log or error
	 * dialog) runs first, then callback.failed().
	 */
	protected void saveSettings(final ServerSettingsDialog.SaveResultCallback callback) {
		SaveServerSettingsAction action = new SaveServerSettingsAction();
		getDispatcher().execute(action, new DefaultAsyncCallback<SaveServerSettingsResult>() {

			@Override
			public void onSuccess(SaveServerSettingsResult result) {
				callback.ok();
			}

			@Override
			public void onFailure(Throwable caught) {
				super.onFailure(caught);
				callback.failed();
			}
		});
	}

	/**
	 * When security is disabled, nothing happens and the callback is never called. Otherwise the
	 * content panel is hidden while the dialog is open. On completion the timeout is kept, the
	 * token cookie is written with it, the user is set, the panel is shown and the callback runs,
	 * in that order.
	 */
	public static void login(final LoginCallback callback) {
		if (securityEnabled) {
			if (widget != null) {
				widget.setVisible(false);
			}
			LoginDialog dialog = new LoginDialog(new LoginDialog.LoginCompleteCallback() {

				@Override
				public void complete(SecurityToken sessionID, long timeout, User user) {
					Client.timeout = timeout;
					getClientSessionContext().getCookies().setToken(sessionID, timeout);
					setUser(user);

					if (widget != null) {
						widget.setVisible(true);
					}
					callback.loggedin();
				}
			});
			dialog.show();
		}
	}

	public static void removeDomain(Long domainId) {
		// Removing through the iterator lets entries be dropped during the loop; the change event
		// fires even when nothing matched.
		for (Iterator<DomainReference> domainIterator = availableDomains.iterator(); domainIterator.hasNext();) {
			DomainReference currentDomain = domainIterator.next();
			if (currentDomain.id == domainId) {
				domainIterator.remove();
			}
		}
		getEventbus().fireEvent(new AvailableDomainsChangedEvent());
	}

	/**
	 * Rewrites the token cookie with the login's timeout counted from now, so its expiry slides
	 * forward; nothing happens before a login or when security is off.
	 */
	public static void resetTimeout(SecurityToken token) {
		if (securityEnabled && (timeout != null)) {
			getClientSessionContext().getCookies().setToken(token, timeout);
		}
	}

	public static User getUser() {
		return user;
	}

	/**
	 * Outside the settings check, the user is stored and UserSetEvent fires on every call, even
	 * with the same user.
	 */
	public static void setUser(User user) {
		if (!checkingServerSettings) {
			Log.debug("Set user: " + user);
			Client.user = user;
			eventBus.fireEvent(new UserSetEvent(user));
		}
	}

	public static Dispatcher getDispatcher() {
		return dispatchAsync;
	}

	public static PlaceController getPlaceController() {
		return placeController;
	}

	public static List<WebContentProvider> getProviders() {
		return providers;
	}

	public static EventBus getEventbus() {
		return eventBus;
	}

	/**
	 * Created lazily on first use and cached for later calls.
	 */
	public static Resources getResources() {
		if (resources == null) {
			resources = GWT.create(Resources.class);
		}
		return resources;
	}

	public static interface LoginCallback {
		void loggedin();
	}

	public static Version getVersion() {
		return version;
	}

	public static String getHelpUrl() {
		return helpUrl;
	}

	static void setVersion(Version version) {
		Client.version = version;
	}

	public static IMainWindow.Presenter getMainWindowPresenter() {
		return presenter;
	}

	/**
	 * Fires SecurityStatusEvent only on a real change: true to false fires, false to false does
	 * not.
	 */
	private static void setSecurityEnabled(boolean enabled) {
		boolean wasEnabled = securityEnabled;
		securityEnabled = enabled;
		if (wasEnabled != securityEnabled) {
			eventBus.fireEvent(new SecurityStatusEvent(enabled));
		}
	}

	public static boolean isSecurityEnabled() {
		return securityEnabled;
	}

	public static boolean isIE() {
		return isIE;
	}

	public static Preferences getPreferences() {
		return preferences;
	}

	public static PlaceHistoryMapper getHistoryMapper() {
		return historyMapper;
	}

	/**
	 * Returns the shared static context, while the tenant model holds its own
	 * StaticClientSessionContext built on the event bus.
	 */
	public static IClientSessionContext getClientSessionContext() {
		return StaticClientSessionContext.INSTANCE;
	}

	public static boolean hasPermission(Permission permission) {
		return tenantModel.hasPermission(permission);
	}

	public static List<DomainReference> getAvailableDomains() {
		return availableDomains;
	}

	public static DomainReference getDomain() {
		return tenantModel.getDomain();
	}

	public static void setDomain(DomainReference domain) {
		tenantModel.setDomain(domain);
	}
}
