package com.galvedex.utils;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Pulls out the values of the public "get" and "is" methods of plain java objects into string maps.
 */
public class CloudDTOFieldExtractor {

	/**
	 * Takes the collection of plain java objects and extracts the values of their public "get" and "is" methods.
	 * Result: A list of string maps containing the lower-cased field names and their string values.
	 * 
	 * @param <T> Generic type Plain java object class
	 * @param objList
	 *            collection of plain java object
	 * 
	 * @return a list of string maps containing the lower-cased field names and their string values.
	 * @throws RuntimeException
	 * @see #createCloudDTO(Object)
	 */
	public static<T> Collection<Map<String, String>> createCloudDTOList(Collection<T> objList) throws RuntimeException {

		List<Map<String, String>> cloudDTOList = new LinkedList<Map<String, String>> ();
		for (T obj : objList) {
			Map<String, String> map = CloudDTOFieldExtractor.createCloudDTO(obj);
			cloudDTOList.add(map);
		}

		return cloudDTOList;
	}

	/**
	 * Takes the plain java object and extracts the values of its public "get" and "is" methods.
	 * Result: A string map containing the lower-cased field names and their string values; null values are skipped.
	 * 
	 * @param obj 
	 * @return A map containing the lower-cased field names and their string values.
	 * @throws RuntimeException
	 * @see #createCloudDTOList(Collection)
	 */
	public static Map<String, String> createCloudDTO(Object obj) throws RuntimeException {
		// A null obj fails here with NullPointerException, and a null objList fails in the list
		// loop the same way.
		Class<?> clazz = obj.getClass();
		Map<String, String> cloudFieldMap = new HashMap<String, String> ();
		// getMethods includes inherited public methods, so Object.getClass also yields a "class"
		// entry.
		Method[] methods = clazz.getMethods();

		// loop over for all methods in the object
		for (Method method : methods) {
			String methodName = method.getName();
			String fieldValue = "";
			try {
				String fieldName = "";
				// Names are only lower-cased after the prefix is cut: getFirstName becomes
				// "firstname". If isX and getX both exist, whichever comes later in getMethods
				// order wins, and that order is unspecified.
				if (methodName.startsWith("is")) {
					fieldName = StringUtils.lowerCase(methodName.substring(2));
				}
				if (methodName.startsWith("get")) {
					fieldName = StringUtils.lowerCase(methodName.substring(3));
				}
				if ((methodName.startsWith("get") || methodName.startsWith("is"))
						&& method.getParameterTypes().length == 0) {
					// Get or is methods that take arguments are skipped. Each getter runs twice,
					// once for the null check and once for the value.
					if (method.invoke(obj) == null) {
						continue;
					}
					
					fieldValue = method.invoke(obj).toString();
					
					cloudFieldMap.put(fieldName, fieldValue);
				}
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}
		return cloudFieldMap;
	}

}
