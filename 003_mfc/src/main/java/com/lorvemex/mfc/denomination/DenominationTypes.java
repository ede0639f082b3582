/*
 * Two denomination kinds, coin and note, used by IDenomination and its key.
 */
package com.lorvemex.mfc.denomination;

public enum DenominationTypes {
	
	COIN,
	NOTE
}
