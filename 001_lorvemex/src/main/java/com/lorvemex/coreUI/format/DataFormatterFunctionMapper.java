package com.lorvemex.coreUI.format;

import javax.el.ELContext;
import javax.el.ExpressionFactory;

/**
 * Gives the expressions of an evaluation context a data formatter, as the variable
 * <code>dataFormatter</code>: <code>${dataFormatter.formatCurrencyAmount(lorvemex.mfc.Amount)}</code>.
 */
public final class DataFormatterFunctionMapper
{
    /** The name of the variable that holds the formatter. */
    public static final String DATA_FORMATTER_VARIABLE = "dataFormatter";

    private DataFormatterFunctionMapper()
    {
    }

    /**
     * @param context
     *            The evaluation context.
     * @param formatter
     *            The formatter that the context's expressions use.
     */
    public static void setDataFormatter(ELContext context, IDataFormatter formatter)
    {
        context.getVariableMapper().setVariable(DATA_FORMATTER_VARIABLE,
            ExpressionFactory.newInstance().createValueExpression(formatter, IDataFormatter.class));
    }
}
