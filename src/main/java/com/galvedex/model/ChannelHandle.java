/*
 * JPA entity in the channel_handles table that links a required channel to a service instance
 * identifier and a handle string. Its id is generated and its version column supports optimistic
 * locking.
 */
package com.galvedex.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

@Entity
@Table(name="channel_handles" , uniqueConstraints = { @UniqueConstraint(columnNames = { "id" }) } )
public class ChannelHandle {

	@Id @Column(name="id")
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Long id = 0L;
	
	// Every handle must point at a channel; the channel join column holds the channel's id and may
	// not be null.
	@ManyToOne(optional=false)
	@JoinColumn(name = "channel", nullable = false,referencedColumnName="id")
	private Channel channel;
	
	// The Java field is serviceInstanceId but the column is service_instance_uuid.
	@Column(name="service_instance_uuid")
	private String serviceInstanceId;
	
	@Column(name="handle")
	private String handle;
	
	@Column(name="version")
    @Version
    private long version = 0;

    
	public Channel getChannel() {
		return channel;
	}
	public void setChannel(Channel channel) {
		this.channel = channel;
	}
	public String getServiceInstanceId() {
		return serviceInstanceId;
	}
	public void setServiceInstanceId(String serviceInstanceId) {
		this.serviceInstanceId = serviceInstanceId;
	}
	public String getHandle() {
		return handle;
	}
	public void setHandle(String handle) {
		this.handle = handle;
	}
	
}
