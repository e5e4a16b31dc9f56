package com.galvedex.model;

/**
 * getName returns the constant name, for example "HelpDesk". getModuleName returns the display
 * text, for example "Help Desk". Renaming a constant changes getName but not the display text.
 */
public enum ModuleType {

	/**
	 * AccountManagement = "Account Management",
	 */
	AccountManagement("Account Management"),

	/**
	 * AccountProvisioning = "Account Provisioning",
	 */
	AccountProvisioning("Account Provisioning"),

	/**
	 * Billing = "Billing",
	 */
	Billing("Billing"),

	/**
	 * CRM = "CRM",
	 */
	CRM("CRM"),

	/**
	 * HelpDesk = "Help Desk",
	 */
	HelpDesk("Help Desk"),

	/**
	 * Integration = "Integration",
	 */
	Integration("Integration"),

	/**
	 * Marketing = "Marketing",
	 */
	Marketing("Marketing"),

	/**
	 * Portal = "Portal",
	 */
	Portal("Portal"),

	/**
	 * Reports = "Reports",
	 */
	Reports("Reports"),

	/**
	 * Server = "Server",
	 */
	Server("Server"),

	/**
	 * SpendManagement = "Spend Management",
	 */
	SpendManagement("Spend Management"),

	/**
	 * TrialManagement = "Trial Management",
	 */
	TrialManagement("Trial Management"),

	
	/**
	 * VirtualMachine = "Virtual Machine"
	 */
	VirtualMachine("Virtual Machine"),

	/**
	 * Storage
	 */
	Storage("Storage"),

	/**
	 * Network
	 */
	Network("Network");


	/**
	 * String holding the Module Name
	 */
	private String moduleName;

	/**
	 * Creates a module type with the given display name.
	 */
	ModuleType(final String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * Returns the display name of the module.
	 */
	public String getModuleName() {
		return this.moduleName;
	}

	public String getName() {
		return name();
	}

}
