/*
 * Exposes a list of instance configurers and one target instance configurer, both of this same
 * type.
 */
package com.galvedex.model;

import java.util.List;

public interface ServiceInstanceConfigurer {
	public List<ServiceInstanceConfigurer> getServiceInstanceConfigurers();
	public ServiceInstanceConfigurer getTargetServiceInstanceConfigurer();
}
