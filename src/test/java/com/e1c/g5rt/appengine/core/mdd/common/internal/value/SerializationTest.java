/*
 * Tests the metadata transformers for scalars, collections, maps and structures, plus the
 * configuration version serializer and the serialization SPIs. Each transformer writes a value to
 * an MdList, the list is compared with an exact expected layout, and it is read back. The read
 * value is then compared with the original by value equality. Another test checks that the
 * serializable classes of four SPIs carry metadata type names matching the builder registry's
 * keys.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.value;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.mdd.common.RtMetadataBuilderRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.facets.FacetMetadataTypesFactory;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.ConfigVersionSerializer;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.ConfigVersionSerializerFactory;
import com.e1c.g5rt.appengine.core.mdd.common.struct.StructMetadataFactory;
import com.e1c.g5rt.appengine.core.mdd.common.types.SerializationClassesFactory;
import com.e1c.g5rt.appengine.core.mdd.common.value.CollectionValueRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.value.MapValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.ScalarValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.StructureValue;
import com.e1c.g5rt.appengine.core.mdd.common.value.Value;
import com.e1c.g5rt.appengine.core.mdd.common.value.ValueTypesProviderFactory;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.RtMetadataSerializationSpi;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi;
import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Version;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class SerializationTest {

	/**
	 * A minimal standard type whose unique id is "Point", used as the element type of the
	 * collections and maps.
	 */
	static final G5SimpleType T = new G5SimpleType() {

		@Override
		public QNames getQNames() {
			return QNames.inStd("Point", "Точка");
		}

		@Override
		public String getUniqueId() {
			return "Point";
		}
	};
	/**
	 * A structural type that only returns T.
	 */
	static final IG5StructuralType POINT = () -> T;

	/** Writes the value, checks the written form and reads it back. */
	static <V> V roundTrip(SerializationTransformerSpi<V, MdList> transformer, V value, List<?> written) {
		MdList serialized = transformer.serialize(value, null);
		assertEquals(written, serialized);
		return transformer.deserialize(serialized, null);
	}

	@Test
	void eachTransformerReadsBackWhatItWrote() {
		ScalarValue x = ScalarValue.of("x");
		// A scalar is written as a leading 0 followed by its value.
		assertTrue(x.isValueEquals(roundTrip(ScalarValueRtMetadataTransformerFactory.provideTransformer(), x,
				List.of(0, "x"))));

		ScalarValue one = ScalarValue.of(1);
		ScalarValue two = ScalarValue.of(2);
		// A set of two scalars of type T; the semantic is written as its ordinal.
		CollectionValueRtMetadata set = CollectionValueRtMetadata.builder().setSemantic(CollectionValueRtMetadata.Semantic.SET)
				.setType(T).addValue(one).addValue(two).build();
		// Layout: a leading 0, the semantic ordinal, the type, then each value in insertion order.
		CollectionValueRtMetadata readSet = roundTrip(CollectionValueRtMetadataTransformerFactory.provideTransformer(),
				set, List.of(0, CollectionValueRtMetadata.Semantic.SET.ordinal(), T, one, two));
		assertEquals(CollectionValueRtMetadata.Semantic.SET, readSet.getSemantic());
		assertTrue(set.isValueEquals(readSet));

		MapValue map = MapValue.builder().setType(T).addEntry(one, x).addEntry(two, ScalarValue.TRUE_VALUE).build();
		// Map entries are flattened after the type as key, value, key, value.
		MapValue readMap = roundTrip(DictionaryValueRtMetadataTransformerFactory.provideTransformer(), map,
				List.of(0, T, one, x, two, ScalarValue.TRUE_VALUE));
		assertTrue(map.isValueEquals(readMap));

		QNames nx = QNames.inStd("X", "Икс");
		QNames ny = QNames.inStd("Y", "Игрек");
		StructureValue point = StructureValue.builder().setType(POINT).addField(nx, one).addField(ny, set).build();
		// Structure fields follow the type as name, value pairs, and a field value may itself be a
		// collection, as the set is here.
		StructureValue readPoint = roundTrip(StructuralValueRtMetadataTransformerFactory.provideTransformer(), point,
				List.of(0, POINT, nx, one, ny, set));
		assertEquals(POINT, readPoint.type());
		assertTrue(point.isValueEquals(readPoint));
		// Changing one field from 1 to 2 makes value equality fail, so equality compares field
		// values, not just the type.
		assertFalse(point.isValueEquals(StructureValue.builder().setType(POINT).addField(nx, two).addField(ny, set).build()));

		ConfigVersionSerializer versions = ConfigVersionSerializerFactory.newInstance();
		G5Version version = G5Version.tryParse("8.3.24");
		// A version is written as its dotted text and parses back to an equal version.
		assertEquals("8.3.24", versions.serialize(version, null));
		assertEquals(version, versions.deserialize(versions.serialize(version, null), null));
		// Text that does not parse as a version deserializes to null rather than throwing.
		assertNull(versions.deserialize("garbage", null));
	}

	@Test
	void aScalarOfAnotherLayoutIsRefused() {
		ScalarValueRtMetadataTransformer scalars = ScalarValueRtMetadataTransformerFactory.provideTransformer();
		// A scalar list with one element too many is rejected with IllegalStateException instead
		// of being read partly.
		assertThrows(IllegalStateException.class, () -> scalars.deserialize(MdCollections.wrap(List.of(0, "x", "y")), null));
	}

	@Test
	void theSerializationSpisReportTheModelOfEachBuilderId() {
		// Classes from all four SPIs are merged into one set, so a class listed twice counts once.
		Set<Class<?>> classes = Stream.<RtMetadataSerializationSpi>of(SerializationClassesFactory.newInstance(),
				StructMetadataFactory.newInstance(), FacetMetadataTypesFactory.createFacetMetadataTypes(),
				ValueTypesProviderFactory.provide()).flatMap(spi -> spi.getSerializableClasses().stream())
				.collect(Collectors.toSet());
		assertEquals(31, classes.size());
		// Each class's MetadataType name must match a builder id, and together the names must
		// cover every id, with nothing left over.
		assertEquals(new RtMetadataBuilderRegistry().createBuilders().keySet(),
				classes.stream().map(c -> c.getAnnotation(MetadataType.class).name()).collect(Collectors.toSet()));
	}
}
