package com.galvedex.model;

import java.io.Serializable;

/**
 * What a custom field of a Customizable entity is, as the portal describes it beside the values.
 */
public class CustomField implements Serializable {

	private static final long serialVersionUID = 1L;
}
