/*
 * Exercises several helpers: JSON binding with excluded properties, getter-to-map extraction, the
 * dated billing activity log and image URL building. It also covers host resolution, number and
 * string conversion, and a case-insensitive string predicate. Configuration is faked with a
 * dynamic proxy that answers each method by its name.
 */
package com.galvedex.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.junit.Test;

import com.galvedex.portal.config.Configuration;

public class UtilsTest {

	public static class Person {
		public String name;
		public int age;
	}

	public static class Dto {
		public String getFirstName() { return "Ann"; }
		public boolean isActive() { return true; }
		public String getNote() { return null; }
	}

	public static class BadDto {
		/**
		 * A getter that takes an argument is not a bean property, so the extractor should skip it.
		 */
		public String getPart(int i) { return "p" + i; }
	}

	@Test
	public void jsonRoundTrip() throws Exception {
		Person p = new Person();
		p.name = "Ann";
		p.age = 3;
		String json = JSONUtils.toJSONString(p);
		Person back = JSONUtils.fromJSONString(json, Person.class);
		assertEquals("Ann", back.name);
		assertEquals(3, back.age);
	}

	@Test
	public void jsonExcludedProperties() throws Exception {
		String json = "{\"name\":\"Ann\",\"age\":3,\"secret\":\"s\"}";
		Map<String, Object> excluded = new HashMap<String, Object>();
		// Excluded properties are removed before binding and copied into the map. A listed name
		// missing from the JSON still appears as a key.
		Person p = JSONUtils.fromJSONString(json, Person.class, new String[] { "secret", "absent" }, excluded);
		assertEquals("Ann", p.name);
		assertEquals("s", excluded.get("secret"));
		assertTrue(excluded.containsKey("absent"));
		// The map for excluded values may be null.
		assertEquals(3, JSONUtils.fromJSONString(json, Person.class, new String[] { "secret" }, null).age);
		// Text that is not JSON gives null instead of an exception.
		assertNull(JSONUtils.fromJSONString("not json", Person.class, new String[] { "secret" }, null));
		try {
			// With nothing excluded, the unknown "secret" field fails binding with
			// JsonMappingException.
			JSONUtils.fromJSONString(json, Person.class, new String[0], null);
			fail("unknown property bound");
		} catch (org.codehaus.jackson.map.JsonMappingException expected) {
		}
	}

	@Test
	public void extractsDtoFields() {
		// Keys are property names in lower case without the get or is prefix, so getFirstName
		// becomes "firstname". Values are strings, and null values are left out.
		Map<String, String> map = CloudDTOFieldExtractor.createCloudDTOList(Arrays.asList(new Dto())).iterator().next();
		assertEquals("Ann", map.get("firstname"));
		assertEquals("true", map.get("active"));
		assertFalse(map.containsKey("note"));
		Map<String, String> bad = CloudDTOFieldExtractor.createCloudDTO(new BadDto());
		assertFalse(bad.containsKey("part"));
		// The extractor keeps getClass as "class" but drops getters that take arguments.
		assertTrue(bad.containsKey("class"));
	}

	@Test
	public void writesBillingActivityLog() throws Exception {
		// The log file is named by today's date under /tmp.
		File log = new File("/tmp/BillingActivity_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
		// Whether the file existed decides in finally if the test may delete it.
		boolean existed = log.exists();
		String token = "run" + System.nanoTime();
		try {
			BillingActivityWriter.write(token);
			BillingActivityWriter.writeln(" done");
			// closeResource is called before reading, so the written text is in the file. writeln
			// appends the text followed by "\n".
			BillingActivityWriter.closeResource();
			assertTrue(FileUtils.getFileContent(log.getPath()).endsWith(token + " done\n"));
			// With the writer disabled, writes are dropped. finally turns it back on for other
			// tests.
			BillingActivityWriter.enableBillingActivityWriter(false);
			BillingActivityWriter.writeln("dropped");
			BillingActivityWriter.closeResource();
			assertFalse(FileUtils.getFileContent(log.getPath()).contains("dropped"));
		} finally {
			BillingActivityWriter.enableBillingActivityWriter(true);
			if (!existed) log.delete();
		}
	}

	@Test
	public void buildsImageUrls() {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("getPublicHost", "portal.example.com");
		values.put("getPublicPort", 8443);
		values.put("getContextPath", "/ctx");
		values.put("isSecure", true);
		values.put("getValue", "/images/logo.png");
		Configuration config = (Configuration) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Configuration.class }, (proxy, method, args) -> values.get(method.getName()));
		// With a channel id and a prefix, the host becomes "acme." plus the public host. The
		// scheme is https because isSecure is true, and the path ends in /portal/logo/channel/7/.
		assertEquals("https://acme.portal.example.com:8443/ctx/portal/logo/channel/7/", ServiceUtils.getImageUrl(config, "7", "acme").toString());
		// Without a channel, the URL points at the configured image path under the context path.
		assertEquals("https://portal.example.com:8443/ctx/images/logo.png", ServiceUtils.getImageUrl(config, null, null).toString());
	}

	@Test
	public void resolvesFqdnAndConverts() {
		assertEquals("acme", ServiceUtils.resolveFqdn("acme.portal.example.com", "portal.example.com"));
		assertEquals("acme", ServiceUtils.resolveFqdn("www.acme.portal.example.com", "portal.example.com"));
		assertNull(ServiceUtils.resolveFqdn("portal.example.com", "portal.example.com"));
		assertNull(ServiceUtils.resolveFqdn("www.portal.example.com", "portal.example.com"));
		assertNull(ServiceUtils.resolveFqdn("other.org", "portal.example.com"));
		assertEquals(Long.valueOf(42), ServiceUtils.getLong("42"));
		// Blank text gives null rather than a parse error.
		assertNull(ServiceUtils.getLong(" "));
		assertEquals("42", ServiceUtils.getString(42L));
		assertNull(ServiceUtils.getString(null));
	}

	@Test
	public void matchesStringsIgnoringCase() {
		// Only "USD" and "usd" match "Usd". The null element does not match.
		assertEquals(2, CollectionUtils.countMatches(Arrays.asList("USD", "usd", "EUR", null), StringEqualsIgnoreCasePredicate.getInstance("Usd")));
		// A predicate built from null matches only null.
		assertTrue(StringEqualsIgnoreCasePredicate.getInstance(null).evaluate(null));
		assertFalse(StringEqualsIgnoreCasePredicate.getInstance(null).evaluate("x"));
	}
}
