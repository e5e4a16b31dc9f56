/*
 * Persists one mediation setting as a name/value row, scoped by config set, optional channel,
 * account type and mediation step. The property_value column holds the stored text. Properties
 * whose MediationProperty secure mode is "S" are encrypted with CryptoUtils by setPropertyValue.
 * They are decrypted on the first getPropertyValue, which caches the plain value in a transient
 * field. Both value accessors require propertyName to name a MediationProperty constant.
 */
package com.galvedex.model;

import com.galvedex.utils.CryptoUtils;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "mediation_configuration")
public class MediationConfiguration implements EntityBase, Cloneable {
	private static final long serialVersionUID = 1L;
	
	public enum MEDIATION_STEP {
		MEDIATION_STRATEGY, RAWPROCESSING, RATING, INVOICING, PAYMENTS,PAYMENT_GATEWAY;
		
		public String getName() {
			return name();
		}
	}
	
	/**
	 * Each constant's name is the text stored in propertyName, and the argument is its secure
	 * mode; only transfer_protocol_password uses "S".
	 */
	public enum MediationProperty {
		naitive_rating_required("N"),
		mediation_reports_required("N"),
		mediation_strategy_classname("N"),
		report_generation_frequency("N"),
		report_aggregation_range("N"),
		usage_records_pagination_size("N"),
		transformation_file_format("N"),
		transformation_file_extension("N"),
		transformation_file_directory("N"),
		transformation_definition_file("N"),
		transfer_protocol("N"),
		transfer_location_host("N"),
		transfer_location_path("N"),
		transfer_protocol_username("N"),
		transfer_protocol_password("S"),
		transfer_sftp_knowhosts("N"),
		transfer_sftp_private_key("N"),
		payment_gateway_implementation_class("N"),
		invoicing_required("N"),
		system_payments_allowed("N");

		public String secureMode;

		MediationProperty(String secureMode){
			this.secureMode=secureMode;
		}
		
		public String getSecureMode(){
			return secureMode;
		}
		
		public String getName() {
			return name();
		}
	}
	/**
	 * Holds 0L until the persistence provider assigns a generated key.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;	
	@Column(name = "config_set")
	private Long configSet;
	@ManyToOne(optional = true)
	@JoinColumn(name = "channel_id")
	private Channel channel;
	@Column(name="account_type")
	private String accountType;
	@Column(name="mediation_step")
	private String mediationStep;
	@Column(name="property_name")
	private String propertyName;
	/**
	 * Raw column text: ciphertext for secure properties, plain text otherwise.
	 */
	@Column(name="property_value")
	private String propertyValueCrypted;
	/**
	 * Not persisted; filled lazily by getPropertyValue or directly by setPropertyValue.
	 */
	@Transient
	private String propertyValue;

	@Override
	public Long getId() {
		return id;
	}

	public Long getConfigSet() {
		return configSet;
	}

	public void setConfigSet(Long configSet) {
		this.configSet = configSet;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getMediationStep() {
		return mediationStep;
	}

	public void setMediationStep(String mediationStep) {
		this.mediationStep = mediationStep;
	}

	public String getPropertyName() {
		return propertyName;
	}
	/**
	 * valueOf needs an exact, case-sensitive constant name: an unknown name throws
	 * IllegalArgumentException and a null name throws NullPointerException.
	 */
	public MediationProperty getPropertyNameEnum() {
		MediationProperty mediationPropery=MediationProperty.valueOf(this.propertyName);
		return mediationPropery;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	/**
	 * Decryption happens once per instance. After that the cached value is returned, even if
	 * setPropertyValueCrypted has since replaced the stored text.
	 */
	public String getPropertyValue() {
		if(propertyValue==null)
		{
			if(this.getPropertyNameEnum().getSecureMode().equalsIgnoreCase("S"))
				propertyValue=CryptoUtils.decrypt(this.propertyValueCrypted, CryptoUtils.keyGenerationSeed);
			else
				propertyValue=this.propertyValueCrypted;
		}
		return propertyValue;
	}

	/**
	 * Like getPropertyValue, this encrypts only "S" properties, so the property name must be set
	 * first. It also caches the plain value, so reads on this instance return it unchanged.
	 */
	public void setPropertyValue(String propertyValue) {
		this.propertyValueCrypted=this.getPropertyNameEnum().getSecureMode().equalsIgnoreCase("S")
				? CryptoUtils.encrypt(propertyValue, CryptoUtils.keyGenerationSeed) : propertyValue;
		this.propertyValue = propertyValue;
	}

	public String getPropertyValueCrypted() {
		return propertyValueCrypted;
	}

	public void setPropertyValueCrypted(String propertyValueCrypted) {
		this.propertyValueCrypted = propertyValueCrypted;
	}
}
