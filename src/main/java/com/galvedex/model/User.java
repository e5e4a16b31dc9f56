/*
 * Persistent user account that is also the Spring Security principal, holding contact data,
 * credentials, tenant and profile, spend figures and API keys. Email and secret key are stored
 * encrypted through CryptoUtils, with transient cleartext copies that getters fill lazily from the
 * encrypted column and setters update together with it. Passwords are hashed by a shared SHA
 * encoder using a per-instance salt that the no-argument constructor creates, so every hashing
 * path depends on that constructor having run first. Equality and hashing rest on the username
 * alone, and authorities come from the assigned profile.
 */
package com.galvedex.model;

import com.galvedex.utils.CryptoUtils;
import com.galvedex.utils.DateTimeUtils;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.validator.constraints.NotEmpty;
import org.springframework.security.authentication.encoding.PasswordEncoder;
import org.springframework.security.authentication.encoding.ShaPasswordEncoder;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

@Entity
@Table(name = "users", uniqueConstraints = @UniqueConstraint(columnNames = { "username" }))
@JsonAutoDetect(JsonMethod.NONE)
@SoftDelete
@XmlAccessorType(XmlAccessType.NONE)
public class User implements UserDetails, Cloneable, AccountHolder, Auditable, Customizable, citrix.cpbm.access.UserEntity, com.pelvaro.cpbm.access.UserEntity {
    private static final long               serialVersionUID  = 1L;

    // Supplies the random integer part of each salt built in generateSalt.
    private static final Random             RANDOM            = new SecureRandom();

    // One encoder shared by all instances, and every hash it produces is mixed with the owning
    // user's salt.
    private static final PasswordEncoder    PASSWORD_ENCODER  = new ShaPasswordEncoder();

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private final Long                      id                = 0L;

    /** Universally unique identifier */
    private final String                    uuid              = UUID.randomUUID().toString();

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "source_channel_id", nullable = true, updatable = false)
    private Channel                         sourceChannel;

    @Column(name = "first_name", length = 255)
    @Size(max = 255)
    @Pattern(regexp = "(?:[^\\d\\p{Punct}]|['-])+", message = "Invalid characters in name")
    @JsonProperty
    private String                          firstName;

    @Column(name = "last_name", length = 255)
    @Size(max = 255)
    @Pattern(regexp = "(?:[^\\d\\p{Punct}]|['-])+", message = "Invalid characters in name")
    @JsonProperty
    private String                          lastName;


    // Only this encrypted form is persisted, and the email field below is its in-memory cleartext
    // counterpart.
    @Column(name = "email", nullable = false, length = 128)
    @NotEmpty
    private String                          cryptedEmail;

    @Transient
    private String                          email;
    
    @Transient
    private String                          oldPassword;

    @Column(name = "email_verified")
    private boolean                         emailVerified     = false;

    @Column(name = "username", nullable = false, length = 255, updatable = true)
    @NotEmpty
    @Size(min = 5)
    @Pattern(regexp = "[a-zA-Z0-9_@\\-\\.]+", message = "Only alphabets,numbers, -, . @ and _ are allowed")
    @JsonProperty
    @XmlValue
    private String                          username;

    @Column(name = "title", length = 255)
    private String                          title;

    @OneToOne(optional = true, fetch = FetchType.LAZY)
    @JoinColumn(name = "address_id")
    @Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @Valid
    private Address                         address;

    @Column(name = "phone", length = 20)
    @Pattern(regexp = "[\\d \\-\\(\\)+\\.]+")
    private String                          phone;

    @Column(name = "user_time_zone", length = 100)
    private String                          timeZone;

    // Written on insert and never updated, because a different salt would stop stored password
    // hashes from verifying.
    @Column(name = "salt", nullable = false, length = 128, updatable = false)
    private String                          salt;

    @Column(name = "password", length = 255)
    private String                          password;

    // Cleartext password held only in memory, filled by setClearPassword or setClearLdapPassword.
    @Transient
    private String                          ldapPassword;

    @ManyToOne(optional = false)
    @JoinColumn(name = "tenant_id", nullable = false, updatable = false)
    private Tenant                          tenant;

    @ManyToOne(optional = false)
    @JoinColumn(name = "profile_id", nullable = false)
    private Profile                         profile ;

    @Column(name = "image_path")
    private String                          imagePath;

    @Column(name = "enabled")
    @JsonProperty
    private boolean                         enabled           = false;

    @Column(name = "locked")
    private boolean                         locked            = false;

    @Column(name = "trial", nullable = false)
    @NotNull
    private boolean                         trial             = false;

    @Column(name = "version")
    @Version
    private long                            version           = 0;

    @Column(name = "updated_at", insertable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date                            updatedAt;

    @Column(name = "removed")
    private Date                            removed;

    @Column(name = "spend_budget")
    private BigDecimal                      spendBudget       = BigDecimal.ZERO;

    @Column(name = "current_usage", nullable = false)
    @NotNull
    private BigDecimal                      currentUsage      = BigDecimal.ZERO;

    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "removed_by")
    private User                            removedBy;

    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @JoinColumn(name = "updated_by", nullable = false, updatable = true)
    private User                            updatedBy;

    @Column(name = "created_at", updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private final Date                      createdAt         = new Date();

    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @JoinColumn(name = "created_by", nullable = false, updatable = false)
    private User                            createdBy;

    // Transient, so a limit set through setSpendLimit is not stored with the user.
    @Transient
    private BigDecimal                      spendLimit        = BigDecimal.ZERO;

    @Transient
    private String                          gravatarUrl;

    @Transient
    private Map<String, String>             customFieldMap    = new HashMap<String, String>();

    @Column(name = "locale")
    @JsonProperty
    private Locale                          locale;

    @OneToMany(mappedBy = "user")
    @Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    private final Set<SpendAlertSubscription> spendAlertSubscriptions = new HashSet<SpendAlertSubscription>();

    // Cache for getCountryCode, derived from the phone when empty.
    @Transient
    private String                          countryCode;

    @Column(name = "failed_login_attempts")
    private int                             failedLoginAttempts     = 0;

    @Column(name = "api_key")
    private String                          apiKey                  = null;

    @Column(name = "secret_key")
    private String                          cryptedSecretKey        = null;

    @Transient
    private String                          secretKey;

    // Loaded eagerly with a separate select, and changes cascade to the handles, removing those
    // dropped from the set.
    @OneToMany(mappedBy = "user", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    private Set<UserHandle>                 userHandles         = new HashSet<UserHandle>();

    @Transient
    private Map<String, CustomField>        customFieldInfo     = new HashMap<String, CustomField>();

    @Column(name = "accepted_cookies")
    private boolean                         acceptedCookies     = false;

    // Creates the salt up front so hashPassword can be used on any new instance.
    public User() {
        generateSalt();
    }

    public User(String firstName, String lastName, String email, String username, String password, String phone,
            String timeZone, Tenant tenant, Profile profile, User createdBy) {
        // Delegating to this() first guarantees the salt exists before setClearPassword hashes the
        // password.
        this();
        this.firstName = firstName;
        this.lastName = lastName;
        // Goes through setEmail so the encrypted column is filled as well as the cleartext cache.
        setEmail(email);
        this.username = username;
        this.phone = phone;
        this.timeZone = timeZone;
        // A null password is skipped, leaving no hash, and one that breaks the password rules
        // throws IllegalArgumentException from the constructor.
        setClearPassword(password);
        this.tenant = tenant;
        this.profile = profile;
        this.createdBy = createdBy;
        // A new user's last updater starts out as its creator.
        this.updatedBy = createdBy;
    }

    // Uses only the username, matching equals, so changing the username of a user already held in
    // a hash-based collection leaves it filed under the old hash.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((username == null) ? 0 : username.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof User)) {
            return false;
        }
        User other = (User) obj;
        // Two users are equal when their usernames are equal or both null, whatever their other
        // fields, ids or uuids.
        if (this.getUsername() == null) {
            if (other.getUsername() != null) {
                return false;
            }
        } else if (!getUsername().equals(other.getUsername())) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("User [");
        builder.append("Email=");
        // Calls getEmail rather than the field, so printing a loaded user may trigger decryption.
        builder.append(getEmail());
        builder.append(", firstName=");
        builder.append(firstName);
        builder.append(", lastName=");
        builder.append(lastName);
        builder.append(", username=");
        builder.append(username);
        builder.append("]");
        return builder.toString();
    }

    // Builds a fresh User instead of copying the object, so the copy gets its own salt, uuid and
    // creation time and carries only names, email, phone, username and a cloned address; password,
    // tenant and profile stay unset.
    @Override
    public Object clone() throws CloneNotSupportedException {
        User user = new User();
        user.firstName = this.firstName;
        user.lastName = this.lastName;
        user.cryptedEmail = cryptedEmail;
        user.email = this.email;
        user.phone = this.phone;
        user.username = username;
        if (this.address != null) {
            user.address = (Address) this.address.clone();
        }
        return user;
    }

    @Override
    public User getObject() {
        return this;
    }
    
    @Override
    public Long getId() {
        return this.id;
    }

    // Exposes the uuid as the external identifier instead of the numeric id.
    public String getParam() {
        return getUuid();
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    // These constraints are checked on the decrypted value returned here, not on the stored
    // ciphertext.
    @Size(min = 5)
    @Pattern(regexp = "^[\\w+-]+(\\.[\\w+-]+)*@[\\w-&&[^_]]+(\\.[\\w-]+)*(\\.[\\w-]+)")
    @NotEmpty
    public String getEmail() {
        // After a load from the database only cryptedEmail is set, so the first call decrypts it
        // and caches the result for later calls.
        if (email == null) {
            // Decrypt DB-encrypted email.
            email = CryptoUtils.decrypt(this.cryptedEmail, CryptoUtils.keyGenerationSeed);
        }

        return this.email;
    }

    public void setEmail(String email) {
        // Verification is cleared only when a cached address exists and the new one differs; with
        // an empty cache, for example a loaded user whose email was never read, a change keeps
        // emailVerified as it was.
        if ((this.email != null) && (email != null) && !email.equals(this.email)) {
            this.emailVerified = false;
        }

        this.email = email;
        // Keeps the persisted ciphertext in step with the cleartext on every set.
        this.cryptedEmail = CryptoUtils.encrypt(email, CryptoUtils.keyGenerationSeed);
    }

    public String getCryptedEmail() {
        return cryptedEmail;
    }

    public void setCryptedEmail(String cryptedEmail) {
        this.cryptedEmail = cryptedEmail;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {

        // Once the user has a non-zero id and a username, renaming is refused, while a new user
        // may set it freely.
        if((id != 0) && (this.username != null)) {
            throw new IllegalArgumentException("Cannot change user name");
        }
        this.username = username;
    }

    // Assigns the username directly, without the rename check in setUsername.
    public void setUserName(String uName)
    {
    	username = uName;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneWithoutIsdCode() {
        String phoneWithoutIsdCode = "";
        if (phone != null && !phone.equals("")) {
            // Drops everything up to and including the first dash, so "91-98765" gives "98765";
            // with no dash indexOf returns -1 and the whole number comes back, and a null or empty
            // phone gives "".
            int index = phone.indexOf("-");
            phoneWithoutIsdCode = phone.substring(index + 1);
        }
        return phoneWithoutIsdCode;
    }

    public String getCountryCode() {
        if (countryCode == null || countryCode.isEmpty()) {
            if (phone != null && !phone.equals("")) {
                int index = phone.indexOf("-");
                // Takes the text before the first dash, so "91-98765" caches "91"; with no dash
                // the code is "", which counts as empty and is derived again on the next call.
                countryCode = phone.substring(0, (index == -1)?0:index);
            }
        }
        return countryCode;
    }

    /**
     * Caches the country code for the phone number; when none is set it is derived from the phone.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
    
    // Offset is computed by DateTimeUtils from the stored zone name on each call.
    public String getTimeZoneOffset() {
        return DateTimeUtils.getOffset(this.timeZone);
    }

    public String getSalt() {
        return salt;
    }

    public String getPassword() {
        return password;
    }

    public String getLdapPassword() {
        return ldapPassword;
    }

    // Stores the value as given, so the caller must pass an already hashed password.
    public void setPassword(String hashedPassword) {
        this.password = hashedPassword;
    }

    // Always returns an empty string, so the cleartext is never exposed through this property.
    public String getClearPassword() {
        return "";
    }
    
    // Applies the same rules as setClearPassword but only keeps the cleartext, producing no hash;
    // null leaves the current value.
    public void setClearLdapPassword(String password) {
        if(password == null) {
            return;
        }

        if((password.length() < 8) || !password.matches(".*[A-Z].*") || !password.matches(".*\\d.*")) {
            throw new IllegalArgumentException("Password"
                    + " does not match password rules: At least 8"
                    + " characters and contains at least one number and one uppercase character");
        }
        this.ldapPassword = password;
    }

    public void setClearPassword(String password) {
        if(password == null) {
            return;
        }

        // A password needs at least 8 characters, an A to Z letter and a digit, so "Secret12"
        // passes while "secret12" fails for lack of an uppercase letter.
        if((password.length() < 8) || !password.matches(".*[A-Z].*") || !password.matches(".*\\d.*")) {
            throw new IllegalArgumentException("Password"
                    + " does not match password rules: At least 8"
                    + " characters and contains at least one number and one uppercase character");
        }
        // Hashed with this user's salt, and the cleartext is also kept in memory as ldapPassword.
        this.password = hashPassword(password);
        this.ldapPassword = password;
    }

    // Re-hashes the candidate with the same salt and compares it with the stored hash, and null
    // input fails at once.
    public boolean authenticate(String clearPassword) {
        if(clearPassword == null) {
            return false;
        }

        return hashPassword(clearPassword).equals(password);
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        // A tenant can be set only once, so a second call throws even when it passes the same
        // tenant.
        if(this.tenant != null) {
            throw new IllegalArgumentException("User cannot be moved across tenants");
        }
        this.tenant = tenant;
    }

    public Profile getProfile() {
        return this.profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(User createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public User getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(User updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Collection<GrantedAuthority> getAuthorities() {
        List<GrantedAuthority> authorityList = new ArrayList<GrantedAuthority>();
        // Collects the scope of each profile authority, so the profile must be set or this throws
        // a NullPointerException.
        for(ProfileAuthority authority : this.profile.getProfileAuthorities()) {
            authorityList.add(authority.getAuthorityScope());
        }
        return authorityList;
    }

    public Collection<GrantedAuthority> getAuthorities(Service service) {
        List<GrantedAuthority> authorityList = new ArrayList<GrantedAuthority>();
        for(ProfileAuthority authority : this.profile.getProfileAuthorities()) {
            // Keeps only the scopes whose service equals the given one, which must be non-null
            // because equals is called on it.
            if(service.equals(authority.getAuthorityScope().getCpbmService())) {
                authorityList.add(authority.getAuthorityScope());
            }
        }
        return authorityList;
    }

    // Accounts and credentials never expire here, so locking is the only account check that can
    // fail.
    public boolean isAccountNonExpired() {
        return true;
    }

    public boolean isAccountNonLocked() {
        return !locked;
    }

    public boolean isCredentialsNonExpired() {
        return true;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    /**
     * Produces an authorization hash for a user from the given generation time, the user's
     * creation time in seconds and the user id, salted with the user's salt.
     */
    public String getAuthorization(long generationTime) {
        // Concatenates the three numbers as decimal text, for example generation time 1700,
        // creation at 5000 ms giving "5" and id 42 giving "1700542", then hashes it with the salt,
        // so equal inputs on the same user give the same token.
        String auth = Long.toString(generationTime) + Long.toString(this.createdAt.getTime() / 1000)
                + Long.toString(this.id);
        return hashPassword(auth);
    }

    private void generateSalt() {
        // Salt is the current time in milliseconds, a fixed text and a random integer, fixed for
        // the lifetime of the instance.
        this.salt = Long.toString(System.currentTimeMillis()) + "AbRaCaDaBrA" + RANDOM.nextInt();
    }

    private String hashPassword(String password) {
        return PASSWORD_ENCODER.encodePassword(password, this.salt);
    }

    @Override
    public int getAccountHolderType() {
        // Constant account holder type code returned for every user.
        return 4;
    }

    @Override
    public BigDecimal getSpendLimit() {
        return spendLimit;
    }

    // A user audits only itself, so the list always has one element.
    @Override
    public List<Auditable> getAuditables() {
        List<Auditable> list = new ArrayList<Auditable>();
        list.add(this);
        return list;
    }

    @Override
    public Auditable getTarget() {
        return this;
    }

    @Override
    public String getAccontHolderName() {
        return username;
    }

    @Override
    public void setSpendLimit(BigDecimal spendLimit) {
        this.spendLimit = spendLimit;
    }

    public String getName() {
        // A null name part shows up as "null" in the result, following Java string concatenation.
        return firstName + " " + lastName;
    }

    public Set<SpendAlertSubscription> getSpendAlertSubscriptions() {
        return spendAlertSubscriptions;
    }

    public String getGravatarUrl() {
        return gravatarUrl;
    }

    public void setGravatarUrl(String gravatarUrl) {
        this.gravatarUrl = gravatarUrl;
    }

    public Date getRemoved() {
        return removed;
    }

    public void setRemoved(Date removed) {
        this.removed = removed;
    }

    public User getRemovedBy() {
        return removedBy;
    }

    public void setRemovedBy(User removedBy) {
        this.removedBy = removedBy;
    }

    public void setSourceChannel(Channel sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public Channel getSourceChannel() {
        return sourceChannel;
    }

    @Override
    public Map<String, String> getCustomFieldMap() {
        return customFieldMap;
    }

    @Override
    public void setCustomFieldMap(Map<String, String> customFieldMap) {
        this.customFieldMap = customFieldMap;
    }

    public BigDecimal getSpendBudget() {
        return spendBudget;
    }
    
    public String getOldPassword() {
		// Hashes the supplied old password with this user's salt so it can be compared directly
		// with the stored password hash.
		return hashPassword(oldPassword);
	}
    
    public String getPlainOldPassword(){
    	// Returns the old password as entered, without hashing.
    	return oldPassword;
    }

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

    /**
     * Sets the spend budget.
     */
    public void setSpendBudget(BigDecimal spendBudget) {
        this.spendBudget = spendBudget;
    }

    public BigDecimal getCurrentUsage() {
        return currentUsage;
    }

    public void setCurrentUsage(BigDecimal currentUsage) {
        this.currentUsage = currentUsage;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return this.locale;
    }

    /**
	 * @return the failedLoginAttempts
	 */
	public int getFailedLoginAttempts() {
		return failedLoginAttempts;
	}

	/**
	 * @param failedLoginAttempts the failedLoginAttempts to set
	 */
	public void setFailedLoginAttempts(int failedLoginAttempts) {
		this.failedLoginAttempts = failedLoginAttempts;
	}

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

	/**
     * @return the secretKey
     */
    public String getSecretKey() {
        // Decrypts the stored key on first use and caches it, in the same way getEmail does.
        if (secretKey == null) {
            secretKey = CryptoUtils.decrypt(cryptedSecretKey, CryptoUtils.keyGenerationSeed);
        }
        return secretKey;
    }

    /**
     * @param secretKey
     *            the secretKey to set
     */
    public void setSecretKey(String secretKey) {
        // Encrypts before caching, so the persisted column and the cleartext always match after a
        // set.
        this.cryptedSecretKey = CryptoUtils.encrypt(secretKey, CryptoUtils.keyGenerationSeed);
        this.secretKey = secretKey;
    }

    public Set<UserHandle> getUserHandles() {
        return userHandles;
    }

    public void setUserHandles(Set<UserHandle> newUserHandles) {
        // Replaces the contents of the existing set rather than the reference, so the collection
        // mapped with orphan deletion stays the same instance; a null argument makes addAll throw.
        this.userHandles.clear();
        this.userHandles.addAll(newUserHandles);
    }

    public void addHandle(UserHandle userHandle) {
        // Recreates the set if it was nulled, so adding a handle never fails on a missing
        // collection.
        if(this.userHandles == null) {
            this.userHandles = new HashSet<UserHandle>();
        }
        this.userHandles.add(userHandle);
    }

    @Override
    public Map<String, CustomField> getCustomFieldInfo() {
        return customFieldInfo;
    }

    @Override
    public void setCustomFieldInfo(Map<String, CustomField> customFieldInfo) {
        this.customFieldInfo = customFieldInfo;
    }

    public boolean isAcceptedCookies() {
        return acceptedCookies;
    }

    public void setAcceptedCookies(boolean acceptedCookies) {
        this.acceptedCookies = acceptedCookies;
    }
}
