/*
 * Marshals a JAXB object to XML and writes it either as is or after running it through an XSLT
 * template, to a file or to an in-memory byte stream. With a template, the marshaller feeds SAX
 * events straight into a TransformerHandler whose result is the output writer, so no intermediate
 * XML text is built. The shorter overloads pass null for parameters and charset to the full forms.
 * Every path logs and rethrows a failure, and flushes and closes its writer in finally.
 */
package com.galvedex.utils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

public class Transformer {
	private static Logger logger = Logger.getLogger(Transformer.class);

	public static File transform(Object data, File outputFile, File templateFile) throws Exception{
		return transform(data, outputFile, templateFile, null);
	}
	
	/**
	 * Writes through FileWriter, so the file uses the platform default charset while the
	 * marshaller declares its own default encoding. The InputStream overloads set both to the same
	 * charset.
	 */
	public static File transform(Object data, File outputFile, File templateFile, Map<String, Object> params) throws Exception {
		logger.debug("### in Transform");
		Writer w = null;
		try {
			// A null data fails here with NullPointerException, which is logged and rethrown like
			// any other failure.
			JAXBContext context = JAXBContext.newInstance(data.getClass());
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			if (templateFile == null) {
				w = new FileWriter(outputFile);
				m.marshal(data, w);
			} else {
				// The output file is created or truncated before the template is compiled, so a
				// bad template still leaves an empty file behind.
				w = new FileWriter(outputFile);
				Result outputResult = new StreamResult(w);
				TransformerFactory transFact = TransformerFactory.newInstance();
				Templates formatTemplate = transFact.newTemplates(new StreamSource(templateFile));
				// The cast needs a factory that supports SAX; if it does not, the
				// ClassCastException is logged and rethrown.
				TransformerHandler handler = ((SAXTransformerFactory) transFact).newTransformerHandler(formatTemplate);
				handler.setResult(outputResult);
				
				if(params!=null && !params.isEmpty()) {
					for(Map.Entry<String, Object> mapEntry : params.entrySet()) {
						// Parameters must be set before marshal is called, because marshalling
						// drives the whole transformation. Each key is used as an XSLT parameter
						// name.
						handler.getTransformer().setParameter(mapEntry.getKey(), mapEntry.getValue());
					}
				}
				
				m.marshal(data, handler);
			}
		} catch (Exception e) {
			logger.error("Transformer failed", e);
			throw e;
		} finally{
			try {
				if (w != null) {
					w.flush();
					w.close();
				}
			} catch (IOException e) {
				logger.error("Failed while releasing resources", e);
				throw e;
			}
		}
		return outputFile;
	}

	
	public static File transform(Object data, File outputFile, InputStream templateFileStream) throws Exception{
		return transform(data, outputFile, templateFileStream, null, null);
	}
	
	public static File transform(Object data, File outputFile, InputStream templateFileStream, String charSet) throws Exception{
		return transform(data, outputFile, templateFileStream, null, charSet);
	}
	
	public static File transform(Object data, File outputFile, InputStream templateFileStream, Map<String, Object> params, String charSet) throws Exception {
		logger.debug("### in Transform Object data, File outputFile, InputStream templateFileStream, Map<String, Object> params)");
		Writer w = null;
		// UTF-8 is the default, and the same charset goes to both the XML declaration and the
		// writer so that they agree.
		if( charSet == null ) charSet = "UTF-8";
		try {
			JAXBContext context = JAXBContext.newInstance(data.getClass());
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.setProperty(Marshaller.JAXB_ENCODING, charSet);
			if (templateFileStream == null) {
				w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), charSet));
				m.marshal(data, w);
			} else {
				w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), charSet));
				Result outputResult = new StreamResult(w);
				TransformerFactory transFact = TransformerFactory.newInstance();
				// The template stream is read but not closed here; the caller keeps ownership of
				// it.
				Templates formatTemplate = transFact.newTemplates(new StreamSource(templateFileStream));
				TransformerHandler handler = ((SAXTransformerFactory) transFact).newTransformerHandler(formatTemplate);
				handler.setResult(outputResult);
				
				if(params!=null && !params.isEmpty()) {
					for(Map.Entry<String, Object> mapEntry : params.entrySet()) {
						handler.getTransformer().setParameter(mapEntry.getKey(), mapEntry.getValue());
					}
				}
				
				m.marshal(data, handler);
			}
		} catch (Exception e) {
			logger.error("Transformer failed", e);
			throw e;
		} finally{
			try {
				if (w != null) {
					w.flush();
					w.close();
				}
			} catch (IOException e) {
				logger.error("Failed while releasing resources", e);
				throw e;
			}
		}
		return outputFile;
	}
	
	/**
	 * Works like the file form but collects the output in a ByteArrayOutputStream. Closing that
	 * stream in finally has no effect, so the returned stream still holds the bytes, which can be
	 * read after a cast to ByteArrayOutputStream.
	 */
	public static OutputStream transform(Object data, InputStream templateFileStream, Map<String, Object> params, String charSet) throws Exception {
		logger.debug("### in Transform Object data, File outputFile, InputStream templateFileStream, Map<String, Object> params)");
		Writer w = null;
		OutputStream outputStream = new ByteArrayOutputStream();
		if( charSet == null ) charSet = "UTF-8";
		try {
			JAXBContext context = JAXBContext.newInstance(data.getClass());
			Marshaller m = context.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.setProperty(Marshaller.JAXB_ENCODING, charSet);
			if (templateFileStream == null) {
				w = new BufferedWriter(new OutputStreamWriter(outputStream, charSet));
				m.marshal(data, w);
			} else {
				w = new BufferedWriter(new OutputStreamWriter(outputStream, charSet));
				Result outputResult = new StreamResult(w);
				TransformerFactory transFact = TransformerFactory.newInstance();
				Templates formatTemplate = transFact.newTemplates(new StreamSource(templateFileStream));
				TransformerHandler handler = ((SAXTransformerFactory) transFact).newTransformerHandler(formatTemplate);
				handler.setResult(outputResult);
				
				if(params!=null && !params.isEmpty()) {
					for(Map.Entry<String, Object> mapEntry : params.entrySet()) {
						handler.getTransformer().setParameter(mapEntry.getKey(), mapEntry.getValue());
					}
				}
				
				m.marshal(data, handler);
			}
		} catch (Exception e) {
			logger.error("Transformer failed", e);
			throw e;
		} finally{
			try {
				if (w != null) {
					// This flush and close push the buffered characters into outputStream, so the
					// stream is complete only after this block runs.
					w.flush();
					w.close();
				}
			} catch (IOException e) {
				logger.error("Failed while releasing resources", e);
				throw e;
			}
		}
		return outputStream;
	}
}
