/*
 * Unchecked exception reporting a type name found in several subsystems, listing every candidate
 * subsystem in single quotes.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import java.util.List;

public class AmbiguousG5TypeException extends RuntimeException
{

    public AmbiguousG5TypeException(String typeName, List<String> possibleSubsystemNames)
    {
        super(String.format("Неоднозначный тип '%s'. Возможные подсистемы: %s",
                typeName,
                joinQuoted(possibleSubsystemNames)));
    }

    private static String joinQuoted(List<String> strings)
    {
        StringBuilder sb = new StringBuilder();
        for (String s : strings)
        {
            // A non-empty buffer means an item came first, so ['A','B'] yields 'A', 'B'; an empty
            // list yields an empty string.
            if (sb.length() != 0)
            {
                sb.append(", ");
            }
            sb.append(String.format("'%s'", s));
        }
        return sb.toString();
    }
}
