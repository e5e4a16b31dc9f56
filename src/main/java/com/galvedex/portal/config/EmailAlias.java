/*
 * Keys for Configuration's per-role email lookups, one constant per alias.
 */
package com.galvedex.portal.config;

public enum EmailAlias {
    OUTBOUND, INTERNAL, ORDER_ENTRY, APPROVAL_REQUEST, BILLING_UPDATE, SALES, SALES_SUPPORT, HELP_DESK, FINANCE
}
