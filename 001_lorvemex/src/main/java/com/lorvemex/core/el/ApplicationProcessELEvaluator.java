package com.lorvemex.core.el;

import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.beans.FeatureDescriptor;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELException;
import javax.el.ELResolver;
import javax.el.ExpressionFactory;
import javax.el.StandardELContext;

/**
 * Evaluates expressions over the items of the process data added to it. A name is read up to the
 * longest item name it matches: in <code>${lorvemex.mfc.Location.locationName}</code> the item
 * "lorvemex.mfc.Location" is found, and its locationName property is read.
 */
public class ApplicationProcessELEvaluator implements IApplicationProcessELEvaluator
{
    private static final ExpressionFactory FACTORY = ExpressionFactory.newInstance();

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    private final StandardELContext context = new StandardELContext(FACTORY);

    /**
     * Make an evaluator with no data.
     */
    public ApplicationProcessELEvaluator()
    {
        context.addELResolver(new ProcessDataELResolver());
    }

    @Override
    public ELContext getContext()
    {
        return context;
    }

    @Override
    public void addInputData(IApplicationProcessData data)
    {
        for (IApplicationProcessDataType type : data)
        {
            values.put(type.getName(), data.get(type));
        }
    }

    @Override
    public Object evaluateVariableOrExpression(String expression, String typeName)
    {
        if (expression == null)
        {
            return null;
        }
        Class<?> type;
        try
        {
            type = Class.forName(typeName);
        }
        catch (ClassNotFoundException e)
        {
            throw new ELException("Unknown result type " + typeName, e);
        }
        if (expression.contains("${") || expression.contains("#{"))
        {
            return FACTORY.createValueExpression(context, expression, type).getValue(context);
        }
        return FACTORY.coerceToType(values.containsKey(expression) ? values.get(expression) : expression, type);
    }

    /**
     * A part of a dotted item name that is not yet a whole item name.
     */
    private static final class NamePrefix
    {
        private final String prefix;

        NamePrefix(String prefix)
        {
            this.prefix = prefix;
        }
    }

    /**
     * Resolves identifiers, and properties of name prefixes, to data items and name prefixes.
     */
    private final class ProcessDataELResolver extends ELResolver
    {
        @Override
        public Object getValue(ELContext elContext, Object base, Object property)
        {
            String name;
            if (base == null && property != null)
            {
                name = property.toString();
            }
            else if (base instanceof NamePrefix)
            {
                name = ((NamePrefix) base).prefix + "." + property;
            }
            else
            {
                // The base may be an item whose name a longer item's name goes on from: read on to that item
                name = null;
                for (Map.Entry<String, Object> item : values.entrySet())
                {
                    String longer = item.getKey() + "." + property;
                    if (base != null && item.getValue() == base
                                    && values.keySet().stream().anyMatch(key -> key.equals(longer) || key.startsWith(longer + ".")))
                    {
                        name = longer;
                    }
                }
                if (name == null)
                {
                    return null;
                }
            }
            if (values.containsKey(name))
            {
                elContext.setPropertyResolved(true);
                return values.get(name);
            }
            for (String item : values.keySet())
            {
                if (item.startsWith(name + "."))
                {
                    elContext.setPropertyResolved(true);
                    return new NamePrefix(name);
                }
            }
            if (base != null)
            {
                // A dotted name that no item has: null, as for an absent item
                elContext.setPropertyResolved(true);
            }
            return null;
        }

        @Override
        public Class<?> getType(ELContext elContext, Object base, Object property)
        {
            return null;
        }

        @Override
        public void setValue(ELContext elContext, Object base, Object property, Object value)
        {
        }

        @Override
        public boolean isReadOnly(ELContext elContext, Object base, Object property)
        {
            return true;
        }

        @Override
        public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext elContext, Object base)
        {
            return null;
        }

        @Override
        public Class<?> getCommonPropertyType(ELContext elContext, Object base)
        {
            return base == null || base instanceof NamePrefix ? String.class : null;
        }
    }
}
