/*
 * Mutable holder for one advanced search criterion: the field to search, its label under
 * dispalyName and the entered value, all null until they are set.
 */
package com.galvedex.model;

/**
 * 
 * Advanced search criteria field
 * 
 */
public class AdvancedSearchField {

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getDispalyName() {
		return dispalyName;
	}

	public void setDispalyName(String dispalyName) {
		this.dispalyName = dispalyName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isDefaultDisplay() {
		return defaultDisplay;
	}

	public void setDefaultDisplay(boolean defaultDisplay) {
		this.defaultDisplay = defaultDisplay;
	}

	private String fieldName = null;
	private String dispalyName = null;
	private String value = null;
	/**
	 * Defaults to true, so a new field is shown unless setDefaultDisplay(false) is called.
	 */
	private boolean defaultDisplay = true;

}
