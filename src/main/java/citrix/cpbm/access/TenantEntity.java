/*
 * Declares the accessor contract for a tenant record: getters and setters for its currency,
 * limits, addresses, channel, flags, owner and custom fields, plus getObject for the Tenant
 * itself.
 */
package citrix.cpbm.access;

import com.galvedex.model.AccountType;
import com.galvedex.model.Address;
import com.galvedex.model.Channel;
import com.galvedex.model.CurrencyValue;
import com.galvedex.model.CustomField;
import com.galvedex.model.Tenant;
import com.galvedex.model.TenantExtraInformation;
import com.galvedex.model.TrialAccount;
import com.galvedex.model.User;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect(JsonMethod.NONE)
public interface TenantEntity {

    void setCurrency(CurrencyValue currency);

    @JsonProperty
    CurrencyValue getCurrency();

    /**
     * Interface methods are public, so an implementing class must override the protected
     * Object.clone with a public one.
     */
    Object clone() throws CloneNotSupportedException;

    Tenant getObject();

    TrialAccount getTrialAccount();

    void setTrialAccount(TrialAccount trialAccount);

    @Override
    String toString();

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();

    TenantExtraInformation getTenantExtraInformation();

    void setTenantExtraInformation(TenantExtraInformation tenantExtraInformation);

    BigDecimal getSpendLimit();

    void setSpendLimit(BigDecimal threshold);

    Long getMaxUsers();

    void setMaxUsers(Long numberOfUsers);

    Long getId();

    String getParam();

    Date getCreatedAt();

    /**
     * State is readable and serialized, but it has no setter in this contract.
     */
    @JsonProperty
    Tenant.State getState();

    void setName(String name);

    @JsonProperty
    String getName();

    String getAccountId();

    void setAccountType(AccountType accountType);

    @JsonProperty
    AccountType getAccountType();

    void setSourceChannel(Channel channel);

    Channel getSourceChannel();

    String getRemoteAddress();

    void setAddress(Address address);

    void setRemoteAddress(String remoteAddress);

    Address getSecondaryAddress();

    void setSecondaryAddress(Address secondaryAddress);

    Address getAddress();

    boolean isSyncBillingAddress();

    void setSyncBillingAddress(boolean syncBillingAddress);

    /**
     * Manual activation uses a boxed Boolean, so it can be null, unlike the primitive sync-billing
     * flag above.
     */
    Boolean getIsManualActivation();

    void setIsManualActivation(Boolean isManualActivation);

    @JsonProperty
    User getOwner();

    void setOwner(User owner);

    String getUuid();

    Map<String, CustomField> getCustomFieldInfo();

    void setCustomFieldInfo(Map<String, CustomField> customFieldInfo);

}
