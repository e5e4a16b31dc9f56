package com.galvedex.model;

import java.io.Serializable;

/**
 * What a custom field of a Customizable entity is: its name, default value and whether its value
 * is stored encrypted, searchable and unique (see citrix.cpbm.custom.field.annotation).
 */
public class CustomField implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final String defaultValue;

	private final boolean encrypted;

	private final boolean searchable;

	private final boolean unique;

	public CustomField(String name, String defaultValue, boolean encrypted, boolean searchable, boolean unique) {
		this.name = name;
		this.defaultValue = defaultValue;
		this.encrypted = encrypted;
		this.searchable = searchable;
		this.unique = unique;
	}

	public String getName() {
		return name;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public boolean isSearchable() {
		return searchable;
	}

	public boolean isUnique() {
		return unique;
	}
}
