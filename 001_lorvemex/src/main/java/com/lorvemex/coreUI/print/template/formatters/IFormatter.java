package com.lorvemex.coreUI.print.template.formatters;

import java.io.Serializable;

/**
 * A formatter that turns the value of an element into the text that is shown or printed.
 */
public interface IFormatter extends Serializable
{
}
