package com.galvedex.utils;

import java.io.File;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Each call builds a new JAXBContext for objectClazz. The caller casts the returned object.
 */
public class JAXBUtils {
	/**
	 * Function to deserialize xml to object
	 * @param inputStream
	 * @return object
	 * @throws JAXBException
	 */
	public static Object unmarshal(InputStream inputStream, Class objectClazz) throws JAXBException {
		JAXBContext jaxbContext = JAXBContext.newInstance(objectClazz);
		Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
		return jaxbUnmarshaller.unmarshal(inputStream);

	}

	/**
	 * Function to deserialize xml to object
	 * @param xmlFile
	 * @return
	 * @throws JAXBException
	 */
	public static Object unmarshal(File xmlFile, Class objectClazz) throws JAXBException {
		JAXBContext jaxbContext = JAXBContext.newInstance(objectClazz);
		Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
		return jaxbUnmarshaller.unmarshal(xmlFile);
		
	}
}
