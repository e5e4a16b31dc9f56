/*
 * Ledger entry for an invoice charged to an account statement. The constructor takes the running
 * balance from the nearest earlier non-voided record minus the invoice amount. It adds the
 * invoice's raw amount to the charge bucket chosen by invoice type and raises final charges. When
 * the statement was in credit, it also sets the invoice's amount due. Discounts and taxes from the
 * invoice are accumulated last.
 */
package com.galvedex.model.billing;

import com.galvedex.model.Invoice;
import com.galvedex.model.InvoiceItem;

import java.math.BigDecimal;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@Entity
@DiscriminatorValue("debit")
@XmlAccessorType(value = XmlAccessType.NONE)
public class SalesLedgerDebitRecord extends SalesLedgerRecord {
	private static final long serialVersionUID = 1L;

	SalesLedgerDebitRecord() {
	}

	public SalesLedgerDebitRecord(AccountStatement accountStatement, Invoice invoice, String memo) {
		super(invoice.getAmount(), accountStatement, Type.INVOICE, memo);

		BigDecimal debitAmount = invoice.getAmount();
		BigDecimal invoiceRawAmount = invoice.getRawAmount();
		int index = -1;
		// Same backward scan as the credit record, skipping the last list element and any voided
		// records.
		for (int i = accountStatement.getSalesLedgerRecords().size() - 2; i >= 0; i--) {
			if (!accountStatement.getSalesLedgerRecords().get(i).isVoided()) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			// Example: balance forward 0 and invoice 30 give a balance of -30.
			setBalanceAmount(accountStatement.getBalanceForwardAmount().negate().subtract(debitAmount));
		} else {
			setBalanceAmount(accountStatement.getSalesLedgerRecords().get(index).getBalanceAmount().subtract(debitAmount));
		}

		// Types not listed here change no charge bucket.
		switch (invoice.getType()) {
		case DebitNote:
		case CloseOut:
			accountStatement.setUtilityCharges(accountStatement.getUtilityCharges().add(invoiceRawAmount));
			break;
		case Subscription:
			accountStatement.setSubscriptionCharges(accountStatement.getSubscriptionCharges().add(invoiceRawAmount));
			break;

		// A renewal counts as subscription charges. Renewal charges drop by the first CHARGE
		// item's amount, or by the raw amount when there is no such item.
		case Renewal:
			accountStatement.setSubscriptionCharges(accountStatement.getSubscriptionCharges().add(invoiceRawAmount));
			BigDecimal unRoundedRenewalInvoiceAmount = invoiceRawAmount;
			if (invoice.getInvoiceItems() != null && invoice.getInvoiceItems().size() > 0) {
				for (InvoiceItem invoiceItem : invoice.getInvoiceItems()) {
					if (invoiceItem.getChargeType().equals(InvoiceItem.ChargeType.CHARGE)) {
						unRoundedRenewalInvoiceAmount = invoiceItem.getAmount();
						break;
					}
				}
			}

			accountStatement.setRenewalCharges(accountStatement.getRenewalCharges().subtract(unRoundedRenewalInvoiceAmount));
			// The invoice itself is changed, so it reads as a Subscription after construction.
			invoice.setType(Invoice.Type.Subscription);
		}
		BigDecimal finalCharges = accountStatement.getFinalCharges().add(debitAmount);
		// Runs only when the statement was in credit. Example: -20 plus an invoice of 30 gives 10
		// due and not paid; -50 plus 30 gives -20, so 0 is due and the invoices count as paid.
		if (accountStatement.getFinalCharges().compareTo(BigDecimal.ZERO) == -1) {
			if (finalCharges.compareTo(BigDecimal.ZERO) <= 0) {
				invoice.setAmountDue(BigDecimal.ZERO);
				accountStatement.setDueInvoicesPaid(true);
			} else {
				invoice.setAmountDue(finalCharges);
				accountStatement.setDueInvoicesPaid(false);
			}
		}
		accountStatement.setFinalCharges(finalCharges);
		setInvoice(invoice);
		accountStatement.setDiscounts(accountStatement.getDiscounts().add(invoice.getDiscountAmount()));
		accountStatement.setTaxes(accountStatement.getTaxes().add(invoice.getTaxAmount()));
	}

}
