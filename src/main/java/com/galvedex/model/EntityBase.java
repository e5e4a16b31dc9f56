package com.galvedex.model;

import java.io.Serializable;

/**
 * Represents base interface for Entity objects.
 * 
 */
public interface EntityBase extends Serializable {
	/**
	 * Database identity; the implementations shown start it at 0 or null before saving.
	 */
	Long getId();
}
