/*
 * Persistence tests for the catalog model, using the Hibernate session from PersistenceTestCase
 * and the root user seeded by Database. Helpers build bundles, each with its own saved
 * ServiceInstance and a RateCard, plus entitlements stamped by root, saved products and recurring
 * components. One test round-trips a whole catalog through flush and clear. Others check
 * RevisionMapUtil's static revision cache, which is keyed by channel catalog and date and is
 * emptied in finally blocks because it outlives each test. The rest check the rules of agreesWith
 * and the value equality of charges and entitlements.
 */
package com.galvedex.model;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolationException;

import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

import com.galvedex.model.ProvisioningConstraint.AssociationType;
import com.galvedex.utils.RevisionMapUtil;

public class CatalogTest extends PersistenceTestCase {

	private User root;

	@Before
	public void fixtures() {
		// Root supplies the creator, the updater and, through its tenant, the USD currency.
		root = Database.root(session);
	}

	/**
	 * The code is a parameter because one check needs a code that fails validation when flushed.
	 */
	private ProductBundle bundle(String code) {
		ProductBundle bundle = new ProductBundle("Small VM", "1 CPU", "vm.png", null, null, root);
		bundle.setCode(code);
		// A new ServiceInstance is saved first, so the bundle points at a persisted row.
		bundle.setServiceInstanceId(save(new ServiceInstance()));
		bundle.setRateCard(new RateCard(bundle));
		return bundle;
	}

	private Entitlement entitlement(ProductBundle bundle, Product product, int units, Revision revision) {
		Entitlement entitlement = new Entitlement();
		entitlement.setProductBundle(bundle);
		entitlement.setProduct(product);
		entitlement.setIncludedUnits(units);
		entitlement.setRevision(revision);
		entitlement.setCreatedBy(root);
		entitlement.setUpdatedBy(root);
		return entitlement;
	}

	/**
	 * Returns its argument so a save can be written inline in an assignment.
	 */
	private <T> T save(T entity) {
		session.save(entity);
		return entity;
	}

	private Product product() {
		Product product = new Product();
		product.setName("CPU hours");
		product.setUom("Hours");
		return save(product);
	}

	private static RateCardComponent recurring() {
		RateCardComponent component = new RateCardComponent();
		component.setIsRecurring(true);
		return component;
	}

	private static Set<String> set(String... values) {
		return new HashSet<String>(Arrays.asList(values));
	}

	@Test
	public void catalogIsSavedAndReadBackWithItsLinks() {
		CurrencyValue usd = root.getTenant().getCurrency();
		Catalog catalog = save(new Catalog("Retail"));
		Revision revision = save(new Revision());
		ProductBundle bundle = save(bundle("small_vm-[1]"));
		Product product = product();
		product.setServiceInstance(bundle.getServiceInstanceId());
		session.save(entitlement(bundle, product, 10, revision));
		RateCardComponent component = save(recurring());
		session.save(new RateCardCharge(component, usd, catalog, new BigDecimal("9.99"), "1", root, root, revision));
		session.save(new ProductCharge(product, usd, catalog, new BigDecimal("0.0450"), root, root, revision));
		session.save(new ProvisioningConstraint("template", AssociationType.EXCLUDES, "windows"));
		CampaignPromotion promotion = save(new CampaignPromotion());
		session.save(new CampaignPromotionDiscountAmount(promotion, new BigDecimal("5.00"), usd));
		// flush writes every insert, and clear empties the session cache, so the reads below are
		// loaded from the database instead of returning the same objects.
		session.flush();
		session.clear();

		ProductBundle read = (ProductBundle) session.get(ProductBundle.class, bundle.getId());
		assertEquals(bundle.getRateCard().getId(), read.getRateCard().getId());
		assertEquals(bundle.getServiceInstanceId().getId(), read.getServiceInstanceId().getId());
		assertNotNull(read.getUpdatedAt());
		Entitlement entitlement = (Entitlement) session.createQuery("from Entitlement where productBundle = :b")
				.setEntity("b", read).uniqueResult();
		assertEquals(10, entitlement.getIncludedUnits());
		assertEquals("Hours", entitlement.getProduct().getUom());
		assertEquals(revision.getId(), entitlement.getRevision().getId());
		// One query over Charges returns both subclasses, ordered by id, so the rate card charge
		// saved first is at index 0.
		List<?> charges = session.createQuery("from Charges order by id").list();
		RateCardCharge rateCardCharge = (RateCardCharge) charges.get(0);
		// compareTo ignores scale. For example, 0.0450 saved and compared with 0.045 gives 0,
		// where equals would fail on the scale.
		assertEquals(0, new BigDecimal("9.99").compareTo(rateCardCharge.getPrice()));
		assertTrue(rateCardCharge.getRateCardComponent().getIsRecurring());
		assertEquals("CPU hours", ((ProductCharge) charges.get(1)).getProduct().getName());
		assertEquals(0, new BigDecimal("0.045").compareTo(((ProductCharge) charges.get(1)).getPrice()));
		// The raw column shows the discriminator values written for the two charge subclasses.
		assertEquals(Arrays.asList("ratecard", "product"),
				session.createSQLQuery("select charge_type from charges order by id").list());
		ProvisioningConstraint constraint = (ProvisioningConstraint) session.createQuery("from ProvisioningConstraint")
				.uniqueResult();
		assertEquals(AssociationType.EXCLUDES, constraint.getAssociation());
		CampaignPromotionDiscountAmount discount = (CampaignPromotionDiscountAmount) session
				.createQuery("from CampaignPromotionDiscountAmount").uniqueResult();
		assertEquals(promotion.getId(), discount.getCampaignPromotion().getId());
		assertEquals("USD", discount.getCurrencyValue().getCurrencyCode());
		// A code with a space is refused with ConstraintViolationException once saved and flushed,
		// while "small_vm-[1]" above was accepted.
		try {
			session.save(bundle("small vm"));
			session.flush();
			fail();
		} catch (ConstraintViolationException expected) {
		}
	}

	@Test
	public void channelRevisionIsCachedAndItsBundleRevisionMinimallyCloned() throws Exception {
		ProductBundle bundle = save(bundle("small_vm"));
		Product product = product();
		Revision revision = save(new Revision());
		RateCardComponent component = recurring();
		ProductBundleRevision bundleRevision = new ProductBundleRevision();
		bundleRevision.setRevision(revision);
		bundleRevision.setProductBundle(bundle);
		bundleRevision.setRateCardCharges(Collections.singletonList(new RateCardCharge(component,
				root.getTenant().getCurrency(), null, new BigDecimal("20"), "1", root, root, revision)));
		bundleRevision.setEntitlements(Collections.singletonList(entitlement(bundle, product, 5, revision)));
		bundleRevision.setProvisioningConstraints(
				Collections.singletonList(new ProvisioningConstraint("template", AssociationType.INCLUDES, "centos")));
		Channel channel = save(new Channel("Web", new Catalog("Web catalog")));
		ChannelRevision channelRevision = new ChannelRevision();
		channelRevision.setChannel(channel);
		channelRevision.setRevision(revision);
		channelRevision.getProductBundleRevisions().add(bundleRevision);
		// The map entry is added by hand next to the list entry; the lookup below uses only the
		// map.
		channelRevision.getProductBundleRevisionsMap().put(bundle, bundleRevision);
		Date date = new Date();
		// Stores the revision in the static cache under the channel and date; the finally block
		// removes it so later tests never see it.
		RevisionMapUtil.setRevisionEntry(channelRevision, date);
		try {
			ChannelRevision cached = RevisionMapUtil.getRevisionEntry(channel, date);
			// The map lookup uses a clone with the same service instance and still returns the
			// original revision, so keys match by value, not identity.
			ProductBundle same = (ProductBundle) bundle.clone();
			same.setServiceInstanceId(bundle.getServiceInstanceId());
			ProductBundleRevision found = cached.getProductBundleRevisionsMap().get(same);
			assertSame(bundleRevision, found);
			// The only template constraint includes centos, so a set holding just ubuntu
			// disagrees.
			assertFalse(found.agreesWith("template", set("ubuntu")));

			// minClone keeps the bundle's id, name and RateCard instance. It copies the charge
			// with a new, still recurring component, keeps entitlement products, and drops the
			// revision. It carries no constraints, so ubuntu now agrees.
			ProductBundleRevision copy = found.minClone();
			assertEquals(bundle.getId(), copy.getPbid());
			assertEquals("Small VM", copy.getProductBundle().getName());
			assertSame(bundle.getRateCard(), copy.getProductBundle().getRateCard());
			RateCardCharge charge = copy.getRateCardCharges().get(0);
			assertEquals(0, new BigDecimal("20").compareTo(charge.getPrice()));
			assertTrue(charge.getRateCardComponent().getIsRecurring());
			assertNotSame(component, charge.getRateCardComponent());
			assertEquals(product, copy.getEntitlements().get(0).getProduct());
			assertNull(copy.getRevision());
			assertTrue(copy.agreesWith("template", set("ubuntu")));
		} finally {
			RevisionMapUtil.removeRevisionEntry(channel, date);
		}
	}

	@Test
	public void agreesWithConstraintsOfBothAssociations() {
		ProductBundleRevision revision = new ProductBundleRevision();
		revision.setProvisioningConstraints(Arrays.asList(
				new ProvisioningConstraint("template", AssociationType.INCLUDES, "centos"),
				new ProvisioningConstraint("template", AssociationType.INCLUDES, "ubuntu"),
				new ProvisioningConstraint("zone", AssociationType.EXCLUDES, "z1"),
				new ProvisioningConstraint("zone", AssociationType.EXCLUDES, "z2")));
		// An INCLUDES component agrees when the set has at least one included value, so ubuntu
		// plus windows passes and windows alone does not.
		assertTrue(revision.agreesWith("template", set("ubuntu", "windows")));
		assertFalse(revision.agreesWith("template", set("windows")));
		assertFalse(revision.agreesWith("template", set()));
		assertTrue(revision.agreesWith("zone", set("z3")));
		// An EXCLUDES component agrees while at least one value is not excluded: z1 with z3
		// passes, but z1 with z2 fails.
		assertTrue(revision.agreesWith("zone", set("z1", "z3")));
		assertFalse(revision.agreesWith("zone", set("z1", "z2")));
		assertFalse(revision.agreesWith("zone", set()));
		// A component without constraints agrees with a non-empty set, but an empty or null set
		// never agrees.
		assertTrue(revision.agreesWith("network", set("any")));
		assertFalse(revision.agreesWith("network", null));
		// A later list adds values; the association first met for a component stays.
		revision.setProvisioningConstraints(
				Arrays.asList(new ProvisioningConstraint("template", AssociationType.EXCLUDES, "suse")));
		// Under the merging rule, suse joins centos and ubuntu as included template values.
		assertTrue(revision.agreesWith("template", set("suse")));
		assertTrue(revision.agreesWith("template", set("centos")));
	}

	@Test
	public void revisionCacheIsKeyedByCatalogAndDate() {
		Catalog catalog = new Catalog("Shared");
		Channel web = save(new Channel("Web", catalog));
		Channel partner = save(new Channel("Partner", catalog));
		Channel other = save(new Channel("Other", new Catalog("Other")));
		// The date is cut to whole seconds. A lookup 500 ms later still hits and one 1000 ms later
		// misses, so keys compare at second granularity.
		Date date = new Date(System.currentTimeMillis() / 1000 * 1000);
		ChannelRevision revision = new ChannelRevision();
		revision.setChannel(web);
		ChannelRevision unchannelled = new ChannelRevision();
		RevisionMapUtil.setRevisionEntry(revision, date);
		RevisionMapUtil.setRevisionEntry(unchannelled, date);
		try {
			// partner shares web's catalog, so it finds the entry web stored, while the other
			// catalog finds nothing.
			assertSame(revision, RevisionMapUtil.getRevisionEntry(partner, new Date(date.getTime() + 500)));
			assertNull(RevisionMapUtil.getRevisionEntry(other, date));
			assertNull(RevisionMapUtil.getRevisionEntry(web, new Date(date.getTime() + 1000)));
			// A revision without a channel is stored and found under a null channel.
			assertSame(unchannelled, RevisionMapUtil.getRevisionEntry(null, date));
			// Removing through partner also clears web's entry, because both share the catalog
			// key.
			RevisionMapUtil.removeRevisionEntry(partner, date);
			assertNull(RevisionMapUtil.getRevisionEntry(web, date));
		} finally {
			RevisionMapUtil.removeRevisionEntry(null, date);
		}
		// Checks that the finally block left no entry behind.
		assertNull(RevisionMapUtil.getRevisionEntry(null, date));
	}

	@Test
	public void chargesAndEntitlementsCompareByValue() throws Exception {
		CurrencyValue usd = new CurrencyValue("USD", "US Dollar");
		Catalog catalog = new Catalog("Retail");
		Revision revision = new Revision();
		RateCardComponent component = new RateCardComponent();
		RateCardCharge ten = new RateCardCharge(component, usd, catalog, BigDecimal.TEN, "1", root, root, revision);
		RateCardCharge tenAgain = new RateCardCharge(component, usd, catalog, new BigDecimal("10.00"), "1", null, null, revision);
		// Equality ignores creator, updater and price scale (TEN versus 10.00), and hashCode
		// agrees.
		assertEquals(ten, tenAgain);
		assertEquals(ten.hashCode(), tenAgain.hashCode());
		// A different price, a different component or a different charge class each breaks
		// equality.
		assertFalse(ten.equals(new RateCardCharge(component, usd, catalog, new BigDecimal("11"), "1", null, null, revision)));
		assertFalse(ten.equals(new RateCardCharge(recurring(), usd, catalog, BigDecimal.TEN, "1", null, null, revision)));
		assertFalse(ten.equals(new ProductCharge(null, usd, catalog, BigDecimal.TEN, null, null, revision)));

		Entitlement withRevision = entitlement(null, new Product(), 3, revision);
		// An entitlement with a revision is not equal to its clone, while one without a revision
		// is.
		assertFalse(withRevision.equals(withRevision.clone()));
		Entitlement plain = entitlement(null, new Product(), 3, null);
		assertEquals(plain, plain.clone());
	}
}
