/*
 * Stores one tenant's requested change, either converting its account type or changing its payment
 * info, and tracks it from waiting for approval to approved or rejected, with who changed the
 * state and when. The payload lives in two generic text columns whose meaning depends on
 * changeType: for an account type conversion changeData1 holds the target account type id and
 * changeData2 the payment info, while for a payment info change changeData1 holds the payment
 * info. The generic column accessors pass text through CryptoUtils with a shared seed. The typed
 * accessors route by changeType, so changeType must be set first.
 */
package com.galvedex.model;

import com.galvedex.utils.CryptoUtils;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "pending_changes")
public class PendingChange implements EntityBase {
	private static final long serialVersionUID = 1L;

	public enum ChangeType {CONVERT_ACCOUNT_TYPE, CHANGE_PAYMENT_INFO};
	public enum State {WAITING_FOR_APPROVAL, APPROVED, REJECTED};

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@OneToOne
	@JoinColumn(name = "tenant_id", nullable = false)
    @NotNull
	private Tenant tenant;

	@Column(name = "change_type")
	private ChangeType changeType;

	@Column(name = "change_data_1")
	private String changeData1;

	@Column(name = "change_data_2")
	private String changeData2;

	@Column(name = "create_date")
	private Date createDate;

    @Column(name = "state_changed_at")
    private Date stateChangedAt;

    @OneToOne
    @JoinColumn(name = "state_changed_by")
    private User stateChangedBy;

	@Column(name = "expiry_date")
	private Date expiryDate;

	@Column(name = "target_date")
	private Date targetDate;

    /**
     * Not persisted, so after a load this is null until setTargetAccountType is called, even
     * though changeData1 still holds the id.
     */
    @Transient
    private AccountType targetAccountType;

    /**
     * Stored by constant name, so reordering constants is harmless but renaming one stops existing
     * rows from mapping; a new change starts as waiting for approval.
     */
    @Column(name = "state")
    @NotNull
    @Enumerated(EnumType.STRING)
    private State state = State.WAITING_FOR_APPROVAL;

    @Column(name = "memo", length = 1024)
    @Size(max = 1024)
    private String memo;

	/**
	 * JPA optimistic locking counter: an update made from a copy holding a stale version fails
	 * rather than overwriting a newer row.
	 */
	@Column(name = "version")
	@Version
	private long version = 0L;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((changeData1 == null) ? 0 : changeData1.hashCode());
		result = prime * result + ((changeData2 == null) ? 0 : changeData2.hashCode());
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		result = prime * result + ((tenant == null) ? 0 : tenant.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PendingChange other = (PendingChange) obj;
		if (changeData1 == null) {
			if (other.changeData1 != null)
				return false;
		} else if (!changeData1.equals(other.changeData1))
			return false;
		if (changeData2 == null) {
			if (other.changeData2 != null)
				return false;
		} else if (!changeData2.equals(other.changeData2))
			return false;
		if (state == null) {
			if (other.state != null)
				return false;
		} else if (!state.equals(other.state))
			return false;
		if (tenant == null) {
			if (other.tenant != null)
				return false;
		} else if (!tenant.equals(other.tenant))
			return false;
		return true;
	}

	public Long getId() {
		return id;
	}

	public Tenant getTenant() {
		return tenant;
	}

	public void setTenant(Tenant tenant) {
		this.tenant = tenant;
	}

	public ChangeType getChangeType() {
		return changeType;
	}

	public void setChangeType(ChangeType changeType) {
		this.changeType = changeType;
	}

	public String getChangeData1() {
		String decryptedKey = CryptoUtils.decrypt(changeData1, CryptoUtils.keyGenerationSeed);
		return decryptedKey;
	}

	public void setChangeData1(String changeData1) {
		// Encrypts before storing, so the field, the column and equals all work on the encrypted
		// text.
		String encryptedData = CryptoUtils.encrypt(changeData1, CryptoUtils.keyGenerationSeed);
		this.changeData1 = encryptedData;
	}

	public String getChangeData2() {
		String decryptedKey = CryptoUtils.decrypt(changeData2, CryptoUtils.keyGenerationSeed);
		return decryptedKey;
	}

	public void setChangeData2(String changeData2) {
		String encryptedData = CryptoUtils.encrypt(changeData2, CryptoUtils.keyGenerationSeed);
		this.changeData2 = encryptedData;
	}

    /**
     * Reads the field directly rather than through getChangeData1, matching setTargetAccountType,
     * which writes the plain id text; other change types get null, and a null or non-numeric field
     * throws NumberFormatException.
     */
    public Long getTargetAccountTypeId() {
        Long targetAccountTypeId = null;
        if (changeType == ChangeType.CONVERT_ACCOUNT_TYPE) {
            targetAccountTypeId = Long.valueOf(this.changeData1);
        }
        return targetAccountTypeId;
    }

    public void setTargetAccountType(AccountType targetAccountType) {
        // Writes the id's decimal text, so id 42 becomes "42", straight into the field without
        // encryption, and keeps the object only in the transient field; a null argument or null id
        // throws NullPointerException.
        this.changeData1 = targetAccountType.getId().toString();
        this.targetAccountType = targetAccountType;
    }

    public String getTargetPaymentInfo() {
        String targetPaymentInfo = null;
        // For a conversion the payment info travels beside the target type in the second column; a
        // null change type yields null.
        if (changeType == ChangeType.CONVERT_ACCOUNT_TYPE) {
            targetPaymentInfo = getChangeData2();
        } else if (changeType == ChangeType.CHANGE_PAYMENT_INFO) {
            targetPaymentInfo = getChangeData1();
        }
        return targetPaymentInfo;
    }

    public void setTargetPaymentInfo(String targetPaymentInfo) {
        // Does nothing while changeType is null, so the payment info is silently dropped if the
        // type is set afterwards.
        if (changeType == ChangeType.CONVERT_ACCOUNT_TYPE) {
            setChangeData2(targetPaymentInfo);
        } else if (changeType == ChangeType.CHANGE_PAYMENT_INFO) {
            setChangeData1(targetPaymentInfo);
        }
    }

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getStateChangedAt() {
		return stateChangedAt;
	}

	public void setStateChangedAt(Date stateChangedAt) {
		this.stateChangedAt = stateChangedAt;
	}

    public User getStateChangedBy() {
        return stateChangedBy;
    }

    public void setStateChangedBy(User stateChangedBy) {
        this.stateChangedBy = stateChangedBy;
    }

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public Date getTargetDate() {
		return targetDate;
	}

	public void setTargetDate(Date targetDate) {
		this.targetDate = targetDate;
	}

    public AccountType getTargetAccountType() {
        return targetAccountType;
    }

    public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
