package com.galvedex.model;

import java.util.List;

/**
 * interface defining common methods for Entity classes having auditable information.
 *
 */
public interface Auditable {
	
	/**
	 * returns the list of auditable child entities of this entity.
	 * 
	 * @return list of Auditables found.
	 */
	public List<Auditable> getAuditables();
	
	/**
	 * gets the target entity to be logged for the event. for a child entity
	 * this would be its parent entity.
	 * 
	 * @return the target entity
	 */
	public Auditable getTarget();

}
