package com.galvedex.utils;

import java.io.Serializable;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

/**
 * A Commons Collections predicate matching strings equal to a fixed value regardless of case. Two
 * nulls match, and null never matches a non-null value.
 */
public class StringEqualsIgnoreCasePredicate implements Predicate,
        Serializable {

    /** Serial version UID */
    private static final long serialVersionUID = 5633766978029907089L;
    /** The value to compare to */
    private final String iValue;

    /**
     * Factory to create the predicate.
     * 
     * @param object
     *            the object to compare to
     * @return the predicate
     */
    public static Predicate getInstance(String object) {
        return new StringEqualsIgnoreCasePredicate(object);
    }

    /**
     * Constructor that performs no validation.
     *
     * @param object  the object to compare to
     */
    public StringEqualsIgnoreCasePredicate(String object) {
        iValue = object;
    }

    // Predicate implementation
    // -----------------------------------------------------------------------
    public boolean evaluate(Object object) {
        // Non-String input fails the cast with ClassCastException rather than evaluating to false.
        return StringUtils.equalsIgnoreCase(iValue, (String)object);
    }

    /**
     * Gets the value that the predicate will be accessing.
     * @return the value that the predicate evaluates with
     */
    public Object getValue() {
        return iValue;
    }

}
