/*
 * Assembles one revision view of a product bundle from the revision, the bundle, its rate card
 * charges, entitlements and provisioning constraints; it carries no persistence annotations and
 * reports no id. Setting the provisioning constraints also indexes them by component name into a
 * private map. agreesWith then consults that map to decide whether a set of resource values fits
 * the bundle. minClone builds a light copy carrying only prices, entitlement quantities and basic
 * bundle data.
 */
package com.galvedex.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductBundleRevision implements EntityBase {

	private static final long serialVersionUID = 1L;

	private Revision revision;
	private ProductBundle productBundle;
	private List<RateCardCharge> rateCardCharges;
	private List<Entitlement> entitlements;
	private List<ProvisioningConstraint> provisioningConstraints;
	/**
	 * Id of the bundle this view was copied from; minClone fills it because the bundle it copies
	 * into keeps the default id 0.
	 */
	private Long pbid;

	/**
	 * For one component name, holds the association of the first constraint seen and the union of
	 * all values given for it.
	 */
	private class ConstraintValue {
		private ProvisioningConstraint.AssociationType association;
		public ProvisioningConstraint.AssociationType getAssociation() {
			return association;
		}
		public void setAssociation(ProvisioningConstraint.AssociationType association) {
			this.association = association;
		}
		public Set<String> getValues() {
			return values;
		}
		private Set<String> values = new HashSet<String>();
	}
	/**
	 * Filled only by setProvisioningConstraints and never cleared, so repeated calls add to the
	 * existing entries instead of replacing them.
	 */
	private Map<String,ConstraintValue> constraintMap = new HashMap<String,ConstraintValue>();

	public Revision getRevision() {
		return revision;
	}
	public void setRevision(Revision revision) {
		this.revision = revision;
	}
	public ProductBundle getProductBundle() {
		return productBundle;
	}
	public void setProductBundle(ProductBundle productBundle) {
		this.productBundle = productBundle;
	}
	public List<RateCardCharge> getRateCardCharges() {
		return rateCardCharges;
	}
	public void setRateCardCharges(List<RateCardCharge> rateCardCharges) {
		this.rateCardCharges = rateCardCharges;
	}
	public List<Entitlement> getEntitlements() {
		return entitlements;
	}
	public void setEntitlements(List<Entitlement> entitlements) {
		this.entitlements = entitlements;
	}
	public List<ProvisioningConstraint> getProvisioningConstraints() {
		return provisioningConstraints;
	}
	/**
	 * A null list throws NullPointerException in the loop. For example, constraints for component
	 * cpu with values x86 and then arm yield one entry holding both values, and a later constraint
	 * with another association only adds its value while the first association stays.
	 */
	public void setProvisioningConstraints(List<ProvisioningConstraint> provisioningConstraints) {
		this.provisioningConstraints = provisioningConstraints;

		/*
		 * Index the provisioning constraints by component name
		 */
		for(ProvisioningConstraint pc : provisioningConstraints) {
			String name = pc.getComponentName();
			ProvisioningConstraint.AssociationType asc = pc.getAssociation();
			String val = pc.getValue();

			// Add the entry if it doesn't exist
			if(!constraintMap.containsKey(pc.getComponentName())) {
				constraintMap.put(name, new ConstraintValue());
			}

			// Look up the entry
			ConstraintValue cv = constraintMap.get(name);

			// Set the association
			if(cv.getAssociation() == null) {
				cv.setAssociation(asc);
			}

			// Add the value
			cv.getValues().add(val);
		}
	}
	public Long getPbid() {
		return pbid;
	}
	public void setPbid(Long pbid) {
		this.pbid = pbid;
	}

	@Override
	public Long getId() {
		// Always null, since this view has no row of its own.
		return null;
	}

	/**
	 * Copies each charge's price and recurring flag onto a fresh component, each entitlement's
	 * included units with the product's id, unit and name, and the bundle's name, description,
	 * image path and id, the id going into pbid. The rate card is the original's object, not a
	 * copy. Revision and provisioning constraints are not carried, so agreesWith on the copy
	 * returns true for any non-null values. A null charge or entitlement list throws
	 * NullPointerException.
	 */
	public ProductBundleRevision minClone() {
		ProductBundleRevision prodBundleRev = new ProductBundleRevision();

		List<RateCardCharge> clonedRCCharges = new ArrayList<RateCardCharge>();
		List<Entitlement> clonedEntitlements = new ArrayList<Entitlement>();

		for (RateCardCharge rCCharge : getRateCardCharges()) {
			RateCardComponent clonedRCComponent = new RateCardComponent();
			clonedRCComponent.setIsRecurring(rCCharge.getRateCardComponent().getIsRecurring());

			RateCardCharge clonedRCCharge = new RateCardCharge();
			clonedRCCharge.setPrice(rCCharge.getPrice());
			clonedRCCharge.setRateCardComponent(clonedRCComponent);

			clonedRCCharges.add(clonedRCCharge);
		}

		for(Entitlement entitlement : getEntitlements()){
			Product origProduct = entitlement.getProduct();
			Product clonedProduct = new Product();
			clonedProduct.setId(origProduct.getId());
			clonedProduct.setUom(origProduct.getUom());
			clonedProduct.setName(origProduct.getName());

			Entitlement clonedEntitlement = new Entitlement();
			clonedEntitlement.setIncludedUnits(entitlement.getIncludedUnits());
			clonedEntitlement.setProduct(clonedProduct);

			clonedEntitlements.add(clonedEntitlement);
		}

		ProductBundle pb = new ProductBundle();
		pb.setDescription(getProductBundle().getDescription());
		pb.setName(getProductBundle().getName());
		pb.setRateCard(getProductBundle().getRateCard());
		pb.setImagePath(getProductBundle().getImagePath());
		prodBundleRev.setRateCardCharges(clonedRCCharges);
		prodBundleRev.setEntitlements(clonedEntitlements);
		prodBundleRev.setProductBundle(pb);
		prodBundleRev.setPbid(getProductBundle().getId());

		return prodBundleRev;
	}

	/**
	 * Performs a test to see if this bundle agrees
	 * with the set of values for the provided constraint name.
	 */
	public boolean agreesWith(String resourceName, Set<String> values) {
		// A null set of values implies no values at all
		if(values == null) return false;

		// If there is no constraint, then it agrees
		ConstraintValue cv = constraintMap.get(resourceName);
		if(cv == null) return true;

		// We are about to mutate the set of values.
		Set<String> intersection = new HashSet<String>(cv.getValues());
		intersection.retainAll(values);

		// Perform the logical test
		if(cv.getAssociation().equals(ProvisioningConstraint.AssociationType.INCLUDES)) {
			// INCLUDES succeeds on any overlap: constraint {a, b} with values {b, c} shares b, so
			// true, and an empty values set gives false; if every constraint for this name had a
			// null association, this line throws NullPointerException.
			return intersection.size() > 0;
		} else {
			// Any other association fails only when every given value is in the constraint set:
			// constraint {a, b} with values {a, b} gives 2 == 2, false, while {a, c} gives 1 != 2,
			// true, and an empty set gives 0 == 0, false.
			return intersection.size() != values.size();
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((entitlements == null) ? 0 : entitlements.hashCode());
		result = prime * result
				+ ((productBundle == null) ? 0 : productBundle.hashCode());
		result = prime
				* result
				+ ((provisioningConstraints == null) ? 0
						: provisioningConstraints.hashCode());
		result = prime * result
				+ ((rateCardCharges == null) ? 0 : rateCardCharges.hashCode());
		result = prime * result
				+ ((revision == null) ? 0 : revision.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ProductBundleRevision other = (ProductBundleRevision) obj;
		if (entitlements == null) {
			if (other.entitlements != null)
				return false;
		} else if (!entitlements.equals(other.entitlements))
			return false;
		if (productBundle == null) {
			if (other.productBundle != null)
				return false;
		} else if (!productBundle.equals(other.productBundle))
			return false;
		if (provisioningConstraints == null) {
			if (other.provisioningConstraints != null)
				return false;
		} else if (!provisioningConstraints.equals(other.provisioningConstraints))
			return false;
		if (rateCardCharges == null) {
			if (other.rateCardCharges != null)
				return false;
		} else if (!rateCardCharges.equals(other.rateCardCharges))
			return false;
		if (revision == null) {
			if (other.revision != null)
				return false;
		} else if (!revision.equals(other.revision))
			return false;
		return true;
	}
}
