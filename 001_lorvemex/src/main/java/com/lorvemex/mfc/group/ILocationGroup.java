package com.lorvemex.mfc.group;

/**
 * 
 * An interface to represent Location Groups.
 * This is really just an alias for the IGroup interface, but
 * using this interface allows code relating to a Location Group to be separated out from "generic" group code.
 */
public interface ILocationGroup extends IGroup
{

}
