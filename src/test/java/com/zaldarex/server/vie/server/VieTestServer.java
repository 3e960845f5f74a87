package com.zaldarex.server.vie.server;

import java.io.File;

import javax.servlet.Filter;

import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The server's Spring context as web.xml starts it (src/main/webapp/WEB-INF), with a new data folder and user security
 * off, and the REST servlets' contexts on it behind the REST filter.
 */
public class VieTestServer implements AutoCloseable {

	public final FileSystemXmlApplicationContext context;

	private final String previousData;

	public VieTestServer(final File dataFolder) {
		// setProperty returns the previous value, which close restores. It is set before the
		// context is built so that its beans see the new data folder.
		previousData = System.setProperty("zaldarex.data", dataFolder.getPath());
		context = new FileSystemXmlApplicationContext("file:src/main/webapp/WEB-INF/applicationContext.xml");
	}

	public <T> T bean(final String name, final Class<T> type) {
		return context.getBean(name, type);
	}

	/**
	 * @param servlet the servlet's name in web.xml, such as rest-agent
	 */
	public MockMvc rest(final String servlet) {
		final XmlWebApplicationContext web = new XmlWebApplicationContext();
		// The main context as parent gives the REST servlet's context the server's beans, and the
		// REST filter is taken from it.
		web.setParent(context);
		web.setServletContext(new MockServletContext());
		web.setConfigLocation("file:src/main/webapp/WEB-INF/" + servlet + "-servlet.xml");
		// The context must be refreshed before MockMvc is built on it.
		web.refresh();
		return MockMvcBuilders.webAppContextSetup(web).addFilters(context.getBean("restContextFilter", Filter.class)).build();
	}

	@Override
	public void close() {
		context.close();
		// No value existed before this server, so the property is removed rather than set back.
		if (previousData == null) {
			System.clearProperty("zaldarex.data");
		} else {
			System.setProperty("zaldarex.data", previousData);
		}
	}
}
