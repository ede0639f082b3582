package com.lorvemex.mfc.group.comparator;

import com.lorvemex.mfc.group.IGroup;

import java.util.Comparator;

/**
 * Concrete implementation of Comparator that compares groups.
 * 
 * The level group IDs of the groups are compared level by level, starting at
 * the root of the group hierarchy. The first level group IDs to differ define
 * the relative order of the groups in the list.
 */
public class GroupLevelComparator implements Comparator<IGroup>
{

    /** {@inheritDoc} */
    @Override
    public int compare(IGroup group1, IGroup group2)
    {
        // Check for identity of reference, and nulls.

        if (group1 == group2)
        {
            // The same reference, including two nulls, compares equal.
            return 0;
        }

        // A null group sorts before any non-null group.
        if (group1 == null)
        {
            return -1;
        }

        if (group2 == null)
        {
            return 1;
        }

        // Extract the ordered array of group keyed values.

        String[] group1Ids = group1.getLevelGroupIds();
        String[] group2Ids = group2.getLevelGroupIds();
        String group1Id, group2Id;

        int i, result = 0;
        // Only group1's depth bounds the loop. If every level compared is equal, or group1 has no
        // levels, the result is 0.
        for (i = 0; i < group1Ids.length; i++)
        {
            group1Id = group1Ids[i];
            group2Id = group2Ids[i];

            result = group1Id.compareTo(group2Id);

            // As soon as the results of comparisons differ, stop comparing.

            if (result != 0)
            {
                break;
            }
        }

        // Always use the result of the last comparison performed.

        return result;
    }
}
