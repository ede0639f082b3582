package com.lorvemex.mfc.group;

/**
 * Marker subtype of IGroup for promotion groups, adding no members.
 */
public interface IPromotionGroup extends IGroup {

}
