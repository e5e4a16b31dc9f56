/*
 * Turns an HTTP response whose Content-Type starts with text/xml into a DOM Document, and returns
 * null for any other response. The parser factory is set up once per handler to leave external
 * entities unresolved and unexpanded, and each call builds a fresh DocumentBuilder from it.
 */
package com.galvedex.utils;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlResponseHandler implements ResponseHandler<Document> {
	private static Logger logger = Logger.getLogger(XmlResponseHandler.class);

	private DocumentBuilderFactory factory;
	
	public XmlResponseHandler() {
		factory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities from remote responses
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// If the parser lacks these features, construction still succeeds with the default
			// settings.
			logger.warn("Could not disable external entities", e);
		}
		factory.setExpandEntityReferences(false);
	}
	
	@Override
	public Document handleResponse(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		// A prefix match also accepts parameters such as "text/xml; charset=UTF-8".
		// application/xml or no Content-Type gives null.
		if (entity.getContentType() != null && entity.getContentType().getValue().startsWith("text/xml")) {
			try {
				// A configuration failure here is logged and ends in the null return below, not in
				// an exception.
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(entity.getContent());
				return doc;
			} catch (ParserConfigurationException e) {
				logger.fatal("Error retreiving document builder", e);
			} catch (IllegalStateException e) {
				logger.error("Response entity in illegal state ", e);
				throw new IOException("Response entity in illegal state ", e);
			} catch (SAXException e) {
				logger.error("Error parsing response", e);
				throw new IOException("Error parsing response", e);
			} finally {
				// Consumes the rest of the body after parsing, on success and on failure, so the
				// connection can be reused.
				entity.consumeContent();
			}
		} 
		return null;
	}
}
