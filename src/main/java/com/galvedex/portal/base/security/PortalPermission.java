/*
 * Adds two portal permissions to the ACL base set, each a single-bit mask (32 and 64) with a
 * one-letter code.
 */
package com.galvedex.portal.base.security;

import org.springframework.security.acls.domain.BasePermission;
import org.springframework.security.acls.model.Permission;

public class PortalPermission extends BasePermission {

    private static final long serialVersionUID = 1L;

    public final static Permission USERMGMT = new PortalPermission(1 << 5, 'U');
    public final static Permission FINANCE = new PortalPermission(1 << 6, 'F');

    protected PortalPermission(int mask, char code) {
        super(mask, code);
    }

}
