/*
 * Entity contract exposing custom field values as a name-to-string map and their CustomField
 * definitions as a name-keyed map.
 */
package com.galvedex.model;

import java.util.Map;

public interface Customizable extends EntityBase {
	
	public Map<String, String> getCustomFieldMap();
	
	public void setCustomFieldMap(Map<String, String> customFieldMap);
	
    public Map<String, CustomField> getCustomFieldInfo();
	
	public void setCustomFieldInfo(Map<String, CustomField> customFieldInfo);
}
