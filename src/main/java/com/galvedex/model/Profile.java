/*
 * Maps a named profile to the profiles table, together with the set of authorities that point back
 * at it.
 */
package com.galvedex.model;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * A user profile (role) and the authorities it grants.
 */
@Entity
@Table(name = "profiles")
public class Profile implements EntityBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0 until the profile is first saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@Column(name = "name", nullable = false)
	private String name;

	/**
	 * Owned by ProfileAuthority.profile; loaded with the profile, as a user's authorities are read
	 * after the session has closed.
	 */
	@OneToMany(mappedBy = "profile", fetch = FetchType.EAGER)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	private Set<ProfileAuthority> profileAuthorities = new HashSet<ProfileAuthority>();

	public Profile() {
	}

	public Profile(String name) {
		this.name = name;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live set, not a copy. An authority added here is saved with the profile through
	 * the cascade, but its profile_id comes from ProfileAuthority.profile, so setProfile must be
	 * called on it too. An authority removed here is deleted as an orphan.
	 */
	public Set<ProfileAuthority> getProfileAuthorities() {
		return profileAuthorities;
	}
}
