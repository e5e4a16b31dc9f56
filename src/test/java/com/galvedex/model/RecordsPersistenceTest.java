/*
 * Checks that the Hibernate session factory maps a fixed list of entity classes, and that a
 * country, a scheduled report and a sequence come back from the database with their links and
 * values after a save, flush and clear. Both tests use the session opened by PersistenceTestCase,
 * so nothing they write outlives the test.
 */
package com.galvedex.model;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class RecordsPersistenceTest extends PersistenceTestCase {

	/** Every @Entity of the first commit, in com.galvedex.model unless named in full. */
	private static final String ENTITIES = "AccountType AccountTypeCreditExposure AclRolePermission AllowedConversion "
			+ "BaseChannelBrandingConfigurations CampaignPromotionDiscountAmount ChannelHandle Country DepositRecord "
			+ "EmailTemplates Entitlement Invoice InvoiceItem MediationConfiguration MediationRuleDiscriminator "
			+ "PendingChange ProductBundle RateCardCharge ScheduledCustomReports Sequence ServiceComponentDiscriminator "
			+ "ServiceDiscriminator ServiceInstanceTenantConfiguration ServiceInstanceUsageMarker ServiceNotification "
			+ "ServiceResourceType ServiceResourceTypeDependency ServiceResourceTypeGeneratedUsage "
			+ "ServiceResourceTypeGroup ServiceResourceTypeGroupComponent ServiceUsageType ServiceUsageTypeDiscriminator "
			+ "SpendAlertSubscription Subscription SubscriptionBillingInfo SubscriptionChange Tenant TenantChange "
			+ "TenantExtraInformation TenantHandle User billing.AccountStatement billing.DailyAccountSpend "
			+ "billing.DailyUserSpend billing.SalesLedgerCreditRecord billing.SalesLedgerDebitRecord "
			+ "billing.SalesLedgerRecord com.galvedex.usage.model.UserDailyUsage com.galvedex.usage.model.UserUsage";

	@Test
	public void sessionFactoryMapsEveryEntityOfTheFirstCommit() throws Exception {
		String[] names = ENTITIES.split(" ");
		// Pinning the count means a name lost or merged through a missing space fails here instead
		// of quietly shrinking the check.
		assertEquals(49, names.length);
		for (String name : names) {
			// Names starting with com. are already full; the rest get the model package, so
			// billing.AccountStatement becomes com.galvedex.model.billing.AccountStatement. An
			// unknown name throws ClassNotFoundException and fails the test.
			Class<?> entity = Class.forName(name.startsWith("com.") ? name : "com.galvedex.model." + name);
			// getClassMetadata gives null for a class the factory does not map, and the name as
			// message tells which one.
			assertNotNull(name, Database.factory().getClassMetadata(entity));
		}
	}

	@Test
	public void recordsAreSavedAndReadBackWithTheirLinks() throws Exception {
		LegalEntity legalEntity = Database.save(session, new LegalEntity());
		Country country = new Country("Germany", true, "DE", "DEU", legalEntity);
		country.setIsdCode("49");
		country.setStateCodes(Arrays.asList("BE", "BY"));
		// The read-back below still expects BE and BY, so the test requires that this empty list
		// leaves the earlier codes in place.
		country.setStateCodes(Collections.<String> emptyList());
		Database.save(session, country);
		ScheduledCustomReports schedule = new ScheduledCustomReports();
		schedule.setCustomReport(Database.save(session, new CustomReport()));
		schedule.setFrequency("DAILY");
		schedule.setDeliveryUrl("ftp://reports.example.com/in");
		Database.save(session, schedule);
		Database.save(session, new Sequence("invoice-number", 1000L, 9999L, false, 10L));
		// Flushing writes the rows and clearing drops the cached objects, so the reads below load
		// from the database.
		session.flush();
		session.clear();

		Country readCountry = (Country) session.get(Country.class, country.getId());
		assertEquals(legalEntity.getId(), readCountry.getLegalEntity().getId());
		assertTrue(readCountry.getIsEU());
		assertEquals("DEU", readCountry.getCountryCode3());
		assertEquals(Arrays.asList("BE", "BY"), readCountry.getStateCodes());
		ScheduledCustomReports readSchedule = (ScheduledCustomReports) session.get(ScheduledCustomReports.class,
				schedule.getId());
		assertEquals(schedule.getCustomReport().getId(), readSchedule.getCustomReport().getId());
		assertEquals("DAILY", readSchedule.getFrequency());
		Sequence sequence = (Sequence) session.createQuery("from sequence_generator where name = :name")
				.setParameter("name", "invoice-number").uniqueResult();
		// 990 is the 1000 given to the constructor less its last argument, 10, which is the value
		// the test expects to be stored.
		assertEquals(Long.valueOf(990), sequence.getValue());
		assertEquals(Long.valueOf(9999), sequence.getMaxValue());
		assertFalse(sequence.isRotate());
	}
}
