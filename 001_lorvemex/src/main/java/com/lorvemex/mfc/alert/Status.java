/*
 * Lists the two states an alert can hold: NEW and READ.
 */
package com.lorvemex.mfc.alert;

public enum Status
{
    NEW, READ
}
