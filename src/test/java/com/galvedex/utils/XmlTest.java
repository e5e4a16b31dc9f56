/*
 * Checks the XML helpers. Transformer writes an object as XML, optionally through an XSL template
 * with parameters and an output charset, and JAXBUtils reads it back. XStreamMarshaller maps
 * element names through aliases, and XmlResponseHandler parses HTTP response bodies into DOM
 * documents. Each file is written in a JUnit temporary folder.
 */
package com.galvedex.utils;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import com.thoughtworks.xstream.security.ForbiddenClassException;
import org.springframework.oxm.XmlMappingException;
import org.w3c.dom.Document;

public class XmlTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JAXB names the root element "item", which the XSL template matches.
	 */
	@XmlRootElement
	public static class Item {
		public String name;
		public Item() {}
		Item(String name) { this.name = name; }
	}

	/**
	 * The stylesheet writes plain text as "greeting, name", using the greeting passed in as a
	 * parameter.
	 */
	private static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
			+ "<xsl:output method='text' encoding='ISO-8859-1'/><xsl:param name='greeting'/>"
			+ "<xsl:template match='/item'><xsl:value-of select='$greeting'/>, <xsl:value-of select='name'/></xsl:template></xsl:stylesheet>";

	/**
	 * The response is always 200, so only the body and its content type vary between calls.
	 */
	private static Document handle(String body, ContentType type) throws IOException {
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.setEntity(new StringEntity(body, type));
		return new XmlResponseHandler().handleResponse(response);
	}

	@Test
	public void transformsToXmlAndUnmarshals() throws Exception {
		// With a null template, the output file is the object's XML, which JAXB can read back.
		File out = Transformer.transform(new Item("Zoe"), tmp.newFile(), (File) null);
		assertEquals("Zoe", ((Item) JAXBUtils.unmarshal(out, Item.class)).name);
	}

	@Test
	public void transformsThroughTemplateWithParamsAndCharset() throws Exception {
		// The output is encoded in ISO-8859-1, so the letter ë is compared as its single
		// ISO-8859-1 byte.
		File out = Transformer.transform(new Item("Zo\u00eb"), tmp.newFile(), new ByteArrayInputStream(XSL.getBytes("UTF-8")),
				Collections.<String, Object>singletonMap("greeting", "Hello"), "ISO-8859-1");
		assertArrayEquals("Hello, Zo\u00eb".getBytes("ISO-8859-1"), org.apache.commons.io.FileUtils.readFileToByteArray(out));
	}

	@Test
	public void charsetWithoutTemplateIsDeclared() throws Exception {
		// Without a template, the charset is still written into the XML, so unmarshal decodes the
		// letter ë correctly.
		File out = Transformer.transform(new Item("Zo\u00eb"), tmp.newFile(), (java.io.InputStream) null, "ISO-8859-1");
		assertEquals("Zo\u00eb", ((Item) JAXBUtils.unmarshal(out, Item.class)).name);
	}

	@Test
	public void xstreamUsesAliasesAndSkipsUnknownFields() throws Exception {
		XStreamMarshaller marshaller = new XStreamMarshaller();
		// The alias makes an Item marshal as <item>. On unmarshal, the unknown <added> element is
		// skipped.
		marshaller.setAliases(Collections.singletonMap("item", Item.class));
		StringWriter xml = new StringWriter();
		marshaller.marshal(new Item("a"), new StreamResult(xml));
		assertEquals("<item><name>a</name></item>", xml.toString().replaceAll("\\s", ""));
		Item back = (Item) marshaller.unmarshal(new StreamSource(new StringReader("<item><name>b</name><added>1</added></item>")));
		assertEquals("b", back.name);
		try {
			// A class name that is not among the aliases is refused with a ForbiddenClassException
			// inside XmlMappingException.
			marshaller.unmarshal(new StreamSource(new StringReader("<com.galvedex.portal.config.SearchParams/>")));
			fail("type outside the aliased packages was read");
		} catch (XmlMappingException expected) {
			assertTrue(expected.getCause() instanceof ForbiddenClassException);
		}
	}

	@Test
	public void handlesXmlResponse() throws Exception {
		Document doc = handle("<a><b>1</b></a>", ContentType.create("text/xml", "UTF-8"));
		assertEquals("1", doc.getDocumentElement().getTextContent());
		// A JSON content type gives null rather than a parsed document.
		assertNull(handle("{}", ContentType.APPLICATION_JSON));
	}

	@Test
	public void xmlResponseErrors() throws Exception {
		File secret = tmp.newFile();
		org.apache.commons.io.FileUtils.write(secret, "SECRET", "UTF-8");
		// The external entity points at a temporary file, and the parsed text must not include
		// that file's content.
		String xxe = "<!DOCTYPE a [<!ENTITY x SYSTEM '" + secret.toURI() + "'>]><a>&x;</a>";
		assertFalse(handle(xxe, ContentType.TEXT_XML).getDocumentElement().getTextContent().contains("SECRET"));
		try {
			// Malformed XML surfaces as IOException.
			handle("<a>", ContentType.TEXT_XML);
			fail();
		} catch (IOException expected) {
		}
	}
}
