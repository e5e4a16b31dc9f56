/*
 * Payment modes as bit flags, so several modes can be combined in one long mask.
 */
package com.galvedex.model;

import java.util.ArrayList;
import java.util.List;

public enum PaymentMode {
	NONE(1), CREDIT_CARD(2), DIRECT_DEBIT(4), INVOICE(8);

	private int mask;
	
	PaymentMode(int mask) {
		this.mask = mask;
	}

	public int getMask() {
		return this.mask;
	}
	
	public boolean isSet(long mode) {
		return (mode & this.mask) > 0;
	}
	
	/**
	 * Keeps declaration order: mask 10 (2 + 8) yields CREDIT_CARD and INVOICE, and 0 yields an
	 * empty list.
	 */
	public static List<PaymentMode> getEnabledModes(long mask) {
		List<PaymentMode> modes = new ArrayList<PaymentMode>();
		for (PaymentMode mode : PaymentMode.values()) {
			if (mode.isSet(mask)) {
				modes.add(mode);
			}
		}
		return modes;
	}

	public String getName() {
		return name();
	}
	
	public String getCode() {
		return "payment.mode." + name().toLowerCase();
	}
}
