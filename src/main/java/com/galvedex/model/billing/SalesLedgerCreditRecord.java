/*
 * Ledger entry for a credit on an account statement. The constructor computes the running balance
 * from the nearest earlier non-voided record, adds the credit to the statement's credits and
 * lowers its final charges by the same amount.
 */
package com.galvedex.model.billing;

import java.math.BigDecimal;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("credit")
public class SalesLedgerCreditRecord extends SalesLedgerRecord {
	private static final long serialVersionUID = 1L;

	SalesLedgerCreditRecord() {
	}

	public SalesLedgerCreditRecord(BigDecimal creditAmount, AccountStatement accountStatement, Type type, String memo, PaymentTransaction paymentTransction) {
		super(creditAmount, accountStatement, type, memo);
		int index = -1;
		// Starts at size - 2, so the last element of the list is never taken as the predecessor.
		for (int i = accountStatement.getSalesLedgerRecords().size() - 2; i >= 0; i--) {
			if (!accountStatement.getSalesLedgerRecords().get(i).isVoided()) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			// No earlier live record: for example, balance forward 50 and credit 20 give -50 + 20
			// = -30.
			setBalanceAmount(accountStatement.getBalanceForwardAmount().negate().add(creditAmount));
		} else {
			setBalanceAmount(accountStatement.getSalesLedgerRecords().get(index).getBalanceAmount().add(creditAmount));
		}

		accountStatement.setCredits(accountStatement.getCredits().add(creditAmount));
		accountStatement.setFinalCharges(accountStatement.getFinalCharges().subtract(creditAmount));
		if (paymentTransction != null) {
			setPaymentTransaction(paymentTransction);
		}
	}
}
