package com.lorvemex.core.factories;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.jndi.InMemoryJNDIInitialiser;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.listFilters.SelectionListFilter;
import com.lorvemex.core.localisation.LocaleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.TreeMap;

/**
 * Creates list filters by the names they are registered under. The filters are registered by the
 * {@link IListFilterDetailsRegistrar} services found on the class path when the factory is first used.
 */
public final class ListFilterFactory implements IListFilterDetailsListFilterFactory
{
    private static ListFilterFactory instance = null;

    private final Map<String, ListFilterDetails> filters = new TreeMap<String, ListFilterDetails>();

    private ListFilterFactory()
    {
    }

    /**
     * Get the factory, with the filters of every registrar registered on first use.
     *
     * @return The factory.
     */
    public static synchronized ListFilterFactory getInstance()
    {
        if (instance == null)
        {
            ListFilterFactory factory = new ListFilterFactory();
            for (IListFilterDetailsRegistrar registrar : ServiceLoader.load(IListFilterDetailsRegistrar.class))
            {
                registrar.registerListFilterDetails(factory);
            }
            instance = factory;
        }
        return instance;
    }

    @Override
    public void addListFilter(ListFilterDetails details)
    {
        filters.put(details.getName(), details);
    }

    /**
     * @return The names of the registered filters, in order.
     */
    public List<String> getListFilterNames()
    {
        return new ArrayList<String>(filters.keySet());
    }

    /**
     * Create a registered filter, with its name as its identifier.
     *
     * @param name
     *            The name the filter is registered under.
     * @return The filter.
     * @throws ListFilterException
     *             If no filter is registered under the name, or its class cannot be made.
     */
    public IListFilter createListFilter(String name) throws ListFilterException
    {
        ListFilterDetails details = filters.get(name);
        if (details == null)
        {
            throw new ListFilterException("No list filter is registered as " + name);
        }
        try
        {
            IListFilter filter = (IListFilter) Class.forName(details.getClassName()).getDeclaredConstructor()
                            .newInstance();
            filter.setId(name);
            return filter;
        }
        catch (ReflectiveOperationException | ClassCastException e)
        {
            throw new ListFilterException("Cannot create list filter " + name + " of class "
                            + details.getClassName(), e);
        }
    }

    /**
     * Print the list of each named filter (of every registered filter when none is named), from the database of
     * the application home.
     *
     * @param args
     *            The names of the filters.
     * @throws Exception
     *             If the DataSource cannot be bound.
     */
    public static void main(String[] args) throws Exception
    {
        InMemoryJNDIInitialiser.init();
        ListFilterFactory factory = getInstance();
        for (String name : args.length > 0 ? Arrays.asList(args) : factory.getListFilterNames())
        {
            try
            {
                IListFilter filter = factory.createListFilter(name);
                if (!(filter instanceof SelectionListFilter))
                {
                    System.out.println(name + ": not a selection list filter");
                    continue;
                }
                List<?> list = ((SelectionListFilter) filter).getList(new ArrayList<IListFilter>(),
                                LocaleUtils.getDefaultLocale());
                System.out.println(name + ": " + (list == null ? 0 : list.size()) + " rows");
                for (Object row : list == null ? new ArrayList<Object>() : list)
                {
                    IKeyedListElement<?> element = (IKeyedListElement<?>) row;
                    Object description = element.getData().get("description");
                    System.out.println("  " + element.getKey() + "\t"
                                    + (description != null ? description : element.getDescription()));
                }
            }
            catch (ListFilterException | RuntimeException e)
            {
                System.out.println(name + ": " + e);
            }
        }
    }
}
