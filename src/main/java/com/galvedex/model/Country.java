/*
 * JPA entity for the countries table that holds a country's name, EU flag, two- and three-letter
 * codes, dialling code, optional legal entity, display order and a list of state codes. The state
 * codes are kept as one JSON string column and converted to and from a List through JSONUtils in
 * their accessors. Equality and hashing depend only on the three-letter code, while sorting
 * through compareTo uses the name. The nested OrderBy enum maps sort parameters to entity field
 * names.
 */
package com.galvedex.model;

import com.galvedex.utils.JSONUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Version;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

@Entity
@Table(name="countries")
public class Country implements EntityBase, Cloneable , Comparable<Country>{

	private static final long serialVersionUID = 1L;

	/**
	 * Each constant maps a sort option to the entity field name stored in fieldName, e.g.
	 * COUNTRY_ORDER to order.
	 */
	public enum OrderBy {
		
		NAME("name"),
		COUNTRY_CODE("countryCode2"),
		COUNTRY_ORDER("order"); 
		
		private String fieldName;
		
		private OrderBy(final String fieldName) {
    		this.fieldName = fieldName;
    	}
		
		public String getFieldName() {
			return fieldName;
		}
		
		/**
		 * Matching ignores case and accepts either the constant name or the field name, except
		 * NAME, which accepts only name. A null or unknown value falls through every branch to the
		 * exception.
		 */
		public static OrderBy getOrderBy(String orderBy) {
    		
			if ("name".equalsIgnoreCase(orderBy)) {
    			return OrderBy.NAME;
    		} else if ("COUNTRY_CODE".equalsIgnoreCase(orderBy) || "countryCode2".equalsIgnoreCase(orderBy))  {
    			return OrderBy.COUNTRY_CODE;
    		} else if ("COUNTRY_ORDER".equalsIgnoreCase(orderBy) || "order".equalsIgnoreCase(orderBy))  {
    			return OrderBy.COUNTRY_ORDER;
    		}else {
    			throw new IllegalArgumentException(orderBy + " is not a valid sort value." +
    					"Valid values for sort are name, countryCode2 and order");
    		}
    	}
	}
	@Id @GeneratedValue(strategy=GenerationType.AUTO)	
	private Long id = 0L;
	
	@Column(name="name",nullable=false)
	@org.hibernate.validator.constraints.NotEmpty
	private String name;
	
	@Column(name="is_eu",nullable=false)
	private boolean isEU = false;
	
	@Column(name="country_code_2", nullable=false)
	@org.hibernate.validator.constraints.NotEmpty
	private String countryCode2;
	
	@Column(name="country_code_3", nullable=false)
	@org.hibernate.validator.constraints.NotEmpty
	private String countryCode3;
	
	/**
	 * Optional one-to-one link stored in legal_entity_id.
	 */
	@OneToOne(optional=true)
	@JoinColumn(name = "legal_entity_id")
	private LegalEntity legalEntity;
	
	@Column(name="isd_code", nullable=false)
	private String isdCode;
	
	//stateCodes is an JSON array.
	@Column(name="state_codes")
	private String stateCodes;
	
	/**
	 * Nullable, so countries without an explicit order keep null here.
	 */
	@Column(name="country_order",nullable=true)
	private Integer order;
	
	@Column(name = "version")
    @Version
    private final long version = 0;
	
	public Country() { }

	public Country(String name, boolean isEU, String countryCode2, String countryCode3,
			LegalEntity legalEntity) {
		this.name = name;
		this.isEU = isEU;
		this.countryCode2 = countryCode2;
		this.countryCode3 = countryCode3;
		this.legalEntity = legalEntity;
	}
	
	/**
	 * Builds a fresh Country and copies name, EU flag, both codes, legal entity and order. id
	 * stays 0 and isdCode and stateCodes stay null, and the same LegalEntity instance is shared.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Country newCountry = new Country();
		newCountry.name = this.name;
		newCountry.isEU = this.isEU;
		newCountry.countryCode2 = this.countryCode2;
		newCountry.countryCode3 = this.countryCode3;
		newCountry.legalEntity = this.legalEntity;
		newCountry.order = this.order;
		return newCountry;
	}
	
	@Override
	public Long getId() {
		return id;
	}

	/**
	 * Hashes countryCode3 alone, consistent with equals, so two rows with the same three-letter
	 * code collide and compare equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((countryCode3 == null) ? 0 : countryCode3.hashCode());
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
		final Country other = (Country) obj;
		if (countryCode3 == null) {
			if (other.countryCode3 != null)
				return false;
		} else if (!countryCode3.equals(other.countryCode3))
			return false;
		return true;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("Country [");
		builder.append(name);
		builder.append(", isEU=");
		builder.append(isEU);
		builder.append(", ");
		builder.append(countryCode2);
		builder.append(", ");
		builder.append(countryCode3);
		builder.append(", legalEntity=");
		builder.append(legalEntity);
		builder.append(", active=");
		builder.append(order);
		builder.append("]");
		return builder.toString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getIsEU() {
		return isEU;
	}

	public void setIsEU(boolean isEU) {
		this.isEU = isEU;
	}

	public String getCountryCode2() {
		return countryCode2;
	}

	public void setCountryCode2(String countryCode2) {
		this.countryCode2 = countryCode2;
	}

	public String getCountryCode3() {
		return countryCode3;
	}

	public void setCountryCode3(String countryCode3) {
		this.countryCode3 = countryCode3;
	}

	public LegalEntity getLegalEntity() {
		return legalEntity;
	}

	public void setLegalEntity(LegalEntity legalEntity) {
		this.legalEntity = legalEntity;
	}

	public String getIsdCode() {
		return isdCode;
	}

	public void setIsdCode(String isdCode) {
		this.isdCode = isdCode;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	/**
	 * Returns a new empty list when the column is null or blank. Parse and mapping errors are
	 * swallowed, so malformed JSON also yields the empty list.
	 */
	public List<String> getStateCodes() {
		List<String> states = new ArrayList<String>();
		if (this.stateCodes == null || this.stateCodes.trim().equals("") ) { return states;  }
		try {
			states = JSONUtils.fromJSONString(this.stateCodes, List.class);
		} catch (JsonParseException e) {
		} catch (JsonMappingException e) {
		} catch (IOException e) {
		}
		return states;
	}

	/**
	 * A null or empty list returns before writing, so it cannot clear previously stored codes. A
	 * serialization failure likewise leaves the old value in place.
	 */
	public void setStateCodes(List<String> stateCodes) {
		if (stateCodes == null || stateCodes.size() <= 0) return ;
		try {
			this.stateCodes = JSONUtils.toJSONString(stateCodes);
		} catch (JsonGenerationException e) {
		} catch (JsonMappingException e) {
		} catch (IOException e) {
		}
	}
	
	/**
	 * Orders by name using String's case-sensitive natural order; a null name on either side
	 * throws NullPointerException.
	 */
	public int compareTo(Country c) {
		return this.name.compareTo(c.name);
	}
}
