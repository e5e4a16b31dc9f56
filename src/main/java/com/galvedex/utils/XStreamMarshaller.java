/*
 * Extends Spring's XStream marshaller with its own XStream instance. That instance skips unknown
 * XML elements instead of failing, and limits deserialization to the types named in the alias map.
 * setAliases must run before unmarshalling, because the mapper reads the stored aliases and the
 * type whitelist is built there.
 */
package com.galvedex.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class XStreamMarshaller extends org.springframework.oxm.xstream.XStreamMarshaller{
    private Logger logger = Logger.getLogger(XStreamMarshaller.class);
	private Map<String, ?> customAliases;
	
	private XStream xstream = new XStream() {
        protected MapperWrapper wrapMapper(MapperWrapper next) {
            return new MapperWrapper(next) {
    			@Override
				public boolean shouldSerializeMember(Class definedIn, String fieldName) {
    				Set<String> keySet = customAliases.keySet();
    				// XStream passes Object.class for a field it cannot find on the target class.
    				// If that name is not an alias key, the field is skipped with a warning, so
    				// new elements in the XML do not break reading.
    				if(definedIn == Object.class && !keySet.contains(fieldName)) {
    					logger.warn("####### Missing field mapping for" + fieldName + " as it is probably new.");
    					return false;
    				} else {
    					return super.shouldSerializeMember(definedIn, fieldName);
    				}
                }
            };
        }
    };
	
    public XStream getXStream() {
    	// The class loader is set again on each call so that aliased classes resolve through this
    	// class's loader.
    	xstream.setClassLoader(getClass().getClassLoader());
    	return xstream;
    }
	
	@Override
	public void setAliases(Map<String, ?> aliases) throws ClassNotFoundException {
		this.customAliases = aliases;
		super.setAliases(aliases);
		allowAliasedTypes(aliases);
	}

	private void allowAliasedTypes(Map<String, ?> aliases) throws ClassNotFoundException {
		// Starts from XStream's default security setup before adding the alias types, so each call
		// builds the whitelist from this map.
		XStream.setupDefaultSecurity(xstream);
		for (Object value : aliases.values()) {
			// String values are loaded and initialized with this class's loader. An unknown name
			// throws ClassNotFoundException after super.setAliases has already run.
			Class<?> type = (value instanceof Class) ? (Class<?>) value
					: Class.forName(String.valueOf(value), true, getClass().getClassLoader());
			xstream.allowTypeHierarchy(type);
			if (type.getPackage() != null && !type.getName().startsWith("java.")) {
				// Also allows the whole package and its subpackages; for example
				// com.galvedex.model.Channel opens com.galvedex.model.**. Types in java.* or in
				// the default package get only their hierarchy.
				xstream.allowTypesByWildcard(new String[] { type.getPackage().getName() + ".**" });
			}
		}
	}
}
