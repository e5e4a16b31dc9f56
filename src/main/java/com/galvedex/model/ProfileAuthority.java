package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.springframework.security.core.GrantedAuthority;

/**
 * An authority that a profile grants, either portal-wide or scoped to one service.
 */
@Entity
@Table(name = "profile_authorities")
public class ProfileAuthority implements EntityBase, GrantedAuthority {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@ManyToOne(optional = false)
	@JoinColumn(name = "profile_id", nullable = false)
	private Profile profile;

	@Column(name = "authority", nullable = false)
	private String authority;

	/**
	 * The service the authority is scoped to; null for a portal-wide authority.
	 */
	@ManyToOne
	@JoinColumn(name = "service_id", nullable = true)
	private Service cpbmService;

	public ProfileAuthority() {
	}

	public ProfileAuthority(String authority, Service cpbmService) {
		this.authority = authority;
		this.cpbmService = cpbmService;
	}

	@Override
	public Long getId() {
		return id;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	@Override
	public String getAuthority() {
		return authority;
	}

	public Service getCpbmService() {
		return cpbmService;
	}

	/**
	 * The granted authority together with the service it is scoped to.
	 */
	public ProfileAuthority getAuthorityScope() {
		return this;
	}
}
