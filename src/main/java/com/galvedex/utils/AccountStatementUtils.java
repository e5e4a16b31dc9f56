/*
 * Finds where the trailing run of back-to-back billing periods begins in a list of account
 * statements. The list is walked from its last element backward while tracking the start date of
 * the current run, and the walk stops at the first statement whose end date is not the day before
 * that start. The list is expected to be ordered by billing period, oldest first.
 */
package com.galvedex.utils;

import com.galvedex.model.billing.AccountStatement;

import java.util.Date;
import java.util.List;

public class AccountStatementUtils {
    
    
    /**
     * Example: periods Jan 1–Jan 31, Mar 1–Mar 31 and Apr 1–Apr 30. March ends the day before
     * April 1, so the run extends to March. January ends on Jan 31, which is not the day before
     * Mar 1, so the walk breaks and returns the March statement. If every period is back to back,
     * the first element is returned. An empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public static AccountStatement getFirstUnsettledPostedAccountStatement(List<AccountStatement> accountStatements){
        
        AccountStatement firstUnsettledPostedAccountStatement = null;
        // Stays 0 when no break in the chain is found, so the first statement is returned.
        int firstUnsettledPostedAccountStatementIndex = 0;
        Date lastUnsettledPostedAccountStatementStartDate = null;
        
        for(int index = accountStatements.size()-1; index >= 0; index--){
            AccountStatement currentAccountStatement = accountStatements.get(index);
            if(lastUnsettledPostedAccountStatementStartDate == null){
                lastUnsettledPostedAccountStatementStartDate = currentAccountStatement.getBillingPeriodStartDate();
            }else{
                if(!DateUtils.isSameDay(DateUtils
                        .addDays(lastUnsettledPostedAccountStatementStartDate, -1),
                        currentAccountStatement.getBillingPeriodEndDate())) {
                    // This is first unsettled posted Account Statement.
                    firstUnsettledPostedAccountStatementIndex = (index+1);
                    break;
                }else{
                    lastUnsettledPostedAccountStatementStartDate = currentAccountStatement.getBillingPeriodStartDate();
                }
            }
        }
        firstUnsettledPostedAccountStatement = accountStatements.get(firstUnsettledPostedAccountStatementIndex);
        return firstUnsettledPostedAccountStatement;
        
    }
    

}
