/*
 * Merges the type descriptors from every TypeMultimapProvider into one TypeIndex when constructed
 * and answers all lookups by delegating to that index. No method here adds types after
 * construction, so the registry reflects the sources as they were at injection time.
 * StorageTypesProvider uses it as the second source behind snapshot storage.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.commons.di.DiQualifier;
import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeMultimapProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeKey;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

@DiQualifier
public final class TypeRegistry {

    /**
     * Every entry of every source is added together with its qualified names. A descriptor
     * supplied more than once is added each time, and any deduplication is left to the index
     * builder.
     */
    @Inject
    public TypeRegistry(Set<TypeMultimapProvider> sources) {
        TypeIndex.TypeIndexBuilder indexBuilder = new TypeIndex.TypeIndexBuilder();
        for (TypeMultimapProvider mmap : sources) {
            for (Map.Entry<QNames, TypeDescriptor> entry : mmap.getTypesByQName().entries()) {
                indexBuilder.add(entry.getValue(), entry.getKey());
            }
        }
        this.index = indexBuilder.build();
    }

    public <T extends TypeDescriptor> Set<T> findByType(TypeKey<T> key) {
        return index.getTypesByClass(key);
    }

    @Nullable
    public TypeDescriptor findById(String id) {
        // Looks up by id with null as the second argument.
        return index.findType(id, null);
    }

    public Set<TypeDescriptor> findByEnvironment(@Nullable IEnvironmentType environmentType,
                                                 INamespaceContext nsContext) {
        // A null environment is passed straight through to the index.
        return index.getTypesInContext(environmentType, nsContext);
    }

    public Collection<TypeDescriptor> getAll() {
        return index.getAllTypes();
    }

    @Nullable
    public List<TypeDescriptor> findByName(Name name, @Nullable IEnvironmentType environment) {
        return index.findTypes(name, environment);
    }

    public Set<TypeDescriptor> findByQName(QName qName) {
        return index.getTypesByQName(qName);
    }

    private final TypeIndex index;
}
