/*
 * Helper that resolves qualified names to type specs and keeps only the simple types.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.List;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class SimpleTypes {

    /**
     * Looks up each name by its English QName. Results that are not G5SimpleType are dropped,
     * including null ones. The rest keep the iteration order of the collection.
     */
    public static List<IG5Type> toSimpleTypes(Collection<QNames> names,
            Function<QName, G5TypeSpec> typeSpecProvider) {
        return StreamSupport.stream(names)
                .map(name -> typeSpecProvider.apply(name.en()))
                .filter(spec -> spec instanceof G5SimpleType)
                .map(spec -> (G5SimpleType) spec)
                .collect(Collectors.toList());
    }

    private SimpleTypes() {
    }

}
