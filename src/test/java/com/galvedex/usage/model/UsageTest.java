/*
 * Saves metered usage records, an account statement and an invoice whose item points at a daily
 * usage row, then reads them back from a cleared session. This checks that the mapped fields and
 * the item-to-usage link survive persistence. A second test checks the ordering and zero defaults
 * of the in-memory usage projection objects, which need no database.
 */
package com.galvedex.usage.model;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

import com.galvedex.model.Database;
import com.galvedex.model.Invoice;
import com.galvedex.model.InvoiceItem;
import com.galvedex.model.PersistenceTestCase;
import com.galvedex.model.Tenant;
import com.galvedex.model.User;
import com.galvedex.model.billing.AccountStatement;

public class UsageTest extends PersistenceTestCase {

	@Test
	public void usageIsSavedAndReadBackWithTheInvoiceItemThatBillsIt() {
		Tenant tenant = Database.tenant(session, "metered");
		User owner = tenant.getOwner();
		Date start = new GregorianCalendar(2024, 0, 1).getTime();
		Date end = new GregorianCalendar(2024, 0, 31).getTime();
		// The test reads the 3L argument back as the billing period sequence, "GB" as the unit and
		// 6.25 as spend to date.
		UserUsage usage = Database.save(session, new UserUsage(owner.getId(), tenant.getId(), "p-1", null, start, end,
				3L, null, null, new BigDecimal("12.50"), "GB", new BigDecimal("6.25"), 1));
		UserDailyUsage daily = new UserDailyUsage();
		daily.setUserId(owner.getId());
		daily.setTenantId(tenant.getId());
		daily.setChannelId(tenant.getSourceChannel().getId());
		daily.setUsageDate(new GregorianCalendar(2024, 0, 5).getTime());
		daily.setDailyUsage(new BigDecimal("2.50"));
		Database.save(session, daily);
		AccountStatement statement = Database.save(session, new AccountStatement(tenant, start, end));
		Invoice invoice = new Invoice(owner, statement, Invoice.Type.CloseOut, "usage-1");
		InvoiceItem item = new InvoiceItem(invoice, new BigDecimal("1.25"), new BigDecimal("2.50"), null, start, end,
				null, null, new BigDecimal("0.50"), new BigDecimal("2.50"), "Storage");
		// The daily usage row is saved first so the item can reference an existing id when the
		// invoice is saved.
		item.setUserDailyUsage(daily);
		invoice.getInvoiceItems().add(item);
		Database.save(session, invoice);
		// Flushing and then clearing the session makes the following get calls load rows from the
		// database instead of returning the cached objects.
		session.flush();
		session.clear();

		UserUsage readUsage = (UserUsage) session.get(UserUsage.class, usage.getId());
		assertEquals(tenant.getId(), readUsage.getTenantId());
		assertEquals(Long.valueOf(3), readUsage.getBillingPeriodSequence());
		assertEquals("GB", readUsage.getUsageUnit());
		// BigDecimal values are compared with compareTo because equals would also compare scale,
		// and the stored scale may differ from "6.25".
		assertEquals(0, new BigDecimal("6.25").compareTo(readUsage.getSpendToDate()));
		InvoiceItem readItem = (InvoiceItem) session.get(InvoiceItem.class, item.getId());
		UserDailyUsage readDaily = readItem.getUserDailyUsage();
		assertEquals(daily.getId(), readDaily.getId());
		assertEquals(owner.getId(), readDaily.getUserId());
		// updatedInAccountStatement was never set on the daily row, yet it reads back as 0.
		assertEquals(Integer.valueOf(0), readDaily.getUpdatedInAccountStatement());
		assertEquals(0, new BigDecimal("2.5").compareTo(readDaily.getDailyUsage()));
		assertEquals("usage-1", readItem.getInvoice().getInvoiceHandle());
	}

	@Test
	public void yearProjectionListsItsMonthsLatestKeyFirst() {
		UsagePrjYearObject year = new UsagePrjYearObject();
		// Keys go in as "1", "10", "2" so the order check can tell string ordering from numeric
		// ordering.
		for (String month : Arrays.asList("1", "10", "2")) {
			UsagePrjMonthObject projection = new UsagePrjMonthObject();
			projection.getUsageList().add(new UsageObject());
			year.getUsageMonthMap().put(month, projection);
		}
		// The map yields keys in descending string order, so "10" sits between "2" and "1" rather
		// than first.
		assertEquals(Arrays.asList("2", "10", "1"), Arrays.asList(year.getUsageMonthMap().keySet().toArray()));
		UsagePrjMonthObject month = year.getUsageMonthMap().get("10");
		// With no charges set, both the month spend and the year spend are zero, so their sum
		// compares equal to ZERO.
		assertEquals(0, BigDecimal.ZERO.compareTo(month.getMonthSpend().add(year.getYearSpend())));
		// A fresh UsageObject reports its included unit as "0" and its charge as null.
		assertEquals("0", month.getUsageList().get(0).getIncludedUnit());
		assertNull(month.getUsageList().get(0).getCharge());
	}
}
