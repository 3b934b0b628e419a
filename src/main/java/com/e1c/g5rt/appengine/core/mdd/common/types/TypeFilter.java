package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.utils.IQNamed;

import java8.util.function.Predicate;

/**
 * Управляет правилами видимости типов.
 */
public class TypeFilter {
    /**
     * Accepts every type. Its name mapper is null, so callers of getNameMapper must handle null.
     */
    public static final TypeFilter MATCH_ALL = new TypeFilter(x -> true, null);

    private final Predicate<IQNamed> predicate;
    private final NameMapper nameMapper;

    /**
     * Создает новый фильтр типов.
     * @param predicate выносит решения о видимости типа.
     * @param nameMapper устанавливает правила именования.
     */
    public TypeFilter(Predicate<IQNamed> predicate, NameMapper nameMapper) {
        // Neither argument is null-checked here.
        this.predicate = predicate;
        this.nameMapper = nameMapper;
    }

    /**
     * Возвращает {@code predicate}, устанавливающий правила видимости типов в конфигурации.
     */
    public Predicate<IQNamed> getPredicate() {
        return predicate;
    }

    /**
     * Возвращает правила именования типов.
     */
    public NameMapper getNameMapper() {
        return nameMapper;
    }

    /**
     * Устанавливает правила именования типов.
     */
    public interface NameMapper {
        String map(String name);

        /**
         * A mapper need not supply a code; the default is null.
         */
        @Nullable
        default String code() {
            return null;
        }
    }
}
