package com.lorvemex.mfc.group;

/**
 * Marker subtype of IGroup for menu groups, adding no members.
 */
public interface IMenuGroup extends IGroup {

}
