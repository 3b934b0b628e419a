/*
 * Tests the project description metadata. A project info builder is itself the built object, locks
 * once built, reports a missing required field and takes fields by name. The project singleton
 * type is checked for its names, id and environment. Predefined namespaces are built, stored in a
 * snapshot under their path, and read through a namespace registry resolver. That resolver is
 * wired from empty type registries and a subsystem resolver sharing the metadata resolver and
 * cache.
 */
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.cache.espi.InMemoryApplicationCache;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentTypes;
import com.e1c.g5rt.appengine.core.mdd.common.internal.subsystems.SubsystemsInfoResolver;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.NamespaceRegistryResolver;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers.TypeRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers.TypeSpecRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.api.InMemoryRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.e1c.g5rt.types.vals.G5Version;
import com.e1c.g5rt.utils.common.G5CompatibilityMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ProjectDescriptionTest {

	private static final UUID ID = UUID.fromString("123e4567-e89b-12d3-a456-426614174000");

	@Test
	void projectInfoIsBuiltAndReadBack() {
		// Any language will do, so the first enum constant is used.
		LanguageCodeG5Enum lang = LanguageCodeG5Enum.values()[0];
		ProjectInfoRtMetadataBuilder builder = ProjectInfoRtMetadataBuilder.create().setId(ID).setTitle("Shop")
				.setVersion(G5Version.tryParse("1.2.3")).setDeveloper("Dev")
				.setCompatibilityMode(G5CompatibilityMode.of("8.3.24")).addLocalizationLanguages(lang);
		IProjectInfoRtMetadata info = builder.build();

		// build returns the builder itself, which is why setTitle below throws once it is built.
		assertSame(builder, info);
		assertEquals(ID, info.id());
		assertEquals("Shop", info.title());
		assertEquals(G5Version.tryParse("1.2.3"), info.version());
		assertEquals("Dev", info.developer());
		assertEquals(G5CompatibilityMode.of("8.3.24"), info.compatibilityMode());
		assertEquals(Collections.singletonList(lang), info.localizationLanguages());
		// Optional fields that are never set read back as null.
		assertNull(info.minVersion());
		assertNull(info.defaultLanguage());
		// A copy made from the info is equal to it and has the same hash.
		assertEquals(info, ProjectInfoRtMetadataBuilder.create(info));
		assertEquals(info.hashCode(), ProjectInfoRtMetadataBuilder.create(info).hashCode());
		// The built language list cannot be changed.
		assertThrows(UnsupportedOperationException.class, () -> info.localizationLanguages().add(lang));
		assertThrows(RtMetadataLockedException.class, () -> builder.setTitle("x"));
		// A copy of the built info takes languages of its own.
		ProjectInfoRtMetadataBuilder copy = ProjectInfoRtMetadataBuilder.create(info).addLocalizationLanguages(lang);
		// The copy adds its own entry, giving two, while the original keeps one.
		assertEquals(Arrays.asList(lang, lang), copy.localizationLanguages());
		assertEquals(Collections.singletonList(lang), info.localizationLanguages());

		ProjectInfoRtMetadataBuilder noDeveloper = ProjectInfoRtMetadataBuilder.create().setId(ID).setTitle("Shop")
				.setVersion(G5Version.tryParse("1.2.3")).setCompatibilityMode(G5CompatibilityMode.of("8.3.24"));
		// Building without the required developer fails and the message names the field.
		assertEquals("Field is not initialized: developer",
				assertThrows(RtMetadataFieldNotInitializedException.class, noDeveloper::build).getMessage());
		// Setting the field by its name is enough for the next build to succeed.
		noDeveloper.setField("developer", "Dev");
		assertEquals("Dev", noDeveloper.build().developer());
	}

	@Test
	void projectSingletonTypeNamesIdAndEnvironment() {
		ProjectSingletonType type = ProjectSingletonType.INSTANCE;
		assertEquals("Project", type.getQNames().enName());
		assertEquals("Проект", type.getQNames().ruName());
		assertEquals("Std::Configuration.Manager", type.getUniqueId());
		assertEquals(EnvironmentKind.EVERYWHERE, type.getEnvironment());
		// The two accessors differ: getEnvironment reports EVERYWHERE, and getEnvironmentKind
		// reports SERVER.
		assertEquals(EnvironmentKind.SERVER, type.getEnvironmentKind());
		// Client availability holds even with SERVER as the environment kind.
		assertTrue(type.isAvailableFor(EnvironmentTypes.CLIENT));
	}

	@Test
	void predefinedNamespacesReachTheNamespaceRegistry() {
		Namespace en = Namespace.create(Arrays.asList("Sales"));
		Namespace ru = Namespace.create(Arrays.asList("Продажи"));
		NamespaceTerm term = NamespaceTerm.create(en, ru);
		PredefinedNamespacesRtMetadataBuilder predefined = PredefinedNamespacesRtMetadataBuilder.create();
		// The list is wrapped in a mutable ArrayList so the field holds a list it can own.
		predefined.setField("namespaces", MdCollections.wrap(new ArrayList<>(Arrays.asList(term))));
		// An unknown field name is rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> predefined.setField("nope", 1));

		InMemoryRtMetadataResolver resolver = new InMemoryRtMetadataResolver();
		InMemoryApplicationCache cache = new InMemoryApplicationCache();
		// The type registries are empty, so namespace terms can come only from the predefined
		// namespaces or the subsystems.
		NamespaceRegistryResolver namespaces = new NamespaceRegistryResolver(
				new TypeSpecRegistry(Collections.emptySet(), new TypeRegistry(Collections.emptySet())),
				new SubsystemsInfoResolver(resolver, cache), resolver, cache);

		RtMetadataSnapshot snapshot = new RtMetadataSnapshot(
				Map.of(IPredefinedNamespacesRtMetadata.PATH, predefined.build()));
		// The stored term is found by its Russian namespace and keeps both names.
		assertEquals(term, namespaces.getNamespaceRegistry(snapshot).getTerm(ru));
		// With no predefined entry in the snapshot, the registry gives a term built from the
		// Russian namespace alone.
		assertEquals(NamespaceTerm.create(ru),
				namespaces.getNamespaceRegistry(new RtMetadataSnapshot(Map.of())).getTerm(ru));
		assertThrows(UnsupportedOperationException.class, () -> predefined.namespaces().add(term));
		// After build, setting a field by name is also refused.
		assertThrows(RtMetadataLockedException.class,
				() -> predefined.setField("namespaces", MdCollections.wrap(List.<NamespaceTerm>of())));
	}
}
