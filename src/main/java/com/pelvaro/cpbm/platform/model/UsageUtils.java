/*
 * Groups comma-separated column-name lists for cloud usage, tenant and user usage, and usage event
 * records, together with byte and megabyte unit constants and one check on the default time zone.
 * All members are static, and the class keeps no state beyond its constants.
 */
package com.pelvaro.cpbm.platform.model;

import java.util.Calendar;

public class UsageUtils {
    public static final String cloudUsageColumnList = "cloud_usage_id,zone_id,account_id,domain_id,description,usage_display,usage_type,raw_usage,vm_instance_id,vm_name,offering_id,template_id,usage_id,size,start_date,end_date";
    /**
     * Unlike the list above, this one has no cloud_usage_id column and adds uuid columns beside
     * the vm, offering, template and usage ids.
     */
    public static final String usageCloudColumnList = "zone_id,account_id,uuid,domain_id,description,usage_display,usage_type,raw_usage,vm_instance_id,vm_uuid,vm_name,offering_id,offering_uuid,template_id,template_uuid,usage_id,usage_uuid,size,start_date,end_date";
    /**
     * This list and the three below have ", " before spend_to_date, so splitting on a comma alone
     * leaves a leading space on that name.
     */
    public static final String tenantUsageCols = "tenant_id,billing_id,provisional_id,subscription_id,billing_period_start_date,billing_period_end_date,billing_period_sequence,product_id,product_type_id,usage_to_date,usage_units, spend_to_date,rated";
    /**
     * Differs from the tenant list only in its first two columns: user_id and tenant_id instead of
     * tenant_id and billing_id. The daily pair below differs in the same way.
     */
    public static final String userUsageCols = "user_id,tenant_id,provisional_id,subscription_id,billing_period_start_date,billing_period_end_date,billing_period_sequence,product_id,product_type_id,usage_to_date,usage_units, spend_to_date,rated";
    public static final String tenantDailyUsageCols = "tenant_id,billing_id,provisional_id,subscription_id,usage_date,billing_period_start_date,billing_period_end_date,billing_period_sequence,product_id,product_type_id,usage_of_date,usage_to_date,usage_units, spend_to_date,rated,size,size_after_entitlements,usage_id,raw_usage,custom_field1,custom_field2,start_date,end_date,vm_instance_id,cpu,ram_size,root_volume,template_id";
    public static final String userDailyUsageCols = "user_id,tenant_id,provisional_id,subscription_id,usage_date,billing_period_start_date,billing_period_end_date,billing_period_sequence,product_id,product_type_id,usage_of_date,usage_to_date,usage_units, spend_to_date,rated,size,size_after_entitlements,usage_id,raw_usage,custom_field1,custom_field2,start_date,end_date,vm_instance_id,cpu,ram_size,root_volume,template_id";
    public static final String usageEventCols = "cloud_usage_event_id,type,account_id,created,zone_id,resource_id,resource_name,offering_id,template_id,size,processed,resource_type,product_id";
    /**
     * 1073741824 is 1024 cubed. Because these are Doubles, dividing 5368709120 bytes by it gives
     * 5.0 GB, and 1536 MB divided by mbsInOneGB gives 1.5.
     */
    public static final Double bytesInOneGB = 1073741824d;
    public static final Double bytesInOneMB = (1024d * 1024);
    public static final Double mbsInOneGB = 1024d;

    /**
     * ZONE_OFFSET is the default zone's raw offset in milliseconds. A +5:30 zone gives 19800000
     * and returns true, while a zone with a zero raw offset returns false even while daylight
     * saving shifts its clock.
     */
    public static boolean isUsageDateConversionRequired() {
        Calendar cal = Calendar.getInstance();
        // No need to check for DST (Day light saving) offset
        if (cal.get(Calendar.ZONE_OFFSET) == 0) {
            return false;
        } else {
            return true;
        }
    }
}
