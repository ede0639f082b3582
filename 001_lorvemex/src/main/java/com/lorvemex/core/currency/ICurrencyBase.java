package com.lorvemex.core.currency;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * The core of a currency entity: its ISO 4217 id, its description and the symbol it is displayed with.
 *
 * @param <K>
 *            The type of the key of the currency.
 */
public interface ICurrencyBase<K extends IEntityKey> extends IKeyedEntity<K>
{
    /**
     * Set the currency id.
     *
     * @param currencyId
     *            The ISO 4217 code of the currency.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setCurrencyId(String currencyId) throws PropertyValidationException;

    /**
     * Set the description of the currency.
     *
     * @param description
     *            The description.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setDescription(String description) throws PropertyValidationException;

    /**
     * Set the symbol that the currency is displayed with.
     *
     * @param displaySymbol
     *            The symbol.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setDisplaySymbol(String displaySymbol) throws PropertyValidationException;
}
