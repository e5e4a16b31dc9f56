/*
 * Exposes a list of child configurers and one target configurer of the same type.
 */
package com.galvedex.model;

import java.util.List;

public interface ServiceConfigurer {
  public List<ServiceConfigurer> getServiceConfigurers();
	public ServiceConfigurer getTargetServiceConfigurer();
}
