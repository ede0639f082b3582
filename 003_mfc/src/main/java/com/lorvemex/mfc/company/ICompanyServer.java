package com.lorvemex.mfc.company;

import com.lorvemex.core.servers.IServer;

/**
 * Interface implemented by the Provider layer.
 */

public interface ICompanyServer extends IServer<ICompanyKey, ICompany>
{

    /**
     * Used in the {@link IListCriteria#setProperty listCriteria.setProperty}
     * method for selecting entities based on company code. Search is thru StringChunks as
     * follows: With a search value of "ABC", find any entities where the codes
     * contain "ABC" or "ABC " anywhere in them. So "ABC" will match any of
     * "ABC", "BC ABC DEF", "abc and def" "ABC DEF"
     *<br><br>
     */
    public static final String FILTER_COMPANY_ID = "CompanyId";

    /**
     * Used in the {@link IListCriteria#setProperty listCriteria.setProperty}
     * method for selecting entities based on name. Search is thru StringChunks
     * as follows: With a search value of "ABC", find any entities where the
     * names contain "ABC" or "ABC " anywhere in them. So "ABC" will match any
     * of "ABC", "BC ABC DEF", "abc and def" "ABC DEF"
     *<br><br>
     */
    public static final String FILTER_NAME = "Name";

}
