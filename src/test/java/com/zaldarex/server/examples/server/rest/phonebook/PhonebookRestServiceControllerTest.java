/*
 * Starts the phonebook servlet's Spring context from its XML file on the working tree, under a
 * parent context that holds a DiscoveryService built with a base URL, and drives it through
 * MockMvc. Entries go in as JSON and come back parsed by read(), so each test sees the ids the
 * service assigns. Each test gets new contexts in startServlet and closes the parent in
 * stopServlet.
 */
package com.zaldarex.server.examples.server.rest.phonebook;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zaldarex.server.container.server.discovery.DiscoveryService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The phonebook through its servlet's Spring XML (rest-phonebook-servlet.xml), on a parent holding only the discovery
 * service it asks for.
 */
public class PhonebookRestServiceControllerTest {

	/**
	 * Parent context kept so stopServlet can close it.
	 */
	private GenericApplicationContext root;
	private MockMvc phonebook;

	@Before
	public void startServlet() {
		root = new GenericApplicationContext();
		// The URL string is passed to DiscoveryService's constructor; the servlet XML finds this
		// bean in the parent.
		root.registerBean("discoveryService", DiscoveryService.class, "http://localhost:8080/");
		// The parent must be refreshed before the child context that looks beans up in it.
		root.refresh();
		final XmlWebApplicationContext web = new XmlWebApplicationContext();
		web.setParent(root);
		web.setServletContext(new MockServletContext());
		web.setConfigLocation("file:src/main/webapp/WEB-INF/rest-phonebook-servlet.xml");
		// Loading the XML here makes a wiring error fail setup before any request.
		web.refresh();
		phonebook = MockMvcBuilders.webAppContextSetup(web).build();
	}

	@After
	public void stopServlet() {
		root.close();
	}

	@Test
	public void anEntryIsAddedFoundAndDeleted() throws Exception {
		// POST to the root with a JSON entry returns the stored entry, carrying the id used by the
		// later requests.
		final PhonebookEntry added = read(phonebook.perform(post("/").contentType(MediaType.APPLICATION_JSON)
				.content("{\"title\":\"Dr\",\"firstname\":\"Ada\",\"lastname\":\"Byron\",\"phonenumber\":\"01962 000002\"}"))
				.andExpect(status().isOk()), PhonebookEntry.class);

		assertEquals("01962 000002", read(phonebook.perform(get("/" + added.id)).andExpect(status().isOk()), PhonebookEntry.class).phonenumber);
		// A search by lastname returns a wrapper whose entries list holds only the one entry
		// added.
		final PhonebookEntries found = read(phonebook.perform(get("/").param("lastname", "Byron")).andExpect(status().isOk()), PhonebookEntries.class);
		assertEquals(1, found.entries.size());
		assertEquals(added.id, found.entries.get(0).id);

		phonebook.perform(delete("/" + added.id)).andExpect(status().isOk());
		// After deletion the same id answers 404 instead of an empty entry.
		phonebook.perform(get("/" + added.id)).andExpect(status().isNotFound());
	}

	@Test
	public void anUnknownIdIsNotFound() throws Exception {
		// No entry was added in this test, so id 999 is unknown.
		phonebook.perform(get("/999")).andExpect(status().isNotFound());
	}

	/**
	 * Parses the response body of a finished request into the given type with a new ObjectMapper.
	 */
	private static <T> T read(final ResultActions reply, final Class<T> type) throws Exception {
		return new ObjectMapper().readValue(reply.andReturn().getResponse().getContentAsString(), type);
	}
}
