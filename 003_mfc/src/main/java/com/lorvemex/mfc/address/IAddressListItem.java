package com.lorvemex.mfc.address;

/**
 *         An interface for an address that can be returned to a device to select from if there are several to choose from
 */
public interface IAddressListItem {

  /**
   * The description that should be displayed for the address
   */
  public String getAddressDescription();

  /**
   * Sets the text the device displays for this entry when the user chooses between several
   * addresses.
   */
  public void setAddressDescription( String addressDescription);

  /**
   * The ID of this line
   */
  public Object getAddressID();
  
  /**
   * The ID is typed as Object, so callers must know its concrete type before comparing or casting
   * it.
   */
  public void setAddressID( Object addressID);

  /**
   * The Address itself
   */
  public IAddress getAddress();
  
  /**
   * The post code applicable for this address
   */
  public void setPostCode( String postCode);	
  
  public String getPostCode ();
  
  /**
   * The action or screen that should follow this line (hint to device - it shows different
   * behaviour  based on this label - eg: if this label is "ALTERNATE" then the 'normal' next screen may be
   * skipped and there may be no device point for the line remove option)
   */
  public void setNextAction( String nextAction );
  
  /**
   * A label the device reads to change its flow. For example, "ALTERNATE" may skip the normal next
   * screen and the line-remove option.
   */
  public String getNextAction ();

}
