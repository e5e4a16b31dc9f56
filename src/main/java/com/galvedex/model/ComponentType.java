/*
 * Enumeration of configuration component kinds, where each constant carries a readable label.
 * getComponentName returns that label, and getName returns the constant's own identifier.
 */
package com.galvedex.model;

public enum ComponentType {
	ALL("All"),
	ONBOARDING("Onboarding"),
	SECURITY("Security"),
	ADDRESS_BOOK("Addressbook"),
	GOOGLE_ANALYTICS("Google Analytics"),
	APPEARANCE("Appearance"),
	BILLING("Billing"),
	MEDIATION("Mediation"),
	SETTINGS("Settings"),
	THRESHOLDS("Thresholds"),
	TRIAL("Trial"),
	ALERTS("Alerts"),
	RESOURCE_LIMITS("Resource Limits"),
	NOTIFICATIONS("Notifications"),
	SERVER("Server"),
	DEFAULTS("Defaults"),
	LOGGING("Logging"),
	CLOUDPLATFORM("Cloud Platform"),
	DIRECTORY("Directory Server"),
	JFORUM("Jforum"),
	SALESFORCE("Salesforce.com"),
	CRM("CRM"),
    /**
     * These two constants use mixed case, so name() yields SelfMonitoring and PaymentGateway
     * rather than upper-case forms.
     */
    SelfMonitoring("Self Monitoring"),
	PaymentGateway("Payment Gateway"),
	CAMPAIGNS("Campaigns"),
	PROMOTIONS("Promotions"),
	EXPORTS("Exports"),
	MARKETING("Marketing"),
	PORTAL("Portal"),
	GOOGLE("Google"),
	INVOICE("Invoice"),
	PHONE_VERIFICATION("Phone Verification"),
	DEVICE_IDENTITY("Device Identity"),
	FRAUDCONTROL_CC("Credit Card Fraud Detection"),
	GEO_IDENTITY("Geo Identity"),
	ANONYMOUS_BROWSING("AnonymousBrowsing"),
	JOB("Jobs"),
	INTEGRATION("Integrations"),
	DIRECTORY_SERVICE("Directory Service"),
	USAGEBILLING("UsageBilling");
	
	
	private String componentName;
	
	private ComponentType(String componentName){
		this.componentName = componentName;
	}

	public String getComponentName() {
		return componentName;
	}
	
	/**
	 * Exposes name() as a bean-style getter, e.g. ADDRESS_BOOK, whereas getComponentName gives
	 * Addressbook.
	 */
	public String getName() {
		return this.name();
	}
	
}
