/*
 * Holds per-channel branding and policy settings: stylesheet and image file names, support and
 * legal links, default locale and time zone, help desk contacts, a signup switch, and allow lists
 * and block lists for countries and domains. All subtypes share one table and are told apart by
 * the string discriminator column. @ForceDiscriminator makes Hibernate add that column as a filter
 * to every query on this type. XStream skips every setting field, and Jackson auto-detects
 * nothing, so neither serializer outputs these values from this class.
 */
package com.galvedex.model;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.persistence.Version;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.hibernate.annotations.ForceDiscriminator;

/**
 * POJO that holds the branding configuration for application channels
 * 
 */
@Entity
@Table(name = "channel_branding_configurations")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name="discriminator", discriminatorType=DiscriminatorType.STRING, length=255)
@JsonAutoDetect(JsonMethod.NONE)
@ForceDiscriminator
public class BaseChannelBrandingConfigurations implements Serializable,EntityBase {

    private static final long serialVersionUID = -8723898254330497065L;

    /**
     * Primitive long that the database identity column fills on insert. It reads 0 before the
     * insert, and getId boxes it into a Long.
     */
    @Id
    @Column(name = "id", unique = true, nullable = false)
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Stores the stylesheet's file name. Like the logo and favicon fields, it holds a name, not
     * the file's content.
     */
    @XStreamOmitField
    @Column(name = "css_file_name")
    private String cssFileName;

    @XStreamOmitField
    @Column(name = "logo_image_file_name")
    private String logoImageFileName;

    @XStreamOmitField
    @Column(name = "fav_icon_image_file_name")
    private String favIconImageFileName;

    /**
     * The seven link fields, from supportUrl to touUrl, are plain strings, and nothing in this
     * class checks their format.
     */
    @XStreamOmitField
    @Column(name = "support_url")
    private String supportUrl;

    @XStreamOmitField
    @Column(name = "blog_url")
    private String blogUrl;

    @XStreamOmitField
    @Column(name = "forum_url")
    private String forumUrl;

    @XStreamOmitField
    @Column(name = "contact_url")
    private String contactUrl;

    @XStreamOmitField
    @Column(name = "privacy_url")
    private String privacyUrl;

    @XStreamOmitField
    @Column(name = "help_url")
    private String helpUrl;

    @XStreamOmitField
    @Column(name = "tou_url")
    private String touUrl;

    /**
     * Locale and time zone are stored as strings, not as Locale or TimeZone objects, so they must
     * be parsed wherever they are read.
     */
    @XStreamOmitField
    @Column(name = "default_locale")
    private String defaultLocale;

    @XStreamOmitField
    @Column(name = "default_time_zone")
    private String defaultTimeZone;
    
    /**
     * Help desk phone and email are free-text columns with no format check in this class.
     */
    @XStreamOmitField
    @Column(name = "help_desk_phone")
    private String helpDeskPhone;
    
    @XStreamOmitField
    @Column(name = "help_desk_email")
    private String helpDeskEmail;
    
    /**
     * Primitive boolean, so a row created without a value reads false. Its getter is named
     * getSignupAllowed, not isSignupAllowed.
     */
    @XStreamOmitField
    @Column(name = "signup_allowed")
    private boolean signupAllowed;

    /**
     * Each of the four list fields is a single string column, and this class imposes no format for
     * how several countries or domains are joined.
     */
    @XStreamOmitField
    @Column(name = "whitelist_countries")
    private String whitelistcountries;
    
    @XStreamOmitField
    @Column(name = "blacklist_countries")
    private String blacklistcountries;
    
    @XStreamOmitField
    @Column(name = "whitelist_domains")
    private String whitelistdomains;
    
    @XStreamOmitField
    @Column(name = "blacklist_domains")
    private String blacklistdomains;

    @Column(name = "version")
    @Version
    private final long version = 0;

    @Override
    public Long getId() {
        return id;
    }

    public String getCssFileName() {
        return cssFileName;
    }

    public void setCssFileName(String cssFileName) {
        this.cssFileName = cssFileName;
    }

    public String getLogoImageFileName() {
        return logoImageFileName;
    }

    public void setLogoImageFileName(String logoImageFileName) {
        this.logoImageFileName = logoImageFileName;
    }

    public String getFavIconImageFileName() {
        return favIconImageFileName;
    }

    public void setFavIconImageFileName(String favIconImageFileName) {
        this.favIconImageFileName = favIconImageFileName;
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    public void setDefaultLocale(String defaultLocale) {
        this.defaultLocale = defaultLocale;
    }

    public String getDefaultTimeZone() {
        return defaultTimeZone;
    }

    public void setDefaultTimeZone(String defaultTimeZone) {
        this.defaultTimeZone = defaultTimeZone;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public void setForumUrl(String forumUrl) {
        this.forumUrl = forumUrl;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getTouUrl() {
        return touUrl;
    }

    public void setTouUrl(String touUrl) {
        this.touUrl = touUrl;
    }

    public String getHelpDeskPhone() {
		return helpDeskPhone;
	}

	public void setHelpDeskPhone(String helpDeskPhone) {
		this.helpDeskPhone = helpDeskPhone;
	}

	public String getHelpDeskEmail() {
		return helpDeskEmail;
	}

	public void setHelpDeskEmail(String helpDeskEmail) {
		this.helpDeskEmail = helpDeskEmail;
	}
	
	public String getWhitelistcountries() {
        return whitelistcountries;
    }

    public void setWhitelistcountries(String whitelistcountries) {
        this.whitelistcountries = whitelistcountries;
    }
    
    public String getBlacklistcountries() {
        return blacklistcountries;
    }

    public void setBlacklistcountries(String blacklistcountries) {
        this.blacklistcountries = blacklistcountries;
    }

    public String getWhitelistdomains() {
        return whitelistdomains;
    }

    public void setWhitelistdomains(String whitelistdomains) {
        this.whitelistdomains = whitelistdomains;
    }

    public String getBlacklistdomains() {
        return blacklistdomains;
    }

    public void setBlacklistdomains(String blacklistdomains) {
        this.blacklistdomains = blacklistdomains;
    }

    public boolean getSignupAllowed() {
        return signupAllowed;
    }

    public void setSignupAllowed(boolean signupAllowed) {
        this.signupAllowed = signupAllowed;
    }
}
