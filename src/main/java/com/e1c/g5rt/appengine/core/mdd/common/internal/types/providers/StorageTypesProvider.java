/*
 * Answers type lookups for a metadata snapshot by combining two sources: descriptors held in
 * ITypesStorage for that snapshot and the descriptors fixed in TypeRegistry. Each lookup queries
 * storage first and the registry second, then merges them. Set results are joined as a union, list
 * results are concatenated, and a lookup by a single name only falls back to the registry.
 * toRtType builds storage items carrying the two secondary indexes that findTypesByKey and
 * findByQName later query under the same index names. Environment filtering is decided per lookup
 * from the LookupContext.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.EnvironmentInfo;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentKindMapper;
import com.e1c.g5rt.appengine.core.mdd.common.environments.ServerEnvironment;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.LookupContext;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.SnapshotTypeLookup;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeKey;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.appengine.core.rtmetadata.api.ITypesStorage;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.RtTypeItem;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NameLookup;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.collections.G5Lists;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

public final class StorageTypesProvider implements SnapshotTypeLookup {

    /**
     * Throws ClassCastException unless the descriptor is also a G5SimpleType. With qNames present,
     * the item is indexed by its type class key and by both the English and Russian object name,
     * so findTypesByKey and findByQName can find it; with null it carries only the spec and
     * environment class.
     */
    public static RtTypeItem toRtType(TypeDescriptor td, @Nullable QNames qNames) {

        Class<? extends IEnvironmentType> envType = EnvironmentKindMapper.toClass(td.getEnvironment());
        if (qNames == null) {
            return new RtTypeItem((G5SimpleType) td, envType);
        } else {
            return new RtTypeItem((G5SimpleType) td, envType, ImmutableMap.of(
                    CLASS_ID_INDEX, ImmutableSet.of(td.getTypeClass().getKey()),
                    CFG_OBJ_NAME_INDEX, ImmutableSet.of(
                            qNames.inLang(LangAlias.English),
                            qNames.inLang(LangAlias.Russian))));
        }
    }

    @Inject
    StorageTypesProvider(ITypesStorage typesStorage,
                         TypeRegistry typeRegistry,
                         EnvironmentInfo environmentSource) {
        this.typesStorage = typesStorage;
        this.typeRegistry = typeRegistry;
        // The default environment is read once here and reused for every strict lookup without an
        // explicit environment.
        this.defaultEnvironment = environmentSource.getEnvironment();
    }

    @Override
    public TypeDescriptor getByName(String name, RtMetadataSnapshot metadataSnapshot) {
        TypeDescriptor result = findByName(name, metadataSnapshot);
        if (result == null) {
            // Uses the looked-up name as the exception message.
            throw new IllegalArgumentException(name);
        }
        return result;
    }

    @Nullable
    @Override
    public TypeDescriptor findByName(String name, RtMetadataSnapshot metadataSnapshot) {
        G5Preconditions.checkIsNotNullOrEmpty(name);
        G5Preconditions.checkArgumentNotNull(metadataSnapshot);

        G5TypeSpec foundInStorage = typesStorage.findTypeById(metadataSnapshot, name);
        // A storage hit that is not a TypeDescriptor counts as a miss, so the registry is then
        // consulted.
        TypeDescriptor result = foundInStorage instanceof TypeDescriptor
                ? (TypeDescriptor) foundInStorage
                : null;

        if (result == null) {
            result = typeRegistry.findById(name);
        }

        return result;
    }

    @Override
    public List<TypeDescriptor> listByName(Name name, LookupContext context, RtMetadataSnapshot metadataSnapshot) {
        G5Preconditions.checkArgumentNotNull(name);

        // Null when the context is not strict; that null is passed to both storage and registry.
        IEnvironmentType filterEnv = resolveEnvironment(context);
        List<G5TypeSpec> specList = typesStorage.findTypesByName(metadataSnapshot, name, filterEnv);
        // Only storage results go through the namespace availability filter; registry results are
        // appended unfiltered.
        specList = NameLookup.filter(specList, name.getNsAvailability(), context.getContext());

        // кроме этого, типы также ищутся в реестре типов
        List<TypeDescriptor> fromRegistry = typeRegistry.findByName(name, filterEnv);

        // Storage matches come before registry matches. Lists.transform is a lazy view, so each
        // cast happens when an element is accessed rather than here.
        return G5Lists.concat(
                Lists.transform(specList,spec -> (TypeDescriptor) spec),
                fromRegistry);
    }

    @Override
    public <T extends TypeDescriptor> Set<T> findTypesByKey(TypeKey<T> key, RtMetadataSnapshot metadataSnapshot) {
        G5Preconditions.checkArgumentNotNull(key);

        // Queries the class-id index written by toRtType, so only storage items created with
        // qNames can match.
        Set<T> result = typesStorage.findTypesByIndex(metadataSnapshot, CLASS_ID_INDEX, key.getKey(), key.getValueType());

        Set<T> fromRegistry = typeRegistry.findByType(key);

        // Sets.union returns an unmodifiable live view; a descriptor present in both sources
        // appears once, storage elements first.
        return Sets.union(result, fromRegistry);
    }

    @Override
    public Set<TypeDescriptor> listInScope(LookupContext lookupContext, RtMetadataSnapshot snapshot) {
        IEnvironmentType environment = resolveEnvironment(lookupContext);
        INamespaceContext context = lookupContext.getContext();

        // Keeps only descriptors whose English namespace the lookup context uses.
        Set<TypeDescriptor> fromStorage = StreamSupport.stream(typesStorage.getAllTypes(snapshot, environment))
                .filter(typeSpec -> typeSpec instanceof TypeDescriptor)
                .map(typeSpec -> (TypeDescriptor) typeSpec)
                .filter(t -> context.isNamespaceUsing(t.getQNames().enNamespace()))
                .collect(Collectors.toSet());

        Set<TypeDescriptor> fromRegistry = typeRegistry.findByEnvironment(environment, context);

        // Registry results come from findByEnvironment with the same context and are not filtered
        // again here.
        return Sets.union(fromStorage, fromRegistry);
    }

    @Override
    public Set<TypeDescriptor> findByQName(QName qName, RtMetadataSnapshot metadataSnapshot) {
        // Matches items whose English or Russian object name was indexed by toRtType.
        Set<TypeDescriptor> result = typesStorage.findTypesByIndex(
                metadataSnapshot,
                CFG_OBJ_NAME_INDEX, qName, TypeDescriptor.class);

        Set<TypeDescriptor> fromRegistry = typeRegistry.findByQName(qName);

        return Sets.union(result, fromRegistry);
    }

    /**
     * These index names must stay identical to the keys used in toRtType, or storage lookups by
     * index find nothing.
     */
    private static final String CLASS_ID_INDEX = "PROJECT_TYPE_CLASS_ID";
    private static final String CFG_OBJ_NAME_INDEX = "PROJECT_TYPE_CFG_OBJ_NAME";

    @Nullable
    private IEnvironmentType resolveEnvironment(LookupContext lookupContext) {
        // Non-strict contexts return null. Strict contexts use their own environment, or the
        // default captured at construction when theirs is null.
        return !lookupContext.isStrict() ? null
                : Optional.ofNullable(lookupContext.getEnvironment()).orElse(defaultEnvironment);
    }

    private final ITypesStorage typesStorage;
    private final TypeRegistry typeRegistry;

    private final ServerEnvironment defaultEnvironment;

}
