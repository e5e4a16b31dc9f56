package com.galvedex.model;

import java.io.Serializable;

/**
 * Empty marker interface for XML entity classes.
 */
public interface XMLEntityBase extends Serializable {

}
