/*
 * Persists a notification about a service instance, such as a disruption, issue, resolution, or
 * planned maintenance. Each notification type maps to a Health value through the nested Type enum.
 * The constructors enforce that only the dated constructor creates MAINTENANCE notices. Jackson
 * serializes only annotated members, and the three date getters marked with @JsonProperty emit
 * dates as "MM/dd/yyyy HH:mm" text under the plain property names. Equality and hashing both use
 * the same five fields: type, planned start, planned end, recorder, and recording time.
 */
package com.galvedex.model;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Enumerated;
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
import javax.validation.constraints.Future;
import javax.validation.constraints.NotNull;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * Bean class for a service notification. Service notifications are messages used to communicate disruption, resolutions, maintenances
 * etc to end users.
 * 
 */
@Entity
@Table(name = "service_notifications")
@JsonAutoDetect(JsonMethod.NONE)
public class ServiceNotification implements EntityBase {

    /**
     * One formatter is shared by every instance; it is locked in getDisplayDate because
     * SimpleDateFormat keeps mutable state while formatting.
     */
    private static final SimpleDateFormat DATE_DISPLAY_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm");

    private static final long serialVersionUID = 1L;

    /**
     * Each constant carries the name of a field of this class, for example PLANNED_START gives
     * "plannedStart".
     */
    public enum OrderBy {
        NOTIFICATION_TYPE("notificationType"), RECORDED_ON("recordedOn"), PLANNED_START("plannedStart"), PLANNED_END("plannedEnd"), SERVICE_INSTANCE(
                "serviceInstance");

        private String fieldName;

        OrderBy(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return this.fieldName;
        }
    }

    public enum Type {
        /**
         * For example, RESOLUTION carries Health.NORMAL and DISRUPTION carries Health.DOWN.
         */
        DISRUPTION(Health.DOWN), ISSUE(Health.ISSUE), RESOLUTION(Health.NORMAL), MAINTENANCE(Health.MAINTENANCE);

        Health health;

        public Health getHealth() {
            return health;
        }

        /**
         * Enum constants are single shared objects, so this changes the Health seen through that
         * constant everywhere in the JVM.
         */
        public void setHealth(Health health) {
            this.health = health;
        }

        Type(Health health) {
            this.health = health;
        }
    };

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @JsonProperty
    private Long id = 0L;

    @Column(name = "notification_type", nullable = false, updatable = false)
    @Enumerated
    @NotNull
    @JsonProperty
    private Type notificationType;

    @Column(name = "recorded_on", nullable = false, updatable = false)
    @Temporal(TemporalType.TIMESTAMP)
    @JsonProperty
    private Date recordedOn = new Date();

    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "recorded_by", nullable = false, updatable = false)
    private User recordedBy;

    @Column(name = "subject")
    @NotNull
    @JsonProperty
    private String subject;

    @ManyToOne(optional = false)
    @JoinColumn(name = "service_instance_id", referencedColumnName = "id", nullable = false)
    @JsonProperty
    private ServiceInstance serviceInstance;

    @Column(name = "description", length = 1024, nullable = false)
    @NotEmpty
    @JsonProperty
    private String description;

    @Column(name = "planned_start")
    @Temporal(TemporalType.TIMESTAMP)
    @Future
    private Date plannedStart;

    @Column(name = "planned_end")
    @Temporal(TemporalType.TIMESTAMP)
    @Future
    private Date plannedEnd;

    @Column(name = "version")
    @Version
    private long version = 0L;

    public ServiceNotification() {

    }

    public ServiceNotification(User recordedBy, Date plannedStart, Date plannedEnd, String subject, String description,
            ServiceInstance serviceInstance) {
        super();
        this.recordedBy = recordedBy;
        this.plannedStart = plannedStart;
        this.plannedEnd = plannedEnd;
        // This is the only constructor that sets MAINTENANCE together with planned start and end
        // dates.
        this.notificationType = Type.MAINTENANCE;
        this.subject = subject;
        this.description = description;
        this.serviceInstance = serviceInstance;
    }

    public ServiceNotification(User recordedBy, Type type, String subject, String description, ServiceInstance serviceInstance) {
        super();
        this.recordedBy = recordedBy;
        // Rejects MAINTENANCE because this constructor takes no planned dates; other types leave
        // both dates null.
        if (type == Type.MAINTENANCE) {
            throw new IllegalArgumentException("MAINTENANCE notification missing planned start/end date. Use other constructor");
        }
        this.notificationType = type;
        this.subject = subject;
        this.description = description;
        this.serviceInstance = serviceInstance;
    }

    @Deprecated
    public ServiceNotification(User recordedBy, Type type, String subject, String description, Date recordedOn) {
        super();
        this.recordedBy = recordedBy;
        this.notificationType = type;
        this.recordedOn = recordedOn;
        this.subject = subject;
        this.description = description;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses exactly the five fields that equals compares, so equal notifications always hash
        // alike.
        result = prime * result + ((notificationType == null) ? 0 : notificationType.hashCode());
        result = prime * result + ((plannedStart == null) ? 0 : plannedStart.hashCode());
        result = prime * result + ((plannedEnd == null) ? 0 : plannedEnd.hashCode());
        result = prime * result + ((recordedBy == null) ? 0 : recordedBy.hashCode());
        result = prime * result + ((recordedOn == null) ? 0 : recordedOn.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses instanceof rather than an exact class check, so a subclass instance can compare
        // equal to a plain one.
        if (!(obj instanceof ServiceNotification))
            return false;
        // The id, subject, description and service instance are not compared, so two saved rows
        // with matching type, dates and recorder are equal.
        ServiceNotification other = (ServiceNotification) obj;
        if (notificationType == null) {
            if (other.notificationType != null)
                return false;
        } else if (!notificationType.equals(other.notificationType))
            return false;
        if (plannedStart == null) {
            if (other.plannedStart != null)
                return false;
        } else if (!plannedStart.equals(other.plannedStart))
            return false;
        if (plannedEnd == null) {
            if (other.plannedEnd != null)
                return false;
        } else if (!plannedEnd.equals(other.plannedEnd))
            return false;
        if (recordedOn == null) {
            if (other.recordedOn != null)
                return false;
        } else if (!recordedOn.equals(other.recordedOn))
            return false;
        if (recordedBy == null) {
            if (other.recordedBy != null)
                return false;
        } else if (!recordedBy.equals(other.recordedBy))
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Includes only the fields that are non-null, and every included field is followed by ",
        // ", so the text ends ", ]" whenever any field is present.
        builder.append("ServiceNotification [");
        if (description != null) {
            builder.append("description=");
            builder.append(description);
            builder.append(", ");
        }
        if (notificationType != null) {
            builder.append("notificationType=");
            builder.append(notificationType);
            builder.append(", ");
        }
        if (plannedStart != null) {
            builder.append("plannedStart=");
            builder.append(plannedStart);
            builder.append(", ");
        }
        if (plannedEnd != null) {
            builder.append("plannedEnd=");
            builder.append(plannedEnd);
            builder.append(", ");
        }
        if (recordedBy != null) {
            builder.append("recordedBy=");
            builder.append(recordedBy);
            builder.append(", ");
        }
        if (recordedOn != null) {
            builder.append("recordedOn=");
            builder.append(recordedOn);
            builder.append(", ");
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies field references into a new object; the copy keeps the default id 0 and version
        // 0, and its serviceInstance stays null.
        ServiceNotification clone = new ServiceNotification();
        clone.notificationType = this.notificationType;
        clone.recordedOn = this.recordedOn;
        clone.recordedBy = this.recordedBy;
        clone.subject = this.subject;
        clone.description = this.description;
        clone.plannedStart = this.plannedStart;
        clone.plannedEnd = this.plannedEnd;
        return clone;
    }

    @Override
    public Long getId() {
        return id;
    }

    public Type getNotificationType() {
        return notificationType;
    }

    public Date getRecordedOn() {
        return recordedOn;
    }

    @JsonProperty("recordedOn")
    public String getRecordedOnForDisplay() {
        return getDisplayDate(recordedOn);
    }

    public User getRecordedBy() {
        return recordedBy;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public void setNotificationType(Type notificationType) {
        this.notificationType = notificationType;
    }

    public void setRecordedBy(User recordedBy) {
        this.recordedBy = recordedBy;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getPlannedStart() {
        return plannedStart;
    }

    @JsonProperty("plannedStart")
    public String getPlannedStartForDisplay() {
        return getDisplayDate(plannedStart);
    }

    public void setRecordedOn(Date recordedOn) {
        this.recordedOn = recordedOn;
    }

    public void setPlannedStart(Date plannedStart) {
        this.plannedStart = plannedStart;
    }

    public void setPlannedEnd(Date plannedEnd) {
        this.plannedEnd = plannedEnd;
    }

    public Date getPlannedEnd() {
        return plannedEnd;
    }

    @JsonProperty("plannedEnd")
    public String getPlannedEndForDisplay() {
        return getDisplayDate(plannedEnd);
    }

    private String getDisplayDate(Date date) {
        // A null date yields null rather than an empty string, so the JSON output carries a null
        // for unset planned dates.
        if (date != null) {
            // Locking the shared formatter keeps concurrent calls from corrupting each other's
            // output.
            synchronized (DATE_DISPLAY_FORMAT) {
                return DATE_DISPLAY_FORMAT.format(date);
            }
        }
        return null;
    }

    /**
     * The setter must be called after construction when the deprecated constructor was used,
     * because that constructor never sets this relation.
     */
    public void setServiceInstance(ServiceInstance serviceInstance) {
        this.serviceInstance = serviceInstance;
    }

    public ServiceInstance getServiceInstance() {
        return serviceInstance;
    }

}
