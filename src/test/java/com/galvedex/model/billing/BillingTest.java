/*
 * Tests AccountStatement with its invoices, sales ledger records and spend records, in memory and
 * after a reload from the database. Before each test a tenant prefixed biller and its owner are
 * set up; the helpers build a January 2024 statement, add invoices with equal amount and raw
 * amount, and reload a statement after flush and clear. Ledger and spend records are created but
 * never added or saved by the tests, yet appear on the statement afterwards.
 */
package com.galvedex.model.billing;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

import com.galvedex.model.Database;
import com.galvedex.model.Invoice;
import com.galvedex.model.InvoiceItem;
import com.galvedex.model.PersistenceTestCase;
import com.galvedex.model.Tenant;
import com.galvedex.model.User;

public class BillingTest extends PersistenceTestCase {

	private Tenant tenant;
	private User owner;

	@Before
	public void fixtures() {
		tenant = Database.tenant(session, "biller");
		owner = tenant.getOwner();
	}

	/**
	 * Takes a 1-based month and converts it to Calendar's 0-based one, in the default time zone:
	 * date(2024, 1, 31, 23) is 31 January 2024 at 23:00.
	 */
	static Date date(int year, int month, int day, int hour) {
		return new GregorianCalendar(year, month - 1, day, hour, 0).getTime();
	}

	private static BigDecimal big(String value) {
		return new BigDecimal(value);
	}

	private AccountStatement statement() {
		return new AccountStatement(tenant, date(2024, 1, 1, 0), date(2024, 1, 31, 23));
	}

	/**
	 * Adds the invoice to the statement but does not save it; the fourth constructor argument is
	 * the type and amount joined by a dash, such as Subscription-40.00.
	 */
	private Invoice invoice(AccountStatement statement, Invoice.Type type, String amount) {
		Invoice invoice = new Invoice(owner, statement, type, type + "-" + amount);
		invoice.setAmount(big(amount));
		invoice.setRawAmount(big(amount));
		statement.addInvoice(invoice);
		return invoice;
	}

	/**
	 * Flushes and clears before get, so the statement and everything reached from it load fresh
	 * from the database.
	 */
	private AccountStatement reload(AccountStatement statement) {
		session.flush();
		session.clear();
		return (AccountStatement) session.get(AccountStatement.class, statement.getId());
	}

	@Test
	public void statementIsSavedAndReadBackWithInvoicesLedgerAndSpend() {
		AccountStatement statement = Database.save(session, statement());
		Invoice invoice = invoice(statement, Invoice.Type.Subscription, "40.00");
		invoice.getInvoiceItems().add(new InvoiceItem(invoice, big("40.00"), big("-2"), null, null, null, null, null,
				null, null, null));
		Database.save(session, invoice);
		// Not assigned or saved, yet found on the statement after reload, so the constructor links
		// it to the statement.
		new SalesLedgerDebitRecord(statement, invoice, "subscription");
		PaymentTransaction payment = Database.save(session, new PaymentTransaction());
		new SalesLedgerCreditRecord(big("25.00"), statement, SalesLedgerRecord.Type.RECORD, "paid", payment);
		DailyUserSpend userSpend = new DailyUserSpend(new UserSpendSummary(statement, owner), date(2024, 1, 5, 0),
				big("2.50"), big("2.00"));
		userSpend.setUpdatedAt(new Date());
		new DailyAccountSpend(statement, date(2024, 1, 5, 0)).setSpendToMonth(big("2.50"));

		AccountStatement read = reload(statement);
		assertEquals("biller-owner", read.getTenant().getOwner().getUsername());
		assertEquals("USD", read.getCurrency().getCurrencyCode());
		Invoice readInvoice = read.getInvoices().iterator().next();
		assertEquals(1, read.getSubscriptionInvoices().size());
		assertEquals(owner, readInvoice.getUser());
		InvoiceItem item = readInvoice.getInvoiceItems().get(0);
		assertEquals("Charge", item.getDescription());
		assertEquals(0, BigDecimal.ZERO.compareTo(item.getQuantity()));
		assertEquals(2, read.getSalesLedgerRecords().size());
		SalesLedgerDebitRecord debit = read.getSalesLedgerDebitRecords().get(0);
		assertEquals(readInvoice.getUuid(), debit.getInvoice().getUuid());
		// The 40 debit takes the balance to -40 and the 25 credit back up to -15, and final
		// charges end at 15.
		assertEquals(0, big("-40").compareTo(debit.getBalanceAmount()));
		SalesLedgerCreditRecord credit = read.getSalesLedgerCreditRecords().get(0);
		assertEquals(payment.getId(), credit.getPaymentTransaction().getId());
		assertEquals(0, big("-15").compareTo(credit.getBalanceAmount()));
		assertEquals(0, big("15").compareTo(read.getFinalCharges()));
		UserSpendSummary summary = read.getSpendSummaryByUser(owner);
		assertEquals(0, big("2.5").compareTo(summary.getSpendToMonth()));
		assertEquals(0, big("2").compareTo(summary.getDailyUserSpend().get(0).getRawSpendToday()));
		assertEquals(0, big("2.5").compareTo(read.getAccountSpend(date(2024, 1, 5, 12)).getSpendToMonth()));
	}

	@Test
	public void invoicesLandInTheirTypedSetsAndARenewalIsPostedAsSubscription() {
		AccountStatement statement = Database.save(session, statement());
		invoice(statement, Invoice.Type.Subscription, "10");
		invoice(statement, Invoice.Type.CloseOut, "20");
		invoice(statement, Invoice.Type.DebitNote, "5");
		Invoice renewal = invoice(statement, Invoice.Type.Renewal, "30.004");
		renewal.getInvoiceItems().add(new InvoiceItem(renewal, big("30.0041"), null, InvoiceItem.ChargeType.CHARGE,
				null, null, null, null, null, null, "renewal"));
		statement.setRenewalCharges(big("30.0041"));
		// Four invoices in all, with the close-out one the only utility invoice; getInvoices gives
		// a read-only view, so clear() must throw.
		assertEquals(4, statement.getInvoices().size());
		assertEquals(1, statement.getUtilityInvoices().size());
		assertEquals(1, statement.getRenewalInvoices().size());
		assertEquals(4, statement.getInvoices(owner).size());
		try {
			statement.getInvoices().clear();
			fail("getInvoices is read-only");
		} catch (UnsupportedOperationException expected) {
		}

		Database.save(session, renewal);
		// Posting moves the renewal into the subscription set and retypes it Subscription;
		// subscription charges take the invoice's 30.004, not the item's 30.0041, and renewal
		// charges drop to zero.
		statement.postRenewalInvoice(renewal);
		assertTrue(statement.getRenewalInvoices().isEmpty());
		assertEquals(2, statement.getSubscriptionInvoices().size());
		new SalesLedgerDebitRecord(statement, renewal, "renewal");
		assertEquals(Invoice.Type.Subscription, renewal.getType());
		assertEquals(0, big("30.004").compareTo(statement.getSubscriptionCharges()));
		assertEquals(0, BigDecimal.ZERO.compareTo(statement.getRenewalCharges()));

		AccountStatement read = reload(statement);
		assertEquals(4, read.getInvoices().size());
		assertTrue(read.getRenewalInvoices().isEmpty());
		assertEquals(2, read.getSubscriptionInvoices().size());
		assertEquals(1, read.getDebitNotes().size());
	}

	@Test
	public void ledgerRecordsCarryTheBalanceSkipVoidedOnesAndSetTheAmountDue() {
		AccountStatement statement = Database.save(session, statement());
		// Balance forward 100 and final charges -50 set the start: the 30 credit gives -100 + 30 =
		// -70 and final charges -50 - 30 = -80.
		statement.setBalanceForwardAmount(big("100"));
		statement.setFinalCharges(big("-50"));
		SalesLedgerCreditRecord credit = new SalesLedgerCreditRecord(big("30"), statement,
				SalesLedgerRecord.Type.MANUAL, null, null);
		assertEquals(0, big("-70").compareTo(credit.getBalanceAmount()));
		assertEquals(0, big("-80").compareTo(statement.getFinalCharges()));
		Invoice small = invoice(statement, Invoice.Type.CloseOut, "30");
		Database.save(session, small);
		// The 30 debit takes the balance from -70 to -100, and nothing is left due on that
		// invoice.
		assertEquals(0, big("-100").compareTo(new SalesLedgerDebitRecord(statement, small, null).getBalanceAmount()));
		assertEquals(0, BigDecimal.ZERO.compareTo(small.getAmountDue()));
		assertTrue(statement.getDueInvoicesPaid());
		// The debit for the small invoice, added after the credit, is voided; the next debit
		// starts from -70 again, giving -70 - 80 = -150, and 30 stays due on the 80 invoice.
		statement.getSalesLedgerRecords().get(1).setVoided(true);
		Invoice large = invoice(statement, Invoice.Type.CloseOut, "80");
		Database.save(session, large);
		assertEquals(0, big("-150").compareTo(new SalesLedgerDebitRecord(statement, large, null).getBalanceAmount()));
		assertEquals(0, big("30").compareTo(large.getAmountDue()));
		assertFalse(statement.getDueInvoicesPaid());
		assertEquals(0, big("110").compareTo(statement.getUtilityCharges()));

		AccountStatement read = reload(statement);
		// All three records are stored, but only the two non-voided ones count, and the typed
		// debit list leaves out the voided debit.
		assertEquals(3, read.getSalesLedgerRecords().size());
		assertEquals(2, read.getSalesLedgerNonVoidedRecords().size());
		assertEquals(1, read.getSalesLedgerDebitRecords().size());
		assertEquals(1, read.getSalesLedgerCreditRecords().size());
	}

	@Test
	public void spendIsKeptByDayAndByUser() {
		AccountStatement statement = statement();
		statement.setFinalCharges(big("7"));
		// Each day's record keeps the final charges of its creation: 7 here, though 9 is set
		// before the next day.
		DailyAccountSpend first = new DailyAccountSpend(statement, date(2024, 1, 2, 0));
		first.setSpendToMonth(big("4"));
		first.setRawSpendToMonth(big("3"));
		statement.setFinalCharges(big("9"));
		DailyAccountSpend second = new DailyAccountSpend(statement, date(2024, 1, 3, 0));
		// The new day starts from the previous day's spend, 4, and raw spend, 3.
		assertEquals(0, big("4").compareTo(second.getSpendToMonth()));
		assertEquals(0, big("3").compareTo(second.getRawSpendToMonth()));
		assertEquals(0, big("7").compareTo(first.getFinalCharges()));
		// Any time of a day finds that day's record, a day without one gives null, and a date
		// outside the period throws.
		assertSame(second, statement.getAccountSpend(date(2024, 1, 3, 18)));
		assertNull(statement.getAccountSpend(date(2024, 1, 4, 0)));
		try {
			statement.getAccountSpend(date(2024, 2, 1, 0));
			fail("outside the period");
		} catch (IllegalArgumentException expected) {
		}

		UserSpendSummary summary = new UserSpendSummary(statement, owner);
		summary.setSpendToMonth(big("10.00"));
		DailyUserSpend today = new DailyUserSpend(summary, date(2024, 1, 3, 0), big("2.50"), big("2"));
		// 10.00 + 2.50 = 12.50 in both the day and the summary; assertEquals on BigDecimal checks
		// scale too, so two decimals must be kept.
		assertEquals(big("12.50"), today.getSpendToMonth());
		assertEquals(big("12.50"), summary.getSpendToMonth());
		assertEquals(0, big("2").compareTo(summary.getRawSpendToMonth()));
		// Setting the day's values passes them on to the summary, replacing 12.50 and 2.
		today.setSpendToMonth(big("1"));
		today.setRawSpendToMonth(big("0.5"));
		assertEquals(big("1"), summary.getSpendToMonth());
		assertEquals(big("0.5"), summary.getRawSpendToMonth());
		assertSame(summary, statement.getSpendSummaryByUser(owner));
		assertNull(statement.getSpendSummaryByUser(Database.root(session)));
	}

	@Test
	public void statementCountsItsDaysAndChargesAndParsesItsNames() {
		AccountStatement statement = statement();
		// January counts 31 days; on 30 January two days are left, the 30th and 31st, and on the
		// end date itself one, so the current day is counted.
		assertEquals(31, statement.getTotalDaysInBillingPeriod());
		assertEquals(2, statement.getDaysLeftInBillingPeriodForDate(date(2024, 1, 30, 22)));
		assertEquals(1, statement.getDaysLeftInBillingPeriodForDate(statement.getBillingPeriodEndDate()));
		assertEquals(29, new AccountStatement(tenant, date(2024, 2, 1, 0), date(2024, 2, 29, 23))
				.getTotalDaysInBillingPeriod());

		statement.setSubscriptionCharges(big("100"));
		statement.setUtilityCharges(big("20"));
		statement.setTaxes(big("12"));
		statement.setDiscounts(big("5"));
		statement.setRenewalCharges(big("50"));
		// 127 is 100 + 20 + 12 - 5; the 50 renewal charges are not part of new charges.
		assertEquals(big("127"), statement.getNewCharges());
		statement.setAmountToBeSettled(big("3"));
		assertFalse(statement.isSettled());
		// 0.0000 counts as settled, so the check is by value and not by scale.
		statement.setAmountToBeSettled(big("0.0000"));
		assertTrue(statement.isSettled());

		// State and OrderBy lookups ignore case, as posted and Id show; State rejects null and
		// unknown names with a message ending provisional and posted.
		assertEquals(AccountStatement.State.POSTED, AccountStatement.State.getState("posted"));
		assertEquals(AccountStatement.OrderBy.BILLING_PERIOD_START_DATE,
				AccountStatement.OrderBy.getOrderBy("billingPeriodStartDate"));
		assertEquals(AccountStatement.OrderBy.ID, AccountStatement.OrderBy.getOrderBy("Id"));
		for (String bad : new String[] { null, "settled" }) {
			try {
				AccountStatement.State.getState(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
				assertTrue(expected.getMessage().endsWith("provisional and posted"));
			}
		}
	}
}
