package com.lorvemex.task.people;

import com.lorvemex.core.jndi.InMemoryJNDIInitialiser;
import com.lorvemex.task.ws.def.TUserList;

import java.util.HashMap;
import java.util.Map;

/**
 * Start: evaluates a people group with an evaluator and prints the ids of its users, from the database of the
 * application home. Arguments: the class name of the evaluator, then the parameters of the group as name=value.
 */
public final class EvaluatePeopleGroup
{
    private EvaluatePeopleGroup()
    {
    }

    /**
     * @param args
     *            The evaluator's class name and the group's parameters.
     * @throws Exception
     *             If the evaluator cannot be made or fails.
     */
    public static void main(String[] args) throws Exception
    {
        InMemoryJNDIInitialiser.init();
        Map<String, Object> query = new HashMap<String, Object>();
        for (int i = 1; i < args.length; i++)
        {
            int equals = args[i].indexOf('=');
            query.put(args[i].substring(0, equals), args[i].substring(equals + 1));
        }
        IPeopleGroupEvaluator evaluator = (IPeopleGroupEvaluator) Class.forName(args[0]).getDeclaredConstructor()
                        .newInstance();
        TUserList users = evaluator.evaluate(query).getUsers();
        if (users == null)
        {
            System.out.println("no user list");
            return;
        }
        System.out.println(users.getUser().size() + " users");
        for (String user : users.getUser())
        {
            System.out.println("  " + user);
        }
    }
}
