/*
 * Computes billing period date ranges under one of three configured schemes. The portal
 * configuration picks the scheme by a 1-based number into BillingPeriodType and supplies one
 * integer parameter. getFirstBillingPeriod derives the first period from the tenant's creation
 * date. getNextBillingPeriodDates derives each later period from the previous statement's dates,
 * so periods form a chain that starts from the first.
 */
package com.galvedex.utils;

import com.galvedex.model.Tenant;
import com.galvedex.model.billing.AccountStatement;
import com.galvedex.portal.config.Configuration;
import com.galvedex.usage.model.BillingPeriodDates;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class BillingUtils {
    
    /**
     * A configured or anniversary billing day above 28 is lowered to 28, a day that exists in
     * every month, including February.
     */
    public final static int FIXED_BILLING_DATE_FOR_ACCOUNTS_ON_SPECIAL_DATES = 28;
    
    public static final String LIST_BILLING_PERIOD = "LIST_BILLING_PERIOD";
    
    public static final String COUNT_BILLING_PERIOD = "COUNT_BILLING_PERIOD";
    
    /**
     * BillingPeriodType
     * FIXED_DAYS represents sliding Cycle.
     * FIXED_DATE represents Monthly Billing date for which every account will bill 
     * on the date specified in the cycle.
     * ANNIVERSARY_DATE represents the account anniversary date.  
     *
     */
    public enum BillingPeriodType{
        /**
         * Constants are looked up by position, so their order must match the configured type
         * numbers 1, 2 and 3; any other number throws ArrayIndexOutOfBoundsException.
         */
        FIXED_DAYS,
        FIXED_DATE,
        ANNIVERSARY_DATE;
        public String getName(){
            return this.name();
        }
    }
    
    
    /**
     * The configured type number minus one indexes BillingPeriodType, and the Calendar instances
     * use the default time zone.
     */
    public static BillingPeriodDates getFirstBillingPeriod(Tenant tenant, Configuration appConfig){
        // Get value for portal/billing/billingPeriod/type, then have switch statement with different implementations for each
        BillingPeriodType billingPeriodType = BillingPeriodType.values()[appConfig
                .getIntValue(Configuration.Names.com_pelvaro_cpbm_portal_billing_billingPeriod_type) - 1];
        String billingPeriodConfig = appConfig
                .getValue(Configuration.Names.com_pelvaro_cpbm_portal_billing_billingPeriod_config);
        int billingPeriodConfigParam = 0;        
        // The parameter is parsed only when the setting is non-blank; otherwise it stays 0.
        if(StringUtils.isNotBlank(billingPeriodConfig)){
            billingPeriodConfigParam = appConfig
                .getIntValue(Configuration.Names.com_pelvaro_cpbm_portal_billing_billingPeriod_config);
        }
        
        BillingPeriodDates firstBillDates = null;
        Calendar firstBillStart = Calendar.getInstance();
        Calendar firstBillEnd = Calendar.getInstance();
        
        Calendar accountCreationDate = Calendar.getInstance();
        accountCreationDate.setTime(DateUtils.truncate(tenant.getCreatedAt()));
        
        Integer fixedBillingDate = null;
        
        switch (billingPeriodType) {
        case FIXED_DAYS:
            firstBillStart.setTime(accountCreationDate.getTime());
            firstBillEnd.setTime(firstBillStart.getTime());
            // Adding param-1 days makes the period span param days inclusive. With 30 and creation
            // on the 1st, the period ends on the 30th.
            firstBillEnd.add(Calendar.DATE, (billingPeriodConfigParam-1));
            DateUtils.setMaxTime(firstBillEnd);
            firstBillDates = new BillingPeriodDates(firstBillStart.getTime(), firstBillEnd.getTime());
            break;
        case FIXED_DATE:
            firstBillStart.setTime(accountCreationDate.getTime());
            
            // The configured day of the month is the billing day for every account, capped at 28.
            fixedBillingDate = billingPeriodConfigParam;
            if(fixedBillingDate > FIXED_BILLING_DATE_FOR_ACCOUNTS_ON_SPECIAL_DATES){
                fixedBillingDate = FIXED_BILLING_DATE_FOR_ACCOUNTS_ON_SPECIAL_DATES;
            }
            
            // An account created before the billing day falls in the period that began the
            // previous month. With day 15, creation on March 10 gives February 15 to March 14, and
            // creation on March 20 gives March 15 to April 14.
            if(accountCreationDate.get(Calendar.DATE) < fixedBillingDate){
                firstBillStart.add(Calendar.MONTH, -1);
            }
            firstBillStart.set(Calendar.DATE, fixedBillingDate);
            firstBillEnd.setTime(firstBillStart.getTime());
            // The end is one month after the start, less one day, which is the day before the next
            // billing day.
            firstBillEnd.add(Calendar.MONTH, 1);
            firstBillEnd.add(Calendar.DATE, -1);
            DateUtils.setMaxTime(firstBillEnd);
            firstBillDates = new BillingPeriodDates(firstBillStart.getTime(), firstBillEnd.getTime());
            break;
        case ANNIVERSARY_DATE:
            firstBillStart.setTime(accountCreationDate.getTime());
            // The billing day is the creation day capped at 28. Creation on the 10th gives the
            // 10th to the 9th of the next month. Creation on the 31st gives the 28th of that month
            // to the 27th of the next.
            fixedBillingDate = accountCreationDate.get(Calendar.DATE);
            if(fixedBillingDate > FIXED_BILLING_DATE_FOR_ACCOUNTS_ON_SPECIAL_DATES){
                fixedBillingDate = FIXED_BILLING_DATE_FOR_ACCOUNTS_ON_SPECIAL_DATES;
            }
            if(accountCreationDate.get(Calendar.DATE) < fixedBillingDate){
                firstBillStart.add(Calendar.MONTH, -1);
            }
            firstBillStart.set(Calendar.DATE, fixedBillingDate); 
            firstBillEnd.setTime(firstBillStart.getTime());
            firstBillEnd.add(Calendar.MONTH, 1);
            firstBillEnd.add(Calendar.DATE, -1);
            DateUtils.setMaxTime(firstBillEnd);
            
            firstBillDates = new BillingPeriodDates(firstBillStart.getTime(), firstBillEnd.getTime());
            
            break;
        default:
            firstBillDates = new BillingPeriodDates();
            break;
        }
        
        return firstBillDates;
    }
    
    /**
     * Derives the period that follows the given statement under the configured scheme. Unlike
     * getFirstBillingPeriod, this reads the parameter without a blank check.
     */
    public static BillingPeriodDates getNextBillingPeriodDates(Tenant tenant, AccountStatement accountStatement,
            Configuration appConfig) {

        BillingPeriodDates nextBillingPeriodDates = null;
        BillingPeriodType billingPeriodType = BillingPeriodType.values()[appConfig
                .getIntValue(Configuration.Names.com_pelvaro_cpbm_portal_billing_billingPeriod_type) -1];
        int billingPeriodConfigParam = appConfig
                .getIntValue(Configuration.Names.com_pelvaro_cpbm_portal_billing_billingPeriod_config);

        Date originalEndDate = accountStatement.getBillingPeriodEndDate();
        Date originalStartDate = accountStatement.getBillingPeriodStartDate();
        Calendar nextBillStart = Calendar.getInstance();
        Calendar nextBillEnd = Calendar.getInstance();
        switch (billingPeriodType) {
            case FIXED_DAYS:
                nextBillStart.setTime(originalStartDate);
                // Both bounds move forward by the parameter in days. With 30, a period from day 1
                // to day 30 is followed by one from day 31 to day 60.
                nextBillStart.add(Calendar.DATE, billingPeriodConfigParam);
                nextBillEnd.setTime(originalEndDate);
                nextBillEnd.add(Calendar.DATE, billingPeriodConfigParam);

                nextBillingPeriodDates = new BillingPeriodDates(nextBillStart.getTime(),
                        DateUtils.setMaxTime(nextBillEnd.getTime()));
                break;
            case FIXED_DATE:

                // The next period starts the day after the previous end, so periods stay back to
                // back with no gap or overlap. The end is one month later, less a day. A previous
                // end of March 14 gives March 15 to April 14.
                nextBillStart.setTime(DateUtils.truncate(accountStatement.getBillingPeriodEndDate()));
                nextBillStart.add(Calendar.DATE, 1);
                nextBillEnd.setTime(DateUtils.setMaxTime(nextBillStart.getTime()));
                nextBillEnd.add(Calendar.MONTH, 1);
                nextBillEnd.add(Calendar.DATE, -1);
                nextBillingPeriodDates = new BillingPeriodDates(nextBillStart.getTime(),
                        DateUtils.setMaxTime(nextBillEnd.getTime()));
                break;
            case ANNIVERSARY_DATE:
                // Uses the same rule as FIXED_DATE. The billing day carries forward because each
                // start is the day after the previous end.
                nextBillStart.setTime(DateUtils.truncate(accountStatement.getBillingPeriodEndDate()));
                nextBillStart.add(Calendar.DATE, 1);
                nextBillEnd.setTime(DateUtils.setMaxTime(nextBillStart.getTime()));
                nextBillEnd.add(Calendar.MONTH, 1);
                nextBillEnd.add(Calendar.DATE, -1);
                nextBillingPeriodDates = new BillingPeriodDates(nextBillStart.getTime(),
                        DateUtils.setMaxTime(nextBillEnd.getTime()));
                break;
            default:
                nextBillingPeriodDates = new BillingPeriodDates();
                break;
        }
        return nextBillingPeriodDates;
    }
    
}
