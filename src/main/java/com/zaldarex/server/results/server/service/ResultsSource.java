/*
 * Turns stored test-execution records into localised HTML report files, and also serves execution
 * notes and console events from the same database. generateTestReports and generateScenarioReports
 * skip any report whose file already exists. Otherwise they build source XML from action_execution
 * or scenario rows and pass it to transform, which runs a stylesheet with a MyURIResolver so the
 * stylesheet can pull more execution data through custom URI schemes. Action trees are read
 * depth-first into a FauxResultSet with a depth column, then folded into nested XML by
 * buildActionXML and xmlElementNester. Subclasses supply fetchChildren, which lazily built
 * scenario details call on their first getChildren. Each transform run temporarily changes
 * JVM-wide system properties and a static warnings list.
 */
package com.zaldarex.server.results.server.service;

import com.talnoro.ghTester.results.model.AbstractExecutedResourceDetails;
import com.talnoro.ghTester.results.model.BasicObservableURIResolver;
import com.talnoro.ghTester.results.model.CancellablePreparedStatementExecutor;
import com.talnoro.ghTester.results.model.ExecutedResourceDetails;
import com.talnoro.ghTester.results.model.ExecutedScenarioDetails;
import com.talnoro.ghTester.results.model.ExecutedSuiteDetails;
import com.talnoro.ghTester.results.model.ExecutedTestDetails;
import com.talnoro.ghTester.results.model.FauxResultSet;
import com.talnoro.ghTester.results.model.NotesSource;
import com.talnoro.ghTester.results.model.NotesSupport;
import com.talnoro.ghTester.results.model.ResultContext;
import com.talnoro.ghTester.results.model.ScenarioDetailsFactory;
import com.talnoro.ghTester.runtime.ConsoleEvent;
import com.talnoro.ghTester.runtime.ConsoleEventDeserialiseContext;
import com.talnoro.ghTester.runtime.ConsoleEventDeserialiser;
import com.talnoro.ghTester.runtime.TestActionConsoleEvent;
import com.talnoro.ghTester.runtime.actions.BasicActionDefinitionDescriptor;
import com.talnoro.ghTester.system.console.ConsoleEventType;
import com.talnoro.sql.QueryStatementExecutor;
import com.talnoro.sql.SQLUtils;
import com.talnoro.sql.UpdateStatementExecutor;
import com.talnoro.utils.FileUtilities;
import com.talnoro.utils.LocalisingEntityResolver;
import com.zaldarex.server.results.server.nls.ResultsNLSResources;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.apache.commons.lang.StringUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Abstract base whose only abstract hook is fetchChildren(Connection, ...), which fills in a
 * scenario execution's children; it also implements NotesSource through getNotes and setNotes over
 * the execution_note table.
 */
public abstract class ResultsSource implements NotesSource {
	/** Logger */
	private static final Logger log = Logger.getLogger( ResultsSource.class.getName() );

	/**
	 * Property keys and Saxon implementation class names that transform installs as the JAXP
	 * factory choices for the length of each stylesheet run, then restores.
	 */
	private static final String TRANSFORMER_FACTORY_PROPERTY = "javax.xml.transform.TransformerFactory"; //$NON-NLS-1$
	/**
	 * The XPath key carries the DOM object model URI after the colon, which is the form JAXP's
	 * XPathFactory lookup uses.
	 */
	private static final String XPATH_FACTORY_PROPERTY = "javax.xml.xpath.XPathFactory:http://java.sun.com/jaxp/xpath/dom"; //$NON-NLS-1$
	private static final String SAXON_XPATH_FACTORY = "net.sf.saxon.xpath.XPathFactoryImpl"; //$NON-NLS-1$
	private static final String SAXON_TRANSFORMER_FACTORY = "net.sf.saxon.TransformerFactoryImpl"; //$NON-NLS-1$

	/** System property for URL connection time-out **/
	public static final String URL_TIMEOUT_PROPERTY = "sun.net.client.defaultConnectTimeout"; //$NON-NLS-1$

	/**
	 * Connection pool shared with subclasses and the pooled executors below; each query here
	 * borrows a connection and closes it when done.
	 */
	protected final DataSource dataSource;
	/**
	 * Output directory for every report; a report file already present here counts as finished and
	 * is not rebuilt by the generate methods.
	 */
	private final File reportsDirectory;

	public ResultsSource( final DataSource dataSource, final File reportsDirectory ) {
		this.dataSource = dataSource;
		this.reportsDirectory = reportsDirectory;
	}


	/**
	 * Writes the test-details report and the console log for one execution under locale-specific
	 * file names. Each report has its own try block, so a failure in one is logged and the other
	 * is still attempted.
	 */
	public void generateTestReports( final long executionId, final Locale locale ) {
		try {
			try {
				File reportFile = new File( reportsDirectory, Report.TEST_DETAILS.getLocalisedFilename( locale ) );
				if( !reportFile.exists() ) {
					// A null result means there is no detail_execution row or no action data yet,
					// so the execution is treated as still running and a bare "<Running/>"
					// document is rendered.
					String xml = resolveTestExecution( executionId );
					if( xml == null ) {
						xml = "<Running/>"; //$NON-NLS-1$
						// A running execution is written under the separate "running" file name,
						// so the final file stays absent and a later call builds it once data
						// exists.
						reportFile = new File( reportsDirectory, Report.TEST_DETAILS.getLocalisedRunningFilename( locale ) );
					}
					generateReport( new StreamSource( new StringReader( xml ) ), Report.TEST_DETAILS.getStylesheet(),
							locale, reportFile, null );
				}
			}
			catch( final Exception ex ) {
				log.log( Level.SEVERE, "Failed to create detailed report", ex ); //$NON-NLS-1$
			}
			try {
				final File f = new File( reportsDirectory, Report.CONSOLE_LOG.getLocalisedFilename( locale ) );
				if( !f.exists() ) {
					// no console lines at all (or none readable) make an empty log
					final Iterable< ConsoleEvent > consoleEvents = getConsoleEvents( executionId );
					generateConsoleLog( consoleEvents == null ? Collections.< ConsoleEvent >emptyList() : consoleEvents, f );
				}
			}
			catch( final Exception ex ) {
				log.log( Level.SEVERE, "Failed to create console log report", ex ); //$NON-NLS-1$
			}
		}
		catch( final Exception e ) {
			log.log( Level.WARNING, "Failed to build reports", e ); //$NON-NLS-1$
		}
	}


	/**
	 * Writes the summary report, then the three BW and three WM reports from stored coverage data,
	 * each in its own try block so one failure does not stop the rest.
	 */
	public void generateScenarioReports( final long executionId, final Locale locale ) {
		try {
			try {
				File reportFile = new File( reportsDirectory, Report.SUMMARY.getLocalisedFilename( locale ) );
				if( !reportFile.exists() ) {
					// The lazy factory is used here, so this query loads only the scenario row;
					// serialiseSuiteExecution then triggers the child fetch through getChildren.
					final ExecutedResourceDetails details = getExecutedSuiteDetailsOfExecutionPk( executionId );
					String xml = serialiseSuiteExecution( details );
					if( xml == null ) {
						xml = "<Running/>"; //$NON-NLS-1$
						reportFile = new File( reportsDirectory, Report.SUMMARY.getLocalisedRunningFilename( locale ) );
					}
					// The contextName parameter is the root suite display name; when that is
					// empty, the parent suite label is used instead. Example: root_suite null with
					// a parent labelled "Nightly" gives "Nightly". With no details at all it stays
					// null, and transform then skips the parameter.
					String contextName = details == null ? null : details.getRootSuite();
					if( details != null && StringUtils.isEmpty( contextName ) ) {
						contextName = details.getParent().getDisplayLabel();
					}
					generateReport( new StreamSource( new StringReader( xml ) ), Report.SUMMARY.getStylesheet(), locale,
							reportFile, Collections.singletonMap( "contextName", contextName ) ); //$NON-NLS-1$
				}
			}
			catch( final Exception ex ) {
				log.log( Level.SEVERE, "Failed to create summary report", ex ); //$NON-NLS-1$
			}
			// If even one of the three files is missing, all three are regenerated and the
			// existing ones are overwritten; the coverage bytes are read once and shared by all
			// three.
			if( notAllExist( locale, Report.TIBCO_ERRORS, Report.TIBCO_COVERAGE, Report.TIBCO_PERFORMANCE ) ) {
				// A null result (no coverage row, or a read failure) gives each of the three
				// reports the "no report" page instead of a transform.
				final byte[] results = getResults( executionId, "BW" ); //$NON-NLS-1$
				try {
					generateReport( results, Report.TIBCO_ERRORS, locale );
				}
				catch( final Exception ex ) {
					log.log( Level.SEVERE, "Failed to create TIBCO BusinessWorks error report", ex ); //$NON-NLS-1$
				}
				try {
					generateReport( results, Report.TIBCO_COVERAGE, locale );
				}
				catch( final Exception ex ) {
					log.log( Level.SEVERE, "Failed to create TIBCO BusinessWorks coverage report", ex ); //$NON-NLS-1$
				}
				try {
					generateReport( results, Report.TIBCO_PERFORMANCE, locale );
				}
				catch( final Exception ex ) {
					log.log( Level.SEVERE, "Failed to create TIBCO BusinessWorks performance report", ex ); //$NON-NLS-1$
				}
			}
			if( notAllExist( locale, Report.WM_ERRORS, Report.WM_COVERAGE, Report.WM_PERFORMANCE ) ) {
				final byte[] results = getResults( executionId, "WM" ); //$NON-NLS-1$
				try {
					generateReport( results, Report.WM_ERRORS, locale );
				}
				catch( final Exception ex ) {
					log.log( Level.SEVERE, "Failed to create webMethods Integration Server error report", ex ); //$NON-NLS-1$
				}
				try {
					generateReport( results, Report.WM_COVERAGE, locale );
				}
				catch( final Exception ex ) {
					log.log( Level.SEVERE, "Failed to create webMethods Integration Server coverage report", ex ); //$NON-NLS-1$
				}
				try {
					generateReport( results, Report.WM_PERFORMANCE, locale );
				}
				catch( final Exception ex ) {
					log.log( Level.SEVERE, "Failed to create webMethods Integration Server performance report", ex ); //$NON-NLS-1$
				}
			}
		}
		catch( final Exception e ) {
			log.log( Level.WARNING, "Failed to build reports", e ); //$NON-NLS-1$
		}
	}

	/**
	 * Returns true at the first report whose localised file is absent, and false only when every
	 * listed file exists, which includes an empty argument list.
	 */
	private boolean notAllExist( final Locale locale, final Report... reports ) {
		for( final Report report : reports ) {
			final File reportFile = new File( reportsDirectory, report.getLocalisedFilename( locale ) );
			if( !reportFile.exists() ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Renders the console events as an HTML table with one row per event, holding a timestamp cell
	 * and a message cell. Rows are red for ERROR, amber for WARNING, green for SUCCESS and blue
	 * for any other category. The XOM tree is serialised and written as UTF-8; write and close
	 * failures are logged, not thrown.
	 */
	private void generateConsoleLog( final Iterable< ConsoleEvent > consoleEvents, final File f ) {
		final Element html = new Element( "html" ); //$NON-NLS-1$
		final Element body = new Element( "body" ); //$NON-NLS-1$
		html.appendChild( body );
		body.addAttribute( new Attribute( "style", "font-family: monospace" ) ); //$NON-NLS-1$ //$NON-NLS-2$
		final Element table = new Element( "table" ); //$NON-NLS-1$
		body.appendChild( table );
		for( final ConsoleEvent consoleEvent : consoleEvents ) {
			final Element row = new Element( "tr" ); //$NON-NLS-1$
			String colour = null;
			switch( consoleEvent.getCategory() ) {
				case ERROR:
					colour = "#FF0000"; //$NON-NLS-1$
					break;
				case WARNING:
					colour = "#FFC800"; //$NON-NLS-1$
					break;
				case SUCCESS:
					colour = "#00B200"; //$NON-NLS-1$
					break;
				default:
					colour = "#0000FF"; //$NON-NLS-1$
					break;
			}
			row.addAttribute( new Attribute( "style", "color:" + colour ) ); //$NON-NLS-1$//$NON-NLS-2$
			table.appendChild( row );
			final Element timestamp = new Element( "td" ); //$NON-NLS-1$
			timestamp.addAttribute( new Attribute( "nowrap", "true" ) ); //$NON-NLS-1$ //$NON-NLS-2$
			row.appendChild( timestamp );
			timestamp.appendChild( consoleEvent.getTimestamp().toString() );
			final Element message = new Element( "td" ); //$NON-NLS-1$
			message.addAttribute( new Attribute( "nowrap", "true" ) ); //$NON-NLS-1$ //$NON-NLS-2$
			row.appendChild( message );
			message.appendChild( consoleEvent.getMessage() );
		}
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter( new FileWriterWithEncoding( f, "utf-8" ) ); //$NON-NLS-1$
			// The message is added as a text node, so XOM escapes it on serialisation and any
			// markup in a console line shows as plain text.
			writer.write( html.toXML() );
		}
		catch( final IOException e ) {
			log.log( Level.SEVERE, "Failed to write to console log report file", e ); //$NON-NLS-1$
		}
		finally {
			if( writer != null ) {
				try {
					writer.close();
				}
				catch( final IOException e ) {
					log.log( Level.WARNING, "Failed to close console log report file writer", e ); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * Reads the stored coverage XML for one execution and result type, "BW" or "WM" in this class.
	 * Returns null when there is no connection, no matching row, or an SQL error; the caller
	 * renders all three cases as the empty report.
	 */
	private byte[] getResults( final long executionId, final String type ) {
		byte[] xmlBytes = null;
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			connection = dataSource.getConnection();
			if( connection != null ) {
				stmt = connection.prepareStatement( "SELECT bin FROM coverage WHERE EXECUTION_ID=? AND type=?" ); //$NON-NLS-1$
				stmt.setObject( 1, Long.valueOf( executionId ) );
				stmt.setString( 2, type );
				rs = stmt.executeQuery();
				// If several rows match, each pass overwrites xmlBytes, so the last row's bytes
				// are kept.
				while( rs.next() ) {
					xmlBytes = rs.getBytes( 1 );
				}
			}
		}
		catch( final SQLException e ) {
			log.log( Level.SEVERE, "SQLException", e ); //$NON-NLS-1$
		}
		finally {
			if( rs != null ) {
				try {
					rs.close();
				}
				catch( final SQLException e ) {
					log.log( Level.SEVERE, "Failed to close result set", e ); //$NON-NLS-1$
				}
			}
			if( stmt != null ) {
				try {
					stmt.close();
				}
				catch( final SQLException e ) {
					log.log( Level.SEVERE, "Failed to close prepared statement", e ); //$NON-NLS-1$
				}
			}
			if( connection != null ) {
				try {
					connection.close();
				}
				catch( final SQLException e ) {
					log.log( Level.SEVERE, "Failed to close connection", e ); //$NON-NLS-1$
				}
			}
		}
		return xmlBytes;
	}

	/**
	 * Maps null results to the "no report" page; otherwise the bytes are parsed as the XML source
	 * for the report's own stylesheet, with no extra parameters.
	 */
	private void generateReport( final byte[] results, final Report report, final Locale locale ) {
		final File reportFile = new File( reportsDirectory, report.getLocalisedFilename( locale ) );
		if( results == null ) {
			generateEmptyReport( reportFile );
		}
		else {
			generateReport( new StreamSource( new ByteArrayInputStream( results ) ), report.getStylesheet(),
					locale, reportFile, null );
		}
	}

	/**
	 * Always writes a file: the default page when the source or stylesheet is missing, the
	 * transform output on success, or an error page holding the exception text when the transform
	 * fails. Only the final save can fail without a page being written, and that is logged.
	 */
	private void generateReport( final Source source, final URL stylesheet, final Locale locale,
			final File reportFile, final Map< String, ? extends Object > parameters ) {
		String html = null;
		if( source == null || stylesheet == null ) {
			html = getDefaultHtml();
		}
		else {
			InputStream xsltStream = null;
			try {
				// The URI becomes the stylesheet's system id in asSource, so relative imports and
				// includes inside it resolve against its own location.
				final URI resolvedURI = stylesheet.toURI();
				xsltStream = stylesheet.openStream();
				// A new MyURIResolver is built for each run, carrying the locale to every
				// stylesheet and document the transform loads through it.
				html = transform( source, asSource( xsltStream, resolvedURI, locale ), new MyURIResolver( locale ), parameters );
			}
			catch( final URISyntaxException e ) {
				log.log( Level.SEVERE, "Failed to get URI for stylesheet", e ); //$NON-NLS-1$
				html = getExceptionHtml( e );
			}
			catch( final TransformerConfigurationException e ) {
				log.log( Level.WARNING, "Caught a TransformerConfigurationException", e );
				html = getExceptionHtml( e );
			}
			catch( final TransformerException e ) {
				log.log( Level.WARNING, "Caught a TransformerException", e );
				html = getExceptionHtml( e );
			}
			catch( final IOException e ) {
				log.log( Level.WARNING, "Caught an IOException", e );
				html = getExceptionHtml( e );
			}
			finally {
				// The stylesheet stream is closed only after transform has returned or thrown,
				// because the parser reads from it during the transform.
				if( xsltStream != null ) {
					try {
						xsltStream.close();
					}
					catch( final IOException e ) {
						log.log( Level.SEVERE, "Failed to close the XSLT stream.", e ); //$NON-NLS-1$
					}
				}
			}
		}
		try {
			save( html.getBytes( "UTF-8" ), reportFile );
		}
		catch( final IOException ex ) {
			log.log( Level.SEVERE, "IO Exception", ex );
		}
	}

	/**
	 * Writes the localised "no results" page; a failure is logged together with the target path.
	 */
	private void generateEmptyReport( final File reportFile ) {
		try {
			save( getNoResultsHtml().getBytes( "UTF-8" ), reportFile );
		}
		catch( final IOException e ) {
			log.log( Level.SEVERE, "Could not save empty report file " + reportFile.getPath(), e ); //$NON-NLS-1$
		}
	}

	/**
	 * The three page builders share the same head and differ only in the localised heading key;
	 * getExceptionHtml also adds an explanatory message and the exception's toString inside a PRE
	 * block.
	 */
	private String getNoResultsHtml() {
		return "<HTML><HEAD><META http-equiv=\"Content-Type\" content=\"text/xml; charset=UTF-8\"></META></HEAD>" + //$NON-NLS-1$
		"<BODY><H1>" + ResultsNLSResources.getInstance().get( "Results_noReport" ) + "</H1></BODY></HTML>"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private String getDefaultHtml() {
		return "<HTML><HEAD><META http-equiv=\"Content-Type\" content=\"text/xml; charset=UTF-8\"></META></HEAD>" + //$NON-NLS-1$
		"<BODY><H1>" + ResultsNLSResources.getInstance().get( "Results_noReportDefault" ) + "</H1></BODY></HTML>"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private String getExceptionHtml( final Exception e ) {
		return "<HTML><HEAD><META http-equiv=\"Content-Type\" content=\"text/xml; charset=UTF-8\"></META></HEAD>" + //$NON-NLS-1$
		"<BODY><H1>" + ResultsNLSResources.getInstance().get( "Results_noReport" ) + "</H1>" + //$NON-NLS-1$ //$NON-NLS-2$
		ResultsNLSResources.getInstance().get( "Results_noReportException" ) + //$NON-NLS-1$
		"<PRE>" + e + "</PRE></BODY></HTML>"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Lets stylesheets read execution data through URIs of the form scheme:number, such as
	 * test-execution-data:42, and resolves all other hrefs as ordinary URLs. Stylesheets with an
	 * xsl extension are parsed through LocalisingEntityResolver, so their DTD entities match the
	 * report locale.
	 */
	class MyURIResolver extends BasicObservableURIResolver {

		private final Locale locale;

		public MyURIResolver( final Locale locale ) {
			this.locale = locale;
		}

		@Override
		public Source resolve( final String href, final String base ) throws TransformerException {
			try {
				// An href that is not a valid URI throws URISyntaxException here; it is logged
				// below and the method returns null.
				URI uri = new URI( href );
				final String source = resolveExecution( uri );
				if( source == null ) {
					// Only a relative href is joined with the base. Example: "common.xsl" against
					// base "file:/x/summary.xsl" becomes "file:/x/common.xsl".
					if( !uri.isAbsolute() ) {
						URL url = new URL( new URL( base ), href );
						uri = url.toURI();
						log.log( Level.FINEST, "Resolved href=" + href + " base=" + base + " -> " + uri );
					}
					// The returned extension is compared with a case-sensitive equals, so only an
					// exact "xsl" gets the SAX reader with the localising entity resolver.
					if( FileUtilities.getExtension( href ).equals( "xsl" ) ) { //$NON-NLS-1$
						try {
							SAXSource saxSource = new SAXSource(new InputSource( uri.toString() ) );
							XMLReader reader = XMLReaderFactory.createXMLReader();
							reader.setEntityResolver( new LocalisingEntityResolver( locale ) );
							saxSource.setXMLReader( reader );
							saxSource.setSystemId( uri.toString() );
							return saxSource;
						}
						catch( SAXException sax ) {
							log.log( Level.SEVERE, null, sax );
						}
					}
					// Also reached when creating the SAX reader fails; the href is then read as a
					// plain stream without the localising entity resolver.
					return new StreamSource( uri.toString() );
				}
				// Reports the resolution to the inherited resolved hook before handing the XML
				// string to the transformer.
				resolved( href, base, source );
				return new StreamSource( new StringReader( source ) );
			}
			catch( final NumberFormatException e ) {
				log.log( Level.SEVERE, "NumberFormatException", e ); //$NON-NLS-1$
			}
			catch( final URISyntaxException e ) {
				log.log( Level.SEVERE, "URISyntaxException", e );
			}
			catch( final MalformedURLException e ) {
				log.log( Level.SEVERE, "MalformedURLException", e ); //$NON-NLS-1$
			}
			// Under JAXP, a null return lets the processor fall back to its own resolution of the
			// href.
			return null;
		}

		/**
		 * Returns null, which sends resolve down the ordinary URL path, when the scheme-specific
		 * part is not a plain long (relative file names, http URLs) or the scheme is not one of
		 * the four listed. Example: "stub-execution-data:7" reads test execution 7 and "foo.xsl"
		 * returns null.
		 */
		private String resolveExecution( final URI uri ) {
			String source = null;
			final String scheme = uri.getScheme();
			long executionId;
			try {
				executionId = Long.parseLong( uri.getSchemeSpecificPart() );
			}
			catch( final NumberFormatException e ) {
				return null;
			}
			if( "test-execution-data".equals( scheme ) ) { //$NON-NLS-1$
				source = resolveTestExecution( executionId );
			}
			else if( "stub-execution-data".equals( scheme ) ) { //$NON-NLS-1$
				source = resolveStubExecution( executionId );
			}
			else if( "scenario-execution-data".equals( scheme ) ) { //$NON-NLS-1$
				source = resolveSuiteExecution( executionId );
			}
			else if( "action-execution-data".equals( scheme ) ) { //$NON-NLS-1$
				source = resolveActionExection( executionId );
			}
			else {
				return source;
			}
			// For a known scheme, missing data becomes "<Running/>", so the stylesheet always
			// receives a parseable document.
			return source == null ? "<Running/>" : source; //$NON-NLS-1$
		}
	}

	/**
	 * Returns the first note row's text for the execution, or null if there is none. An
	 * SQLException is wrapped in a RuntimeException because this method declares no checked
	 * exceptions.
	 */
	@Override
	public String getNotes( final Object executionId ) {
		try {
			return new PooledQueryStatementExecutor< String >( "SELECT note FROM execution_note WHERE execution_id = ?" ) { //$NON-NLS-1$
				@Override
				protected void prepare( final PreparedStatement stmt ) throws SQLException {
					stmt.setObject( 1, executionId );
				}

				@Override
				protected String execute( final ResultSet rs ) throws SQLException {
					if( rs.next() ) {
						return rs.getString( 1 );
					}
					return null;
				}
			}.execute();
		}
		catch( final SQLException e ) {
			throw new RuntimeException( e );
		}
	}

	/**
	 * Works as an upsert: non-blank notes are inserted, and an integrity-constraint violation
	 * turns the insert into an update; blank or null notes delete the row. Any other failure is
	 * only logged, so the return value tells whether the notes were non-blank, not whether the
	 * write took place.
	 */
	@Override
	public boolean setNotes( final Object executionId, final String notes ) {
		final boolean isNotBlank = StringUtils.isNotBlank( notes );
		try {
			if( isNotBlank ) {
				try {
					insertNotes( executionId, notes );
				}
				catch( final SQLException e ) {
					// Relies on the table rejecting a second row for the same execution_id; any
					// other SQL error is rethrown to the outer catch.
					if( SQLUtils.isIntegrityConstraintViolation( e ) ) {
						updateNotes( executionId, notes );
					}
					else {
						throw e;
					}
				}
			}
			else {
				deleteNotes( executionId );
			}
		}
		catch( final Exception e ) {
			log.log( Level.SEVERE, "Exception", e );
		}
		return isNotBlank;
	}

	/**
	 * Each of these helpers builds a one-off pooled executor whose prepare binds values in
	 * placeholder order; execute borrows a connection from dataSource and releases it.
	 */
	private void deleteNotes( final Object executionId ) throws SQLException {
		new PooledUpdateStatementExecutor( "DELETE FROM execution_note WHERE execution_id = ?" ) { //$NON-NLS-1$
			@Override
			protected void prepare( final PreparedStatement stmt ) throws SQLException {
				stmt.setObject( 1, executionId );
			}
		}.execute();
	}

	private void updateNotes( final Object executionId, final String notes ) throws SQLException {
		new PooledUpdateStatementExecutor(
				"UPDATE execution_note SET note = ? WHERE execution_id = ?" ) { //$NON-NLS-1$
			@Override
			protected void prepare( final PreparedStatement stmt ) throws SQLException {
				stmt.setString( 1, notes );
				stmt.setObject( 2, executionId );
			}
		}.execute();
	}

	private void insertNotes( final Object executionId, final String notes ) throws SQLException {
		new PooledUpdateStatementExecutor(
				"INSERT INTO execution_note( execution_id, note ) VALUES ( ?, ? )" ) { //$NON-NLS-1$
			@Override
			protected void prepare( final PreparedStatement stmt ) throws SQLException {
				stmt.setObject( 1, executionId );
				stmt.setString( 2, notes );
			}
		}.execute();
	}

	/**
	 * Builds nested XML for one action execution and all its descendants. The root row is placed
	 * at depth 2 and its children start at 3. buildActionXML uses only relative depths, so the
	 * output nests the same way as resolveTestExecution's depth-1 root. Returns null when the id
	 * has no row or any step fails.
	 */
	private String resolveActionExection( final Number actionExecutionId ) {
		Connection cn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			cn = dataSource.getConnection();
			stmt = cn.prepareStatement(
					"SELECT ae.id, ae.parent_id, ae.received, " + //$NON-NLS-1$
							"(SELECT a.uniqueid FROM action a WHERE ae.action_id = a.id) " + //$NON-NLS-1$
							"FROM action_execution ae " + //$NON-NLS-1$
							"WHERE ae.id = ? " ); //$NON-NLS-1$
			stmt.setString( 1, actionExecutionId.toString() );
			rs = stmt.executeQuery();
			if( rs.next() ) {
				final FauxResultSet frs = new FauxResultSet();
				final int level = 2;
				// The row layout (id, parent id, received XML bytes, depth, action unique id) has
				// to match the column numbers read in buildActionXML.
				frs.addRow( new Object[] { Long.valueOf( rs.getLong( 1 ) ), Long.valueOf( rs.getLong( 2 ) ),
						rs.getBytes( 3 ), Integer.valueOf( level ), rs.getString( 4 ) } );
				resolveChildrenRecursively( cn, frs, actionExecutionId, level + 1 );
				return buildActionXML( frs );
			}
		}
		catch( final Exception e ) {
			log.log( Level.SEVERE, "Exception", e ); //$NON-NLS-1$
		}
		finally {
			try {
				if( rs != null ) {
					rs.close();
				}
			}
			catch( final SQLException e ) {
				log.log( Level.SEVERE, "SQLException", e ); //$NON-NLS-1$
			}
			try {
				if( stmt != null ) {
					stmt.close();
				}
			}
			catch( final SQLException e ) {
				log.log( Level.SEVERE, "SQLException", e ); //$NON-NLS-1$
			}
			try {
				if( cn != null ) {
					cn.close();
				}
			}
			catch( final SQLException e ) {
				log.log( Level.SEVERE, "SQLException", e ); //$NON-NLS-1$
			}
		}
		return null;
	}

	/**
	 * Builds nested XML from rows of (id, parent id, XML bytes, depth, unique id), where each row's XML fragment is
	 * nested inside the preceding row of lower depth.
	 */
	private String buildActionXML( final ResultSet resultSet ) throws Exception {
		// Moves to the first row, whose depth becomes the outermost level; an empty set gives
		// null.
		if( resultSet.next() ) {
			final StringBuilder sb = new StringBuilder();
			// Both callables read the cursor's current row, so they see whichever row
			// xmlElementNester has moved to.
			final Callable< Integer > depth = new Callable< Integer >() {
				@Override
				public Integer call() throws Exception {
					return resultSet.getInt( 4 );
				}
			};
			final Callable< String > xmlElement = new Callable< String >() {
				@Override
				public String call() throws Exception {
					final byte[] bytes = resultSet.getBytes( 3 );
					if( bytes == null ) {
						return null;
					}
					final String xml = new String( bytes, "utf-8" ); //$NON-NLS-1$
					// When the action has a unique id, it is added as an id attribute on the
					// fragment's first start tag. Example: "<step a='1'/>" with id X becomes
					// "<step a='1' id="X"/>".
					final String id = resultSet.getString( 5 );
					if( StringUtils.isNotEmpty( id ) ) {
						final int insert = findIdInsertionPoint( xml );
						if( insert != -1 ) {
							return xml.substring( 0, insert ) + " id=\"" + id + "\"" + xml.substring( insert ); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
					return xml;
				}

				// Position at the end of the first start tag, skipping processing instructions.
				private int findIdInsertionPoint( final String xml ) {
					// Walks each '>' in order. One preceded by '?' ends a processing instruction
					// and is skipped. One preceded by '/' returns the slash's index, so the
					// attribute lands before "/>". Any other returns its own index. A result of -1
					// leaves the fragment unchanged.
					int insert;
					for( insert = xml.indexOf( '>' ); insert != -1; insert = xml.indexOf( '>', insert + 1 ) ) {
						final char before = xml.charAt( insert - 1 );
						if( '/' == before ) {
							return insert - 1;
						}
						if( '?' != before ) {
							return insert;
						}
					}
					return insert;
				}
			};
			xmlElementNester( sb, depth.call().intValue(), resultSet, depth, xmlElement );
			// If every row lacks XML bytes, the builder stays empty and the result is null.
			return sb.length() > 0 ? sb.toString() : null;
		}
		return null;
	}

	/**
	 * Appends the elements at the given depth, recursing for deeper rows, and returns the depth of the row at which
	 * it stopped, or 0 when the rows are exhausted.
	 */
	private int xmlElementNester( final StringBuilder sb, final int level, final ResultSet resultSet,
			final Callable< Integer > depth, final Callable< String > xmlElementFactory ) throws Exception {
		// Rows must arrive in depth-first pre-order. Trace for rows A at depth 1, B at 2, D at 3,
		// C at 2: level 1 sees B is deeper, so it opens A and recurses. Level 2 sees D is deeper,
		// so it opens B and recurses. Level 3 appends D and returns 2 when it meets C. Level 2
		// closes B, carries on with C, reaches the end and returns 0. Level 1 then closes A,
		// giving <A><B>D</B>C</A>.
		String xmlElement;
		while( true ) {
			// The element is read before next() is called, because next() moves the shared cursor
			// on to the following row.
			xmlElement = xmlElementFactory.call();
			if( !resultSet.next() ) {
				break;
			}
			final int nextLevel = depth.call().intValue();
			// A deeper next row makes the current element a parent: its opening part is written,
			// its children are built recursively, and then its closing tag is appended.
			if( nextLevel > level ) {
				String end = null;
				// A row without XML bytes still groups its children, but no wrapper is written
				// around them.
				if( xmlElement != null ) {
					end = appendXMLHeaderAndReturnFooter( sb, xmlElement );
				}
				final int returnedLevel = xmlElementNester( sb, nextLevel, resultSet, depth, xmlElementFactory );
				if( xmlElement != null ) {
					sb.append( end );
				}
				// A returned depth below this level means the row after the children belongs to an
				// ancestor, so this level ends too; an equal depth means a sibling follows at this
				// level.
				if( returnedLevel < level ) {
					return returnedLevel;
				}
				continue;
			}
			// The next row is shallower, so this element is the last one at this level, and
			// returning that row's depth tells callers how far to unwind.
			if( level > nextLevel ) {
				if( xmlElement != null ) {
					sb.append( xmlElement );
				}
				return nextLevel;
			}
			if( xmlElement != null ) {
				sb.append( xmlElement );
			}
		}
		// The cursor is exhausted: the last element is flushed, and returning 0 makes every caller
		// unwind to the top.
		if( xmlElement != null ) {
			sb.append( xmlElement );
		}
		return 0;
	}

	/**
	 * Appends the opening part of the element to the builder and returns its closing tag; an empty element is
	 * turned into an open one.
	 */
	private String appendXMLHeaderAndReturnFooter( final StringBuilder sb, final String string ) {
		// Handles two cases. A self-closing fragment such as "<step a='1'/>" is written as "<step
		// a='1'>" and returns "</step>", the name running from after '<' to the first space or to
		// the slash. Otherwise the fragment is split before its last '<': "<step>x</step>" writes
		// "<step>x" and returns "</step>", so children follow any existing content.
		int close = string.lastIndexOf( '>' );
		// This holds only when the last '/' sits directly before the final '>'.
		if( string.lastIndexOf( '/', close ) + 1 == close ) {
			sb.append( string, 0, close - 1 ).append( '>' );
			final int start = string.indexOf( '<' );
			final int end = string.indexOf( ' ', start );
			return "</" + string.substring( start + 1, end != -1 && end <= close ? end : close - 1 ) + ">"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		close = string.lastIndexOf( '<' );
		sb.append( string, 0, close );
		return string.substring( close );
	}

	/**
	 * Delegates unchanged to resolveTestExecution, so stub ids are looked up through
	 * detail_execution just like test ids.
	 */
	private String resolveStubExecution( final Number testExecutionId ) {
		return resolveTestExecution( testExecutionId );
	}

	/**
	 * Finds the root action execution linked to a test execution through detail_execution, loads
	 * its whole subtree with the root at depth 1, and renders it with buildActionXML. Returns null
	 * when no root exists or any step fails; callers read null as still running.
	 */
	private String resolveTestExecution( final Number testExecutionId ) {
		Connection cn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			cn = dataSource.getConnection();
			stmt = cn.prepareStatement(
					"SELECT ae.id, ae.parent_id, ae.received, " + //$NON-NLS-1$
							"(SELECT a.uniqueid FROM action a WHERE ae.action_id = a.id) " + //$NON-NLS-1$
							"FROM action_execution ae " + //$NON-NLS-1$
							"WHERE ae.id = ( select te.action_execution_id from detail_execution te where te.execution_id = ? )" ); //$NON-NLS-1$
			stmt.setString( 1, testExecutionId.toString() );
			rs = stmt.executeQuery();
			if( rs.next() ) {
				final FauxResultSet frs = new FauxResultSet();
				final Long actionExecutionId = rs.getLong( 1 );
				int level = 1;
				frs.addRow( new Object[] { actionExecutionId, rs.getLong( 2 ), rs.getBytes( 3 ),
						Integer.valueOf( level ), rs.getString( 4 ) } );
				resolveChildrenRecursively( cn, frs, actionExecutionId, 2 );
				return buildActionXML( frs );
			}
		}
		catch( final Exception e ) {
			log.log( Level.SEVERE, "Exception", e ); //$NON-NLS-1$
		}
		finally {
			try {
				// ResultSet.isClosed exists only from JDBC 4, so it is called only when the driver
				// reports that version or newer. With an older driver, or a null connection, the
				// result set is closed without that check.
				if( rs != null && ( !minJDBCVersion( cn, 4 ) || rs.isClosed() == false ) ) {
					rs.close();
					rs = null;
				}
			}
			catch( final Throwable t ) {
				log.log( Level.SEVERE, "Throwable", t ); //$NON-NLS-1$
			}
			try {
				if( stmt != null ) {
					stmt.close();
					stmt = null;
				}
			}
			catch( final Throwable t ) {
				log.log( Level.SEVERE, "Throwable", t ); //$NON-NLS-1$
			}
			try {
				if( cn != null ) {
					cn.close();
					cn = null;
				}
			}
			catch( final Throwable t ) {
				log.log( Level.SEVERE, "Throwable", t ); //$NON-NLS-1$
			}
		}
		return null;
	}

	/**
	 * Returns false for a null connection; a metadata failure propagates into the caller's
	 * Throwable catch.
	 */
	private static boolean minJDBCVersion( final Connection connection, final int version )
			throws SQLException {
		return connection != null && connection.getMetaData().getJDBCMajorVersion() >= version;
	}


	/**
	 * Appends each child of actionExecutionId, ordered by id, at the given depth, and recurses
	 * into it before moving to the next sibling. This gives the depth-first pre-order that
	 * xmlElementNester needs. Each level keeps its own statement open on the shared connection
	 * while its children are queried. Errors propagate after this level's resources are closed.
	 */
	private void resolveChildrenRecursively( final Connection cn, final FauxResultSet fauxResultSet,
			final Number actionExecutionId, final int level ) throws Exception {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = cn.prepareStatement(
					"SELECT ae.id, ae.parent_id, ae.received, " + //$NON-NLS-1$
							"(SELECT a.uniqueid FROM action a WHERE ae.action_id = a.id) FROM action_execution ae " + //$NON-NLS-1$
							"WHERE ae.parent_id = ? ORDER BY ae.id" ); //$NON-NLS-1$
			stmt.setString( 1, actionExecutionId.toString() );
			rs = stmt.executeQuery();
			while( rs.next() ) {
				fauxResultSet.addRow(
						new Object[] { Long.valueOf( rs.getLong( 1 ) ), Long.valueOf( rs.getLong( 2 ) ),
								rs.getBytes( 3 ), Integer.valueOf( level ), rs.getString( 4 ) } );
				resolveChildrenRecursively( cn, fauxResultSet, Integer.valueOf( rs.getInt( 1 ) ), level + 1 );
			}
		}
		finally {
			try {
				if( rs != null ) {
					rs.close();
				}
				if( stmt != null ) {
					stmt.close();
				}
			}
			catch( final SQLException e ) {
				log.log( Level.SEVERE, "Error closing resource.", e ); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Returns null when no scenario execution matches the id.
	 */
	private String resolveSuiteExecution( final Long id ) {
		final ExecutedResourceDetails details = getExecutedSuiteDetailsOfExecutionPk( id );
		return serialiseSuiteExecution( details );
	}

	/**
	 * Produces a TestSuite element that holds one task element for each ExecutedTestDetails found
	 * anywhere below the details, flattened into one list. Calling getChildren on lazily built
	 * details triggers the database fetch.
	 */
	private String serialiseSuiteExecution( final ExecutedResourceDetails details ) {
		if( details == null ) {
			return null;
		}
		final Element scenario = fetchSuiteElement( details );
		final Collection< Element > tasks = new ArrayList<  >();
		fetchTaskElements( details.getChildren(), tasks );
		for( final Element task : tasks ) {
			scenario.appendChild( task );
		}

		return scenario.toXML();
	}

	/**
	 * Children are visited before the node itself, so a test's nested tests come before it in the
	 * output; logLocation holds the details' toString.
	 */
	private void fetchTaskElements( final List< AbstractExecutedResourceDetails > testDetails,
			final Collection< Element > target ) {
		for( final ExecutedResourceDetails detail : testDetails ) {
			fetchTaskElements( detail.getChildren(), target );
			if( detail instanceof ExecutedTestDetails ) {
				final Element task = new Element( "task" ); //$NON-NLS-1$
				task.addAttribute( new Attribute( "name", detail.getDisplayLabel() ) ); //$NON-NLS-1$
				task.addAttribute( new Attribute( "logLocation", detail.toString() ) ); //$NON-NLS-1$
				target.add( task );
			}
		}
	}

	/**
	 * Runs the scenario executions query for one id, newest first, and keeps the first row. A
	 * query failure yields an empty list and therefore null.
	 */
	private ExecutedScenarioDetails getExecutedSuiteDetailsOfExecutionPk( final Object scenarioExecId ) {
		if( scenarioExecId == null ) {
			return null;
		}

		// The selected columns, in this order, are exactly what factoryScenarioDetails reads by
		// position 1 to 13; reordering one breaks the other.
		final List< ExecutedScenarioDetails > match = new SuiteDetails(
				"SELECT execution_id, start_time, end_time, scenario_name, scenario_id, suite_id, " + //$NON-NLS-1$
						"suite_name, label, lockby, lockdate, notes_pk, status, root_suite " + //$NON-NLS-1$
						"FROM " + getScenarioExecutionsSQL() + " " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						"WHERE execution_id = ? " + //$NON-NLS-1$
						"ORDER BY 1 DESC", getScenarioDetailsFactoryLazyChildren() ) { //$NON-NLS-1$
			@Override
			public void prepare( final PreparedStatement preparedStatement ) throws SQLException {
				preparedStatement.setObject( 1, scenarioExecId );
			}
		}.execute();

		if( match.size() > 0 ) {
			return match.get( 0 );
		}

		return null;
	}

	/**
	 * Creates a 'TestSuite' element with a 'startTime' attribute and, once a duration is known, 'endTime' and
	 * 'duration' attributes. The dates are formatted as <tt>yyyy-MM-dd'T'HH:mm:ss</tt>.
	 * 
	 * @param testSuiteDetails
	 *            details of the executed suite.
	 * @return the 'TestSuite' element.
	 */
	private Element fetchSuiteElement( final ExecutedResourceDetails testSuiteDetails ) {
		// Times are formatted in the JVM's default time zone. endTime and duration are written
		// only when a duration exists; any other details type gets a bare TestSuite element.
		if( testSuiteDetails instanceof ExecutedScenarioDetails ) {
			final Element scenario = new Element( "TestSuite" ); //$NON-NLS-1$
			scenario.addAttribute( new Attribute( "resource", testSuiteDetails.getDisplayLabel() ) ); //$NON-NLS-1$
			scenario.addAttribute( new Attribute( "startTime", new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" ).format( //$NON-NLS-1$ //$NON-NLS-2$
					new Date( testSuiteDetails.getResult().getStartTime().longValue() ) ) ) );
			if( testSuiteDetails.getResult().getDuration() != null ) {
				scenario.addAttribute( new Attribute( "endTime", new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" ) //$NON-NLS-1$ //$NON-NLS-2$
						.format( new Date( testSuiteDetails.getResult().getEndTime().longValue() ) ) ) );
				scenario.addAttribute( new Attribute( "duration", Long.toString( testSuiteDetails.getResult() //$NON-NLS-1$
						.getDuration().longValue() ) ) );
			}
			return scenario;
		}
		return new Element( "TestSuite" ); //$NON-NLS-1$
	}

	/**
	 * Returns a parenthesised derived table under the given alias, which defaults to
	 * "scenario_executions". The left outer joins keep executions that lack a label, suite, lock
	 * or note, leaving those columns null. notes_pk is non-null exactly when a note row exists.
	 * root_suite is the display name of the suite execution at coalesce(e.root_id, e.id), so an
	 * execution with no root id looks up its own id.
	 */
	private String getScenarioExecutionsSQL( String alias ) {
		if( alias == null ) {
			alias = "scenario_executions"; //$NON-NLS-1$
		}
		return "(" + //$NON-NLS-1$
				"SELECT " + //$NON-NLS-1$
				"sce.execution_id execution_id, l.label label, u.username lockby, u.time lockdate, " + //$NON-NLS-1$
				"n.execution_id notes_pk, " + //$NON-NLS-1$
				"t.project_id project_pk, t.id suite_pk, t.uniqueid suite_id, t.display suite_name, " + //$NON-NLS-1$
				"s.display scenario_name, s.uniqueid scenario_id, e.start_time start_time, e.end_time end_time, " + //$NON-NLS-1$
				" (SELECT display FROM status WHERE id = e.status_id) status, " + //$NON-NLS-1$
				" (SELECT a.display FROM appmodelitem a, suite_execution s WHERE a.id = s.appmodelitem_id AND s.execution_id = coalesce(e.root_id, e.id)) root_suite " + //$NON-NLS-1$
				"FROM scenario s, scenario_execution sce, execution e " + //$NON-NLS-1$
				"LEFT OUTER JOIN execution_label l ON e.id = l.execution_id " + //$NON-NLS-1$
				"LEFT OUTER JOIN ( " + //$NON-NLS-1$
				" SELECT sue.execution_id, app.id, app.uniqueid, app.display, app.project_id " + //$NON-NLS-1$
				"FROM suite_execution sue, appmodelitem app " + //$NON-NLS-1$
				"WHERE sue.appmodelitem_id = app.id) t ON e.id = t.execution_id " + //$NON-NLS-1$
				"LEFT OUTER JOIN ( " + //$NON-NLS-1$
				"SELECT el.execution_id, p.username, el.time FROM execution_lock el, person p " + //$NON-NLS-1$
				"WHERE el.person_id = p.id) u ON e.id = u.execution_id " + //$NON-NLS-1$
				"LEFT OUTER JOIN execution_note n ON e.id = n.execution_id " + //$NON-NLS-1$
				"WHERE e.id = sce.execution_id AND sce.scenario_id = s.id) " + alias; //$NON-NLS-1$
	}

	private String getScenarioExecutionsSQL() {
		return getScenarioExecutionsSQL( null );
	}

	/**
	 * Details built by this factory load their children once, on the first getChildren call,
	 * through fetchChildren.
	 */
	private ScenarioDetailsFactory getScenarioDetailsFactoryLazyChildren() {
		return new ScenarioDetailsFactory() {
			@Override
			public ExecutedScenarioDetails newInstance( final AbstractExecutedResourceDetails parent,
					final Long scenarioExecutionId, final String scenarioId, final String scenario,
					final Long startTime, final Long endTime,
					final Object notesPk, final String status,
					final String rootSuite ) {
				// NotesSupport receives this source and whether a note already exists, derived
				// from notes_pk being non-null.
				return new ExecutedScenarioDetails( parent, scenarioExecutionId, scenarioId, scenario, startTime, endTime,
						new NotesSupport( ResultsSource.this, scenarioExecutionId, notesPk != null ), status,
						rootSuite ) {

					private boolean fetched = false;

					@Override
					public List< AbstractExecutedResourceDetails > getChildren() {
						synchronized( this ) {
							// fetched is set before the fetch, so a failed fetch is not retried.
							// Because the monitor is reentrant, a getChildren call that
							// fetchChildren makes on the same object in the same thread sees true
							// and returns directly instead of recursing.
							if( fetched == false ) {
								fetched = true;
								ResultsSource.this.fetchChildren( this );
							}
						}
						return super.getChildren();
					}
				};
			}
		};
	}

	/**
	 * Borrows one connection for the subclass hook and closes it afterwards; does nothing when the
	 * details or the data source are null.
	 */
	private void fetchChildren( final AbstractExecutedResourceDetails scenarioExecutionId ) {
		if( scenarioExecutionId == null || dataSource == null ) {
			return;
		}
		Connection cn = null;
		try {
			cn = dataSource.getConnection();
			fetchChildren( cn, scenarioExecutionId );
		}
		catch( final SQLException e ) {
			log.log( Level.SEVERE, "SQLException", e ); //$NON-NLS-1$
		}
		finally {
			try {
				if( cn != null ) {
					cn.close();
				}
			}
			catch( final SQLException e ) {
				log.log( Level.SEVERE, "SQLException", e ); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Implementations add children to the given details using the supplied connection, which the
	 * caller opens and closes.
	 */
	protected abstract void fetchChildren( final Connection connection, final AbstractExecutedResourceDetails scenarioExecution );

	protected ScenarioDetailsFactory getScenarioDetailsFactoryNoChildren() {
		return new ScenarioDetailsFactory() {
			@Override
			public ExecutedScenarioDetails newInstance( final AbstractExecutedResourceDetails parent,
					final Long scenarioExecutionId, final String scenarioId, final String scenario,
					final Long startTime, final Long endTime,
					final Object notesPk, final String status,
					final String rootSuite ) {
				return new ExecutedScenarioDetails( parent, scenarioExecutionId, scenarioId, scenario, startTime,
						endTime, new NotesSupport( ResultsSource.this, scenarioExecutionId, notesPk != null ),
						status, rootSuite );
			}
		};
	}

	/**
	 * Keeps SQL NULL apart from 0: getInt returns 0 for NULL, so the column is first checked with
	 * getObject.
	 */
	protected Integer getInteger( final ResultSet rs, final int i ) throws SQLException {
		return rs.getObject( i ) == null ? null : Integer.valueOf( rs.getInt( i ) );
	}

	/**
	 * Executors bound to this source's data source, so callers supply only the SQL and the
	 * parameter binding.
	 */
	protected class PooledUpdateStatementExecutor extends UpdateStatementExecutor {
		public PooledUpdateStatementExecutor( final String sql ) {
			super( dataSource, sql );
		}
	}

	protected abstract class PooledQueryStatementExecutor< T > extends QueryStatementExecutor< T > {
		public PooledQueryStatementExecutor( final String sql ) {
			super( dataSource, sql );
		}
	}

	/**
	 * Maps each row through factoryScenarioDetails with the factory given at construction, so the
	 * caller decides whether children load lazily.
	 */
	protected class SuiteDetails extends PooledQueryStatementExecutor<  List< ExecutedScenarioDetails > > {

		private final ScenarioDetailsFactory factory;

		public SuiteDetails( final String sql, final ScenarioDetailsFactory factory ) {
			super( sql );
			this.factory = factory;
		}

		@Override
		protected  List< ExecutedScenarioDetails > execute( final ResultSet rs ) throws SQLException {
			final List< ExecutedScenarioDetails > executionIds = new ArrayList<  >();

			while( rs.next() ) {
				executionIds.add( factoryScenarioDetails( rs, factory ) );
			}

			return executionIds;
		}

		/**
		 * Turns an SQLException into an empty list after logging it, so callers cannot tell an
		 * empty result from a failed query.
		 */
		@Override
		public List< ExecutedScenarioDetails > execute() {
			try {
				return super.execute();
			}
			catch( final SQLException e ) {
				log.log( Level.SEVERE, "SQLException", e ); //$NON-NLS-1$
				return Collections.emptyList();
			}
		}
	}

	/**
	 * Reads the columns by position, in the order of the SELECT in
	 * getExecutedSuiteDetailsOfExecutionPk. When a suite id is present, the scenario gets a parent
	 * suite details built from the suite name, id, lock and label; without one it has no parent.
	 */
	private ExecutedScenarioDetails factoryScenarioDetails( final ResultSet rs, final ScenarioDetailsFactory factory )
			throws SQLException {
		final Long scenarioExecutionId = getLong( rs, 1 );
		final Long startTime = getLong( rs, 2 );
		final Long endTime = getLong( rs, 3 );
		final String scenario = rs.getString( 4 );
		final String scenarioId = rs.getString( 5 );
		final String resourceId = rs.getString( 6 );
		final String display = rs.getString( 7 );
		final String label = rs.getString( 8 );
		final String lockBy = rs.getString( 9 );
		final long lockDate = rs.getLong( 10 );
		final Object notesPk = rs.getObject( 11 );
		final String status = rs.getString( 12 );
		final String rootSuite = rs.getString( 13 );
		if( resourceId != null ) {
			// lockDate comes from getLong, which gives 0 for NULL, so it becomes a Date only when
			// lockBy is present.
			return factory.newInstance( factorySuiteDetails( null, display, resourceId, lockBy, lockBy == null
					? null : new Date( lockDate ), label ), scenarioExecutionId, scenarioId, scenario,
					startTime, endTime, notesPk, status, rootSuite );
		}
		return factory.newInstance( null, scenarioExecutionId, scenarioId, scenario, startTime, endTime, notesPk,
				status, rootSuite );
	}

	protected Long getLong( final ResultSet rs, final int i ) throws SQLException {
		return rs.getObject( i ) == null ? null : Long.valueOf( rs.getLong( i ) );
	}

	protected ExecutedSuiteDetails factorySuiteDetails( final AbstractExecutedResourceDetails parent,
			final String suite, final String resourceId, final String lockedBy, final Date lockedDate,
			final String label ) {
		return new ExecutedSuiteDetails( parent, suite, resourceId, label, lockedBy, lockedDate );
	}


	/**
	 * Convenience entry that uses a fresh executor and a ResultContext named by the id's decimal
	 * string.
	 */
	public final Iterable< ConsoleEvent > getConsoleEvents( final long executionId )
			throws InterruptedException {
		return getConsoleEvents( Long.valueOf( executionId ), new CancellablePreparedStatementExecutor(), new ResultContext( String.valueOf( executionId ) ) );
	}

	/**
	 * Gathers the console lines for a test execution's root action and all its descendants into
	 * one list. Descendants are collected first, so their lines come before the root's own. Lines
	 * of an action with a known definition carry its descriptor, its resource id and an
	 * "action-execution-data:" link to that action execution. Returns null when there is no root
	 * or no line was read.
	 */
	public Iterable< ConsoleEvent > getConsoleEvents( final Object executionId,
			final CancellablePreparedStatementExecutor executor,
			final ResultContext resultContext ) throws InterruptedException {
		Connection cn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			cn = dataSource.getConnection();
			stmt = cn.prepareStatement(
					"SELECT t.console, a.id, a.display, a.uniqueid, a.type, a.resource_id, t.pk FROM " + //$NON-NLS-1$
							"( SELECT ae.id pk, ae.console console, ae.action_id action_id " + //$NON-NLS-1$
							"FROM action_execution ae " + //$NON-NLS-1$
							"WHERE ae.id = ( select te.action_execution_id from detail_execution te where te.execution_id = ? ) ) t " + //$NON-NLS-1$
							"LEFT OUTER JOIN ( SELECT a.id, a.uniqueid, a.display, at.uniqueid as type, ai.uniqueid as resource_id  " + //$NON-NLS-1$
							"FROM action a, actiontype at, appmodelitem ai  " + //$NON-NLS-1$
							"WHERE a.appmodelitem_id = ai.id AND a.actiontype_id = at.id ) a " + //$NON-NLS-1$
							"ON t.action_id = a.id " ); //$NON-NLS-1$
			stmt.setObject( 1, executionId );
			rs = executor.executeQuery( stmt );
			final Collection< ConsoleEvent > events = new ArrayList< ConsoleEvent >();
			if( rs.next() ) {
				getConsoleEventsRecursively( cn, events, Long.valueOf( rs.getLong( 7 ) ), executor, resultContext );
				// A null action id means the left join found no action definition, so the lines
				// are read without context.
				if( rs.getString( 2 ) == null ) {
					deserialize( events, rs.getBytes( 1 ) );
				}
				else {
					final BasicActionDefinitionDescriptor descriptor = new BasicActionDefinitionDescriptor(
							rs.getString( 4 ), rs.getString( 3 ), null, rs.getString( 5 ) );
					deserialize( events, rs.getBytes( 1 ), new ConsoleEventDeserialiseContext( descriptor,
							rs.getString( 6 ), "action-execution-data:" + rs.getLong( 7 ), resultContext ) ); //$NON-NLS-1$
				}
				return events.size() > 0 ? events : null;
			}
			return null;
		}
		catch( final InterruptedException e ) {
			// Setting the flag again delays the throw until the finally block has closed the
			// connection.
			Thread.currentThread().interrupt();
		}
		catch( final Exception e ) {
			log.log( Level.SEVERE, null, e ); //$NON-NLS-1$
		}
		finally {
			try {
				if( rs != null ) {
					rs.close();
					rs = null;
				}
			}
			catch( final SQLException e ) {
				log.log( Level.SEVERE, null, e );
			}
			try {
				if( stmt != null ) {
					stmt.close();
					stmt = null;
				}
			}
			catch( final SQLException e ) {
				log.log( Level.SEVERE, null, e );
			}
			try {
				if( cn != null ) {
					cn.close();
					cn = null;
				}
			}
			catch( final SQLException e ) {
				log.log( Level.SEVERE, null, e );
			}
		}
		// Reached only when the try block threw. An interrupt flag set by then is cleared and
		// rethrown as InterruptedException; otherwise the failure yields null.
		if( Thread.interrupted() ) {
			throw new InterruptedException();
		}
		return null;
	}

	/**
	 * Same query shape as getConsoleEvents, but it selects children by parent id. The recursion
	 * enters each child before that child's own lines are added, so events come out in post-order.
	 */
	private void getConsoleEventsRecursively( final Connection cn, final Collection< ConsoleEvent > events,
			final Number actionExecutionId, final CancellablePreparedStatementExecutor executor,
			final ResultContext resultContext ) throws InterruptedException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = cn.prepareStatement(
					"SELECT t.console, a.id, a.display, a.uniqueid, a.type, a.resource_id, t.pk FROM " + //$NON-NLS-1$
							"( SELECT ae.id pk, ae.console console, ae.action_id action_id " + //$NON-NLS-1$
							"FROM action_execution ae " + //$NON-NLS-1$
							"WHERE ae.parent_id = ? ) t " + //$NON-NLS-1$
							"LEFT OUTER JOIN ( SELECT a.id, a.uniqueid, a.display, at.uniqueid as type, ai.uniqueid as resource_id  " + //$NON-NLS-1$
							"FROM action a, actiontype at, appmodelitem ai  " + //$NON-NLS-1$
							"WHERE a.appmodelitem_id = ai.id AND a.actiontype_id = at.id ) a " + //$NON-NLS-1$
							"ON t.action_id = a.id " ); //$NON-NLS-1$
			stmt.setObject( 1, actionExecutionId );
			rs = executor.executeQuery( stmt );
			// Once the thread is interrupted, the loop stops before the next row, and the check
			// after closing rethrows so callers up the recursion stop as well.
			while( rs.next() && Thread.currentThread().isInterrupted() == false ) {
				getConsoleEventsRecursively( cn, events, Long.valueOf( rs.getLong( 7 ) ), executor, resultContext );
				if( rs.getString( 2 ) == null ) {
					deserialize( events, rs.getBytes( 1 ) );
				}
				else {
					final BasicActionDefinitionDescriptor descriptor = new BasicActionDefinitionDescriptor(
							rs.getString( 4 ), rs.getString( 3 ), null, rs.getString( 5 ) );
					deserialize( events, rs.getBytes( 1 ), new ConsoleEventDeserialiseContext( descriptor,
							rs.getString( 6 ), "action-execution-data:" + rs.getLong( 7 ), resultContext ) ); //$NON-NLS-1$
				}
			}
		}
		catch( final Exception e ) {
			log.log( Level.SEVERE, null, e ); //$NON-NLS-1$
		}
		finally {
			try {
				if( rs != null ) {
					rs.close();
					rs = null;
				}
			}
			catch( final SQLException e ) {
				log.log( Level.SEVERE, null, e );
			}
			try {
				if( stmt != null ) {
					stmt.close();
					stmt = null;
				}
			}
			catch( final SQLException e ) {
				log.log( Level.SEVERE, null, e );
			}
		}
		if( Thread.interrupted() ) {
			throw new InterruptedException();
		}
	}

	/**
	 * Reads the result from a console activity
	 * 
	 * @param events
	 *            collection the read console events are added to
	 * @param bytes
	 *            serialised console XML whose root element holds the lines
	 */
	public static void deserialize( final Collection< ConsoleEvent > events, final byte[] bytes ) {
		// Lines are added in document order. A parse error or a bad line is logged and stops the
		// reading, but lines read before it stay in the collection.
		if( isNotEmpty( bytes ) ) {
			final Builder parser = new Builder();
			try {
				final Document doc = parser.build( new ByteArrayInputStream( bytes ) );
				final Elements lines = doc.getRootElement().getChildElements();
				for( int i = 0; i < lines.size(); ++i ) {
					final Element element = lines.get( i );
					events.add( new ConsoleEvent( ConsoleEvent.IDENTITY_RENDERER, readTime( element ),
							readLevel( element ), readText( element ) ) );
				}
			}
			catch( final Exception e ) {
				log.log( Level.SEVERE, "Exception", e ); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Reads the result from a console activity
	 * 
	 * @param events
	 *            collection the read console events are added to
	 * @param bytes
	 *            serialised console XML whose root element holds the lines
	 * @param context
	 *            the action context of the lines
	 */
	public static void deserialize( final Collection< ConsoleEvent > events, final byte[] bytes,
			final ConsoleEventDeserialiseContext context ) {
		if( isNotEmpty( bytes ) ) {
			final Builder parser = new Builder();
			try {
				final Document doc = parser.build( new ByteArrayInputStream( bytes ) );
				final Elements lines = doc.getRootElement().getChildElements();
				for( int i = 0; i < lines.size(); ++i ) {
					final Element element = lines.get( i );
					// Elements with child nodes go through MESSAGE_DESERIALISER, which builds the
					// event without the result context; leaf elements keep the context's result
					// context.
					if( element.getChildCount() > 0 ) {
						events.add( MESSAGE_DESERIALISER.deserialize( element, context ) );
					}
					else {
						final ResultContext resultContext = context.getResultContext();
						events.add( new TestActionConsoleEvent( ConsoleEvent.IDENTITY_RENDERER, readTime( element ),
								readLevel( element ), readText( element ), context.getDescriptor(),
								context.getTestResourceID(), resultContext ) );
					}
				}
			}
			catch( final Exception e ) {
				log.log( Level.SEVERE, "Exception", e ); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Checks whether a byte array is not empty or not null.
	 * 
	 * @param bytes
	 *            one-dimensional array of bytes
	 * @return return true if a byte array is not empty or not null
	 */
	private static boolean isNotEmpty( final byte[] bytes ) {
		return bytes != null && bytes.length > 0;
	}

	/**
	 * Shared, stateless deserialiser that reads only the time, level and text attributes of the
	 * element itself.
	 */
	private static final ConsoleEventDeserialiser MESSAGE_DESERIALISER = new ConsoleEventDeserialiser() {
		@Override
		public ConsoleEvent deserialize( final Element element, final ConsoleEventDeserialiseContext context ) {
			return new TestActionConsoleEvent( ConsoleEvent.IDENTITY_RENDERER, readTime( element ),
					readLevel( element ), readText( element ), context.getDescriptor(),
					context.getTestResourceID() );
		}
	};

	/**
	 * Returns a <code>java.util.Date</code> time from an XML element
	 * 
	 * @param element
	 *            <code>nu.xom.Element</code> object.
	 * @return <code>java.util.Date</code> time.
	 */
	public static Date readTime( final Element element ) {
		// A new SimpleDateFormat per call keeps this static method usable from several threads,
		// since that class is not thread-safe. A parse failure is rethrown unchecked, and the
		// deserialize methods catch and log it.
		try {
			return new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS" ) //$NON-NLS-1$
			.parse( element.getAttributeValue( "time" ) );
		}
		catch( final ParseException e ) {
			throw new RuntimeException( e );
		}
	}

	/**
	 * Returns the console event type for an XML element.
	 * 
	 * @param element
	 *            <code>nu.xom.Element</code> object.
	 * @return the console event type (level).
	 */
	public static ConsoleEventType readLevel( final Element element ) {
		// The attribute is parsed as an int and mapped by ConsoleEventType.fromInt; a non-numeric
		// level throws NumberFormatException.
		return ConsoleEventType.fromInt( Integer.parseInt( element.getAttributeValue( "level" ) ) );
	}

	/**
	 * Returns the text for an XML element
	 * 
	 * @param element
	 *            <code>nu.xom.Element</code>.
	 * @return <code>text</code> for an XML element.
	 */
	public static String readText( final Element element ) {
		return element.getAttributeValue( "text" );
	}

	/**
	 * Make it possible to initialise a HashMap with a single key-value pair
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 * @return the HashMap
	 */
	protected < K, V > Map< K, V > new_HashMap( final K key, final V value ) {
		// Unlike Collections.singletonMap, the returned map can be changed afterwards.
		final Map< K, V > map = new HashMap< K, V >();
		map.put( key, value );
		return map;
	}


	/**
	 * Apply a stylesheet transformation, to transform XML into other XML format
	 * 
	 * @param xmlSource
	 *            source of XML data to transform
	 * @param xsltSource
	 *            source of XSLT to describe how the XML data should be transformed
	 * @param resolver
	 *            an URI resolver to use, can be null if none is required
	 * @param parameters
	 *            stylesheet parameters
	 * @return an XML string.
	 * @throws TransformerConfigurationException
	 * @throws TransformerException
	 */
	private static String transform( final Source xmlSource, final Source xsltSource,
			final URIResolver resolver, final Map< String, ? extends Object > parameters )
					throws TransformerConfigurationException, TransformerException {
		// These checks throw IllegalArgumentException, which generateReport does not catch, so it
		// reaches the generate methods' outer handlers; asSource returning null leads here.
		if( xmlSource == null ) {
			throw new IllegalArgumentException( "No XML data defined" );
		}
		if( xsltSource == null ) {
			throw new IllegalArgumentException( "No Stylesheet defined" );
		}

		// The previous run's warnings are dropped; the lists are static, so they hold only the
		// latest transform's state.
		clearWarnings();

		final StringWriter outStream = new StringWriter();
		ErrorListener errors = null;
		// Saxon is selected by JVM-wide properties set just before TransformerFactory.newInstance,
		// which reads them during its lookup; the old values are put back after the transform.
		final String oldTransformerFactory = setSystemProperty( TRANSFORMER_FACTORY_PROPERTY,
				SAXON_TRANSFORMER_FACTORY );
		final String oldXPathFactory = setSystemProperty( XPATH_FACTORY_PROPERTY,
				SAXON_XPATH_FACTORY );
		final TransformerFactory tFactory = TransformerFactory.newInstance();

		// error and fatalError only log and do not rethrow; warning also stores its text in
		// s_warnings.
		tFactory.setErrorListener( errors = new ErrorListener() {
			@Override
			public void error( final javax.xml.transform.TransformerException te ) throws javax.xml.transform.TransformerException {
				log.log( Level.SEVERE, "Transformer exception", te );
			}

			@Override
			public void fatalError( final javax.xml.transform.TransformerException te ) throws javax.xml.transform.TransformerException {
				log.log( Level.SEVERE, "Transformer exception", te );
			}

			@Override
			public void warning( final javax.xml.transform.TransformerException te ) throws javax.xml.transform.TransformerException {
				log.log( Level.WARNING, "Transformer exception", te );
				s_warnings.add( te.toString() );
			}
		} );
		// Setting the resolver on the factory makes stylesheet imports and includes resolve
		// through it, and transformers created from the factory start with it as well.
		if( resolver != null ) {
			tFactory.setURIResolver( resolver );
		}
		final Transformer transformer = getTransformer( tFactory, xsltSource );
		transformer.setErrorListener( errors );
		if( parameters != null ) {
			for( final java.util.Map.Entry< String, ? > entry : parameters.entrySet() ) {
				// Parameters with a null value are skipped, so the stylesheet keeps its default; a
				// null contextName is one such case.
				if( entry.getValue() != null ) {
					transformer.setParameter( entry.getKey(), entry.getValue() );
				}
			}
		}
		// Indentation of three spaces is applied only when a resolver is given, which every report
		// run in this class provides.
		if( resolver != null ) {
			transformer.setOutputProperty( "indent", "yes" ); //$NON-NLS-1$ //$NON-NLS-2$
			transformer.setOutputProperty( "{http://xml.apache.org/xslt}indent-amount", "3" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		transformer.setOutputProperty( "media-type", "text/xml" ); //$NON-NLS-1$ //$NON-NLS-2$
		final String newTimeout = Integer.toString( 0 );
		// The URL connect-timeout property is set to "0" only while the transform runs, which
		// covers documents fetched during it.
		final String oldTimeout = setSystemProperty( URL_TIMEOUT_PROPERTY, newTimeout );
		transformer.transform( xmlSource, new StreamResult( outStream ) );
		resetSystemProperty( URL_TIMEOUT_PROPERTY, oldTimeout );

		resetSystemProperty( TRANSFORMER_FACTORY_PROPERTY, oldTransformerFactory );
		resetSystemProperty( XPATH_FACTORY_PROPERTY, oldXPathFactory );

		return outStream.toString();
	}

	/**
	 * Set system property to the given value, returning the previous value
	 * 
	 * @param key
	 *            the system property key to set
	 * @param value
	 *            the value to set the system property to
	 * @return the previous value of the system property or <code>null</code> if it was unset
	 */
	private static String setSystemProperty( final String key, final String value ) {
		final String oldValue = System.getProperty( key );
		System.setProperty( key, value );
		return oldValue;
	}

	/**
	 * Reset the system property to the given value, if the property was previously unset, then remove the property
	 * 
	 * @param key
	 *            the system property key to set
	 * @param oldValue
	 *            the value to set the system property to
	 */
	private static void resetSystemProperty( final String key, final String oldValue ) {
		if( oldValue == null ) {
			System.getProperties().remove( key );
		}
		else {
			System.setProperty( key, oldValue );
		}
	}

	/**
	 * Convert a given inputstream to a source object, used for parsing XSLTs, e.g. passing to
	 * {@link #transform(Source, Source, URIResolver, Map)}
	 * 
	 * @param xslt
	 *            the xslt as a stream
	 * @param resolvedURI
	 *            the location where the xslt was read from
	 * @param locale
	 *            locale for interpreting DTD entities
	 * @return the xslt as a source object, or <code>null</code> if there is a problem parsing the
	 *         xslt
	 */
	private static Source asSource( final InputStream xslt, final URI resolvedURI, final Locale locale ) {
		if( xslt == null ) {
			return null;
		}
		try {
			// The XML reader is created here so that LocalisingEntityResolver supplies the DTD
			// entities for the locale; the system id, when known, lets relative references
			// resolve.
			SAXSource source = new SAXSource( new InputSource( xslt ) );
			XMLReader reader = XMLReaderFactory.createXMLReader();
			reader.setEntityResolver( new LocalisingEntityResolver( locale ) );
			source.setXMLReader( reader );
			if( resolvedURI != null ) {
				source.setSystemId( resolvedURI.toString() );
			}
			return source;
		}
		catch( SAXException sax ) {
			log.log( Level.SEVERE, null, sax );
		}
		return null;
	}

	private static Map< URI, String > s_failedConnections = new HashMap< >();
	private static List< String > s_warnings = new ArrayList< >();

	private static void clearWarnings() {
		s_warnings.clear();
		s_failedConnections.clear();
	}

	private static Transformer getTransformer( final TransformerFactory tFactory, final Source xsltSource )
			throws TransformerConfigurationException, FactoryConfigurationError {
		// On a FactoryConfigurationError, canUnhackTibco removes the SAXParserFactory system
		// property if it is set, and the same call is retried once. A second failure, or no
		// property to remove, propagates.
		try {
			return xsltSource != null ? tFactory.newTransformer( xsltSource ) : tFactory.newTransformer();
		}
		catch( final FactoryConfigurationError fce ) {
			if( canUnhackTibco( fce ) == true ) {
				return xsltSource != null ? tFactory.newTransformer( xsltSource ) : tFactory.newTransformer();
			}
			throw fce;
		}
	}

	/**
	 * Returns false and changes nothing when the property is absent; the message only adds detail
	 * to the log line.
	 */
	private static boolean canUnhackTibco( final Object message ) {
		final String saxParserFactoryPropertyName = "javax.xml.parsers.SAXParserFactory";
		if( System.getProperty( saxParserFactoryPropertyName ) != null ) {
			System.getProperties().remove( saxParserFactoryPropertyName );
			log.log( Level.WARNING,
					"As a likely work-a-round the System property javax.xml.parsers.SAXParserFactory was removed - retrying "
							+ (message == null ? "" : message.toString()) );
			return true;
		}
		return false;
	}

	/**
	 * Save the given data to file
	 * 
	 * @param data
	 *            the byte data to save, must not be <code>null</code>
	 * @param saveFile
	 *            the file to save the data to, must not be <code>null</code>
	 * @exception IOException
	 *                thrown if the file cannot be written
	 */
	private static void save( final byte[] data, final File saveFile ) throws IOException {
		// Overwrites any existing file rather than appending.
		save( data, saveFile, false );
	}

	/**
	 * Save the given data to file
	 * 
	 * @param data
	 *            the byte data to save, must not be <code>null</code>
	 * @param saveFile
	 *            the file to save the data to, must not be <code>null</code>
	 * @param append
	 *            mode for saving
	 * @exception IOException
	 *                thrown if the file cannot be written
	 */
	private static void save( final byte[] data, final File saveFile, final boolean append ) throws IOException {
		if( data == null ) {
			throw new IllegalArgumentException( "No data to save" );
		}

		if( saveFile == null ) {
			throw new IllegalArgumentException( "No file to save data to" );
		}

		OutputStream out = null;
		try {
			try {
				// On FileNotFoundException the parent directories are created and the open is
				// retried once; a second failure propagates.
				out = new FileOutputStream( saveFile, append );
			}
			catch( final FileNotFoundException e ) {
				final File parentDirectory = saveFile.getParentFile();
				if( parentDirectory != null ) {
					parentDirectory.mkdirs();
				}
				out = new FileOutputStream( saveFile, append );
			}
			// out is reassigned to the buffer, so the finally block closes the buffer, and that
			// also closes the file stream.
			out = new BufferedOutputStream( out );

			out.write( data );
			out.flush();
		}
		catch( final IOException e ) {
			throw e;
		}
		finally {
			if( out != null ) {
				out.close();
				out = null;
			}
		}
	}
}
