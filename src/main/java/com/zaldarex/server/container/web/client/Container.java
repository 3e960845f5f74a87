/*
 * Starts the client when the GWT module loads and waits for an application-loaded event on the
 * client event bus. When that event arrives, it asks the server for the licensed modules through
 * the dispatcher. On a successful reply it builds seven web content providers and passes the list
 * to Client.
 */
package com.zaldarex.server.container.web.client;

import com.google.gwt.core.client.EntryPoint;
import com.zaldarex.server.container.client.Client;
import com.zaldarex.server.container.client.DefaultAsyncCallback;
import com.zaldarex.server.container.client.event.ApplicationLoadedEvent;
import com.zaldarex.server.container.client.event.ApplicationLoadedHandler;
import com.zaldarex.server.container.client.sessioncontext.IClientSessionContext;
import com.zaldarex.server.container.client.sessioncontext.StaticClientSessionContext;
import com.zaldarex.server.container.client.webcontent.AdministrationWebContentProvider;
import com.zaldarex.server.container.client.webcontent.WebContentProvider;
import com.zaldarex.server.container.shared.action.GetLicensedModulesAction;
import com.zaldarex.server.container.shared.action.GetLicensedModulesResult;
import com.zaldarex.server.library.client.webcontent.LibraryWebContentProvider;
import com.zaldarex.server.proxies.client.webcontent.ProxiesWebContentProvider;
import com.zaldarex.server.results.client.webcontent.ResultsWebContentProvider;
import com.zaldarex.server.scheduling.client.webcontent.SchedulingWebContentProvider;
import com.zaldarex.server.tools.client.webcontent.ToolsWebContentProvider;
import com.zaldarex.server.vie.client.webcontent.VieWebContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for any GWT block.
 */
public class Container implements EntryPoint, ApplicationLoadedHandler {

	/**
	 * Shared with the success callback, which is its only writer. It is never cleared, so each
	 * successful reply appends seven more providers to it.
	 */
	List<WebContentProvider> providers = new ArrayList<WebContentProvider>();


	/**
	 * This is the entry point method.
	 */
	public void onModuleLoad() {

		// Client must be initialized before its event bus is used on the next line.
		Client.init();
		Client.getEventbus().addHandler(ApplicationLoadedEvent.TYPE, this);

	}

	/**
	 * Reached only through the event bus handler registered in onModuleLoad.
	 */
	@Override
	public void applicationLoaded() {
		
		// The request is asynchronous, so the provider list is still empty when this method
		// returns. It is filled only if the request succeeds.
		Client.getDispatcher().execute(new GetLicensedModulesAction(), 
				new DefaultAsyncCallback<GetLicensedModulesResult>() {

					public void onSuccess(GetLicensedModulesResult result) {
						// Six providers share this one session context instance. The
						// administration provider is built without it.
						IClientSessionContext clientSessionContext = StaticClientSessionContext.INSTANCE;
						
					    	SchedulingWebContentProvider schedulingProvider = new SchedulingWebContentProvider(clientSessionContext);
					    	providers.add(schedulingProvider);

					    	ProxiesWebContentProvider proxiesProvider = new ProxiesWebContentProvider(clientSessionContext);
					    	providers.add(proxiesProvider);

					    	ResultsWebContentProvider resultsProvider = new ResultsWebContentProvider(clientSessionContext);
					    	providers.add(resultsProvider);

					    	VieWebContentProvider vieProvider = new VieWebContentProvider(clientSessionContext);
					    	providers.add(vieProvider);

					    	LibraryWebContentProvider libraryProvider = new LibraryWebContentProvider(clientSessionContext);
					    	providers.add(libraryProvider);

					    	ToolsWebContentProvider toolsProvider = new ToolsWebContentProvider(clientSessionContext);
					    	providers.add(toolsProvider);

					    	AdministrationWebContentProvider administrationProvider = new AdministrationWebContentProvider();
					    	providers.add(administrationProvider);
							
					    	// Called only after all seven providers are added, in this order:
					    	// scheduling, proxies, results, vie, library, tools, administration.
					    	Client.setWebContentProviders(providers);
						}

				});
	}

}
