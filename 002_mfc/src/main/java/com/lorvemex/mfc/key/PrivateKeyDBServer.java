/*
 * Stores private key entities through the base database server so that only encrypted forms of the
 * key's exponent and modulus reach it. Before insert or save, each BigInteger is turned into bytes
 * and encrypted with the system key, the result is set on the entity, and the plain values are set
 * to null. After load, the stored bytes are decrypted and rebuilt into BigIntegers. The entity
 * passed to insert or save is changed in place, so the caller's object loses its plain exponent
 * and modulus. Cryptography and property errors are wrapped in DatabaseException.
 */
package com.lorvemex.mfc.key;

import com.lorvemex.core.cryptography.BaseCryptographyUtils;
import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.key.IPrivateKey;
import com.lorvemex.core.key.IPrivateKeyKey;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.LockType;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class PrivateKeyDBServer extends BaseDBServer<IPrivateKeyKey,IPrivateKey> implements IPrivateKeyServer {
  
	public static final String LIST_ALL_METHOD = "listAll";

	public QName getServerQName() throws DatabaseException {
		return PrivateKey.ENTITY_QNAME;
	}
	
  /**
   * These are the columns handed to list(), so listAll results carry only the keyId column.
   */
  private static final List<String> ALL_COLUMNS = Arrays.asList( "keyId" );


  public List<IKeyedListElement> listAll(IListCriteria criteriaList) throws DatabaseException {
		return list( PrivateKeyDBServer.LIST_ALL_METHOD, criteriaList, PrivateKeyDBServer.ALL_COLUMNS );
  }
  
  
	@Override
	public void save(IPrivateKey entity) throws DatabaseException {
		try {
			// The exponent and modulus must be non-null here. toByteArray gives big-endian
			// two's-complement bytes, for example 65537 becomes 01 00 01, and load reads them back
			// with new BigInteger(byte[]).
			byte[] encryptedExponentData = BaseCryptographyUtils.encryptUsingSystemKey( entity.getKeyExponent().toByteArray() );
			entity.setEncryptedKeyExponent( encryptedExponentData );
			byte[] encryptedModulusData = BaseCryptographyUtils.encryptUsingSystemKey( entity.getKeyModulus().toByteArray() );
			entity.setEncryptedKeyModulus( encryptedModulusData );
			// The plain values are cleared before super.save runs, so the base server sees only
			// the encrypted bytes, and the caller's entity stays cleared afterwards.
			entity.setKeyExponent( null );
			entity.setKeyModulus( null );
		}
		catch (CryptographyException ce) {
			throw new DatabaseException( "FailedToInsert", "Error encrypting private key data", ce );
		}
		catch (PropertyValidationException ce) {
			throw new DatabaseException( "FailedToInsert", "Error setting encrypted private key data", ce );
		}
		// Reached only when both encryptions and all four setters succeed; any failure leaves
		// through the thrown DatabaseException before anything is saved.
		super.save( entity );
	}

	
	@Override
	public void insert(IPrivateKey entity) throws DatabaseException {
		try {
			// These are the same steps as in save, and the two must stay alike so that rows from
			// either path decrypt the same way in load.
			byte[] encryptedExponentData = BaseCryptographyUtils.encryptUsingSystemKey( entity.getKeyExponent().toByteArray() );
			entity.setEncryptedKeyExponent( encryptedExponentData );
			byte[] encryptedModulusData = BaseCryptographyUtils.encryptUsingSystemKey( entity.getKeyModulus().toByteArray() );
			entity.setEncryptedKeyModulus( encryptedModulusData );
			entity.setKeyExponent( null );
			entity.setKeyModulus( null );
		}
		catch (CryptographyException ce) {
			throw new DatabaseException( "FailedToInsert", "Error encrypting private key data", ce );
		}
		catch (PropertyValidationException ce) {
			throw new DatabaseException( "FailedToInsert", "Error setting encrypted private key data", ce );
		}		
		super.insert( entity );
	}
	
	@Override
	public IPrivateKey load(IPrivateKeyKey key, LockType fileLock) throws DatabaseException, NoSuchRecordException {
		// A NoSuchRecordException from the base load passes through without being wrapped.
		IPrivateKey privateKey = super.load( key, fileLock );
		try {
			byte[] decryptedExponentData = BaseCryptographyUtils.decryptUsingSystemKey( privateKey.getEncryptedKeyExponent() );
			// Decryption must give back the exact bytes written by save or insert, so that the
			// BigInteger round-trips to its original value.
			privateKey.setKeyExponent( new BigInteger( decryptedExponentData ) );
			byte[] decryptedModulusData = BaseCryptographyUtils.decryptUsingSystemKey( privateKey.getEncryptedKeyModulus() );
			privateKey.setKeyModulus( new BigInteger( decryptedModulusData ) );
			return privateKey;
		}
		catch (CryptographyException ce) {
			throw new DatabaseException( "FailedToInsert", "Error decrypting private key data", ce );
		}
		catch (PropertyValidationException ce) {
			throw new DatabaseException( "FailedToInsert", "Error setting encrypted private key data", ce );
		}		
	}	
}
