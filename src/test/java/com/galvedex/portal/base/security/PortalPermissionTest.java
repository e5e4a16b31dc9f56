/*
 * Checks that a permission factory built from PortalPermission resolves the portal's own
 * permissions by mask and by name, alongside Spring's base permissions. It also checks how a
 * cumulative mask combines bits from both sets and prints as a pattern.
 */
package com.galvedex.portal.base.security;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.security.acls.domain.BasePermission;
import org.springframework.security.acls.domain.CumulativePermission;
import org.springframework.security.acls.domain.DefaultPermissionFactory;

public class PortalPermissionTest {

	@Test
	public void registersBesideBasePermissions() {
		DefaultPermissionFactory factory = new DefaultPermissionFactory(PortalPermission.class);
		// A single-bit mask of 32 resolves to the same USERMGMT instance, not to a new permission.
		assertSame(PortalPermission.USERMGMT, factory.buildFromMask(32));
		assertSame(PortalPermission.FINANCE, factory.buildFromName("FINANCE"));
		assertSame(BasePermission.READ, factory.buildFromName("READ"));
		// READ is bit 0 (1) and FINANCE is bit 6 (64), so the combined mask is 1 + 64 = 65.
		int mask = new CumulativePermission().set(BasePermission.READ).set(PortalPermission.FINANCE).getMask();
		assertEquals(65, mask);
		// The 32-character pattern puts bit 0 at the far right as R and bit 6 six places to its
		// left as F.
		assertEquals(".........................F.....R", factory.buildFromMask(mask).getPattern());
	}
}
