/*
 * Tests the map of builder suppliers that the module's runtime metadata SPI returns from
 * createBuilders, keyed by model id. The first test checks the map's size and that each supplier's
 * builder implements exactly the model its key names. It also checks that only the ITypeRef
 * supplier returns one shared instance, and that each createBuilders call makes a new map. The
 * second test fills a field builder through string field names and compares the result with one
 * made through the typed setters. modelIds derives a model id from a builder class by walking its
 * interfaces.
 */
package com.e1c.g5rt.appengine.core.mdd.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.mdd.common.struct.md.FieldRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IFieldRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.base.StringG5Type;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.google.common.reflect.TypeToken;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import java8.util.function.Supplier;

import org.junit.jupiter.api.Test;

class RtMetadataBuilderRegistryTest {

	/**
	 * Built once per test instance, and shared by both tests.
	 */
	final Map<String, Supplier<IMetadataBuilder>> builders = MddCommonModule.provideRtMetadataSpi().createBuilders();

	/** The model ids of the most specific metadata interfaces that a class implements. */
	static Set<String> modelIds(Class<?> type) {
		// Gathers every interface in the class's hierarchy, direct or inherited, that carries
		// MetadataType.
		Set<Class<?>> models = TypeToken.of(type).getTypes().interfaces().rawTypes().stream()
				.filter(i -> i.isAnnotationPresent(MetadataType.class)).collect(Collectors.toSet());
		// Keeps only interfaces that no other gathered interface extends. If model X extends model
		// Y and both are annotated, only X's name is returned, so each id below must match the
		// most specific model.
		return models.stream().filter(m -> models.stream().noneMatch(o -> o != m && m.isAssignableFrom(o)))
				.map(m -> m.getAnnotation(MetadataType.class).name()).collect(Collectors.toSet());
	}

	@Test
	void eachModelIdGivesBuildersOfItsModel() {
		// The number of model ids registered, so adding or removing a builder supplier changes
		// this count.
		assertEquals(31, builders.size());
		builders.forEach((id, supplier) -> {
			IMetadataBuilder builder = supplier.get();
			// Set.of(id) requires exactly one most specific model, and it must be the key itself.
			assertEquals(Set.of(id), modelIds(builder.getClass()), id);
			// The fieldless type reference is one shared instance; every other get() is a new builder.
			assertEquals(id.equals("ITypeRef"), builder == supplier.get(), id);
		});
		// Each createBuilders call makes a new map, so callers never share one map.
		assertNotSame(builders, MddCommonModule.provideRtMetadataSpi().createBuilders());
	}

	@Test
	void aBuilderMadeByIdIsFilledByFieldName() {
		QNames names = QNames.inStd("Code", "Код");
		G5TypeSet strings = StringG5Type.INSTANCE.asTypeSet();
		G5Annotation key = new G5Annotation("Key");
		// The key is the model id, and get() gives a fresh field builder.
		IMetadataBuilder builder = builders.get("StructureLayout.Field").get();
		builder.setField("names", names);
		builder.setField("types", strings);
		builder.setField("isReadOnly", true);
		builder.setField("annotations", MdCollections.wrap(Set.of(key)));
		// The by-name setter uses the field name isReadOnly, not the typed setter's readOnly. Any
		// name it does not know throws IllegalArgumentException with "Unknown field: " followed by
		// the name.
		assertEquals("Unknown field: readOnly", assertThrows(IllegalArgumentException.class,
				() -> builder.setField("readOnly", true)).getMessage());

		IFieldRtMetadata field = (IFieldRtMetadata) builder.build();
		assertSame(names, field.names());
		assertSame(strings, field.types());
		assertTrue(field.isReadOnly());
		// override was never set, and reads as false.
		assertFalse(field.isOverride());
		// Copied into a Set so that only the content is compared, not the wrapped collection type.
		assertEquals(Set.of(key), Set.copyOf(field.annotations()));
		// Equality with the typed-builder result shows that setField and the typed setters reach
		// the same state.
		assertEquals(FieldRtMetadataBuilder.create().setNames(names).setTypes(strings).setReadOnly(true)
				.addAnnotations(key).build(), field);
	}
}
