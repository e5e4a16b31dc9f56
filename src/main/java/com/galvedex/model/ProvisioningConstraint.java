/*
 * Maps one include or exclude rule, naming a component and a value, to the
 * provisioning_constraints table; its fields are set only through the constructor.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Says that a bundle includes, or excludes, one value of a named resource component.
 */
@Entity
@Table(name = "provisioning_constraints")
public class ProvisioningConstraint implements EntityBase {

	private static final long serialVersionUID = 1L;

	public enum AssociationType {
		INCLUDES, EXCLUDES
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	/**
	 * Nullable, as are association and value; the constructor checks none of them.
	 */
	@Column(name = "component_name")
	private String componentName;

	/**
	 * Stored as the constant's name, INCLUDES or EXCLUDES. Renaming a constant leaves existing
	 * rows unreadable, while reordering the constants is harmless.
	 */
	@Column(name = "association")
	@Enumerated(EnumType.STRING)
	private AssociationType association;

	@Column(name = "value")
	private String value;

	public ProvisioningConstraint() {
	}

	public ProvisioningConstraint(String componentName, AssociationType association, String value) {
		this.componentName = componentName;
		this.association = association;
		this.value = value;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getComponentName() {
		return componentName;
	}

	public AssociationType getAssociation() {
		return association;
	}

	public String getValue() {
		return value;
	}
}
