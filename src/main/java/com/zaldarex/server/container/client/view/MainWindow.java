/*
 * Builds the application's outer frame: a header with menu links, a breadcrumb toolbar, a button
 * bar and a domain selector, around a content panel that holds sub pages. The constructor creates
 * the domain selector before binding the template, styles the header, listens for user-set and
 * application-loaded events, and wires the about, profile, examples, help-bar and logout menu
 * items. Header and banner sizes are not automatic. Each resize, menu change or breadcrumb toggle
 * measures the children's heights and widths and writes the sums back into the dock layouts. The
 * user menu label is rebuilt when a user is set, and the help entry when the application has
 * loaded.
 */
package com.zaldarex.server.container.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.safehtml.shared.UriUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.InlineHyperlink;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.MenuItem;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.ResizeComposite;
import com.google.gwt.user.client.ui.SimpleLayoutPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.HtmlTemplates;
import com.zaldarex.server.container.client.Resources;
import com.zaldarex.server.container.client.event.ApplicationLoadedEvent;
import com.zaldarex.server.container.client.event.ApplicationLoadedHandler;
import com.zaldarex.server.container.client.event.UserSetEvent;
import com.zaldarex.server.container.client.event.UserSetHandler;
import com.zaldarex.server.container.client.event.VisibilityListener;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.view.dialog.AboutDialog;
import com.zaldarex.server.container.client.view.dialog.ConfirmDialog;
import com.zaldarex.server.container.client.view.dialog.ErrorDialog;
import com.zaldarex.server.container.client.view.dialog.ProgressDialog;
import com.zaldarex.server.container.client.webcontent.WebContentProvider;
import com.zaldarex.server.container.client.widget.BreadCrumb;
import com.zaldarex.server.container.client.widget.BreadcrumbWidget;
import com.zaldarex.server.container.client.widget.ButtonBarWidget;
import com.zaldarex.server.container.client.widget.CompactDomainSelectionWidget;
import com.zaldarex.server.container.client.widget.HorizontalScroller;
import com.zaldarex.server.container.shared.Version;
import com.zaldarex.server.container.shared.action.LogoutAction;
import com.zaldarex.server.container.shared.action.LogoutResult;
import com.zaldarex.server.container.shared.datamodel.User;

import java.util.List;

/**
 * This is the main GWT container window.
 * 
 */
public class MainWindow extends ResizeComposite implements IMainWindow, UserSetHandler, ApplicationLoadedHandler {

	private static final Binder binder = GWT.create(Binder.class);

	private static final GHMessages ghMessages = GWT.create(GHMessages.class);

	interface Binder extends UiBinder<Widget, MainWindow> {
	}

	@UiField
	FlowPanel menu;

	@UiField
	BreadcrumbWidget breadcrumbBar;

	@UiField
	SimpleLayoutPanel contentPanel;

	@UiField
	SimplePanel headerDividingLine;

	@UiField
	MenuBar mainWindowMenuBar;

	@UiField
	Panel headerContainer;

	@UiField
	VerticalPanel headerStack;

	@UiField
	ButtonBarWidget buttonBar;

	/**
	 * provided = true makes UiBinder use the instance already in this field instead of creating
	 * one.
	 */
	@UiField(provided = true)
	CompactDomainSelectionWidget domainsBox;

	@UiField
	HorizontalPanel toolbar;

	@UiField
	DockLayoutPanel layoutPanel;

	@UiField
	DockLayoutPanel bannerLayout;

	@UiField
	HorizontalPanel bannerWest;

	@UiField
	HorizontalScroller menuScroller;

	@UiField
	HorizontalPanel bannerEast;

	@UiField
	SimplePanel warningPanelContent;

	@UiField
	FlowPanel warningPanel;

	@UiField
	Style style;

	@UiField
	MenuItem menuAboutButton;

	@UiField
	MenuItem menuExamplesButton;

	@UiField
	MenuItem menuHelpButton;

	@UiField
	MenuItem menuUserProfileButton;

	@UiField
	MenuItem menuLogoutButton;

	@UiField
	MenuItem mainWindowUserBar;

	@UiField
	MenuItem mainWindowHelpBar;

	@UiField
	MenuBar mainWindowHelpMenuBar;

	private Presenter presenter;

	/**
	 * Supplies the event bus, the current user for the user menu and the cookie token sent on
	 * logout.
	 */
	private final IClientSessionContext clientSessionContext;

	private static final Resources RESOURCES = Client.getResources();

	private final com.zaldarex.server.container.client.Style containerStyle;

	/**
	 * Produces the span, anchor and img fragments used to build menu HTML in code.
	 */
	final HtmlTemplates templates = GWT.create(HtmlTemplates.class);

	/**
	 * Creates a new main window
	 * 
	 * @param clientSessionContext
	 *            the current client session context
	 */
	public MainWindow(final IClientSessionContext clientSessionContext) {
		// Must come before createAndBindUi, because domainsBox is a provided field and binding
		// takes whatever instance it holds.
		domainsBox = new CompactDomainSelectionWidget(clientSessionContext);
		initWidget(binder.createAndBindUi(this));
		// Assigned before the handlers are registered below, since userSet reads it.
		this.clientSessionContext = clientSessionContext;
		containerStyle = Client.getResources().style();

		headerContainer.setStylePrimaryName(containerStyle.header());
		headerDividingLine.setStylePrimaryName(containerStyle.headerDividingLine());

		// The home link uses an empty history token and is added first, with the first style, so
		// it comes before every provider link.
		InlineHyperlink homeLabel = new InlineHyperlink(ghMessages.mainWindow_Home(), "");
		homeLabel.addStyleName(containerStyle.mainWindowMenuItem());
		homeLabel.addStyleName(containerStyle.first());

		menu.add(homeLabel);
		clientSessionContext.getEventBus().addHandler(UserSetEvent.TYPE, this);
		clientSessionContext.getEventBus().addHandler(ApplicationLoadedEvent.TYPE, this);

		// After layout
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			@Override
			public void execute() {
				// Deferred so sizes are measured after the browser has laid out the newly bound
				// widgets; measuring at once would read zero offsets.
				resizeMenu();
			}
		});

		Command openAboutCommand = new Command() {
			@Override
			public void execute() {
				Version version = Client.getVersion();
				new AboutDialog(version);
			}
		};

		// Dynamic HTML because of using style.verticalMenuText()
		menuAboutButton.setHTML(templates.span(style.verticalMenuText(), ghMessages.mainWindow_about()));
		menuAboutButton.setScheduledCommand(openAboutCommand);

		// Dynamic HTML because of using style.verticalMenuText()
		SafeUri userProfileLink = UriUtils.fromSafeConstant("#Administration:profile");
		// The profile link is a fixed hash token, so it moves within the application through
		// history instead of loading a page.
		menuUserProfileButton.setHTML(templates.span(style.verticalMenuText(),
		        templates.a(userProfileLink, ghMessages.mainWindow_userProfile())));

		// Dynamic HTML because of using style.verticalMenuText()
		SafeUri examplesLink = UriUtils.fromSafeConstant("examples/");
		// A relative link, so it resolves against the page's own address.
		menuExamplesButton.setHTML(templates.span(style.verticalMenuText(),
		        templates.a(examplesLink, ghMessages.mainWindow_examples())));

		// Dynamic HTML because of using style.imageMiddleAlign()
		SafeUri dropDownImgUrl = RESOURCES.dropDownArrowWhite().getSafeUri();
		// The label text is escaped while the arrow comes from a template, so the two are joined
		// with a SafeHtmlBuilder rather than a plain string.
		SafeHtml helpBarHtml = new SafeHtmlBuilder().appendEscaped(ghMessages.mainWindow_help())
		        .append(templates.img(dropDownImgUrl, style.imageMiddleAlign())).toSafeHtml();
		mainWindowHelpBar.setHTML(helpBarHtml);

		Command openLogoutCommand = new Command() {
			@Override
			public void execute() {
				// Logout runs in stages: confirm, show a centred progress dialog, then on a later
				// turn of the event loop send the logout action with the session token. Success
				// reloads the page and failure hides the dialog and falls back to the default
				// error handling.
				ConfirmDialog dialog = new ConfirmDialog(ghMessages.mainWindow_LogoutCongirmDialog(),
				        new ConfirmDialog.ResponseCallback() {
					        @Override
					        public void ok() {
						        final ProgressDialog progressDialog = new ProgressDialog(
						                ghMessages.mainWindow_LoggingOut());
						        progressDialog.center();
						        // Deferred so the progress dialog can render before the dispatch
						        // begins.
						        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
							        @Override
							        public void execute() {
								        Client.getDispatcher().execute(
								                new LogoutAction(clientSessionContext.getCookies().getToken()),
								                new DefaultAsyncCallback<LogoutResult>() {
									                @Override
									                public void onSuccess(LogoutResult result) {
										                // The dialog is hidden first, and then the page
										                // reload restarts the client from scratch.
										                progressDialog.hide();
										                // reload the application
										                Window.Location.reload();
									                }

									                @Override
									                public void onFailure(Throwable caught) {
										                progressDialog.hide();
										                // Hidden before the inherited handler runs so the
										                // progress dialog does not stay on screen while the
										                // error is reported.
										                super.onFailure(caught);
									                }

								                });
							        }

						        });

					        }

					        // Cancelling leaves the session untouched.
					        @Override
					        public void cancel() {
					        }
				        });
				dialog.center();
			}
		};
		// Dynamic HTML because of using style.verticalMenuText()
		menuLogoutButton.setHTML(templates.span(style.verticalMenuText(), ghMessages.mainWindow_logout()));
		menuLogoutButton.setScheduledCommand(openLogoutCommand);
	}

	@Override
	public void setWebContentProviders(List<WebContentProvider> providers) {
		// Each provider adds one link after the existing ones, in list order. A second call
		// appends another set rather than replacing the first.
		for (WebContentProvider provider : providers) {
			String menuText = provider.getMenuText();
			// The token comes from the history mapper for the provider's place, so clicking the
			// link navigates there through history.
			String token = Client.getHistoryMapper().getToken(provider.getPlace());
			final InlineHyperlink menuLabel = new InlineHyperlink(menuText, token);
			menuLabel.addStyleName(containerStyle.mainWindowMenuItem());
			menuLabel.setVisible(provider.isVisible());
			// Keeps the link in step with later visibility changes of its provider, not just its
			// state at this moment.
			provider.addVisibilityListener(new VisibilityListener() {
				@Override
				public void changed(boolean visibility) {
					menuLabel.setVisible(visibility);
				}
			});

			menu.add(menuLabel);
		}

		// New links change the menu width, so the header and scroller are measured again.
		resizeMenu();
	}

	@Override
	public SimplePanel getContentPanel() {
		return contentPanel;
	}

	@Override
	public void setPresenter(Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void updateBreadcrumbBar(List<BreadCrumb> breadcrumbs) {
		breadcrumbBar.setBreadcrumbs(breadcrumbs);
		// With no breadcrumbs the window keeps the bare title. Otherwise the last crumb, the
		// deepest page, names it: crumbs Home, Users give "Users - " followed by the title.
		String pageName = null;
		if (breadcrumbs.size() > 0) {
			pageName = breadcrumbs.get(breadcrumbs.size() - 1).getDisplayText();
		}
		setWindowTitle(pageName);
	}

	private void setWindowTitle(String pageName) {
		String title = "Rational Test Control Panel";
		// Null and empty page names both give the fixed application title alone.
		if (pageName != null && !"".equals(pageName)) {
			title = pageName + " - " + title;
		}
		Window.setTitle(title);
	}

	@Override
	public void hideBreadcrumbBar() {
		toolbar.setVisible(false);
		resizeHeader();
		// Clears the page name so the title does not name a page whose breadcrumbs are hidden.
		setWindowTitle(null);
	}

	@Override
	public void showBreadcrumbBar() {
		toolbar.setVisible(true);
		resizeHeader();
	}

	private void resizeHeader() {
		// The header's dock slot becomes the summed height of the stack's children, so hiding the
		// toolbar shrinks it.
		resizeDockLayoutPanel(layoutPanel, headerContainer, headerStack);

		// now we resize the sub-panels of this dock layout panel
		resizeDockLayoutPanel(bannerLayout, bannerWest, bannerWest);
		// Each banner side is measured from itself, so its dock slot fits exactly its own
		// children.
		resizeDockLayoutPanel(bannerLayout, bannerEast, bannerEast);
	}

	// perform a resize on the parent and child widget so that the available
	// space is correctly computed
	private void resizeMenu() {
		resizeHeader();
		// The scroller is resized only after the banner slots are set, so it sees the space that
		// is finally left.
		menuScroller.onResize();
	}

	private void resizeDockLayoutPanel(DockLayoutPanel dockLayoutPanel, Panel resizableContainer,
	        VerticalPanel widgetToMeasure) {
		int height = 0;
		// Only attached children in normal flow count, because absolutely positioned ones take no
		// room. Children of 30 and 24 pixels give 54, and a hidden child adds 0.
		for (Widget child : widgetToMeasure) {
			if (child.isAttached()) {
				if (!"absolute".equalsIgnoreCase(child.getElement().getStyle().getPosition())) {
					height += child.getOffsetHeight();
				}
			}
		}
		// The stack's own height is pinned to the same sum, so it does not keep an old height
		// after a child is hidden.
		widgetToMeasure.setHeight(height + "px");
		// The size is in the dock panel's own unit, while the sum is measured in pixels.
		dockLayoutPanel.setWidgetSize(resizableContainer, height);
	}

	/**
	 * Width counterpart of the method above; unlike it, it leaves the measured panel's own width
	 * unset.
	 */
	private void resizeDockLayoutPanel(DockLayoutPanel dockLayoutPanel, Panel resizableContainer,
	        HorizontalPanel widgetToMeasure) {
		int width = 0;
		for (Widget child : widgetToMeasure) {
			if (child.isAttached()) {
				if (!"absolute".equalsIgnoreCase(child.getElement().getStyle().getPosition())) {
					width += child.getOffsetWidth();
				}
			}
		}
		dockLayoutPanel.setWidgetSize(resizableContainer, width);
	}

	@Override
	public MenuItem getLogoutButton() {
		return menuLogoutButton;
	}

	@Override
	public MenuItem getMainWindowUserBar() {
		return mainWindowUserBar;
	}

	@Override
	public ButtonBarWidget getButtonBar() {
		return buttonBar;
	}

	@Override
	public void displayWarning(IsWidget warningMessageWidget) {
		// Null hides the warning strip; the last widget stays in its slot but is not shown.
		if (warningMessageWidget == null) {
			warningPanel.setVisible(false);
		} else {
			warningPanel.setVisible(true);
			warningPanelContent.setWidget(warningMessageWidget);
		}
	}

	@Override
	public void displayError(String message, List<String> detailMessages) {
		// Each call opens its own centred dialog with the message and the detail lines.
		new ErrorDialog(message, detailMessages).center();
	}

	/**
	 * Class names from the template's own CSS, used where menu HTML is built in code rather than
	 * in the template.
	 */
	interface Style extends CssResource {
		String userMenuBorder();

		String verticalMenuText();

		String imageMiddleAlign();
	}

	@Override
	public void onResize() {
		// Header sizes are recomputed before the children resize, so the layout passed down
		// already uses the new header height.
		resizeMenu();
		super.onResize();
	}

	@Override
	public void userSet(UserSetEvent event) {

		// Dynamic HTML because of using resources style.imageMiddleAlign()
		User user = clientSessionContext.getUser();
		SafeUri dropDownImgUrl = RESOURCES.dropDownArrowWhite().getSafeUri();
		SafeUri userImgUrl = RESOURCES.userImage().getSafeUri();
		SafeHtml safeHtml;
		// The default user counts as nobody, so only the icon and arrow are shown, with no name.
		if (user != null && !User.DEFAULT_USER.equals(user)) {
			resizeMenu();
			String name = user.getName();
			// Names over 30 characters keep their first 27 and gain "...", giving exactly 30. A
			// 35-character name becomes 27 characters plus the dots.
			if (name.length() > 30) {
				name = name.substring(0, 27) + "...";
			}
			// The name goes through appendEscaped because it is user data, while the images come
			// from templates.
			safeHtml = new SafeHtmlBuilder().append(templates.img(userImgUrl, style.imageMiddleAlign()))
			        .appendEscaped(name).toSafeHtml();
		} else {
			safeHtml = templates.img(userImgUrl, style.imageMiddleAlign());
		}
		// The drop-down arrow is added in both cases, after the icon alone or after the icon and
		// name.
		safeHtml = new SafeHtmlBuilder().append(safeHtml).append(templates.img(dropDownImgUrl, style.imageMiddleAlign()))
		        .toSafeHtml();
		mainWindowUserBar.setHTML(templates.span(style.userMenuBorder(), safeHtml));
	}

	@Override
	public void applicationLoaded() {
		// The help URL is read only once the application has loaded, so the help entry is set here
		// rather than in the constructor.
		String helpLink = Client.getHelpUrl();
		// hide the help entry when no help URL is configured
		SafeUri helpUrl = helpLink == null ? null : UriUtils.fromSafeConstant(helpLink);
		if (helpUrl == null) {
			menuHelpButton.setVisible(false);
		} else {
			menuHelpButton.setHTML(templates.span(style.verticalMenuText(),
			        templates.a(helpUrl, ghMessages.mainWindow_help())));
			menuHelpButton.setVisible(true);
		}
	}
}
