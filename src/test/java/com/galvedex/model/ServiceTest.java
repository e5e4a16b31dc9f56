/*
 * Saves a service definition graph, a few service notifications and tenant data, then flushes,
 * clears and reads them back to check what the mappings store, cascade and return. Only the
 * resource type and its usage type are saved directly, so their properties, dependency, group,
 * components, discriminators and generated usage must arrive by cascade. Notifications are read
 * newest first and their types mapped to health states, and the column helper reads raw stored
 * text so the test can see what the database holds.
 */
package com.galvedex.model;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

import com.galvedex.model.ServiceNotification.Type;
import com.pelvaro.cpbm.api.model.ServiceHealth;

public class ServiceTest extends PersistenceTestCase {

	private User root;

	@Before
	public void fixtures() {
		root = Database.root(session);
	}

	/**
	 * Reads one text value straight from a table by id with plain SQL, skipping any conversion the
	 * mapping would apply; uniqueResult gives null when no row matches.
	 */
	private String column(String table, String column, Long id) {
		return (String) session.createSQLQuery("select " + column + " from " + table + " where id = :id")
				.setParameter("id", id).uniqueResult();
	}

	@Test
	public void serviceDefinitionIsSavedAndReadBackWithItsParts() {
		Service compute = Database.save(session, new Service("Compute"));
		Service storage = Database.save(session, new Service("Storage"));
		ServiceResourceType vm = new ServiceResourceType(compute, "VirtualMachine",
				ServiceResourceType.ResourceConstraint.PER_USER, "vm-editor");
		// The editor passed to the constructor is readable at once, yet the replacement set next
		// reads back as null after the reload, so the test expects the editor not to be stored.
		assertEquals("vm-editor", vm.getEditor());
		vm.setEditor("editor.jsp");
		vm.setComponentSelector("selector.js");
		vm.getServiceResourceTypeProperty().add(new ServiceResourceTypeProperty(vm));
		ServiceResourceTypeDependency dependency = new ServiceResourceTypeDependency(vm,
				ServiceResourceTypeDependency.DependencyType.ADD_ON);
		dependency.setTargetServiceResourceName("Volume");
		vm.getServiceResourceTypeDependencies().add(dependency);
		ServiceResourceTypeGroup group = new ServiceResourceTypeGroup(vm, "Hardware");
		vm.getServiceResourceGroups().add(group);
		ServiceResourceTypeGroupComponent component = new ServiceResourceTypeGroupComponent(group, "Template");
		component.setServiceResourceType(vm);
		ServiceComponentDiscriminator componentDiscriminator = new ServiceComponentDiscriminator("templateId", component);
		componentDiscriminator.setTargetServiceId(storage);
		component.setServiceComponentDiscriminator(componentDiscriminator);
		group.getServiceResourceGroupComponents().add(component);
		// The grouped component is put in both the group's list and the resource type's list;
		// after the reload both paths must lead to one object.
		vm.getServiceResourceGroupsComponents().add(component);
		// A component with no group still belongs to the resource type, which makes the resource
		// type's component count two on read-back.
		ServiceResourceTypeGroupComponent ungrouped = new ServiceResourceTypeGroupComponent();
		ungrouped.setServiceResourceType(vm);
		ungrouped.setServiceComponentDiscriminator(new ServiceComponentDiscriminator("diskId", ungrouped));
		vm.getServiceResourceGroupsComponents().add(ungrouped);
		ServiceUsageType running = new ServiceUsageType(compute, "RunningVM", new ServiceUsageTypeUom());
		ServiceUsageTypeDiscriminator zone = new ServiceUsageTypeDiscriminator("zoneId", running);
		running.getServiceUsageTypeDiscriminators().add(zone);
		ServiceResourceTypeGeneratedUsage generated = new ServiceResourceTypeGeneratedUsage();
		generated.setServiceResourceType(vm);
		generated.setUsageTypeName("RunningVM");
		running.addServiceResourceTypeGeneratedUsage(generated);
		vm.getServiceResourceGenerate().add(generated);
		// Only these two and the entities passed to Database.save are saved explicitly;
		// properties, dependency, group, components, their discriminators and the generated usage
		// have to reach the database by cascade.
		session.save(running);
		session.save(vm);
		// The four discriminators counted after reload are this one plus zoneId, templateId and
		// diskId, so the query expects the usage-type and component discriminators to be found
		// through ServiceDiscriminator.
		Database.save(session, new ServiceDiscriminator("region"));
		MediationRule rule = Database.save(session, new MediationRule());
		MediationRuleDiscriminator ruleDiscriminator = new MediationRuleDiscriminator();
		ruleDiscriminator.setMediationRule(rule);
		// Points at the usage type's zone discriminator, which must come back as the same object
		// as the one reached through the usage type.
		ruleDiscriminator.setServiceDiscriminator(zone);
		ruleDiscriminator.setDiscriminatorValue("zone-1");
		ruleDiscriminator.setOperator(MediationRuleDiscriminator.Operator.NOT_EQUAL_TO);
		ruleDiscriminator.setCreatedBy(root);
		session.save(ruleDiscriminator);
		session.flush();
		session.clear();

		ServiceResourceType read = (ServiceResourceType) session.get(ServiceResourceType.class, vm.getId());
		assertEquals("Compute", read.getService().getServiceName());
		assertEquals(ServiceResourceType.ResourceConstraint.PER_USER, read.getConstraint());
		assertNull(read.getEditor());
		assertEquals("selector.js", read.getComponentSelector());
		assertEquals(1, read.getServiceResourceTypeProperty().size());
		assertEquals("Volume", read.getServiceResourceTypeDependencies().get(0).getTargetServiceResourceName());
		ServiceResourceTypeGroup readGroup = read.getServiceResourceGroups().get(0);
		assertEquals("Hardware", readGroup.getGroupName());
		ServiceResourceTypeGroupComponent readComponent = readGroup.getServiceResourceGroupComponents().get(0);
		// One session returns a single instance per row, so assertSame proves both lists hold the
		// same stored component, not a copy.
		assertSame(readComponent, read.getServiceResourceGroupsComponents().get(0));
		assertEquals(2, read.getServiceResourceGroupsComponents().size());
		assertEquals("Template", readComponent.getResourceComponentName());
		assertEquals("templateId", readComponent.getServiceComponentDiscriminator().getDiscriminatorName());
		assertEquals("Storage", readComponent.getServiceComponentDiscriminator().getTargetServiceId().getServiceName());
		ServiceUsageType readUsage = read.getServiceResourceGenerate().get(0).getServiceUsageType();
		assertEquals("RunningVM", readUsage.getUsageTypeName());
		// The unit of measure was only created inline, so equal ids show it was saved along with
		// the usage type.
		assertEquals(running.getServiceUsageTypeUom().getId(), readUsage.getServiceUsageTypeUom().getId());
		assertEquals("zoneId", readUsage.getServiceUsageTypeDiscriminators().get(0).getDiscriminatorName());
		assertSame(read, readUsage.getServiceResourceTypeGeneratedUsages().get(0).getServiceResourceType());
		assertEquals(4, session.createQuery("from ServiceDiscriminator").list().size());
		MediationRuleDiscriminator readRule = (MediationRuleDiscriminator) session
				.createQuery("from MediationRuleDiscriminator").uniqueResult();
		assertEquals(rule.getId(), readRule.getMediationRule().getId());
		assertSame(readUsage.getServiceUsageTypeDiscriminators().get(0), readRule.getServiceDiscriminator());
		assertEquals(MediationRuleDiscriminator.Operator.NOT_EQUAL_TO, readRule.getOperator());
	}

	@Test
	public void notificationsGiveTheHealthOfAServiceInstance() {
		User operator = Database.tenant(session, "ops").getOwner();
		ServiceInstance instance = Database.save(session, new ServiceInstance());
		// Milliseconds are dropped so the planned start compares equal after the round trip even
		// where the column keeps whole seconds.
		long now = System.currentTimeMillis() / 1000 * 1000;
		ServiceNotification disruption = new ServiceNotification(operator, Type.DISRUPTION, "Down", "VMs down", instance);
		// Disruption two hours ago (7,200,000 ms) and resolution one hour ago; the maintenance
		// window below runs from one day (86,400,000 ms) to 25 hours (90,000,000 ms) ahead.
		disruption.setRecordedOn(new Date(now - 7200000));
		ServiceNotification resolution = new ServiceNotification(operator, Type.RESOLUTION, "Up", "Fixed", instance);
		resolution.setRecordedOn(new Date(now - 3600000));
		// The maintenance notice gets no recordedOn here, yet the expected order puts it first, so
		// its recorded time must end up later than the resolution's.
		ServiceNotification maintenance = new ServiceNotification(operator, new Date(now + 86400000),
				new Date(now + 90000000), "Upgrade", "Planned upgrade", instance);
		session.save(disruption);
		session.save(resolution);
		session.save(maintenance);
		session.flush();
		session.clear();

		@SuppressWarnings("unchecked")
		List<ServiceNotification> recent = session.createQuery("from ServiceNotification where serviceInstance.id = :id"
				+ " order by recordedOn desc").setParameter("id", instance.getId()).list();
		ServiceHealth health = new ServiceHealth();
		health.setServiceInstance((ServiceInstance) session.get(ServiceInstance.class, instance.getId()));
		health.setLatest(recent.get(0));
		health.setRecent(recent);
		assertSame(health.getServiceInstance(), health.getLatest().getServiceInstance());
		assertEquals(now + 86400000, health.getLatest().getPlannedStart().getTime());
		List<Health> states = new ArrayList<Health>();
		for (ServiceNotification notification : health.getRecent()) {
			states.add(notification.getNotificationType().getHealth());
		}
		// Maintenance, resolution and disruption, newest first, map in that order to MAINTENANCE,
		// NORMAL and DOWN.
		assertEquals(Arrays.asList(Health.MAINTENANCE, Health.NORMAL, Health.DOWN), states);
		assertEquals(Health.ISSUE, Type.ISSUE.getHealth());
		// A maintenance notice built without a window must be refused with
		// IllegalArgumentException; fail() is reached only if it is not.
		try {
			new ServiceNotification(operator, Type.MAINTENANCE, "Upgrade", "No window", instance);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void serviceInstanceTenantDataIsKeptEncrypted() {
		Tenant tenant = Database.tenant(session, "svc");
		ServiceInstance instance = Database.save(session, new ServiceInstance());
		ServiceInstanceTenantConfiguration configuration = Database.save(session, new ServiceInstanceTenantConfiguration(
				tenant, instance, true, Collections.singletonMap("apiKey", "k-123")));
		MediationConfiguration password = new MediationConfiguration();
		// Saved under the property name transfer_protocol_password with the plain setter; the raw
		// column check below expects the stored text not to contain the value, while a read
		// through the entity returns it as set.
		password.setChannel(tenant.getSourceChannel());
		password.setMediationStep(MediationConfiguration.MEDIATION_STEP.RAWPROCESSING.getName());
		password.setPropertyName("transfer_protocol_password");
		password.setPropertyValue("s3cret");
		session.save(password);
		MediationConfiguration protocol = new MediationConfiguration();
		protocol.setPropertyName("transfer_protocol");
		// Set through the crypted setter yet read back through getPropertyValue as sftp, so the
		// two forms must round-trip.
		protocol.setPropertyValueCrypted("sftp");
		session.save(protocol);
		ServiceInstanceUsageMarker marker = new ServiceInstanceUsageMarker();
		marker.setServiceInstance(instance);
		marker.setTenant(tenant);
		marker.setMarker("2024-01-31T23:00:00Z");
		session.save(marker);
		// Flushing without clearing puts the rows in the database for the raw SQL reads that
		// follow.
		session.flush();
		String data = column("service_instance_tenant_configuration", "data", configuration.getId());
		assertFalse(data.contains("k-123"));
		assertFalse(column("mediation_configuration", "property_value", password.getId()).contains("s3cret"));
		// Cleared only after the raw checks, so the entity reads below come from the stored
		// values.
		session.clear();

		ServiceInstanceTenantConfiguration readConfiguration = (ServiceInstanceTenantConfiguration) session
				.get(ServiceInstanceTenantConfiguration.class, configuration.getId());
		assertEquals("k-123", readConfiguration.getData().get("apiKey"));
		assertEquals("svc-account", readConfiguration.getTenant().getAccountId());
		assertTrue(readConfiguration.getAutoProvision());
		assertEquals("s3cret", ((MediationConfiguration) session.get(MediationConfiguration.class, password.getId()))
				.getPropertyValue());
		assertEquals("sftp", ((MediationConfiguration) session.get(MediationConfiguration.class, protocol.getId()))
				.getPropertyValue());
		ServiceInstanceUsageMarker readMarker = (ServiceInstanceUsageMarker) session.get(ServiceInstanceUsageMarker.class,
				marker.getId());
		assertEquals("2024-01-31T23:00:00Z", readMarker.getMarker());
		// A null data map given to the constructor still yields an empty map, not null.
		assertTrue(new ServiceInstanceTenantConfiguration(null, instance, false, null).getData().isEmpty());
	}
}
