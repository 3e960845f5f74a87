package com.zaldarex.server.examples.server.rest.phonebook;

import com.zaldarex.server.container.server.discovery.DiscoveryService;
import com.zaldarex.server.container.server.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Spring MVC Controller for the PhoneBook REST Web service.
 * 
 */
@Controller
public class PhonebookRestServiceController {
	/** Logger. */
	private static final Logger log = Logger.getLogger(PhonebookRestServiceController.class.getName());

	/**
	 * In memory phonebook.
	 */
	private final Phonebook phonebook = new Phonebook();
	
	/**
	 * WADL file data.
	 */
	private String wadlFileData;

	/**
	 * Constructor.
	 * 
	 * @param discoveryService which holds information on all the propagated services from all servers.
	 */
	public PhonebookRestServiceController(DiscoveryService discoveryService) {
		PhonebookEntry one = new PhonebookEntry("Mr", "Fred", "Jones", "01962 000000");
		PhonebookEntry two = new PhonebookEntry("Mrs", "Jane", "Doe", "01962 000001");
		// Seeds two entries, which take ids 1 and 2 from the fresh counter.
		phonebook.addEntry(one);
		phonebook.addEntry(two);
		
		InputStream inputStream = null;
		try {
			// Load the WADL as a resource stream
			inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("phonebook.wadl");
			// Fails construction outright when the resource is missing, so the controller never
			// exists without its WADL.
			if (inputStream == null) {
				throw new IllegalStateException("Unable to load phonebook WADL file");
			}

			wadlFileData = StringUtils.getInputStreamAsString(inputStream);
			
			String serverBaseURL = discoveryService.getBaseURI() + "/";
			// Update the base URL of the server in the WADL File
			wadlFileData = wadlFileData.replaceAll("http://localhost:7819/", serverBaseURL);
			
		} finally {
			// Close everything off
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					log.log(Level.WARNING, "Could not close WSDL file", e);
				}
			}
		}
	}

	/**
	 * Returns the WADL file as a byte array with specific response headers.
	 * @return byte array.
	 */
	@RequestMapping(value = "/phonebook.wadl", method = RequestMethod.GET)
	public ResponseEntity<byte[]> getWADL() {
		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type", "text/xml; charset=utf-8");
		// Encodes as UTF-8 to match the charset declared in the Content-Type header.
		return new ResponseEntity<byte[]>(wadlFileData.getBytes(StandardCharsets.UTF_8), headers, HttpStatus.OK);
	}

	/**
	 * Query the phone book entries.
	 * 
	 * @param title
	 * @param firstname
	 * @param lastname
	 * @return phone book query
	 */
	@RequestMapping(value = "/", method = RequestMethod.GET)
	@ResponseBody
	public PhonebookEntries queryPhonebook(@RequestParam(required = false) String title,
			@RequestParam(required = false) String firstname,
			@RequestParam(required = false) String lastname) {

		// Iterates a copy, so concurrent adds or deletes do not disturb the loop.
		Map<Integer, PhonebookEntry> entries = phonebook.getEntries();
		PhonebookEntries result = new PhonebookEntries();
		for (PhonebookEntry entry : entries.values()) {
			// Each given parameter must match exactly and case-sensitively; an omitted parameter
			// matches anything, so no parameters returns every entry.
			if ((title != null && !title.equals(entry.title)) || (firstname != null && !firstname.equals(entry.firstname)) || (lastname != null && !lastname.equals(entry.lastname))) {
				continue;
			}

			result.getEntries().add(entry);
		}

		return result;
	}

	/**
	 * Returns the entry by id.
	 * @Param id of n entry.
	 * @return entry
	 */
	@RequestMapping(value = "/{id}", method = RequestMethod.GET)
	@ResponseBody
	public PhonebookEntry getEntry(@PathVariable String id) {
		Integer identity = getId(id);

		PhonebookEntry result = phonebook.getEntry(identity);
		if (result == null) {
			throw new NotFoundException();
		}
		return result;
	}

	/**
	 * Add an entry.
	 * @Param entry PhonebookEntry.
	 * @return PhonebookEntry.
	 */
	@RequestMapping(value = "/", method = RequestMethod.POST)
	@ResponseBody
	public PhonebookEntry addEntry(@RequestBody PhonebookEntry entry) {
		// Any id in the body is overwritten with the next counter value; once there are 100
		// entries this throws InsufficentStorageException.
		return phonebook.addEntry(entry);
	}

	/**
	 * update an entry.
	 * @Param id 
	 * @Param entry PhonebookEntry.
	 */
	@RequestMapping(value = "/{id}", method = RequestMethod.PUT)
	@ResponseStatus(HttpStatus.OK)
	public void updateEntry(@PathVariable String id, @RequestBody PhonebookEntry entry) {
		Integer identity = getId(id);

		// Check the entry exists
		PhonebookEntry found = phonebook.getEntry(identity);
		if (found == null) {
			throw new NotFoundException();
		}

		// Updates the stored entry in place; the body's id is ignored and every field replaces the
		// old value, even a null one.
		found.title = entry.title;
		found.firstname = entry.firstname;
		found.lastname = entry.lastname;
		found.phonenumber = entry.phonenumber;
	}

		/**
		 * delete an entry.
		 * @Param id
		 */
	@RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
	@ResponseStatus(HttpStatus.OK)
	public void deleteEntry(@PathVariable String id) {
		Integer identity = getId(id);
		PhonebookEntry phonebookEntry = phonebook.deleteEntry(identity);
		// An unknown id, including one already deleted, gives NotFoundException.
		if (phonebookEntry == null) {
			throw new NotFoundException();
		}
	}

	/**
	 * Checks the id is an integer.
	 * @Param id
	 * @return identity.
	 */
	private Integer getId(String id) {
		// Check the id is an integer, return 400 if not
		Integer identity;
		try {
			// Non-numeric or out-of-range ids such as "abc" or "3000000000" give
			// BadRequestException; "-5" parses and is then simply not found.
			identity = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			throw new BadRequestException();
		}
		return identity;
	}
}
