package com.galvedex.model;

/**
 * Health of a service instance, as implied by the types of its service notifications.
 */
public enum Health {
	NORMAL, ISSUE, DOWN, MAINTENANCE
}
