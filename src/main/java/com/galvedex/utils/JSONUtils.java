package com.galvedex.utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/*
 * JSON Utility functions
 * 
 */
public class JSONUtils{
	private static Logger logger = Logger.getLogger(JSONUtils.class);

	/**
	 * Read value from given string 
	 * 
	 * @param jsonString
	 * @param objectType
	 * @return valueObject
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public static <T> T fromJSONString(String jsonString, Class<T> objectType) throws JsonParseException,
			JsonMappingException, IOException {
		ObjectMapper om = new ObjectMapper();
		T valueObject = om.readValue(jsonString, objectType);
		return valueObject;
	}

	/**
	 * Removes excludeProps from the JSON before binding it to objectType, and copies each removed
	 * value into excludedValues when that map is given. A property absent from the input is still
	 * put into the map.
	 */
	public static <T> T fromJSONString(String jsonString, Class<T> objectType, String[] excludeProps, Map<String, Object> excludedValues) throws JsonParseException,
	JsonMappingException, IOException {
		// With no exclusions, the string is bound directly without the JSONObject round trip.
		if(excludeProps == null || excludeProps.length == 0){
			return fromJSONString(jsonString, objectType);
		}
		JSONObject jsonObject = null; 
		try{
			Object excludedPorpValue;
			jsonObject = new JSONObject(jsonString);
			for(String property : excludeProps){
				excludedPorpValue = jsonObject.remove(property);
				if(excludedValues != null){
					excludedValues.put(property, excludedPorpValue);
				}
			}
		}catch (JSONException e) {
			logger.error(e, e);
		}
		// If the input could not be parsed as a JSONObject, the error is only logged and null is
		// returned instead of an exception.
		return jsonObject!=null ? fromJSONString(jsonObject.toString(), objectType) : null;
	}

	/**
	 * Write given object to json output
	 * 
	 * @param writer
	 * @param object
	 * @throws JsonGenerationException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public static void toJSONString(Writer writer, Object object) throws JsonGenerationException, JsonMappingException,
			IOException {
		ObjectMapper om = new ObjectMapper();
		PrintWriter pw = new PrintWriter(writer);
		om.writeValue(pw, object);
	}
	
	/**
	 * Write given object to json output
	 * @param object
	 * @return json string
	 * @throws JsonGenerationException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public static String toJSONString(Object object) throws JsonGenerationException, JsonMappingException,
    IOException {
		// Serializes into memory and returns the text.
		StringWriter sw = new StringWriter();
		ObjectMapper om = new ObjectMapper();
		PrintWriter pw = new PrintWriter(sw);
		om.writeValue(pw, object);
		return sw.toString();
	}

}
