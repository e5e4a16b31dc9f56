/*
 * Computes first and next billing periods for a tenant under each of the three period types, using
 * a fake Configuration. Each period starts at midnight and ends at the maximum time of its last
 * day. It also checks how AccountStatementUtils picks the first statement of the final gap-free
 * run of statements.
 */
package com.galvedex.utils;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import com.galvedex.model.Tenant;
import com.galvedex.model.billing.AccountStatement;
import com.galvedex.portal.config.Configuration;
import com.galvedex.usage.model.BillingPeriodDates;

public class BillingUtilsTest {

	/** The portal's settings as BillingUtils reads them: the period type (1 to 3) and its parameter. */
	private static Configuration config(final int type, final String param) {
		// The proxy answers any key ending in "_type" with the period type and any other key with
		// the parameter, parsing to Integer only when getIntValue is called.
		return (Configuration) Proxy.newProxyInstance(Configuration.class.getClassLoader(),
				new Class<?>[] { Configuration.class }, (proxy, method, args) -> {
					String value = args[0].toString().endsWith("_type") ? String.valueOf(type) : param;
					return method.getName().equals("getIntValue") ? (Object) Integer.parseInt(value) : value;
				});
	}

	private static Date date(int year, int month, int day) {
		return new GregorianCalendar(year, month - 1, day).getTime();
	}

	/**
	 * DateUtils.setMaxTime moves the day to its last instant, which is how period end dates are
	 * compared.
	 */
	private static Date endOf(int year, int month, int day) {
		return DateUtils.setMaxTime(date(year, month, day));
	}

	private static Tenant createdOn(int year, int month, int day) {
		Tenant tenant = new Tenant();
		// The creation time of 14:30 checks that period starts are cut back to midnight.
		tenant.setCreatedAt(new GregorianCalendar(year, month - 1, day, 14, 30).getTime());
		return tenant;
	}

	private static void assertPeriod(Date start, Date end, BillingPeriodDates period) {
		assertEquals(start, period.getStartDate());
		assertEquals(end, period.getEndDate());
	}

	@Test
	public void firstBillingPeriodOfEachType() {
		Tenant tenant = createdOn(2024, 3, 10);
		// With type 1 and 30 days, the period runs from March 10 to April 8, which is 29 days
		// later. With type 2 and day 15, a March 10 creation comes before the 15th, so the period
		// starts February 15. With type 3, the period runs from the creation day to the day before
		// the same date next month.
		assertPeriod(date(2024, 3, 10), endOf(2024, 4, 8), BillingUtils.getFirstBillingPeriod(tenant, config(1, "30")));
		assertPeriod(date(2024, 2, 15), endOf(2024, 3, 14), BillingUtils.getFirstBillingPeriod(tenant, config(2, "15")));
		assertPeriod(date(2024, 3, 10), endOf(2024, 4, 9), BillingUtils.getFirstBillingPeriod(tenant, config(3, "")));
	}

	@Test
	public void billingDayIsCappedAt28AndStartsThisMonthOnceReached() {
		// A billing day of 31 is capped to 28, so a March 10 creation starts on February 28.
		assertPeriod(date(2024, 2, 28), endOf(2024, 3, 27),
				BillingUtils.getFirstBillingPeriod(createdOn(2024, 3, 10), config(2, "31")));
		// A creation on the billing day itself starts the period that same day.
		assertPeriod(date(2024, 3, 15), endOf(2024, 4, 14),
				BillingUtils.getFirstBillingPeriod(createdOn(2024, 3, 15), config(2, "15")));
		// Type 3 caps the creation day of 31 to 28. The tests pass "" and null as the parameter
		// for type 3, so its result follows the creation date alone.
		assertPeriod(date(2024, 1, 28), endOf(2024, 2, 27),
				BillingUtils.getFirstBillingPeriod(createdOn(2024, 1, 31), config(3, null)));
		try {
			// A period type of 4 ends in ArrayIndexOutOfBoundsException.
			BillingUtils.getFirstBillingPeriod(createdOn(2024, 1, 31), config(4, "1"));
			fail("no fourth period type");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void nextBillingPeriodFollowsTheStatement() {
		Tenant tenant = createdOn(2024, 1, 31);
		AccountStatement fixedDays = new AccountStatement(tenant, date(2024, 3, 10), endOf(2024, 4, 8));
		// The next period begins the day after the statement ends: April 9 plus 29 days gives May
		// 8.
		assertPeriod(date(2024, 4, 9), endOf(2024, 5, 8), BillingUtils.getNextBillingPeriodDates(tenant, fixedDays, config(1, "30")));
		AccountStatement monthly = new AccountStatement(tenant, date(2024, 1, 28), endOf(2024, 2, 27));
		assertPeriod(date(2024, 2, 28), endOf(2024, 3, 27), BillingUtils.getNextBillingPeriodDates(tenant, monthly, config(2, "28")));
		assertPeriod(date(2024, 2, 28), endOf(2024, 3, 27), BillingUtils.getNextBillingPeriodDates(tenant, monthly, config(3, "0")));
		AccountStatement february = new AccountStatement(tenant, date(2024, 2, 15), endOf(2024, 3, 14));
		assertPeriod(date(2024, 3, 15), endOf(2024, 4, 14), BillingUtils.getNextBillingPeriodDates(tenant, february, config(2, "15")));
	}

	@Test
	public void firstUnsettledPostedStatementStartsTheLastUnbrokenRun() {
		Tenant tenant = createdOn(2024, 1, 1);
		AccountStatement january = new AccountStatement(tenant, date(2024, 1, 1), endOf(2024, 1, 31));
		AccountStatement february = new AccountStatement(tenant, date(2024, 2, 1), endOf(2024, 2, 29));
		AccountStatement april = new AccountStatement(tenant, date(2024, 4, 1), endOf(2024, 4, 30));
		AccountStatement may = new AccountStatement(tenant, date(2024, 5, 1), endOf(2024, 5, 31));
		// January and February are consecutive, so the run starts at January.
		assertSame(january, AccountStatementUtils.getFirstUnsettledPostedAccountStatement(Arrays.asList(january, february)));
		// March is missing, so the last unbroken run is April and May, and April is returned.
		assertSame(april, AccountStatementUtils.getFirstUnsettledPostedAccountStatement(Arrays.asList(january, february, april, may)));
		try {
			// An empty list raises IndexOutOfBoundsException.
			AccountStatementUtils.getFirstUnsettledPostedAccountStatement(Collections.<AccountStatement> emptyList());
			fail("no statement");
		} catch (IndexOutOfBoundsException expected) {
		}
	}
}
