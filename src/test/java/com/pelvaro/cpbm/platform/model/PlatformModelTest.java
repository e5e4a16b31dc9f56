/*
 * Checks that ProductUsageData reads tenant, user and date through its wrapped UsageData. It also
 * checks that usage date conversion is reported only for the sampled zones whose offset is not
 * zero. The default zone is restored in finally because it is shared by the whole JVM.
 */
package com.pelvaro.cpbm.platform.model;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class PlatformModelTest {

	@Test
	public void productUsageReadsThroughUsageData() {
		Date end = new Date(1320000000000L);
		// The UsageData arguments are tenant id 5, user id 7 and the end date, in that order.
		ProductUsageData usage = new ProductUsageData(new UsageData(5L, 7L, end));
		assertEquals(Long.valueOf(5), usage.getTenantId());
		assertEquals(Long.valueOf(7), usage.getUserId());
		assertEquals(end, usage.getUsageDate());
	}

	@Test
	public void conversionNeededOnlyOffUtc() {
		TimeZone saved = TimeZone.getDefault();
		try {
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			assertFalse(UsageUtils.isUsageDateConversionRequired());
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
			// Kolkata is +5:30, so conversion is reported as required. UTC and London are not
			// reported.
			assertTrue(UsageUtils.isUsageDateConversionRequired());
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
			assertFalse(UsageUtils.isUsageDateConversionRequired());
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
