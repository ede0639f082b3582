package com.lorvemex.mfc.key;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.key.IPublicKey;
import com.lorvemex.core.key.IPublicKeyKey;
import com.lorvemex.core.listFilters.BooleanValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Stores public keys. The current public key, the one that new data is encrypted with, is the key that is not
 * revoked, is valid now and is not held as a certificate only; of several such keys, the one valid from the latest
 * date.
 */
public class PublicKeyDBServer extends BaseDBServer<IPublicKeyKey, IPublicKey> implements IPublicKeyServer {

	private static final String LIST_CURRENT_METHOD = "listCurrent";

	private static final List<String> CURRENT_COLUMNS = Arrays.asList("validFrom", "validTo", "isCertificateOnly");

	/**
	 * Loads the current public key.
	 *
	 * @throws NoSuchRecordException if no key is current, which the entity encryptor reports as no keys defined.
	 */
	@Override
	public IPublicKey loadCurrentPublicKey() throws DatabaseException {
		ListCriteria criteria = new ListCriteria();
		criteria.getFilters().add(new BooleanValueFilter("Revoked", Boolean.FALSE));
		criteria.addOrderByProperty(new OrderByProperty("validFrom", SortDirection.DESCENDING));
		Date now = new Date();
		for (IKeyedListElement<?> row : list(LIST_CURRENT_METHOD, criteria, CURRENT_COLUMNS, false)) {
			Date validFrom = (Date) row.getData().get("validFrom");
			Date validTo = (Date) row.getData().get("validTo");
			if (!Boolean.TRUE.equals(row.getData().get("isCertificateOnly"))
					&& (validFrom == null || !validFrom.after(now)) && (validTo == null || !validTo.before(now))) {
				return load((IPublicKeyKey) row.getKey(), LockType.READ_LOCK);
			}
		}
		throw new NoSuchRecordException();
	}
}
