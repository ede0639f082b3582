package com.lorvemex.mfc;

/**
 * Constants for the package.
 */
public class PackageInfo {

	/**
	 * Package's namespace URI.
	 */
	public final static String NSURI_MFC = "http://www.retail-vendor.example/retail";

	/**
	 * Package's preferred namespace prefix.
	 */
	public final static String PREFIX_MFC = "retail";

}
