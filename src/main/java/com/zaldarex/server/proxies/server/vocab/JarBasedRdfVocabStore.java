/*
 * Vocabulary store backed by class-path resources. A comma-separated list of file names fixed at
 * construction serves both as the listing and as the set of names that may be read.
 */
package com.zaldarex.server.proxies.server.vocab;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;

public class JarBasedRdfVocabStore implements RdfVocabStore {
	private final String packagePrefix;
	private final String[] filesArray;

	public JarBasedRdfVocabStore(String packagePrefix, String files)
			throws IOException {
		this.packagePrefix = packagePrefix;
		// Entries are split on commas only and not trimmed, so a.rdf, b.rdf yields a second name
		// with a leading space.
		this.filesArray = files.split(",");
	}

	@Override
	public Collection<String> listFiles() {
		return Arrays.asList(this.filesArray);
	}

	@Override
	public InputStream readFile(String fileName) {
		// Null or unlisted names return null without touching the class path; listed names get the
		// prefix, e.g. prefix vocab/ and x.rdf give vocab/x.rdf.
		if (fileName == null || !Arrays.asList(this.filesArray).contains(fileName)) {
			return null;
		}
		String qualifiedFileName = this.packagePrefix + fileName;
		return getClass().getClassLoader().getResourceAsStream(qualifiedFileName);
	}

}
