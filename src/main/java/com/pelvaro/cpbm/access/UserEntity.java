/*
 * Declares the accessor contract for a user's identity, contact, locale, credential and status
 * fields, plus the tenant the user belongs to. It has no code and no serialization annotations, so
 * implementers supply every accessor. Like the tenant contract, it requires a public clone and
 * uses getObject to return the record as the User model type.
 */
package com.pelvaro.cpbm.access;

import com.galvedex.model.Address;
import com.galvedex.model.Channel;
import com.galvedex.model.Profile;
import com.galvedex.model.Tenant;
import com.galvedex.model.User;

import java.util.Locale;

public interface UserEntity {
    // //////// First Name //////////

    public void setFirstName(String firstName);

    public String getFirstName();

    // //////// Last Name //////////

    public String getLastName();

    public void setLastName(String lastName);

    // /////// Email Id //////////////

    public String getEmail();

    public void setEmail(String email);

    /**
     * Primitive boolean flags, so isEmailVerified, isEnabled and isLocked can never return null.
     */
    public abstract boolean isEmailVerified();

    public abstract void setEmailVerified(boolean emailVerified);

    // ///////// Profile //////////

    public abstract Profile getProfile();

    public abstract void setProfile(Profile profile);

    // ///////// Time zone //////////////
    public abstract String getTimeZone();

    public abstract void setTimeZone(String timeZone);

    // /////// Locale //////////////

    public abstract void setLocale(Locale locale);

    public Locale getLocale();

    // //////////Username //////////////

    public String getUsername();

    public void setUsername(String username);

    // //////////Phone ////////////////////

    public String getPhone();

    public void setPhone(String phone);

    /**
     * Only the full phone has a setter; the form without the ISD code is read-only in this
     * contract.
     */
    public abstract String getPhoneWithoutIsdCode();

    // //////// Address //////////

    public abstract Address getAddress();

    public abstract void setAddress(Address address);

    // /////////Country code //////////////

    public abstract String getCountryCode();

    public abstract void setCountryCode(String countryCode);

    // //////// Source Channel //////////

    public abstract Channel getSourceChannel();

    public abstract void setSourceChannel(Channel sourceChannel);

    /**
     * Three password values are kept apart: the password, the old password and the clear password,
     * each with its own getter and setter.
     */
    public abstract void setPassword(String password);

    public abstract String getPassword();

    // /////Enabled Flag ////////
    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);

    // /////Locked Flag ////////
    public abstract boolean isLocked();

    public abstract void setLocked(boolean locked);

    // ////////Old Password (used for password modification) //////////

    public abstract String getOldPassword();

    public abstract void setOldPassword(String oldPassword);

    // ///////////Clear Password/////////////////////////

    public abstract String getClearPassword();

    public abstract void setClearPassword(String clearPassword);

    public abstract String getParam();

    public Long getId();

    public User getObject();

    public Tenant getTenant();

    public void setTenant(Tenant tenant);

    public String toString();

    @Override
    boolean equals(Object another);

    @Override
    int hashCode();

    /**
     * Being public, this forces implementers to override Object's protected clone with a public
     * one.
     */
    public Object clone() throws CloneNotSupportedException;

}
