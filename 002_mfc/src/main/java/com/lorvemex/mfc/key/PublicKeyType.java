package com.lorvemex.mfc.key;

/**
 * What a public key is used for.
 */
public enum PublicKeyType
{
	/** Encrypting data exchanged with, or stored by, the system. */
	COMMUNICATION
}
