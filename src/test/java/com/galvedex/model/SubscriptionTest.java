/*
 * Tests the Subscription entity: save and read-back with handles, billing info, a derived
 * subscription and a change record; name lookup in its State enum; active and expired checks
 * against dates; choice of active handle and name; parsing of its configuration JSON; and access
 * through two SubscriptionEntity interfaces. The helper saves a fresh service instance and bundle
 * but leaves the subscription unsaved, so a test can add handles and links first.
 */
package com.galvedex.model;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;

import com.galvedex.model.Subscription.State;

public class SubscriptionTest extends PersistenceTestCase {

	/**
	 * Milliseconds in one day, 86,400,000; as a long, 30 * DAY (2,592,000,000) does not overflow
	 * as an int product would.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/** A subscription of the tenant's owner to a bundle of a new service instance, not saved. */
	private Subscription subscription(Tenant tenant, Date activation) {
		User root = Database.root(session);
		ServiceInstance instance = Database.save(session, new ServiceInstance());
		ProductBundle bundle = new ProductBundle("Small VM", "1 CPU", null, null, null, root);
		bundle.setCode("small_vm");
		bundle.setServiceInstanceId(instance);
		session.save(bundle);
		// Root creates both the bundle and the subscription, while the tenant's owner is set as
		// its user.
		Subscription subscription = new Subscription(bundle, 1, 1, true, tenant, activation, root);
		subscription.setUser(tenant.getOwner());
		subscription.setServiceInstance(instance);
		return subscription;
	}

	@Test
	public void subscriptionIsSavedAndReadBackWithHandlesBillingInfoAndChange() {
		Tenant tenant = Database.tenant(session, "subs");
		// A day back, cut to whole seconds so the activation time compares equal after the round
		// trip.
		Date activation = new Date(System.currentTimeMillis() / 1000 * 1000 - DAY);
		Subscription source = subscription(tenant, activation);
		source.setState(State.ACTIVE);
		source.setConfigurationData("{\"cpu\":\"2\"}");
		source.setResourceType(new ServiceResourceType(Database.save(session, new Service("Compute")), "VirtualMachine",
				ServiceResourceType.ResourceConstraint.NONE, null));
		session.save(source.getResourceType());
		source.addHandle(new SubscriptionHandle(source, "vm-1", SubscriptionHandle.State.ACTIVE));
		Subscription target = subscription(tenant, new Date());
		target.setDerivedFrom(source);
		// Linked both ways; after the reload the new subscription must point back to the same
		// loaded source.
		source.setNewSubscription(target);
		session.save(source);
		session.save(target);
		SubscriptionChange change = new SubscriptionChange();
		change.setSourceSubscription(source);
		change.setTargetSubscription(target);
		change.setDate(new Date());
		session.save(change);
		Date renewal = new Date(activation.getTime() + 30 * DAY);
		session.save(new SubscriptionBillingInfo(source, renewal));
		session.flush();
		session.clear();

		Subscription read = (Subscription) session.get(Subscription.class, source.getId());
		assertEquals(State.ACTIVE, read.getState());
		assertEquals("subs-account", read.getTenant().getAccountId());
		assertEquals("small_vm", read.getProductBundle().getCode());
		assertEquals(source.getServiceInstance().getId(), read.getServiceInstance().getId());
		assertEquals("VirtualMachine", read.getResourceType().getResourceTypeName());
		assertEquals(activation.getTime(), read.getActivationDate().getTime());
		assertNotNull(read.getUpdatedAt());
		assertEquals("2", read.getConfigurationMap().get("cpu"));
		assertEquals(1, read.getSubscriptionHandles().size());
		assertEquals("vm-1", read.getName());
		assertSame(read, read.getNewSubscription().getDerivedFrom());
		SubscriptionChange readChange = (SubscriptionChange) session
				.createQuery("from SubscriptionChange where sourceSubscription = :s").setEntity("s", read).uniqueResult();
		assertSame(read.getNewSubscription(), readChange.getTargetSubscription());
		SubscriptionBillingInfo info = (SubscriptionBillingInfo) session
				.createQuery("from SubscriptionBillingInfo where subscription = :s").setEntity("s", read).uniqueResult();
		assertEquals(renewal.getTime(), info.getNextRenewalDate().getTime());
	}

	@Test
	public void stateNamesMatchBothWays() {
		// contains matches the constant name exactly and is false for null, while getState ignores
		// case, as active and Canceled show; an unknown name throws with the message paused IS NOT
		// A VALID STATE.
		assertTrue(State.contains("EXPIRED"));
		assertFalse(State.contains("expired"));
		assertFalse(State.contains(null));
		assertEquals(State.ACTIVE, State.getState("active"));
		assertEquals(State.CANCELED, State.getState("Canceled"));
		assertEquals(State.EXPIRED, State.getState(State.EXPIRED.getName()));
		assertEquals("subscription.state.canceled", State.CANCELED.getCode());
		try {
			State.getState("paused");
			fail();
		} catch (IllegalArgumentException expected) {
			assertEquals("paused IS NOT A VALID STATE", expected.getMessage());
		}
	}

	@Test
	public void activeOrExpiredAsOnADate() {
		Date start = new Date(1700000000000L);
		Date end = new Date(start.getTime() + 10 * DAY + 3600 * 1000);
		Subscription subscription = new Subscription(null, 1, 1, false, null, start, null);
		subscription.setTerminationDate(end);
		// Active and not expired from start to end inclusive: the start instant, one day in and
		// the termination instant itself.
		for (Date on : new Date[] { start, new Date(start.getTime() + DAY), end }) {
			assertTrue(subscription.isSubscriptionActiveAsOn(on));
			assertFalse(subscription.isSubscriptionExpiredAsOn(on));
		}
		// One millisecond outside either end flips both answers.
		for (Date on : new Date[] { new Date(start.getTime() - 1), new Date(end.getTime() + 1) }) {
			assertFalse(subscription.isSubscriptionActiveAsOn(on));
			assertTrue(subscription.isSubscriptionExpiredAsOn(on));
		}
		// The WithTime getter returns the instant as set, while the plain getter returns something
		// strictly earlier.
		assertEquals(end, subscription.getTerminationDateWithTime());
		assertTrue(subscription.getTerminationDate().before(end));
		// Without a termination date the subscription stays active with no end, here 1000 days
		// past the old end.
		subscription.setTerminationDate(null);
		assertTrue(subscription.isSubscriptionActiveAsOn(new Date(end.getTime() + 1000 * DAY)));
		// A canceled subscription is neither active nor expired, even on dates that were active
		// before.
		subscription.setState(State.CANCELED);
		assertFalse(subscription.isSubscriptionActiveAsOn(start));
		assertFalse(subscription.isSubscriptionExpiredAsOn(end));
		// With no activation date it is neither active nor expired.
		Subscription neverActivated = new Subscription(null, 1, 1, false, null, null, null);
		assertFalse(neverActivated.isSubscriptionActiveAsOn(start));
		assertFalse(neverActivated.isSubscriptionExpiredAsOn(start));
	}

	@Test
	public void newestHandleIsTheActiveOneAndNamesTheSubscription() {
		Subscription subscription = subscription(Database.tenant(session, "handles"), new Date());
		// No handle yet, so there is no active handle and the name falls back to the uuid.
		assertNull(subscription.getActiveHandle());
		assertEquals(subscription.getUuid(), subscription.getName());
		SubscriptionHandle first = new SubscriptionHandle(subscription, "vm-1", SubscriptionHandle.State.ACTIVE);
		subscription.addHandle(first);
		session.save(subscription);
		SubscriptionHandle second = new SubscriptionHandle(subscription, "vm-2", SubscriptionHandle.State.PROVISIONING);
		// After the second handle is added and the session flushed, the first, still active, is
		// expected as TERMINATED, and the newest becomes active and names the subscription.
		subscription.addHandle(second);
		session.flush();
		assertEquals(SubscriptionHandle.State.TERMINATED, first.getState());
		assertSame(second, subscription.getActiveHandle());
		assertEquals("vm-2", subscription.getName());
		// With the newest handle in ERROR and the older one ACTIVE again, no active handle is
		// found, so only the newest handle counts; getHandle still returns it whatever its state.
		second.setState(SubscriptionHandle.State.ERROR);
		first.setState(SubscriptionHandle.State.ACTIVE);
		assertNull(subscription.getActiveHandle());
		assertSame(second, subscription.getHandle());
		// An active handle with an empty name is chosen, but the name falls back to the uuid.
		SubscriptionHandle unnamed = new SubscriptionHandle(subscription, "", SubscriptionHandle.State.ACTIVE);
		subscription.addHandle(unnamed);
		session.flush();
		assertSame(unnamed, subscription.getActiveHandle());
		assertEquals(subscription.getUuid(), subscription.getName());
	}

	@Test
	public void configurationMapIsParsedOnceFromTheData() {
		Subscription subscription = new Subscription();
		// Missing data and malformed JSON both give an empty map without throwing, and that empty
		// result is not kept; once a map has been parsed it stays, so the later cpu value 8 is
		// ignored and 2 returned.
		assertTrue(subscription.getConfigurationMap().isEmpty());
		subscription.setConfigurationData("{not json");
		assertTrue(subscription.getConfigurationMap().isEmpty());
		subscription.setConfigurationData("{\"cpu\":\"2\",\"ram\":\"4096\"}");
		assertEquals("4096", subscription.getConfigurationMap().get("ram"));
		subscription.setConfigurationData("{\"cpu\":\"8\"}");
		assertEquals("2", subscription.getConfigurationMap().get("cpu"));
	}

	@Test
	public void subscriptionIsReadAndWrittenThroughBothEntityViews() {
		// The subscription is handled through one SubscriptionEntity interface here and through
		// the other after the reload; both must see the same state, amount, renewal date and uuid.
		citrix.cpbm.access.SubscriptionEntity written = subscription(Database.tenant(session, "views"), new Date());
		written.setState(State.ACTIVE);
		written.setPreAuthAmount(new BigDecimal("12.5"));
		written.setNextRenewalDate(new Date(1800000000000L));
		assertSame(written, written.getObject());
		session.save(written.getObject());
		session.flush();
		session.clear();

		com.pelvaro.cpbm.access.SubscriptionEntity view = (Subscription) session.get(Subscription.class, written.getId());
		assertSame(view, view.getObject());
		assertEquals(State.ACTIVE, view.getState());
		// compareTo ignores scale, so 12.5 matches however the column stores it.
		assertEquals(0, new BigDecimal("12.5").compareTo(view.getPreAuthAmount()));
		assertEquals(1800000000000L, view.getNextRenewalDate().getTime());
		assertEquals(written.getUuid(), view.getParam());
		// A state written through one view is flushed and read back as EXPIRED through the other.
		view.setState(State.EXPIRED);
		session.flush();
		session.clear();
		citrix.cpbm.access.SubscriptionEntity reread = (Subscription) session.get(Subscription.class, written.getId());
		assertEquals(State.EXPIRED, reread.getState());
		assertEquals("views-owner", reread.getObject().getUser().getUsername());
	}
}
