package com.zaldarex.server.container.server;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * A bean that hands the Spring context to code that is not built by Spring (servlets, Quartz jobs, the broker).
 */
public class ApplicationContextProvider implements ApplicationContextAware {

	/**
	 * The last instance Spring gave a context to; null until setApplicationContext has run.
	 */
	private static ApplicationContextProvider provider;

	private ApplicationContext applicationContext;

	/**
	 * Null when called before Spring has set up this bean.
	 */
	public static ApplicationContextProvider getProvider() {
		return provider;
	}

	@Override
	public void setApplicationContext(final ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
		provider = this;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}
