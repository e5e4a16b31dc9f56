/*
 * Persists a named numeric sequence: its bounds, step, wrap-around flag, current value and an
 * optional pattern, with names unique in the sequence table. The full constructor checks the lower
 * bound and sets value one step before the starting point; this class only stores the current
 * value and has no method that advances it. Equality and hashing use only the name, compared
 * without regard to case.
 */
package com.galvedex.model;

import com.galvedex.service.external.exception.NoSuchSequenceException;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * JPQL queries refer to the entity name sequence_generator while rows live in table sequence; only
 * name reaches JSON because autodetection is off.
 */
@Entity(name = "sequence_generator")
@Table(name = "sequence", uniqueConstraints = { @UniqueConstraint(columnNames = { "name" }) })
@JsonAutoDetect(JsonMethod.NONE)
public class Sequence implements Cloneable, EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id = 0L;

	@Column(name = "name", length = 255, nullable = false)
	@NotEmpty
	@Size(max = 255)
	@JsonProperty
	private String name;

	// These defaults match the one-argument constructor: minimum 1, maximum Long.MAX_VALUE, rotate
	// on, step 1, value 0.
	@Column(name = "min_value", nullable = false)
	@NotNull
	private Long minValue = new Long(1);

	@Column(name = "max_value", nullable = false)
	@NotNull
	private Long maxValue = Long.MAX_VALUE;

	@Column(name = "rotate", nullable = false)
	@NotNull
	private Boolean rotate = true;

	@Column(name = "value", nullable = false)
	@NotNull
	private Long value = 0L;

	@Column(name = "step_by", nullable = false)
	@NotNull
	private Long incrementBy = 1L;

	@Column(name = "pattern", length = 100, nullable = true)
	@Size(max = 100)
	private String pattern;

	public Sequence() {

	}

	// Delegates to the full constructor with bounds 1 and Long.MAX_VALUE, rotation on and step 1.
	public Sequence(String name) throws NoSuchSequenceException {
		this(name, 1L, Long.MAX_VALUE, true);
	}

	public Sequence(String name, Long minValue, Long maxValue, boolean rotate)
			throws NoSuchSequenceException {
		this(name, minValue, maxValue, rotate, 1L);
	}

	public Sequence(String name, Long minValue, Long maxValue, boolean rotate,
			Long incrementBy) throws NoSuchSequenceException {
		// Zero is rejected as well as negatives; both bounds are unboxed here, so a null bound
		// throws NullPointerException.
		if (minValue <= 0) {
			throw new NoSuchSequenceException(
					"Can not Create a sequence with -ve min value");
		}
		if (maxValue > Long.MAX_VALUE) {
			throw new NoSuchSequenceException(
					"Can not Create a sequence with max value more than Long.MAX_VALUE");
		}
		this.name = name;
		this.maxValue = maxValue;
		this.minValue = minValue;
		this.rotate = rotate;
		this.incrementBy = incrementBy;
		// A zero or positive step starts below minValue and a negative one above maxValue: min 1
		// with step 1 gives 0, max 100 with step -2 gives 102, so one added step lands on the
		// bound.
		this.value = ((this.incrementBy.compareTo(0L) >= 0 ? this.minValue
				: this.maxValue)) - this.incrementBy;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Depends only on name, ignoring case as equals does; name must be non-null here.
		int result = prime * name.toLowerCase(java.util.Locale.ENGLISH).hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Case-insensitive name match, so Seq and SEQ are equal and hash alike; this.name must be
		// non-null or the call throws.
		if (obj != null && obj instanceof Sequence) {
			return this.name.equalsIgnoreCase(((Sequence) obj).getName());
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[name = ").append(name);
		builder.append(", minvalue =").append(minValue);
		builder.append(", maxvalue =").append(maxValue);
		builder.append(", value =").append(value);
		builder.append(", incrementby =").append(incrementBy);
		builder.append(", rotate =").append(rotate);
		if (pattern != null) {
			builder.append(", pattern =").append(pattern);
		}
		return builder.toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so the copy shares the same boxed values and id as
		// the original.
		return super.clone();
	}

	@Override
	public Long getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getMinValue() {
		return this.minValue;
	}

	public void setMinValue(Long minValue) {
		this.minValue = minValue;
	}

	public Long getMaxValue() {
		return this.maxValue;
	}

	public void setMaxValue(Long maxValue) {
		this.maxValue = maxValue;
	}

	public Boolean isRotate() {
		return rotate;
	}

	public void setRotate(Boolean isRotate) {
		this.rotate = isRotate;
	}

	public Long getValue() {
		return value;
	}

	public void setValue(Long value) {
		this.value = value;
	}

	public Long getIncrementBy() {
		return incrementBy;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

}
