/*
 * Adds serialization and runtime type implementations to multibound sets and pulls in
 * MddCommonModule. Four classes join the RtMetadataSerializationSpi set, five join the
 * SerializationTransformerSpi set and one joins the RtTypeSpi set, so consumers of a set receive
 * every element contributed to it. TypeGenerator is bound singly to TypeSpecGenerator, and the
 * SpiTransformer set is only declared, so it may be empty.
 */
package com.e1c.g5rt.appengine.core.mdd.common.component;

import com.e1c.g5rt.appengine.core.mdd.common.MddCommonModule;
import com.e1c.g5rt.appengine.core.mdd.common.facets.FacetMetadataTypes;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.RtTypeProvider;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.TypeSpecGenerator;
import com.e1c.g5rt.appengine.core.mdd.common.internal.value.CollectionValueRtMetadataTransformer;
import com.e1c.g5rt.appengine.core.mdd.common.internal.value.DictionaryValueRtMetadataTransformer;
import com.e1c.g5rt.appengine.core.mdd.common.internal.value.ScalarValueRtMetadataTransformer;
import com.e1c.g5rt.appengine.core.mdd.common.internal.value.StructuralValueRtMetadataTransformer;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.ConfigVersionSerializer;
import com.e1c.g5rt.appengine.core.mdd.common.spi.SpiTransformer;
import com.e1c.g5rt.appengine.core.mdd.common.struct.StructMetadataClasses;
import com.e1c.g5rt.appengine.core.mdd.common.types.SerializationClasses;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenerator;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueTypesProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.RtMetadataSerializationSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.RtTypeSpi;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoSet;
import dagger.multibindings.Multibinds;

import java.util.Set;

/**
 * Including MddCommonModule means a component that installs this module also gets that module's
 * bindings without listing it.
 */
@Module(includes = {
		MddCommonModule.class
})
public interface SerializationBindingsModule {

	@Binds
	@IntoSet
	public RtMetadataSerializationSpi bindMetadataSerializer(SerializationClasses classes);

	// Transformers are bound with wildcard type arguments, so one set can hold transformers with
	// differing source and target types.
	@Binds
	@IntoSet
	public SerializationTransformerSpi<?, ?> bindConfigVersionSerializer(ConfigVersionSerializer serializer);

	@Binds
	@IntoSet
	public RtTypeSpi bindTypesSpi(RtTypeProvider provider);

	// This is a single binding, so a second @Binds for TypeGenerator in the same component would
	// be a duplicate-binding error.
	@Binds
	public TypeGenerator bindTypeGenerator(TypeSpecGenerator generator);

	// This module adds no SpiTransformer elements itself; other modules may add them, and
	// otherwise injection yields an empty set.
	@Multibinds
	public Set<SpiTransformer> spiTransformers();

	@Binds
	@IntoSet
	public RtMetadataSerializationSpi bindValueSerializer(ValueTypesProvider provider);

	@Binds
	@IntoSet
	public RtMetadataSerializationSpi bindFacetSerializer(FacetMetadataTypes types);

	@Binds
	@IntoSet
	public SerializationTransformerSpi<?, ?> bindScalarTransformer(ScalarValueRtMetadataTransformer transformer);

	@Binds
	@IntoSet
	public SerializationTransformerSpi<?, ?> bindCollectionTransformer(CollectionValueRtMetadataTransformer transformer);

	@Binds
	@IntoSet
	public SerializationTransformerSpi<?, ?> bindDictionaryTransformer(
			DictionaryValueRtMetadataTransformer transformer);

	@Binds
	@IntoSet
	public SerializationTransformerSpi<?, ?> bindStructuralTransformer(StructuralValueRtMetadataTransformer transformer);

	@Binds
	@IntoSet
	public RtMetadataSerializationSpi bindStructSerializer(StructMetadataClasses classes);

}
