package com.lorvemex.core.currency;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;

/**
 * Gives the currencies of the application by their ids.
 */
public interface ICurrencyManager
{
    /**
     * Get a currency.
     *
     * @param currencyId
     *            The ISO 4217 code of the currency.
     * @return The currency.
     * @throws NoSuchRecordException
     *             If there is no currency of the id.
     * @throws DatabaseException
     *             If the currency cannot be read.
     */
    public ICurrencyBase<?> getCurrency(String currencyId) throws NoSuchRecordException, DatabaseException;
}
