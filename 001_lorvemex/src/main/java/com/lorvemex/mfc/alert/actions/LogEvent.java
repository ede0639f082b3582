package com.lorvemex.mfc.alert.actions;

/**
 * Stores data relating to a log event.
 * 
 * @deprecated change imports to com.lorvemex.core.logging LogEvent
 * 
 */
@Deprecated 
public class LogEvent extends com.lorvemex.core.logging.LogEvent {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both constructors only pass their arguments to the core LogEvent. New code should use that
	 * class directly.
	 */
	public LogEvent(String date, String severity, String classname) {
		super(date, severity, classname);
	}

	public LogEvent(String date, String severity, String classname, String message) {
		super(date, severity, classname, message);
	}

}
