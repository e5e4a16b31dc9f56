/*
 * Declares getter and setter pairs for a user's name, contact details, profile, locale, time zone,
 * login credentials, account flags and tenant, plus clone and the Object methods.
 */
package citrix.cpbm.access;

import com.galvedex.model.Address;
import com.galvedex.model.Channel;
import com.galvedex.model.Profile;
import com.galvedex.model.Tenant;
import com.galvedex.model.User;

import java.util.Locale;

/**
 * Accessor contract over a user record; getObject returns the underlying com.galvedex.model.User.
 */
public interface UserEntity {

	void setFirstName(String firstName);

	String getFirstName();

	String getLastName();

	void setLastName(String lastName);

	String getEmail();

	void setEmail(String email);

	boolean isEmailVerified();

	void setEmailVerified(boolean emailVerified);

	void setProfile(Profile profile);

	Profile getProfile();

	void setTimeZone(String timeZone);

	String getTimeZone();

	void setLocale(Locale locale);

	Locale getLocale();

	String getUsername();

	void setUsername(String username);

	String getPhone();

	void setPhone(String phone);

	/**
	 * Only the full phone has a setter, so this variant is read-only here.
	 */
	String getPhoneWithoutIsdCode();

	void setAddress(Address address);

	Address getAddress();

	String getCountryCode();

	void setCountryCode(String countryCode);

	void setSourceChannel(Channel channel);

	Channel getSourceChannel();

	/**
	 * Password, old password and clear password are three separate String properties, and nothing
	 * in this contract links them.
	 */
	void setPassword(String encryptedPassword);

	String getPassword();

	boolean isEnabled();

	void setEnabled(boolean isEnabled);

	boolean isLocked();

	void setLocked(boolean isLocked);

	String getOldPassword();

	void setOldPassword(String oldPassword);

	String getClearPassword();

	void setClearPassword(String password);

	String getParam();

	Long getId();

	com.galvedex.model.User getObject();

	Tenant getTenant();

	void setTenant(Tenant tenant);

	/**
	 * Redeclaring these Object methods adds no obligation, because every class already inherits
	 * them.
	 */
	@Override
	String toString();

	@Override
	boolean equals(Object obj);

	@Override
	int hashCode();

	/**
	 * Interface methods are public, so implementers must replace the protected Object.clone with a
	 * public override.
	 */
	Object clone() throws CloneNotSupportedException;

}
