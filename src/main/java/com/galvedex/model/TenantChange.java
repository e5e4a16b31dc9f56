/*
 * Holds one entry of a tenant's change history as a JPA row. Each entry records the tenant, its
 * state and account type before and after the change, and a free-text action string, with an
 * optional cause and memo. A caller builds an entry with the six-argument constructor and must
 * then set the creating user, because that join is required and no constructor fills it. The
 * creation time is taken when the object is built. Equality compares the tenant, both states, both
 * account types and the action, while hashing skips the action.
 */
package com.galvedex.model;

import java.util.Date;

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
import javax.persistence.Version;
import javax.validation.constraints.NotNull;

@Entity
@Table(name = "tenant_change_history")
public class TenantChange implements EntityBase {

    private static final long serialVersionUID = 1L;

    /**
     * Kinds of change. getCode builds a lowercased message key from the constant name, so
     * CONVERTED yields tenant.state.converted.
     */
    public static enum Action {
          CREATED,
          ACTIVATED,
          CONVERTED,
          LOCKED, 
          SUSPENDED, 
          TERMINATED;

        public String getName() {
            return name();
        }

        public String getCode() {
            return "tenant.state." + name().toLowerCase();
        }
    }

    /**
     * Reason for a state change; each constant carries a fixed display label, so
     * SPENDLIMIT_BREACHED shows as Spend Limit Breached.
     */
    public enum StateChangeCause {
        UNKNOWN("Not Known"),
        PAYMENT_FAILURE("Payment Failure"),
        PAYMENT_FULFILLED("Payment Fulfilled"),
        SPENDLIMIT_BREACHED("Spend Limit Breached");
        
        private String displayString;
        
        StateChangeCause(String displayString) {
        	this.displayString = displayString;
		}
        
        public String getDisplayString() {
			return this.displayString;
		}
    }

    /**
     * Starts at 0 rather than null; the persistence provider generates the key under the AUTO
     * strategy.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id = 0L;

    @OneToOne
    @JoinColumn(name = "tenant_id", nullable = false)
    /** The tenant this change applies to */
	private Tenant tenant;
    
    /**
     * Both account-type joins are required by the schema and by bean validation, so a row cannot
     * be saved without them.
     */
    @OneToOne
    @JoinColumn(name = "old_account_type", nullable = false)
    @NotNull
    private AccountType oldAccountType;

    @OneToOne
    @JoinColumn(name = "new_account_type", nullable = false)
    @NotNull
    private AccountType newAccountType;
 
    @Column(name="old_state", nullable=false)
	/** The state this tenant was changed from */
    private Tenant.State oldState = null;
    
    /** The state this tenant was changed to */
    @Column(name="new_state", nullable=false)
    private Tenant.State newState = null;
    
    /**
     * Optional and never set by the constructor; it stays null unless setStateChangeCause is
     * called.
     */
    @Column(name="state_change_cause")
    private StateChangeCause stateChangeCause = null;
    
    @Column(name="memo")
    /** An optional memo */
    private String memo = null;

    /** A string representation of an account state transition */
    @Column(name = "action")
    private String action;

    /**
     * Defaults to the moment the object is created. The column is not updatable, so setCreatedAt
     * only has effect before the first insert.
     */
    @Column(name="created_at", nullable=false, updatable=false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt = new Date();
    
    /**
     * JPA optimistic-locking counter, maintained by the provider on each update.
     */
    @Column(name = "version")
    @Version
    private long version = 0L;

    /**
     * Required and loaded lazily, but no constructor sets it, so setCreatedBy must be called
     * before persisting.
     */
    @ManyToOne(optional = false, fetch = FetchType.LAZY)
    @JoinColumn(name="created_by", nullable=false, updatable=false)
    private User createdBy;
    
    public void setCreatedAt( Date createdAt ) {
    	this.createdAt = createdAt;
	}
    
    public TenantChange() {
    }

    /**
     * Fills every field that equals compares; cause, memo and creating user stay unset.
     */
    public TenantChange( Tenant tenant, Tenant.State oldState, Tenant.State newState, AccountType oldAccountType,
            AccountType newAccountType, String action ) {
        this.tenant = tenant;
        this.oldState = oldState;
        this.newState=newState;
        this.oldAccountType = oldAccountType;
        this.newAccountType=newAccountType;
        this.action = action;
    }

    /**
     * Dereferences tenant, and when the account id is non-null also both states and both account
     * types, so all of these must be non-null. The parentheses put the whole sum in the non-null
     * branch. With a null account id the result is always 31*1+0 = 31. Otherwise the result is 31
     * plus the sum of the account-id hash and the four toString hashes, with int overflow
     * wrapping.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
       	result = prime * result
				+ ((tenant.getAccountId() == null) ? 0 : tenant.getAccountId().hashCode() + 
						oldState.toString().hashCode() + newState.toString().hashCode() + 
						oldAccountType.toString().hashCode() + newAccountType.toString().hashCode() 
						);
        return result;
    }

    /**
     * Uses instanceof, so subclass instances can compare equal. States and account types are
     * compared by reference, and the tenant and action by equals. Id, cause, memo, creation time
     * and creator are ignored.
     */
    @Override
    public boolean equals( Object obj ) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( !( obj instanceof TenantChange ) )
            return false;
        TenantChange other = (TenantChange) obj;
        if ( tenant == null ) {
            if ( other.tenant != null )
                return false;
        } else if ( !tenant.equals(other.getTenant()) )
            return false;
        if (oldState != other.getOldState() 
        		|| newState != other.newState
        		|| oldAccountType != other.getOldAccountType() 
        		|| newAccountType != other.newAccountType
        		|| (action == null ? other.action != null : !action.equals(other.action)))
        	return false;
        return true;
    }

    /**
     * Needs a non-null tenant because it reads the tenant's account id; the other fields print as
     * null when unset.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Tenant [accountId=");
        builder.append(tenant.getAccountId());
        builder.append(", oldState=");
        builder.append(oldState);
        builder.append(", newState=");
        builder.append(newState);
        builder.append(", oldAccountType=");
        builder.append(oldAccountType);
        builder.append(", newAccountType=");
        builder.append(newAccountType);
        builder.append(", action=");
        builder.append(action);
        builder.append("]");
        return builder.toString();
    }

	@Override
	public Long getId() {
		return id;
	}
	
	public Tenant.State getOldState() {
		return oldState;
	}
	
	public void setOldState( Tenant.State state ) {
		this.oldState = state;
	}
	
	public Tenant.State getNewState() {
		return newState;
	}
	
	public void setNewState( Tenant.State newState ) {
		this.newState = newState;
	}
	
	public void setStateChangeCause( StateChangeCause stateChangeCause ) {
		this.stateChangeCause = stateChangeCause;
	}
	
	public StateChangeCause getStateChangeCause() {
		return this.stateChangeCause;
	}
	
	public String getMemo() {
		return memo;
	}
	
	public void setMemo( String memo ) {
		this.memo = memo;
	}

	public Tenant getTenant() {
		return tenant;
	}
	
	public void setTenant( Tenant tenant ) {
		this.tenant = tenant;
	}

	public AccountType getOldAccountType() {
		return oldAccountType;
	}

	public void setOldAccountType( AccountType oldAccountType ) {
		this.oldAccountType = oldAccountType;
	}

	public AccountType getNewAccountType() {
		return newAccountType;
	}

	public void setNewAccountType( AccountType newAccountType ) {
		this.newAccountType = newAccountType;
	}

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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
}
