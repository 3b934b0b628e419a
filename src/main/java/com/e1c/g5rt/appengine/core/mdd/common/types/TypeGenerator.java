/*
 * Qualifier-annotated contract for building type descriptors from type generation infos.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.commons.di.DiQualifier;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;

import java.util.Collection;
import java.util.Map;

import java8.util.function.Function;

@DiQualifier
public interface TypeGenerator {

    /**
     * The result maps each generation info to its descriptors. Callers supply two spec lookups,
     * one keyed by a declaration string and one by QName.
     */
    Map<ITypeGenInfo, Collection<TypeDescriptor>> generateTypes(Collection<ITypeGenInfo> typeGenInfos,
                                                                Function<String, G5TypeSpec> typeSpecProviderByDeclaration,
                                                                Function<QName, G5TypeSpec> typeSpecProviderByQName);
}
