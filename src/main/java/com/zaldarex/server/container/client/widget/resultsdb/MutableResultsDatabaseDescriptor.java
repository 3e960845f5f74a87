/*
 * Editable copy of a results database descriptor. Fields start from a reference descriptor or from
 * blanks, setters change them, and the original stays referenced, so its id and its unedited
 * values remain available. A new password is tracked separately with a changed flag, because the
 * reference exposes no password. That way a caller can tell an untouched password from a newly set
 * one, even a newly set null.
 */
package com.zaldarex.server.container.client.widget.resultsdb;

import com.zaldarex.server.container.shared.datamodel.DatabaseDescriptorType;
import com.zaldarex.server.container.shared.datamodel.DatabaseDriver;

public class MutableResultsDatabaseDescriptor extends AbstractResultsDatabaseDescriptor {

	private String name;
	private DatabaseDescriptorType type;
	private DatabaseDriver driver;
	private String url;
	private String username;
	/**
	 * True only after setNewPassword; setValues and unsetNewPassword reset it.
	 */
	private boolean passwordChanged = false;
	private String newPassword;

	private final ResultsDatabaseDescriptor originalDescriptor;

	/**
	 * originalDetails may be null for a descriptor not yet saved: the fields start blank and getId
	 * returns null.
	 */
	public MutableResultsDatabaseDescriptor(ResultsDatabaseDescriptor originalDetails) {
		this.originalDescriptor = originalDetails;
		setValues(originalDetails);
	}

	/**
	 * A null reference gives empty strings for the text fields but null for type and driver;
	 * either way, any earlier password edit is discarded.
	 */
	public void setValues(ResultsDatabaseDescriptor reference) {
		if (reference == null) {
			name = "";
			type = null;
			driver = null;
			url = "";
			username = "";
		} else {
			name = reference.getName();
			type = reference.getType();
			driver = reference.getDriver();
			url = reference.getUrl();
			username = reference.getUsername();
		}
		unsetNewPassword();
	}

	/**
	 * The id comes only from the original, so edits never change it; type has no setter either.
	 */
	@Override
	public Long getId() {
		if (originalDescriptor == null) {
			return null;
		}
		return originalDescriptor.getId();
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public DatabaseDescriptorType getType() {
		return type;
	}

	public void setDriver(DatabaseDriver driver) {
		this.driver = driver;
	}

	@Override
	public DatabaseDriver getDriver() {
		return driver;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String getUsername() {
		return username;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
		passwordChanged = true;
	}

	public void unsetNewPassword() {
		newPassword = null;
		passwordChanged = false;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public boolean isPasswordChanged() {
		return passwordChanged;
	}

	public ResultsDatabaseDescriptor getOriginalDetails() {
		return originalDescriptor;
	}
}
