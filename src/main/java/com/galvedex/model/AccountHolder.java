/*
 * Contract for entities that hold an account: a type code, a spend limit and a name.
 */
package com.galvedex.model;

import java.math.BigDecimal;

public interface AccountHolder extends EntityBase {

    public int getAccountHolderType();

    public BigDecimal getSpendLimit();

    public void setSpendLimit(BigDecimal spendLimit);

    public String getAccontHolderName();
}
