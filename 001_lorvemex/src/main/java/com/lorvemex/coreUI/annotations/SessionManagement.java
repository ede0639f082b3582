package com.lorvemex.coreUI.annotations;

import com.lorvemex.coreUI.actions.DataSessionManagementType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The data access session that the process engine gives an action while it runs.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SessionManagement
{
    /**
     * @return How the session is made.
     */
    DataSessionManagementType value();
}
