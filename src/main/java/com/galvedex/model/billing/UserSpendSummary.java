/*
 * Persists one user's spend within one account statement. It holds two month-to-date totals and
 * the daily spend rows that belong to it. The statement and the user are fixed once the row is
 * inserted. The public constructor also registers the summary in the statement's list, so the
 * statement can reach it before anything is flushed.
 */
package com.galvedex.model.billing;

import com.galvedex.model.EntityBase;
import com.galvedex.model.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/** A user's running spend in one account statement, with its daily entries. */
@Entity
@Table(name = "user_spend_summaries")
public class UserSpendSummary implements EntityBase {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Long id;

	@ManyToOne(optional = false)
	@JoinColumn(name = "account_statement_id", nullable = false, updatable = false)
	@NotNull
	private AccountStatement accountStatement;

	@ManyToOne(optional = false)
	@JoinColumn(name = "user_id", nullable = false, updatable = false)
	@NotNull
	private User user;

	@Column(name = "spend_to_month", nullable = false)
	private BigDecimal spendToMonth = BigDecimal.ZERO;

	@Column(name = "raw_spend_to_month", nullable = false)
	private BigDecimal rawSpendToMonth = BigDecimal.ZERO;

	/**
	 * The daily rows own the foreign key, through mappedBy. With ALL plus DELETE_ORPHAN, saving
	 * the summary saves them, and removing a row from this list deletes it.
	 */
	@OneToMany(mappedBy = "userSpendSummary", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	private List<DailyUserSpend> dailyUserSpend = new ArrayList<DailyUserSpend>();

	/**
	 * Private, so application code must use the constructor that links a statement; Hibernate can
	 * still call it by reflection.
	 */
	private UserSpendSummary() {
	}

	/** Adds itself to the statement's summaries, as the daily spend rows do. */
	public UserSpendSummary(AccountStatement accountStatement, User user) {
		this();
		this.accountStatement = accountStatement;
		this.user = user;
		// Dereferences the statement, so a null statement throws NullPointerException here rather
		// than at flush time.
		accountStatement.getUserSpendSummary().add(this);
	}

	@Override
	public Long getId() {
		return id;
	}

	public AccountStatement getAccountStatement() {
		return accountStatement;
	}

	public User getUser() {
		return user;
	}

	public BigDecimal getSpendToMonth() {
		return spendToMonth;
	}

	public void setSpendToMonth(BigDecimal spendToMonth) {
		this.spendToMonth = spendToMonth;
	}

	public BigDecimal getRawSpendToMonth() {
		return rawSpendToMonth;
	}

	public void setRawSpendToMonth(BigDecimal rawSpendToMonth) {
		this.rawSpendToMonth = rawSpendToMonth;
	}

	public List<DailyUserSpend> getDailyUserSpend() {
		return dailyUserSpend;
	}
}
