/*
 * Checks that SearchParams reads paging values from request text. It covers how null is handled
 * and how non-numeric input fails.
 */
package com.galvedex.portal.config;

import static org.junit.Assert.*;

import org.junit.Test;

public class SearchParamsTest {

	@Test
	public void pagesFromRequestText() {
		SearchParams params = new SearchParams("name", SearchParams.Order.DESC).setStart("20").setMaxResults("10");
		assertEquals(20, params.getStart());
		assertEquals(10, params.getMaxResults());
		// After the nulls, start reads back as 0 while max results still reads 10.
		params.setStart((String) null).setMaxResults((String) null);
		assertEquals(0, params.getStart());
		assertEquals(10, params.getMaxResults());
		try {
			// Text that is not a number surfaces as an IllegalArgumentException that wraps the
			// NumberFormatException.
			params.setMaxResults("2a");
			fail();
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getCause() instanceof NumberFormatException);
		}
	}
}
