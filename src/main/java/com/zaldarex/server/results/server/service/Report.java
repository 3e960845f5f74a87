/*
 * Enumerates the HTML reports the results server can render. Each report has a message key for its
 * display name, an XSL stylesheet base name and an output base name. Two fixed subsets separate
 * test-level reports from scenario-level ones, and the lookup methods match a URL path segment
 * against one subset. Output filenames are localised by checking for a DTD resource named after
 * the stylesheet, first for the full locale and then for the bare language.
 */
package com.zaldarex.server.results.server.service;

import com.zaldarex.server.results.server.nls.ResultsNLSResources;

import java.net.URL;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import res.ResourceLoader;

public enum Report {

    TEST_DETAILS("Results_suiteDetailedReport", "DetailedReport", "test-details"),
    CONSOLE_LOG("Results_consoleLog", "", "console-log"),
    SUMMARY("Results_suiteSummaryReport", "TestSuiteSummaryReport", "testsuite-summary"),
    TIBCO_ERRORS("Results_TIBCOBWErrorsReport", "TIBCOBusinessWorksErrorReport", "tibcobw-errors"),
    TIBCO_COVERAGE("Results_TIBCOBWCoverageReport", "TIBCOBusinessWorksCoverageReport", "tibcobw-coverage"),
    TIBCO_PERFORMANCE("Results_TIBCOBWPerformanceReport", "TIBCOBusinessWorksPerformanceReport", "tibcobw-performance"),
    WM_ERRORS("Results_webMethodsErrorsReport", "webMethodsIntegrationServerErrorReport", "wmis-errors"),
    WM_COVERAGE("Results_webMethodsCoverageReport", "webMethodsIntegrationServerCoverageReport", "wmis-coverage"),
    WM_PERFORMANCE("Results_webMethodsPerformanceReport", "webMethodsIntegrationServerPerformanceReport", "wmis-performance");

    /**
     * EnumSet.range follows declaration order. TEST_REPORTS therefore holds exactly the two
     * constants from TEST_DETAILS to CONSOLE_LOG, and SCENARIO_REPORTS holds the seven from
     * SUMMARY onward. Reordering or inserting constants changes which subset a report belongs to,
     * and so which URL resolves it.
     */
    public static final Set<Report> TEST_REPORTS = Collections.unmodifiableSet(EnumSet.range(TEST_DETAILS, CONSOLE_LOG));
    public static final Set<Report> SCENARIO_REPORTS = Collections.unmodifiableSet(EnumSet.range(SUMMARY, WM_PERFORMANCE));

    private static final String STYLESHEET_EXTENSION = ".xsl";
    private static final String LOCALISATION_EXTENSION = ".dtd";
    private static final String REPORT_EXTENSION = ".html";

    private final String displayName;
    private final String stylesheet;
    private final String basename;
    private final String filename;

    Report(String key, String stylesheet, String basename) {
        // The display name is looked up once, when the enum class initialises, not per request or
        // per locale.
        this.displayName = ResultsNLSResources.getInstance().get(key);
        this.stylesheet = stylesheet;
        this.basename = basename;
        this.filename = basename + REPORT_EXTENSION;
    }

    public static Report lookupTestReport(String basename) {
        return lookup(TEST_REPORTS, basename);
    }

    public static Report lookupScenarioReport(String basename) {
        return lookup(SCENARIO_REPORTS, basename);
    }

    /**
     * This is a linear, case-sensitive exact match on basename. It returns null when nothing
     * matches, and the controller turns that into a 404.
     */
    private static Report lookup(Set<Report> reports, String basename) {
        for (Iterator<Report> it = reports.iterator(); it.hasNext(); ) {
            Report report = it.next();
            if (report.basename.equals(basename)) {
                return report;
            }
        }
        return null;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The stylesheet URL is resolved through ResourceLoader on every call rather than cached.
     */
    public URL getStylesheet() {
        return ResourceLoader.getResource(stylesheet + STYLESHEET_EXTENSION);
    }

    public String getFilename() {
        return filename;
    }

    public String getLocalisedRunningFilename(Locale locale) {
        return "RUNNING-" + getLocalisedFilename(locale);
    }

    /**
     * For example, SUMMARY with fr_FR first checks TestSuiteSummaryReport_fr_FR.dtd and, if found,
     * gives testsuite-summary_fr_FR.html. Otherwise it checks TestSuiteSummaryReport_fr.dtd for
     * testsuite-summary_fr.html, and otherwise falls back to testsuite-summary.html.
     */
    public String getLocalisedFilename(Locale locale) {
        String localeString = locale.toString();
        if (localisationExists(localeString)) {
            return localName(basename, localeString) + REPORT_EXTENSION;
        }
        // The language-only check runs only when the locale has a country. For a language-only
        // locale, the first check has already tested the bare language.
        if (hasCountry(locale) && localisationExists(locale.getLanguage())) {
            return localName(basename, locale.getLanguage()) + REPORT_EXTENSION;
        }
        return filename;
    }

    private boolean localisationExists(String locale) {
        // Assumes a localisation exists if there's a corresponding DTD
        return ResourceLoader.getResource(localName(stylesheet, locale) + LOCALISATION_EXTENSION) != null;
    }

    private String localName(String name, String locale) {
        return name + "_" + locale;
    }

    private boolean hasCountry(Locale locale) {
        return !"".equals(locale.getCountry());
    }
}
