/*
 * Tests for field rules parsed from JSON into JsonBean and Validations, for Sequence start values
 * and name equality, and for IPtoCountry's country-list checks. The check helper validates a value
 * against a parsed rule with a message source that returns codes, so expected results show codes
 * instead of text.
 */
package com.galvedex.model;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.codehaus.jackson.map.JsonMappingException;
import org.junit.Test;
import org.springframework.context.support.StaticMessageSource;

import com.galvedex.service.external.exception.NoSuchSequenceException;
import com.galvedex.utils.JSONUtils;

public class ModelTest {

	private static String check(String json, String value) throws Exception {
		StaticMessageSource codes = new StaticMessageSource();
		// With no messages registered, each message code is returned as its own text, giving
		// results like "f:connector.length.more.than 2.".
		codes.setUseCodeAsDefaultMessage(true);
		return JSONUtils.fromJSONString(json, JsonBean.class).validate("f", value, codes);
	}

	/**
	 * A rejected rule makes parsing throw JsonMappingException, and Validations built from the
	 * same JSON yields an empty string.
	 */
	private static void assertRejected(String json) throws Exception {
		try {
			JSONUtils.fromJSONString(json, JsonBean.class);
			fail(json);
		} catch (JsonMappingException expected) {
		}
		assertEquals("", new Validations(json).getValidations());
	}

	@Test
	public void validatesFieldFromJsonRules() throws Exception {
		String json = "{\"required\":true,\"email\":true,\"minlen\":\"3\",\"maxlen\":\"20\"}";
		Validations validations = new Validations(json);
		assertTrue(validations.isRequired());
		// Class names come as space-terminated words, with email before required; validations
		// holds "name=value " pairs.
		assertTrue(validations.getClassValidations().matches("(\\w+ )*email (\\w+ )*required (\\w+ )*"));
		assertTrue(validations.getValidations().contains("maxlen=20 ") && validations.getValidations().contains("minlen=3 "));
		StaticMessageSource messages = new StaticMessageSource();
		messages.addMessage("connector.length.less.than", Locale.ENGLISH, "Length is below");
		messages.addMessage("connector.is.mandatory", Locale.ENGLISH, "{0} is mandatory");
		JsonBean rule = JSONUtils.fromJSONString(json, JsonBean.class);
		assertEquals("SUCCESS", rule.validate("mail", "a@b.com", messages, Locale.ENGLISH));
		// A short value gives "field:message bound.". A blank value counts as missing and uses the
		// mandatory message, with {0} filled by the field name and no prefix.
		assertEquals("mail:Length is below 3.", rule.validate("mail", "ab", messages, Locale.ENGLISH));
		assertEquals("mail is mandatory.", rule.validate("mail", " ", messages, Locale.ENGLISH));
	}

	@Test
	public void rejectsInconsistentBounds() throws Exception {
		// Bounds are rejected in either key order. A negative maxlen or a non-numeric minlen is
		// rejected too, while a negative minval is accepted.
		assertRejected("{\"minlen\":\"5\",\"maxlen\":\"2\"}");
		assertRejected("{\"maxlen\":\"2\",\"minlen\":\"5\"}");
		assertRejected("{\"minval\":\"10\",\"maxval\":\"5\"}");
		assertRejected("{\"maxval\":\"5\",\"minval\":\"10\"}");
		assertRejected("{\"maxlen\":\"-1\"}");
		assertRejected("{\"minlen\":\"x\"}");
		assertEquals("SUCCESS", check("{\"minval\":\"-5\"}", "-5"));
	}

	@Test
	public void checksValuesAndFlags() throws Exception {
		assertEquals("f:connector.length.more.than 2.", check("{\"maxlen\":\"2\"}", "abc"));
		assertEquals("f:connector.invalid.value", check("{\"regex\":\"[a-z]+\"}", "ab1"));
		String range = "{\"minval\":\"1\",\"maxval\":\"10\"}";
		assertEquals("f:connector.value.less.than 1.", check(range, "0"));
		assertEquals("f:connector.value.greater.than 10.", check(range, "10.5"));
		// A non-numeric value against a range is reported as below the minimum. "10" at the
		// maximum passes, so the upper bound is inclusive.
		assertEquals("f:connector.value.less.than 1.", check(range, "abc"));
		assertEquals("SUCCESS", check(range, "10"));
		assertEquals("f:connector.not.number.", check("{\"number\":true}", "x"));
		assertEquals("f:connector.can.have.only.digits.", check("{\"digit\":true}", "+5"));
		assertEquals("f:connector.please.enter.valid.email.", check("{\"email\":true}", "a@"));
		assertEquals("SUCCESS", check("{\"url\":true}", "http://portal.example.com:8080/x"));
		assertEquals("f:connector.please.enter.valid.url.", check("{\"url\":true}", "portal"));
		// A blank value passes the digit rule, while "+5" fails it because of the sign.
		assertEquals("SUCCESS", check("{\"digit\":true}", " "));
	}

	@Test
	public void sequenceStartsOneStepBeforeItsFirstValue() throws Exception {
		assertEquals(Long.valueOf(0), new Sequence("invoice").getValue());
		// With first value 100 and step -2, the stored value starts one step earlier: 100 - (-2) =
		// 102.
		assertEquals(Long.valueOf(102), new Sequence("invoice", 1L, 100L, true, -2L).getValue());
		// Names compare regardless of case for both equals and hashCode, so "INVOICE" matches
		// "invoice"; a minimum of 0 throws NoSuchSequenceException.
		assertTrue(new HashSet<Sequence>(Arrays.asList(new Sequence("INVOICE"))).contains(new Sequence("invoice", 5L, 10L, false)));
		try {
			new Sequence("invoice", 0L, 100L, true);
			fail("min value 0 accepted");
		} catch (NoSuchSequenceException expected) {
		}
	}

	@Test
	public void checksCountryLists() {
		IPtoCountry ip = new IPtoCountry();
		ip.setCountryCode("US");
		assertFalse(ip.checkBlackListed(null, null));
		// With code US: US in the first list gives true; US in both lists gives false; US absent
		// from a non-empty second list gives true. Spaces around commas are ignored.
		assertTrue(ip.checkBlackListed("CA , US", ""));
		assertFalse(ip.checkBlackListed("US", "IN,US"));
		assertTrue(ip.checkBlackListed(null, "IN, CA"));
		// The last result is also kept in isBlackListed.
		assertTrue(ip.isBlackListed());
		// Blank lists, or an empty country code, give false.
		assertFalse(ip.checkBlackListed(" ", " "));
		ip.setCountryCode("");
		assertFalse(ip.checkBlackListed(null, "IN"));
	}
}
