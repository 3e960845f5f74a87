/*
 * Builds the main application window, attaches it to the root panel and reacts to events on the
 * session's event bus. Navigation events rebuild a breadcrumb trail kept in a map sorted by
 * category. Security status events toggle the logout button and user bar, user-set events reset
 * the warning display, and error events pass the message and details to the window.
 */
package com.zaldarex.server.container.client.presenter;

import com.google.gwt.user.client.ui.RootLayoutPanel;
import com.google.web.bindery.event.shared.EventBus;
import com.zaldarex.server.container.client.event.ErrorEvent;
import com.zaldarex.server.container.client.event.ErrorEventHandler;
import com.zaldarex.server.container.client.event.NavigationChangeHandler;
import com.zaldarex.server.container.client.event.NavigationEvent;
import com.zaldarex.server.container.client.event.NavigationItem;
import com.zaldarex.server.container.client.event.SecurityStatusChangeHandler;
import com.zaldarex.server.container.client.event.SecurityStatusEvent;
import com.zaldarex.server.container.client.event.UserSetEvent;
import com.zaldarex.server.container.client.event.UserSetHandler;
import com.zaldarex.server.container.client.nls.GHMessages;
import com.zaldarex.server.container.client.place.Home;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.sessioncontext.StaticClientSessionContext;
import com.zaldarex.server.container.client.view.IMainWindow;
import com.zaldarex.server.container.client.view.MainWindow;
import com.zaldarex.server.container.client.webcontent.WebContentProvider;
import com.zaldarex.server.container.client.widget.BreadCrumb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MainWindowPresenter implements IMainWindow.Presenter, NavigationChangeHandler, SecurityStatusChangeHandler, UserSetHandler, ErrorEventHandler {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    /**
     * 30 × 86,400,000 = 2,592,000,000 ms, which is above the int range, so this relies on ONE_DAY
     * being a long.
     */
    protected static final long THIRTY_DAYS = 30 * ONE_DAY;
    private final IMainWindow view;
    private final IClientSessionContext clientSessionContext;
    private final EventBus eventBus;

    /**
     * Current trail, with one crumb per category; the TreeMap orders it by the enum's declaration
     * order, which is the display order.
     */
    private final SortedMap<NavigationItem.Category, BreadCrumb> breadcrumb = new TreeMap<NavigationItem.Category,BreadCrumb>();

    private final GHMessages ghMessages;

    public MainWindowPresenter(RootLayoutPanel rootPanel, IClientSessionContext clientSessionContext, GHMessages ghMessages) {
        this.clientSessionContext = clientSessionContext;
        this.eventBus = clientSessionContext.getEventBus();
        this.ghMessages = ghMessages;
        // The window gets its own static session context built on the same event bus.
        this.view = new MainWindow(new StaticClientSessionContext(this.eventBus));
        this.view.setPresenter(this);
        rootPanel.add(view);

        // This presenter is the handler for all four event types it implements.
        eventBus.addHandler(NavigationEvent.TYPE, this);
        eventBus.addHandler(SecurityStatusEvent.TYPE, this);
        eventBus.addHandler(UserSetEvent.TYPE, this);
        eventBus.addHandler(ErrorEvent.TYPE, this);
        
        view.displayWarning(null);
    }

    public void setWebContentProviders(List<WebContentProvider> providers) {
        view.setWebContentProviders(providers);
    }

    @Override
    public void updateNavigation(NavigationEvent event) {
        // The bar is hidden for an empty item list, or for a single item that is null, has empty
        // text, or is the home place; any other list updates the trail.
        boolean hideBreadcrumbBar = false;
    	if (event.getItems().size() == 0) {
    		hideBreadcrumbBar = true; //empty list
    	} else if (event.getItems().size() == 1){
    		NavigationItem item = event.getItems().get(0);
    		if (item == null || "".equals(item.text)){ // show blank
    			hideBreadcrumbBar = true;
    		} else if(Home.PLACE.equals(item.place)){ //show blank
    			hideBreadcrumbBar = true;
    		}
    	}
    	if(hideBreadcrumbBar){
    		view.hideBreadcrumbBar();
    	} else {
    		//create a map of new items by category
    		Map<NavigationItem.Category, NavigationItem> newItems = new HashMap<NavigationItem.Category, NavigationItem>();
    		for(NavigationItem item : event.getItems()){
    			// Null items are skipped, and when two items share a category the later one wins.
    			if(item != null)
    				newItems.put(item.category, item); //overwrite previous place with this new place in the category
    		}
    		//breadcrumb entries from the first category with a new entry onwards are removed (clear)
    		boolean clear = false;
    		// Walks the categories in declaration order and, from the first one that has a new
    		// item, drops that crumb and every later one. Example: trail A, B, C with a new item
    		// in B keeps A, removes B and C, then re-adds B below.
    		for(NavigationItem.Category category : NavigationItem.Category.values()){
    			if(newItems.containsKey(category)){
    				clear = true;
    			}
    			if(clear){
    				breadcrumb.remove(category);
    			}
    		}
    		
			// Adds a crumb for each category with a new item; later categories without one stay
			// absent, so the trail can skip levels.
			for(NavigationItem.Category category : NavigationItem.Category.values()){
				if(newItems.containsKey(category)){
					NavigationItem item = newItems.get(category);
					String text;
					//the home place is always shown with the home label
					if(item.place == Home.PLACE){
						text = ghMessages.home_home();
					}else{
						text = item.text;
					}
					BreadCrumb bc = new BreadCrumb(text, item.place);
		    		breadcrumb.put(category, bc);
				}
			}

    		// Copies the values, so the view gets a snapshot in category order that later map
    		// edits do not touch.
    		view.updateBreadcrumbBar(new ArrayList<BreadCrumb>(breadcrumb.values()));
    		view.showBreadcrumbBar();
    	}
    }

    @Override
    public IMainWindow getView() {
        return this.view;
    }

    @Override
    public void securityStatusChanged(SecurityStatusEvent event) {
        // Both controls are visible only while security is enabled.
        getView().getLogoutButton().setVisible(event.isSecurityEnabled());
        getView().getMainWindowUserBar().setVisible(event.isSecurityEnabled());
    }

    @Override
    public void userSet(UserSetEvent event) {
        view.displayWarning(null);
    }
    
    @Override
    public void handleError(ErrorEvent errorEvent) {
        getView().displayError(errorEvent.getMessage(),errorEvent.getDetailMessages());
    }

}
