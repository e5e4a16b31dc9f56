package com.galvedex.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain holder, not mapped to a table, that groups a channel's revision with the product and
 * bundle revisions under it.
 */
public class ChannelRevision implements Cloneable , EntityBase{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Never has a database identity, so this always returns null.
	 */
	@Override
	public Long getId() {
		return null;
	}
	
	/**
	 * Shallow copy: the clone shares the same revision, channel, lists and maps, so adding to a
	 * list in one shows up in the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	private Revision revision;
	private Channel channel;
	/**
	 * Starts empty rather than null, so callers can add without a check until a setter passes
	 * null.
	 */
	private List<ProductRevision> productRevisions = new ArrayList<ProductRevision>();
	private List<ProductBundleRevision> productBundleRevisions = new ArrayList<ProductBundleRevision>();
	/**
	 * Lookup by product depends on Product's equals and hashCode; a key changed after insertion
	 * can no longer be found.
	 */
	private Map<Product,ProductRevision> productRevisionsMap = new HashMap<Product,ProductRevision>();
	private Map<ProductBundle,ProductBundleRevision> productBundleRevisionsMap = new HashMap<ProductBundle,ProductBundleRevision>();

	/**
	 * Get revision
	 * @return the revision
	 */
	public Revision getRevision() {
		return revision;
	}

	/**
	 * Set revision
	 * @param revision the revision to set
	 */
	public void setRevision(Revision revision) {
		this.revision = revision;
	}

	/**
	 * Get channel
	 * @return the channel
	 */
	public Channel getChannel() {
		return channel;
	}

	/**
	 * Set channel
	 * @param channel the channel to set
	 */
	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	/**
	 * Get productRevisions
	 * @return the productRevisions
	 */
	public List<ProductRevision> getProductRevisions() {
		return productRevisions;
	}

	/**
	 * Set productRevisions
	 * @param productRevisions the productRevisions to set
	 */
	public void setProductRevisions(List<ProductRevision> productRevisions) {
		// Keeps the caller's list itself; later changes by either side are seen by both.
		this.productRevisions = productRevisions;
	}

	/**
	 * Get productBundleRevisions
	 * @return the productBundleRevisions
	 */
	public List<ProductBundleRevision> getProductBundleRevisions() {
		return productBundleRevisions;
	}

	/**
	 * Set productBundleRevisions
	 * @param productBundleRevisions the productBundleRevisions to set
	 */
	public void setProductBundleRevisions(
			List<ProductBundleRevision> productBundleRevisions) {
		this.productBundleRevisions = productBundleRevisions;
	}

	/**
	 * Gets the productRevisionsMap
	 *
	 * @return map of Product and ProductRevision
	 */
	public Map<Product, ProductRevision> getProductRevisionsMap() {
		return productRevisionsMap;
	}

	/**
	 * Set productRevisionsMap
	 *
	 * @param productRevisionsMap the map of Product and ProductRevision
	 */
	public void setProductRevisionsMap(Map<Product, ProductRevision> productRevisionsMap) {
		this.productRevisionsMap = productRevisionsMap;
	}

	/**
	 * Gets the productBundleRevisionsMap
	 *
	 * @return map of ProductBundle and ProductBundleRevision
	 */
	public Map<ProductBundle, ProductBundleRevision> getProductBundleRevisionsMap() {
		return productBundleRevisionsMap;
	}

	/**
	 * Set productBundleRevisionsMap
	 *
	 * @param productBundleRevisionsMap the map of ProductBundle and ProductBundleRevision
	 */
	public void setProductBundleRevisionsMap(Map<ProductBundle, ProductBundleRevision> productBundleRevisionsMap) {
		this.productBundleRevisionsMap = productBundleRevisionsMap;
	}
	
}
