/*
 * Gathers the console log lines of one named service component from every project deployed to a
 * domain environment, and returns them with the sessions seen and a count of failed lookups.
 * execute keeps the projects whose metadata contains the component, pools the stub UUIDs of the
 * component, its operations and its database children, and maps each project to the UUID of its
 * own environment with the requested name. It then queries either the domain's shared results
 * database once per distinct environment id, or each project's own database once per distinct pair
 * of connection details and environment id, opening a pooled data source for each and closing it
 * in a finally block. Each query starts from root action executions recorded for a stub in the
 * last twelve hours, walks down through their child executions and parses the XML console blobs
 * into entries. The per-database results are merged at the end.
 */
package com.zaldarex.server.vie.server.dispatch.handler;

import com.zaldarex.server.container.server.datamodel.DatabaseDetails;
import com.zaldarex.server.container.server.datamodel.Domain;
import com.zaldarex.server.container.server.datamodel.Environment;
import com.zaldarex.server.container.server.dispatch.DomainDetailsFactory;
import com.zaldarex.server.container.server.domains.DomainService;
import com.zaldarex.server.container.server.security.util.password.Password;
import com.zaldarex.server.container.server.util.ExceptionUtils;
import com.zaldarex.server.container.server.util.NullPrintWriter;
import com.zaldarex.server.container.shared.tuple.Pair;
import com.zaldarex.server.vie.server.RepositoryService;
import com.zaldarex.server.vie.server.project.ProjectMetadataParser;
import com.zaldarex.server.vie.shared.action.GetComponentLogAction;
import com.zaldarex.server.vie.shared.action.GetComponentLogResult;
import com.zaldarex.server.vie.shared.datamodel.log.Component;
import com.zaldarex.server.vie.shared.datamodel.log.ComponentLogEntry;
import com.zaldarex.server.vie.shared.datamodel.log.LogEntryType;
import com.zaldarex.vie.comms.deployment1.DatabaseComponent;
import com.zaldarex.vie.comms.deployment1.Operation;
import com.zaldarex.vie.comms.deployment1.ProjectDetails;
import com.zaldarex.vie.comms.deployment1.ProjectMetadata;
import com.zaldarex.vie.comms.deployment1.ServiceComponent;
import com.zaldarex.vie.comms.deployment1.Stub;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.commons.dbcp.BasicDataSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class GetComponentLogHandler extends BaseHandler<GetComponentLogAction,GetComponentLogResult>{

	private final RepositoryService repositoryService;
	private final DomainDetailsFactory domainDetailsFactory;
	
	/**
	 * Maps the string form of each LogEntryType id to its type; the static block fills it once,
	 * and readLogEntryType looks up the "level" attribute here.
	 */
	private static Map<String, LogEntryType> logEntryTypesById = new HashMap<String, LogEntryType>();
	/**
	 * 1000 * 60 * 60 * 12 = 43,200,000 ms; only executions started after the current time minus
	 * this are searched.
	 */
	private static final long TWELVE_HOURS = 1000 * 60 * 60 * 12;

	private static final Logger logger = Logger.getLogger(GetComponentLogHandler.class.getName());
	
	static {
		for(LogEntryType logEntryType : LogEntryType.values())
			logEntryTypesById.put(String.valueOf(logEntryType.getId()), logEntryType);
	}
	
	public GetComponentLogHandler(RepositoryService repositoryService,
			DomainService domainService) {
		this.repositoryService = repositoryService;
		domainDetailsFactory = new DomainDetailsFactory(domainService);
	}

	@Override
	public GetComponentLogResult execute(GetComponentLogAction action, ExecutionContext context)
			throws DispatchException {
		logger.entering(logger.getName(), "execute", action);
		
		// The environment may come back null, in which case no projects are fetched and the result
		// is empty.
		Domain domain = domainDetailsFactory.toRealDomain(action.getDomain());
		Environment environment = domainDetailsFactory.toRealEnvironment(domain, action.getEnvironment());
		logger.finer("  Retrieved Environment: " + environment);
		Component component = action.getComponent();

		Set<ProjectMetadata> projects;
		if (environment == null)
			projects = new HashSet<ProjectMetadata>();
		else
			projects = repositoryService.getMetadata(domain,environment);
		
		List<ComponentLogEntriesAndSessions> logEntriesAndSessions = new ArrayList<ComponentLogEntriesAndSessions>();
		
		Set<ProjectMetadata> appsForThisComponent = new HashSet<ProjectMetadata>();
		Map<ProjectMetadata,Set<String>> stubIdsByApp = new HashMap<ProjectMetadata,Set<String>>();
		Map<ProjectMetadata,String> environmentIdsByApp = new HashMap<ProjectMetadata,String>();
		// VIE - filter out any projects that don't contain the component
		for(ProjectMetadata project : projects) {
			
			// The component name match here is case-sensitive, while getStubIdsForComponent
			// compares names ignoring case.
			if(projectContainsComponent(project, component.getName())) {
				
				appsForThisComponent.add(project);
				
				// get stub ids
				Set<String> stubIds = getStubIdsForComponent(project,component.getName());
				stubIdsByApp.put(project, stubIds);
				
				// The project's own environment list is searched by case-insensitive name to find
				// the UUID used in the results tables; if several match, the last one wins, and if
				// none match the project gets no entry and a null environment id is passed on.
				List<com.zaldarex.vie.comms.deployment1.Environment> envs = project.getDomain().getEnvironments();
				for(com.zaldarex.vie.comms.deployment1.Environment env : envs) {
					if(env.getName().equalsIgnoreCase(environment.getName())) {
						environmentIdsByApp.put(project, env.getUuid());
					}
				}
			}
		}

		// if any of the remaining projects have the same database details, we can skip processing those
		List<ProjectMetadata> appsWithUniqueDatabaseAndEnvironmentDetails = new ArrayList<ProjectMetadata>();

		Set<String> consolidatedStubIds = new HashSet<String>();
		// Stub ids from all matching projects are pooled, so each database queried is searched for
		// every project's stubs, not only its own.
		for(ProjectMetadata project : appsForThisComponent) {
		
			consolidatedStubIds.addAll(stubIdsByApp.get(project));
			
		}
		
		// With overrides every project logs to the domain's results database, so only the
		// environment id decides whether another query is needed.
		if (domain.isUsingDatabaseOverrides()) {
			JdbcTemplate domainDbTemplate = createJdbcTemplateForDomain(domain);
			try {
				Set<String> observedEnvironmentIds = new HashSet<String>();
				for (ProjectMetadata project : appsForThisComponent) {
					String environmentId = environmentIdsByApp.get(project);
					// Example: three projects mapping to environment ids A, A and B give two
					// queries, one for A and one for B.
					if (!observedEnvironmentIds.contains(environmentId)) {
						logEntriesAndSessions.add(getLogForStubIdsWithinEnvironment(consolidatedStubIds,
								environmentId, domainDbTemplate));
						observedEnvironmentIds.add(environmentId);
					}
				}
			} finally {
				closeDataSource(domainDbTemplate);
			}
		} else {
			// Deduplication depends on the equals and hashCode of Pair and DatabaseDetails; two
			// projects with the same connection fields and environment id are queried once.
			Set<Pair<DatabaseDetails,String>> observedDetails = new HashSet<Pair<DatabaseDetails,String>>();
			for(ProjectMetadata project : appsForThisComponent) {
				DatabaseDetails databaseDetails = extractDatabaseDetails(project);
				String environmentId = environmentIdsByApp.get(project);
				Pair<DatabaseDetails,String> details = new Pair<DatabaseDetails,String>(databaseDetails, environmentId);
				// check if we've processed these before
				if(!observedDetails.contains(details)) {
					observedDetails.add(details);
					appsWithUniqueDatabaseAndEnvironmentDetails.add(project);
				}
			}
			for(ProjectMetadata project : appsWithUniqueDatabaseAndEnvironmentDetails) {
	
				// create jdbc template to contact persistence datastore and retrieve log info
				JdbcTemplate jdbcTemplate = createJdbcTemplateFor(project);
				// A project with no driver adds an empty result that counts as one failure.
				if(jdbcTemplate == null) {
					logEntriesAndSessions.add(new ComponentLogEntriesAndSessions(
							Collections.<ComponentLogEntry>emptyList(), Collections.<String>emptyList(), 1));
					continue;
				}
				
				try {
					logEntriesAndSessions.add(getLogForStubIdsWithinEnvironment(consolidatedStubIds,environmentIdsByApp.get(project),jdbcTemplate));
				} finally {
					closeDataSource(jdbcTemplate);
				}
				
			}
		}
		
		Set<String> consolidatedSessions = new HashSet<String>();
		List<ComponentLogEntry> consolidatedLogEntries = new ArrayList<ComponentLogEntry>();
		// The total counts each stub whose root-id query failed in each database, plus each
		// project skipped for lacking a driver.
		int totalFailureCount = 0;
		for(ComponentLogEntriesAndSessions c : logEntriesAndSessions) {
			consolidatedLogEntries.addAll(c.logEntries);
			consolidatedSessions.addAll(c.sessions);
			totalFailureCount += c.failureCount;
		}
		logger.exiting(logger.getName(), "execute");
		// Sessions are merged through a HashSet, so the returned list follows that set's iteration
		// order rather than the sorted order of each part.
		return new GetComponentLogResult(consolidatedLogEntries, new ArrayList<String>(
				consolidatedSessions), totalFailureCount);
	}

	private DatabaseDetails extractDatabaseDetails(
			ProjectMetadata project) {
		// All four connection fields, password included, form the details compared when
		// deduplicating databases.
		return new DatabaseDetails(project.getProjectDetails().getDbDriver(), project.getProjectDetails().getDbUrl(), project.getProjectDetails().getDbUser(), project.getProjectDetails().getDbPass());
	}

	private boolean projectContainsComponent(ProjectMetadata project, String componentName) {
		ProjectMetadataParser parser = new ProjectMetadataParser(project);
		List<ServiceComponent> components = parser.getServiceComponents();
		for (ServiceComponent serviceComponent : components) {
			if(serviceComponent.getName().equals(componentName))
				return true;
		}
		return false;
	}

	/**
	 * Collects the UUIDs of stubs on the matching component, on its operations, and on direct
	 * children that are DatabaseComponent; other child kinds and deeper descendants are not
	 * visited, and the set drops repeats.
	 */
	private Set<String> getStubIdsForComponent(ProjectMetadata project, String componentName) {
		ProjectMetadataParser parser = new ProjectMetadataParser(project);
		
		List<ServiceComponent> components = parser.getServiceComponents();
		
		Set<String> stubIds = new HashSet<String>();
		
		for (ServiceComponent serviceComponent : components) {
			if(serviceComponent.getName().equalsIgnoreCase(componentName)) {

				// add component stub uuids
				for(Stub stub : serviceComponent.getStubs()) {
					stubIds.add(stub.getUuid());
				}

				// add operation stub uuids
				for(Operation op : serviceComponent.getOperations())
					for(Stub stub : op.getStubs())
						stubIds.add(stub.getUuid());
				
				for(com.zaldarex.vie.comms.deployment1.Component comp : serviceComponent.getChildren())
					if(comp instanceof DatabaseComponent) {
						for(Stub stub : comp.getStubs())
							stubIds.add(stub.getUuid());
					}

			}
		}
		
		return stubIds;
		
	}

	private JdbcTemplate createJdbcTemplateFor(ProjectMetadata project) {
		ProjectDetails projectDetails = project.getProjectDetails();
		// A null or empty driver means the project has no database, and the caller treats the null
		// template as one failure.
		if(projectDetails.getDbDriver() == null || "".equals(projectDetails.getDbDriver())) {
			String projectName = projectDetails.getProjectName();
			logger.info("Project " + projectName + " does not have a database connection driver defined");
			return null;
		}
		BasicDataSource dataSource = new BasicDataSource();
		dataSource.setDriverClassName(projectDetails.getDbDriver());
		dataSource.setUrl(projectDetails.getDbUrl());
		dataSource.setUsername(projectDetails.getDbUser());
		dataSource.setPassword(projectDetails.getDbPass());
		return createJdbcTemplateFor(dataSource);
	}

	private JdbcTemplate createJdbcTemplateForDomain(Domain domain) {
		BasicDataSource dataSource = new BasicDataSource();
		dataSource.setDriverClassName(domain.getDatabaseDriverClass());
		dataSource.setUrl(domain.getDatabaseUrl());
		dataSource.setUsername(domain.getDatabaseUsername());
		try {
			// The domain stores the password encrypted; if decrypting throws anything, the stored
			// value is used as it is and a warning is logged.
			dataSource.setPassword(new Password(domain.getEncryptedDatabasePassword()).getPassword());
		} catch (Exception e) {
			logger.log(Level.WARNING, "Could not decrypt results database password; using raw value", e);
			dataSource.setPassword(domain.getEncryptedDatabasePassword());
		}
		return createJdbcTemplateFor(dataSource);
	}

	private JdbcTemplate createJdbcTemplateFor(BasicDataSource dataSource) {
		try {
			// Discards the data source's own log output; if setting the writer fails, the template
			// is still built.
			dataSource.setLogWriter(new NullPrintWriter());
		} catch (SQLException e) {
			// do nothing
		}
		return new JdbcTemplate(dataSource);
	}

	private void closeDataSource(JdbcTemplate jdbcTemplate) {
		try {
			((BasicDataSource) jdbcTemplate.getDataSource()).close();
		} catch (SQLException e) {
			logger.log(Level.FINE, "Could not close data source", e);
		}
	}

	/**
	 * Result from one database: its formatted entries, its distinct sessions in sorted order, and
	 * the number of stubs whose lookup failed.
	 */
	private class ComponentLogEntriesAndSessions {
		List<ComponentLogEntry> logEntries;
		List<String> sessions;
		int failureCount;
		public ComponentLogEntriesAndSessions(List<ComponentLogEntry> logEntries,
				List<String> sessions, int failureCount) {
			this.logEntries = logEntries;
			this.sessions = sessions;
			this.failureCount = failureCount;
		}
	}
	
	private ComponentLogEntriesAndSessions getLogForStubIdsWithinEnvironment(
			Set<String> stubIds, String environmentId, JdbcTemplate jdbcTemplate) {
		List<ComponentLogEntry> logEntries = new ArrayList<ComponentLogEntry>();
		int failureCount = 0; 
		// A null list from the per-stub lookup means the root-id query failed; it is counted
		// rather than thrown, so the other stubs are still read.
		for(String stubId : stubIds) {
			List<ComponentLogEntry> logEntriesForStubIdWithinEnvironment =
					getLogEntriesForStubIdWithinEnvironment(stubId,environmentId,jdbcTemplate);
			if (logEntriesForStubIdWithinEnvironment != null)
				logEntries.addAll(logEntriesForStubIdWithinEnvironment);
			else
				failureCount++;
				
		}
		// Sorting uses ComponentLogEntry's natural ordering and must come before formatting, which
		// replaces each entry's text.
		Collections.sort(logEntries);
		
		// prefix each entry with its timestamp and indent its continuation lines
		SimpleDateFormat timestampFormat = new SimpleDateFormat("[HH:mm:ss.SSS]");
		for(ComponentLogEntry componentLogEntry : logEntries) {
			StringBuilder logStringBuilder = new StringBuilder();
			String[] logLines = componentLogEntry.getText().split("\n");
			// "[HH:mm:ss.SSS]" is exactly 14 characters, so the first line gets the timestamp and
			// a space, and continuation lines get 15 spaces; e.g. text "a\nb" at 09:05:03.120
			// becomes "[09:05:03.120] a\n" followed by 15 spaces, "b\n".
			logStringBuilder.append(String.format("%1$-14s %2$s\n", timestampFormat.format(componentLogEntry.getTimestamp()), logLines[0]));
			for(int i = 1; i < logLines.length; i++) {
				logStringBuilder.append(String.format("%1$-14s %2$s\n", "", logLines[i]));
			}
			componentLogEntry.setText(logStringBuilder.toString());
		}
		
		// get entries for session comboBox
		Set<String> sessions = new HashSet<String>();
		for(ComponentLogEntry componentLogEntry : logEntries) {
			String session = componentLogEntry.getSession();
			if(session != null)
				sessions.add(session);
		}
		List<String> sessionList = new ArrayList<String>(sessions);
		Collections.sort(sessionList);
		return new ComponentLogEntriesAndSessions(logEntries, sessionList, failureCount);
	}
	
	private List<ComponentLogEntry> getLogEntriesForStubIdWithinEnvironment(
			String stubId, String environmentId, JdbcTemplate jdbcTemplate) {
		logger.finer("    getLogEntriesForStubIdWithinEnvironment stubId: " + stubId + ", environmentId=" + environmentId);

		List<ComponentLogEntry> logEntries = new ArrayList<ComponentLogEntry>();
		
		// get the root execution id(s) from the database
		List<Long> rootActionExecutionIds = getRootActionExecutionIds(stubId, environmentId, jdbcTemplate);
		
		// full amount of log data that failed to retrieve (due to exception)
		if (rootActionExecutionIds == null)
			return null;

		logger.finer("    Found root execution IDs=" + rootActionExecutionIds);
		
		// Exceptions from the root and child console queries are not caught in this class and
		// propagate out of execute.
		for(Long rootActionExecutionId : rootActionExecutionIds) {

			logEntries.addAll(getLogEntriesFromRootActionExecution(rootActionExecutionId,jdbcTemplate));
			
		}

		return logEntries;
	}
	
	private List<Long> getRootActionExecutionIds(String stubId,
			String environmentId, JdbcTemplate jdbcTemplate) {
		long twelveHoursAgo = System.currentTimeMillis() - TWELVE_HOURS;
		
		logger.finer("      getRootActionExecutionIds stubId=" + stubId + ", environmentId=" + environmentId);
		logger.finest("      Executing SQL=" + "SELECT de.action_execution_id FROM detail_execution de"
				+ " WHERE de.execution_id IN"
				+ " ( SELECT ex.id FROM execution ex"
				+ " WHERE ex.environment IN"
				+ " ( SELECT app.id FROM appmodelitem app"
				+ " WHERE app.uniqueid = "
		    	+ "\"" + environmentId + "\"" + " )"
				+ " AND ex.start_time > " + twelveHoursAgo + " )"
				+ " AND de.appmodelitem_id IN"
		    	+ " ( SELECT app.id FROM appmodelitem app WHERE " 
		    	+ "app.uniqueid = " + "\"" + stubId + "\")" 
		    	+ " AND de.action_execution_id IS NOT NULL" );
		
		try {
			
			// Returns the action execution ids of detail rows for the stub whose execution ran in
			// the environment and started after the cutoff; both UUIDs are bound as parameters,
			// and the same id can appear more than once if several detail rows share it.
			List<Long> rootActionExecutionIds = jdbcTemplate.query("SELECT de.action_execution_id FROM detail_execution de"
					+ " WHERE de.execution_id IN"
					+ " ( SELECT ex.id FROM execution ex"
					+ " WHERE ex.environment IN"
					+ " ( SELECT app.id FROM appmodelitem app"
					+ " WHERE app.uniqueid = ?"
			    	+ " )"
					+ " AND ex.start_time > " + twelveHoursAgo + " )"
					+ " AND de.appmodelitem_id IN"
			    	+ " ( SELECT app.id FROM appmodelitem app WHERE " 
			    	+ "app.uniqueid = ?)" 
			    	+ " AND de.action_execution_id IS NOT NULL",new Object[]{environmentId,stubId}, new RowMapper<Long>() {
				@Override
				public Long mapRow(ResultSet rs, int rowNum) throws SQLException {
					return rs.getLong(1);
				}
			});
			return rootActionExecutionIds;
			
		} catch(Throwable t) {
			logger.warning("Failed to get data from database due to exception: " + ExceptionUtils.throwableToString(t));
			return null;
		}
	}
	
	private List<ComponentLogEntry> getLogEntriesFromRootActionExecution(
			Long actionExecutionId, JdbcTemplate jdbcTemplate) {
		
		logger.finer("      getLogEntriesFromRootActionExecution actionExecutionId=" + actionExecutionId);
		
		List<ComponentLogEntry> logEntries = new ArrayList<ComponentLogEntry>();

		// get root log entry
		logger.finest("      Executing SQL=" + "SELECT console FROM action_execution WHERE id = " + actionExecutionId);
		// queryForObject expects exactly one row, so a missing action execution id makes Spring
		// throw instead of returning an empty list.
		List<ComponentLogEntry> logEntriesToAdd = jdbcTemplate.queryForObject("SELECT console FROM action_execution WHERE id = ?", new Object[]{actionExecutionId}, new RowMapper<List<ComponentLogEntry>>() {
			@Override
			public List<ComponentLogEntry> mapRow(ResultSet rs, int rowNum) throws SQLException {
				byte[] consoleBlob = rs.getBytes(1);
				return getLogEntriesFromConsoleBlob(consoleBlob);
			}
		});
		logger.finer("      Found " + logEntriesToAdd.size() + " root action execution log entries");
		logEntries.addAll(logEntriesToAdd);

		// get logs for subordinate entries
		logEntriesToAdd = getLogEntriesForChildrenOfSuppliedParent(actionExecutionId, jdbcTemplate);
		logger.finer("      Found " + logEntriesToAdd.size() + " descendent execution log entries");
		logEntries.addAll(logEntriesToAdd);
		
		return logEntries;
		
	}
	
	private List<ComponentLogEntry> getLogEntriesForChildrenOfSuppliedParent(
			Long parentActionExecutionId, JdbcTemplate jdbcTemplate) {
		
		List<ComponentLogEntry> logEntries = new ArrayList<ComponentLogEntry>();
		// The row mapper fills this in row order, so index i lines up with index i of
		// retrievedEntries.
		List<Long> actionExecutionIds = new ArrayList<Long>();
		logger.finest("        Executing SQL=" + "SELECT id, console FROM action_execution WHERE parent_id = "
				+ parentActionExecutionId + " ORDER BY id ASC");
		List<List<ComponentLogEntry>> retrievedEntries = jdbcTemplate.query("SELECT id, console FROM action_execution WHERE parent_id = "
				+ parentActionExecutionId + " ORDER BY id ASC", new RowMapper<List<ComponentLogEntry>>() {
			@Override
			public List<ComponentLogEntry> mapRow(ResultSet rs, int rowNum) throws SQLException {
				actionExecutionIds.add(rs.getLong(1));
				byte[] consoleBlob = rs.getBytes(2);
				return getLogEntriesFromConsoleBlob(consoleBlob);
			}
				});
		// Each child's lines are followed by its whole subtree, children in ascending id order;
		// e.g. parent 10 with children 11 and 14, where 11 has child 12, gives the order 11, 12,
		// 14.
		for(int i = 0; i < retrievedEntries.size(); i++) {
			logEntries.addAll(retrievedEntries.get(i));
			logEntries.addAll(getLogEntriesForChildrenOfSuppliedParent(actionExecutionIds.get(i),jdbcTemplate));
		}
		return logEntries;
	}
	
	private List<ComponentLogEntry> getLogEntriesFromConsoleBlob(byte[] consoleBlob) {
		List<ComponentLogEntry> logEntries = new ArrayList<ComponentLogEntry>();
		// A null or empty blob gives an empty list without parsing.
		if(isNotEmpty(consoleBlob)) {
			Builder parser = new Builder();
			try {
				Document doc = parser.build(new ByteArrayInputStream(consoleBlob));
				// Each child element of the root is one log line, read from its time, text,
				// sessionKey and level attributes.
				Elements lines = doc.getRootElement().getChildElements();
				
				for (int i = 0; i < lines.size(); i++) {
					Element element = lines.get(i);
					logEntries.add(new ComponentLogEntry(readTimestamp(element),readText(element),readSession(element),readLogEntryType(element)));
				}   			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return logEntries;
	}
		
	public static Date readTimestamp(Element element) {
		try {
			// The pattern has no zone, so times are read in the server's default time zone; a bad
			// value is rethrown unchecked.
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(element.getAttributeValue("time"));
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public static String readText(Element element) {
		return element.getAttributeValue("text");
	}

	public static String readSession(Element element) {
		String sessionKeyValue = element.getAttributeValue("sessionKey");
		// A missing key maps to a placeholder, so every entry parsed here has a session.
		return sessionKeyValue == null ? "No Session Data" : sessionKeyValue;
	}
	
	public static LogEntryType readLogEntryType(Element element) {
		String levelString = element.getAttributeValue("level");
		LogEntryType logEntryType = logEntryTypesById.get(levelString);
		// A missing or unknown level falls back to INFORMATION.
		return logEntryType == null ? LogEntryType.INFORMATION : logEntryType;
	}

	private static boolean isNotEmpty(byte[] bytes) {
		return bytes != null && bytes.length > 0;
	}
	
}
