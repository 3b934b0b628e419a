/*
 * Unchecked exception for a type name that was not found; its message is in Russian.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

public class UnknownG5TypeException extends RuntimeException {
    public UnknownG5TypeException(String typeName) {
        super(String.format("Тип '%s' не найден ", typeName));
    }
}
