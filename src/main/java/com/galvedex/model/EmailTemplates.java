/*
 * Stores a named template text for one locale, grouped by a Category and optionally tied to a
 * channel. The entity carries its own last-update timestamp and a version counter for optimistic
 * locking, plus a sort order that is also exposed to JSON and XStream output. The full constructor
 * sets every descriptive field, leaving id to be generated and lastUpdatedAt and sortOrder at
 * their defaults.
 */
package com.galvedex.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import org.codehaus.jackson.annotate.JsonProperty;

@Entity
@Table(name = "email_templates")
public class EmailTemplates implements EntityBase {

	
	/**
	 * getName returns the constant as declared and getCode its lower-case form, so INVOICES gives
	 * "invoices".
	 */
	public enum Category {
		EMAILS, INCLUDES, STYLES,INVOICES,CONTENTS;

		public String getName() {
			return name();
		}

		public String getCode() {
			return name().toLowerCase();
		}
	}
	

    
        @Column(name="category",nullable= false)
        private Category category=Category.EMAILS;
	
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	@Column(name = "template_name")
	private String templateName;

	@Column(name = "template_text")
	private String templateText;

	/**
	 * Set at construction; a later setLastUpdatedAt is written with the next update.
	 */
	@Column(name = "last_updated_at", nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date lastUpdatedAt = new Date();

	/**
	 * JPA increments this on each update and rejects writes made from an outdated copy.
	 */
	@Column(name = "version")
	@Version
	private long version = 0;
        
        /**
         * Declared non-null in the table mapping; the constructor and setLocale accept any value.
         */
        @Column(name = "locale", nullable= false)
	private String locale;
        public String getLocale() {
            return locale;
        }
        public void setLocale(String locale) {
            this.locale = locale;
        }
        
        @Column(name="template_name_locale")
        private String templateNameLocale;
        
        public String getTemplateNameLocale() {
            return templateNameLocale;
        }
        public void setTemplateNameLocale(String templateNameLocale) {
            this.templateNameLocale = templateNameLocale;
        }
        
        @Column(name="channel_specific")
	private boolean channelSpecific;
        
        public boolean isChannelSpecific() {
            return channelSpecific;
        }
        
         public void setChannelSpecific(boolean channelSpecific) {
             this.channelSpecific = channelSpecific;
        }
         
        
        /**
         * Lazily loaded and nullable at the join column, so a template can exist without a
         * channel, and the channel's data is fetched only when first accessed.
         */
        @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "channel_id")
	private Channel channel;
        
        public Channel getChannel() {
            return channel;
        }

        public void setChannel(Channel channel) {
            this.channel = channel;
        }

	public EmailTemplates() {
	}
        
 
    
    /**
     * Sets every field except id, lastUpdatedAt and sortOrder, which keep their generated or
     * default values (sortOrder stays 0).
     */
    public EmailTemplates(String templateName, String templateText,String locale,String templateNameLocale, boolean channelSpecific,Category category,Channel channel) {
		super();
		this.templateName = templateName;
		this.templateText = templateText;
		this.locale = locale;
                this.templateNameLocale = templateNameLocale;
                this.channelSpecific = channelSpecific;
                this.category = category;
                this.channel = channel;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateText() {
		return templateText;
	}

	public void setTemplateText(String templateText) {
		this.templateText = templateText;
	}
        
       public void setCategory(Category category) {
                this.category = category;
	}
        
       public Category getCategory() {
		return category;
	}

        
	public Date getLastUpdatedAt() {
		return lastUpdatedAt;
	}
	
	public void setLastUpdatedAt(Date lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}
        
        /**
         * Mapped for persistence, and also written as sortorder in XStream output and as a
         * property in Jackson JSON.
         */
        @Column(name = "sort_order")
	@JsonProperty
	@XStreamAlias("sortorder")
	private long sortOrder;
   
        public long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    

}
