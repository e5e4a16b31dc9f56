/*
 * Maps one handle that ties a tenant to a service instance, persisted by JPA with many handles
 * allowed per tenant. The handle string and the API credentials are persisted only in encrypted
 * columns. Each has a transient plaintext copy that the setters fill alongside the ciphertext and
 * the getters fill by decrypting on first use. Credentials move as a string map that is turned
 * into JSON text before encryption and parsed back into a map on read. Equality and hashing use
 * the encrypted handle, removal time, service instance id, state and tenant.
 */
package com.galvedex.model;

import com.galvedex.utils.CryptoUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import net.sf.json.JSONObject;

@Entity
@Table(name = "tenant_handles", uniqueConstraints = { @UniqueConstraint(columnNames = { "id" }) })
@SoftDelete
public class TenantHandle implements EntityBase {
	private static final long serialVersionUID = -4516060547258305158L;

	// contains matches constant names exactly and case-sensitively, so ACTIVE gives true while
	// active or null gives false.
	public enum State {
		PROVISIONING,
		ACTIVE,
		TERMINATED,
		ERROR;

		public String getCode() {
			return "tenantHandle.state." + name().toLowerCase();
		}

		public static boolean contains(String newState) {
			for (State state : values()) {
				if (state.name().equals(newState)) {
					return true;
				}
			}
			return false;
		}
	}

	@Id
	@Column(name = "id")
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@ManyToOne(optional = false)
	@JoinColumn(name = "tenant_id", nullable = false, referencedColumnName = "id")
	private Tenant tenant;

	@Column(name = "service_instance_uuid")
	private String serviceInstanceUuid;

	@Column(name = "data")
	private String data;

	@Column(name = "handle")
	private String cryptedHandle;

	// Plaintext cache of cryptedHandle. It is not persisted, so after loading it stays null until
	// getHandle decrypts.
	@Transient
	private String handle;

	@Column(name = "api_credentials")
	private String cryptedApiCredentials;

	// Plaintext JSON cache of cryptedApiCredentials, kept in step by setApiCredentials and filled
	// lazily by getApiCredentials.
	@Transient
	private String apiCredentials;

	@Column(name = "shared")
	private boolean shared;

	// Defaults to ACTIVE; only the five-argument constructor or setState changes it.
	@Column(name = "state")
	private State state = State.ACTIVE;

	@Column(name = "removed")
	@Temporal(TemporalType.TIMESTAMP)
	private Date removed;

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "removed_by")
	private User removedBy;

	public TenantHandle() {
	}

	// Credentials go through setApiCredentials, so even a null map leaves an encrypted empty JSON
	// object; state stays ACTIVE.
	public TenantHandle(Tenant tenant, String serviceInstanceUuid, Map<String, String> apiCredentialMap) {
		this.tenant = tenant;
		this.serviceInstanceUuid = serviceInstanceUuid;
		this.setApiCredentials(apiCredentialMap);
	}

	public TenantHandle(Tenant tenant, String serviceInstanceUuid, Map<String, String> apiCredentialMap, State state, String data) {
		this.tenant = tenant;
		this.serviceInstanceUuid = serviceInstanceUuid;
		this.setApiCredentials(apiCredentialMap);
		this.state = state;
		this.data = data;
	}

	public Tenant getTenant() {
		return tenant;
	}

	public void setTenant(Tenant tenant) {
		this.tenant = tenant;
	}

	public String getServiceInstanceUuid() {
		return this.serviceInstanceUuid;
	}

	public void setServiceInstanceUuid(String serviceInstanceUuid) {
		this.serviceInstanceUuid = serviceInstanceUuid;
	}

	@Deprecated
	public String getServiceInstanceId() {
		return this.getServiceInstanceUuid();
	}

	@Deprecated
	public void setServiceInstanceId(String serviceInstanceUuid) {
		this.setServiceInstanceUuid(serviceInstanceUuid);
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	// Decrypts on the first call and caches the plaintext; setHandle keeps the cache in step with
	// the ciphertext.
	public String getHandle() {
		if (handle == null) {
			handle = CryptoUtils.decrypt(cryptedHandle, CryptoUtils.keyGenerationSeed);
		}
		return handle;
	}

	public void setHandle(String handle) {
		this.cryptedHandle = CryptoUtils.encrypt(handle, CryptoUtils.keyGenerationSeed);
		this.handle = handle;
	}

	// Returns a fresh empty HashMap when there are no encrypted credentials. Otherwise it decrypts
	// once into the cache and parses that JSON text into a new map on every call, so editing the
	// returned map does not change what is stored.
	public Map<String, String> getApiCredentials() {
		Map<String, String> apiCredentialMap = new HashMap<String, String>();
		if (cryptedApiCredentials != null) {
			if (apiCredentials == null){
				apiCredentials = CryptoUtils.decrypt(cryptedApiCredentials, CryptoUtils.keyGenerationSeed);
			}
			apiCredentialMap = (Map<String, String>) net.sf.json.JSONObject.fromObject(apiCredentials);
		}
		return apiCredentialMap;
	}

	// Copies every entry into a JSON object, so a map of user to u1 becomes {"user":"u1"}. It then
	// stores both the encrypted text and the plaintext cache, so a following read needs no
	// decryption.
	public void setApiCredentials(Map<String, String> apiCredentials) {
		// a null map is stored as an empty JSON object
		JSONObject apiCredntialsJson = new JSONObject();
		if (apiCredentials != null) {
			for (Map.Entry<String, String> entry : apiCredentials.entrySet()) {
				apiCredntialsJson.put(entry.getKey(), entry.getValue());
			}
		}
		this.cryptedApiCredentials = CryptoUtils.encrypt(apiCredntialsJson.toString(), CryptoUtils.keyGenerationSeed);
		this.apiCredentials = apiCredntialsJson.toString();
	}

	public Date getRemoved() {
		return this.removed;
	}

	public void setRemoved(Date removed) {
		this.removed = removed;
	}

	public User getRemovedBy() {
		return this.removedBy;
	}

	public void setRemovedBy(User removedBy) {
		this.removedBy = removedBy;
	}

	// Hashes the same five fields that equals compares, so equal handles hash equally; id, data,
	// credentials and the shared flag are left out.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cryptedHandle == null) ? 0 : cryptedHandle.hashCode());
		result = prime * result + ((removed == null) ? 0 : removed.hashCode());
		result = prime * result + ((serviceInstanceUuid == null) ? 0 : serviceInstanceUuid.hashCode());
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		result = prime * result + ((tenant == null) ? 0 : tenant.hashCode());
		return result;
	}

	// Requires the exact same runtime class, not an instanceof match. The tenant is compared with
	// its own equals and the state by identity.
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		TenantHandle other = (TenantHandle) obj;
		if (cryptedHandle == null) {
			if (other.cryptedHandle != null) {
				return false;
			}
		} else if (!cryptedHandle.equals(other.cryptedHandle)) {
			return false;
		}
		if (removed == null) {
			if (other.removed != null) {
				return false;
			}
		} else if (!removed.equals(other.removed)) {
			return false;
		}
		if (serviceInstanceUuid == null) {
			if (other.serviceInstanceUuid != null) {
				return false;
			}
		} else if (!serviceInstanceUuid.equals(other.serviceInstanceUuid)) {
			return false;
		}
		if (state != other.state) {
			return false;
		}
		if (tenant == null) {
			if (other.tenant != null) {
				return false;
			}
		} else if (!tenant.equals(other.tenant)) {
			return false;
		}
		return true;
	}

	@Override
	public Long getId() {
		return this.id;
	}

	public boolean isShared() {
		return this.shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public State getState() {
		return this.state;
	}

	public void setState(State state) {
		this.state = state;
	}
}
