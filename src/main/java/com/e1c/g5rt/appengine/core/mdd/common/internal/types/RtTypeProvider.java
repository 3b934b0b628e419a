/*
 * Adapts the type generator to the runtime type SPI by turning one metadata item into the runtime
 * type items built from it. createTypes treats the item as type-generation info and runs the
 * injected generator on it alone. It then converts each resulting descriptor with
 * StorageTypesProvider.toRtType. The name indexes are attached only when the item describes a
 * project element, because only then are a namespace and an object name available.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types;

import com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers.StorageTypesProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfoForProjectElement;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenerator;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.RtTypeItem;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.RtTypeSpi;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

public final class RtTypeProvider implements RtTypeSpi {

    @Override
    public RtMetadataPath getMetadataRootPath() {
        return ITypeGenInfo.TYPE_METADATA_ROOT_PATH;
    }

    @Override
    public Collection<RtTypeItem> createTypes(RtMetadataPath metadataRootPath,
                                              IRtMetadata rtMdData,
                                              Function<String, G5TypeSpec> typeResolverById,
                                              Function<QName, G5TypeSpec> typeResolverByQName) {
        // Throws ClassCastException if the metadata item does not implement ITypeGenInfo.
        ITypeGenInfo info = (ITypeGenInfo) rtMdData;

        // The input is a single-element collection, so the returned map is expected to hold
        // exactly this info as a key, and the lookup below relies on that.
        Map<ITypeGenInfo, Collection<TypeDescriptor>> generated =
                typeGenerator.generateTypes(Collections.singleton(info), typeResolverById, typeResolverByQName);

        QNames qNames;
        // Only project elements carry a namespace and an object name; for anything else qNames
        // stays null and toRtType builds the item without secondary indexes.
        if (info instanceof ITypeGenInfoForProjectElement) {
            ITypeGenInfoForProjectElement elementInfo = (ITypeGenInfoForProjectElement) info;
            qNames = QNames.create(elementInfo.namespace(), elementInfo.cfgObjName());
        } else {
            qNames = null;
        }

        // Looks up the same info instance that was passed to the generator, which relies on the
        // generator keying its result by the input objects.
        return StreamSupport.stream(generated.get(info))
                .map(td -> StorageTypesProvider.toRtType(td, qNames))
                .collect(Collectors.toList());
    }

    @Inject
    RtTypeProvider(TypeGenerator typeGenerator) {
        this.typeGenerator = typeGenerator;
    }

    private final TypeGenerator typeGenerator;

}
