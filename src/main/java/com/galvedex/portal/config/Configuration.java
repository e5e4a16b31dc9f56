/*
 * Declares the portal's settings contract: database connections for the portal and report schemas,
 * public host, port and protocol, Cas login and logout URLs, locales, branding image paths, email
 * aliases and thresholds. Many settings come as getter and setter pairs, while a few, such as
 * isClustered and getDefaultChannel, are read-only here. Free-form settings are read by passing a
 * Names key to getValue, getIntValue, getBooleanValue or getDateValue. Thresholds and email
 * aliases are keyed by the Threshold and EmailAlias enums, each with a whole-map setter beside a
 * single-key getter. The interface holds no state; every value comes from the implementing class.
 */
package com.galvedex.portal.config;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface Configuration {

    /**
     * Directory name under images folder for channel based branding.
     */
    public static final String CHANNEL_BRANDING_FILES = "channels";

    /**
     * Directory name storing unpublished version of channel branding resources.
     */
    public static final String UNPUBLISHED_CHANNEL_BRANDING_FILES = "unpublished_channels";

    /**
     * Returns the whole threshold map; setThresholds takes the same Map type, so this getter and
     * that setter exchange the map as a unit.
     */
    public Map<Threshold, Integer> getThresholds();

    /**
     * The expiry is a bare long whose unit the signature does not state, so callers and the
     * implementation must agree on it.
     */
    public void setAuthorizationExpiry(long authorizationExpiry);
    
    public long getAuthorizationExpiry();
    
    /**
     *
     * @return public_host from the config file
     */
    public String getPublicHost();

    /**
     *
     * @return public_port from the config file
     */
    public int getPublicPort();

    /**
     *
     * @return public_protocol from the config file
     */
    public String getPublicProtocol();

    /**
     *
     * @return boolean stating whether the channel is set to use_ssl or not
     */
    public boolean isSecure();

    /**
     * The report and portal databases each have their own URL, user name, password and schema name
     * setting pairs; the portal side adds an Mq schema name, and one Hibernate driver class
     * setting follows them.
     */
    public String getReportDatabaseURL();

    public void setReportDatabaseURL(String reportdatabaseURL);

    public String getTncFileLocation();

    public void setTncFileLocation(String path);


    public void setRecaptchaPublicKey(String recaptchaPublicKey);

    public String getRecaptchaPublicKey();

    /**
     * Cas login, logout and service URLs are three separate setting pairs; by this contract,
     * setting one does not set the others.
     */
    public void setCasLoginUrl(String casLoginUrl);

    public String getCasLoginUrl();

    public void setCasLogoutUrl(String casLogoutUrl);

    public String getCasLogoutUrl();

    public void setCasServiceUrl(String casServiceUrl);

    public String getCasServiceUrl();


    public String getReportDatabaseUsername();

    public void setReportDatabaseUsername(String reportdatabaseUsername);

    public String getReportDatabasePassword();

    public void setReportDatabasePassword(String reportdatabasePassword);

    public String getReportSchemaName();

    public void setReportSchemaName(String reportschemaName);

    public String getPortalDatabaseURL();

    public void setPortalDatabaseURL(String databaseURL);

    public String getPortalDatabaseUsername();

    public void setPortalDatabaseUsername(String databaseUsername);

    public String getPortalDatabasePassword();

    public void setPortalDatabasePassword(String databasePassword);

    public String getPortalSchemaName();

    public void setPortalSchemaName(String portalSchemaName);

    public String getPortalMqSchemaName();

    public void setPortalMqSchemaName(String portalMqSchemaName);

    public String getHibernateDriverClass();

    public void setHibernateDriverClass(String hibernateDriverClass);

    /**
     * Returns the portal context path.
     */
    public String getContextPath();

    /**
     * Returns the forum context path.
     */
    public String getForumContextPath();

    /**
     * Looks up one alias by EmailAlias key and returns it as a String, while setEmailAliases
     * supplies the aliases as a whole Map rather than one at a time.
     */
    public String getEmailAlias(EmailAlias emailAlias);

    public void setEmailAliases(Map<EmailAlias, String> emailAliases);

    /**
     * No setter is declared for the default channel; Names separately has an onboarding default
     * channel key.
     */
    public String getDefaultChannel();

    public void setThresholds(Map<Threshold, Integer> thresholds);

    /**
     * Returns a primitive int, so unlike Map.get on the getThresholds map it cannot report a
     * missing key as null; Threshold gives each constant a default value and currently declares
     * only DUMMY_VAR, with default 2.
     */
    public int getThreshold(Threshold threshold);

    public String getFieldEncryptionKey();
    public void setFieldEncryptionKey(String key);

    /**
     * The filter settings exist as one String here and, from setFilterConfigValuesList, as a
     * List<String>; that method takes no argument and returns the list.
     */
    public String getFilterConfigValues();

    public void setFilterConfigValues(String filterConfig);

    public List<String> setFilterConfigValuesList();

    /**
     * Typed lookups by Names key: getValue gives text, getIntValue and getBooleanValue give
     * primitives and so can never return null, and getDateValue alone declares ParseException,
     * which every caller must catch or rethrow.
     */
    public String getValue(Names name);
    public int getIntValue(Names name);
    public boolean getBooleanValue(Names name);
    public Date getDateValue(Names name) throws ParseException;

    /**
     * The default locale is one String and the supported locales a String array; nothing in the
     * signatures requires the default to be in the array.
     */
    public void setDefaultLocale(String defaultLocale);

    public String getDefaultLocale();

    public String[] getSupportedLocales();

    public void setSupportedLocales(String[] supportedLocales);

    public void setDashboardStatsMapping(Map<String, String> dashboardStatsMapping);

    public Map<String, String> getDashboardStatsMapping();

    public boolean isAutoPayWithCapture();

    public void setAutoPayWithCapture(boolean autoPayWithCapture);

    /**
     * Default favicon and tenant logo are String settings; the default header image pair follows
     * further down, and channel-specific branding has its own directory lookup.
     */
    public String getDefaultFavicon();

    public void setDefaultFavicon(String defaultFavicon);

    public String getDefaultTenantLogo();

    public void setDefaultTenantLogo(String defaultTenantLogo);

    public void setAuthenticationService(String authenticationService);

    public String getAuthenticationService();

    public void setJmsClientConfig(String jmsClientConfig);

    public String getJmsClientConfig();

	/**
	 * isClustered, getCompanyName and getSupportEmailAddress have no setters here; company name
	 * and support email also have Names keys at the end of that enum.
	 */
	public boolean isClustered();

	public String getCompanyName();

	public String getSupportEmailAddress();

        /* Returns the channel specific branding files top-level directory.
         *
         * @param channelId Id of the channel for which branding files needs to be fetched.
         * @param published Whether published or unpublished version of the files are needed.
         */
        public String getChannelBrandingDirectory(String channelId, boolean published);

        public String getDefaultHeaderImage();

        public void setDefaultHeaderImage(String defaultHeaderImage);

    /**
     * Keys for getValue, getIntValue, getBooleanValue and getDateValue; each constant is one
     * setting, and which typed lookup suits a key depends on the value it holds.
     */
    public enum Names {
    	/**
    	 * The addressbook and crm notification keys here name email settings and are separate from
    	 * the EmailAlias lookup.
    	 */
    	com_pelvaro_cpbm_portal_addressbook_adminEmail,
    	com_pelvaro_cpbm_portal_marketing_marketing_url,
        com_pelvaro_cpbm_portal_marketing_home_url,
        com_pelvaro_cpbm_portal_marketing_help_url,
        com_pelvaro_cpbm_portal_directory_service_enabled,
        com_pelvaro_cpbm_accountManagement_thresholds_maxPaymentAttempts,
        com_pelvaro_cpbm_portal_addressbook_accountApprovalEmail,
        com_pelvaro_cpbm_crm_notifications_accountsOutboundEmail,
        /**
         * The settings context path key sits beside the dedicated getContextPath, and the forum
         * contextPath key beside getForumContextPath.
         */
        com_pelvaro_cpbm_portal_settings_context_path,
        com_pelvaro_cpbm_portal_settings_errorNotification_prefix,
        galvedex_error_notification_to,
        integration_forums_jforum_forum_contextPath,
        com_pelvaro_cpbm_portal_addressbook_helpDeskEmail,
        com_pelvaro_cpbm_portal_settings_allow_signup,
        com_pelvaro_cpbm_portal_settings_helpdesk_phone,
        com_pelvaro_cpbm_portal_settings_helpdesk_url,
        com_pelvaro_cpbm_crm_notifications_internalEmail,
        com_pelvaro_cpbm_crm_notifications_outboundEmail,
        /**
         * Public host, port and protocol keys; getPublicHost, getPublicPort and getPublicProtocol
         * are also declared as dedicated getters.
         */
        com_pelvaro_cpbm_portal_settings_public_host,
        com_pelvaro_cpbm_portal_settings_public_port,
        com_pelvaro_cpbm_portal_settings_public_protocol,
        com_pelvaro_cpbm_crm_notifications_salesEmail,
        com_pelvaro_cpbm_portal_addressbook_salesSupportEmail,
        com_pelvaro_cpbm_crm_notifications_supportEmail,
        com_pelvaro_cpbm_portal_addressbook_financeEmail,
        promo_token_email_validation,
        com_pelvaro_cpbm_portal_trial_expiry_first_warning,
        com_pelvaro_cpbm_portal_trial_expiry_second_warning,
        com_pelvaro_cpbm_portal_trial_expiry_final_warning,
        trial_termination,
        com_pelvaro_cpbm_portal_billing_spendBudget_firstAlert,
        com_pelvaro_cpbm_portal_billing_spendBudget_secondAlert,
        com_pelvaro_cpbm_portal_billing_spendLimit_creditAlert,
        com_pelvaro_cpbm_accountManagement_resourceLimits_registered_emailAddresses,
        /**
         * Payment failure suspension and termination thresholds and the trial termination
         * threshold are Names keys, not Threshold constants.
         */
        com_pelvaro_cpbm_accountManagement_thresholds_paymentFailure_suspensionThreshold,
        com_pelvaro_cpbm_accountManagement_thresholds_paymentFailure_terminationThreshold,
        com_pelvaro_cpbm_portal_trial_termination_threshold,
        com_pelvaro_cpbm_portal_jobs_enableJobManager,
        com_pelvaro_cpbm_portal_integrations_analytics,
        integration_analytics_google_analytics_account,
        integration_analytics_google_analytics_domain,
        /**
         * Login lock and captcha thresholds are likewise plain Names keys, so getIntValue, not
         * getThreshold, is the typed lookup that accepts them.
         */
        com_pelvaro_cpbm_accountManagement_security_logins_lockThreshold,
        com_pelvaro_cpbm_accountManagement_security_logins_captchaThreshold,
        com_pelvaro_cpbm_portal_settings_default_currency,
        com_pelvaro_cpbm_portal_settings_image_path,
        com_pelvaro_cpbm_portal_billing_billingPeriod_type,
        com_pelvaro_cpbm_portal_billing_billingPeriod_config,
        com_pelvaro_cpbm_portal_marketing_support_url,
        com_pelvaro_cpbm_portal_marketing_blog_url,
        com_pelvaro_cpbm_portal_marketing_forum_url,
        com_pelvaro_cpbm_portal_marketing_contact_url,
        com_pelvaro_cpbm_portal_marketing_privacy_url,
        com_pelvaro_cpbm_portal_marketing_tou_url,
        com_pelvaro_cpbm_portal_settings_search_customFields,
        com_pelvaro_cpbm_portal_settings_temp_path,
        com_pelvaro_cpbm_portal_appearance_currency_format,
        com_pelvaro_cpbm_portal_settings_default_timezone,
        com_pelvaro_cpbm_portal_settings_default_locale,
        com_pelvaro_cpbm_portal_billing_generateBillingActivity,
        com_pelvaro_cpbm_portal_settings_images_uploadPath,
        com_pelvaro_cpbm_portal_billing_invoiceHandle_sequence,
        com_pelvaro_cpbm_portal_settings_proxy_server_ipList,
        com_pelvaro_cpbm_portal_appearance_subscription_style,
        com_pelvaro_cpbm_portal_billing_subscription_preAuthorizationFactor,
        com_pelvaro_cpbm_accountManagement_onboarding_country_blacklist,
        com_pelvaro_cpbm_accountManagement_onboarding_country_whitelist,
        com_pelvaro_cpbm_accountManagement_onboarding_emailDomain_blacklist,
        com_pelvaro_cpbm_accountManagement_onboarding_emailDomain_whitelist,
        com_pelvaro_cpbm_public_catalog_display,
        com_pelvaro_cpbm_portal_settings_record_outgoing_email,
        com_pelvaro_cpbm_portal_billing_alerts_maxSpendAlertNotifications,
        /**
         * An installation date key; getDateValue is the only lookup typed for dates and can throw
         * ParseException.
         */
        system_installation_date,
        /**
         * Directory server keys start here and continue further down with the phone number
         * mapping, class type, dn identifier and ssl keys.
         */
        com_pelvaro_cpbm_directory_mode,
        com_pelvaro_cpbm_directory_server_url,
        com_pelvaro_cpbm_directory_server_base_dn,
        com_pelvaro_cpbm_directory_server_manager_dn,
        com_pelvaro_cpbm_directory_server_manager_password,
        com_pelvaro_cpbm_directory_server_security_authentication_type,
        com_pelvaro_cpbm_directory_server_handle_to_match_in_ad,
        com_pelvaro_cpbm_directory_server_user_first_name_mapping,
        com_pelvaro_cpbm_directory_server_user_last_name_mapping,
        com_pelvaro_cpbm_directory_server_user_email_mapping,
        com_pelvaro_cpbm_directory_server_user_company_name_mapping,
        com_pelvaro_cpbm_directory_server_user_country_mapping,
        com_pelvaro_cpbm_directory_server_user_state_mapping,
        com_pelvaro_cpbm_directory_server_user_city_mapping,
        com_pelvaro_cpbm_directory_server_user_street_address_1_mapping,
        com_pelvaro_cpbm_directory_server_user_street_address_2_mapping,
        com_pelvaro_cpbm_directory_server_user_postal_code_mapping,
        com_pelvaro_cpbm_username_duplicate_allowed,
        com_pelvaro_cpbm_login_screen_tenant_suffix_dropdown_enabled,
        com_pelvaro_cpbm_accountManagement_onboarding_default_channel,
        /**
         * Currency precision and rounding mode for appearance; billing has its own charge,
         * discount and tax rounding modes further down.
         */
        com_pelvaro_cpbm_portal_appearance_currency_precision,
        com_pelvaro_cpbm_portal_appearance_currency_roundingMode,
        com_pelvaro_cpbm_portal_billing_generate_InvoiceEmail,
        com_pelvaro_cpbm_portal_settings_services_datapath,
        com_pelvaro_cpbm_creditcardfrauddetection_emailthreshold,
        com_pelvaro_cpbm_creditcardfrauddetection_threshold,
        /**
         * Separate rounding mode keys for charges, discounts and tax.
         */
        com_pelvaro_cpbm_portal_billing_roundingMode_charge,
        com_pelvaro_cpbm_portal_billing_roundingMode_discount,
        com_pelvaro_cpbm_portal_billing_roundingMode_tax,
        com_pelvaro_cpbm_catalog_payAsYouGoMode,
        com_pelvaro_cpbm_portal_billing_hoursIn_month,
        com_pelvaro_cpbm_portal_billing_export_URL,
        com_pelvaro_cpbm_portal_billing_export_directory,
        /**
         * Second block of directory server keys, continuing the mapping keys above.
         */
        com_pelvaro_cpbm_directory_server_user_phone_number_mapping,
        com_pelvaro_cpbm_directory_server_user_ldap_password,
        com_pelvaro_cpbm_directory_server_channel_class_type,
        com_pelvaro_cpbm_directory_server_account_class_type,
        com_pelvaro_cpbm_directory_server_user_class_type,
        com_pelvaro_cpbm_directory_server_channel_dn_identifier,
        com_pelvaro_cpbm_directory_server_account_dn_identifier,
        com_pelvaro_cpbm_directory_server_user_dn_identifier,
        com_pelvaro_cpbm_directory_server_user_username_mapping,
        com_pelvaro_cpbm_directory_server_user_additional_attributes,
        com_pelvaro_cpbm_directory_server_is_active_directory,
        com_pelvaro_cpbm_directory_server_is_ssl_on,
        com_pelvaro_cpbm_directory_server_user_enablement_attributes,
        com_pelvaro_cpbm_use_intranet_only,
        /**
         * Company name and support email keys, beside getCompanyName and getSupportEmailAddress.
         */
        com_pelvaro_cpbm_portal_settings_company_name,
        com_pelvaro_cpbm_portal_settings_support_email,
        com_pelvaro_cpbm_portal_settings_cookies_warning_enabled
    }

}
