/*
 * Tests how host type generators are combined into one type generator and then wrapped as a
 * runtime type provider. Each test generator is bound to a term of object-type names and returns
 * one server descriptor per element. One generator can also demand that a named type already be
 * resolvable. The test checks the ids produced for a batch of elements, the error for an object
 * type that no generator covers, and the item the provider builds from one element. It also checks
 * the provider's error when an element's needed type is absent, and that a Russian type name
 * reaches its generator.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.e1c.g5rt.appengine.core.mdd.common.environments.ServerEnvironment;
import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeGenerator;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfoForProjectElement;
import com.e1c.g5rt.appengine.core.mdd.common.types.SimpleTypeBase;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenInfoForProjectElementBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenInfoForSubsystemBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeKey;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.RtTypeItem;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.serv.TypeSpecNotFoundException;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import java8.util.function.Function;

import org.junit.jupiter.api.Test;

class TypeGenerationTest {

	static final Namespace NS = Namespace.create(List.of("Shop"));
	static final TypeKey<Descriptor> KEY = new TypeKey<>("K", Descriptor.class);
	/**
	 * Both lookups return null for every key, so the only types the generators can see are the
	 * ones made during generation itself.
	 */
	static final Function<String, G5TypeSpec> NO_SPEC_BY_ID = id -> null;
	static final Function<QName, G5TypeSpec> NO_SPEC_BY_QNAME = qName -> null;

	/**
	 * Server-only descriptor; its unique id joins the element id and the key name, so element "a1"
	 * with key "K" yields "a1K".
	 */
	static final class Descriptor extends SimpleTypeBase {

		Descriptor(String name, String elementId) {
			super(NS, Term.term(name), VisibilityScope.PUBLIC, KEY, elementId);
		}

		@Override
		public TypeKey<? extends TypeDescriptor> getTypeClass() {
			return KEY;
		}

		@Override
		public EnvironmentKind getEnvironment() {
			return EnvironmentKind.SERVER;
		}
	}

	/** A host's generator: one server descriptor per element, after the element named {@code needs}, if any. */
	static TypeGenerator generator(Term term, String needs) {
		return new TypeGenerator() {
			@Override
			public Collection<? extends TypeDescriptor> generate(ITypeGenInfo info, Function<String, G5TypeSpec> specsById,
					Function<QName, G5TypeSpec> specsByQName) {
				ITypeGenInfoForProjectElement element = (ITypeGenInfoForProjectElement) info;
				// The lookup goes through the function passed in, so this check passes only if the
				// caller supplies a function that knows the needed name.
				if (needs != null && specsByQName.apply(QName.create(NS, needs)) == null) {
					throw new TypeSpecNotFoundException(needs);
				}
				// The descriptor takes the element's object name as its name and the element's
				// uuid as its id, which makes its unique id uuid plus "K".
				return List.of(new Descriptor(element.cfgObjName(), element.uuid()));
			}

			@Override
			public Set<Term> getTerms() {
				return Set.of(term);
			}
		};
	}

	/**
	 * Builds a public element in the Shop namespace; type picks the generator and uuid becomes the
	 * prefix of the generated id.
	 */
	static ITypeGenInfoForProjectElement element(String name, String type, String uuid) {
		return TypeGenInfoForProjectElementBuilder.create().setScope(VisibilityScope.PUBLIC).setUuid(uuid)
				.setCfgObjName(name).setCfgObjectType(type).setNamespace(NS).build();
	}

	/**
	 * Collects the unique ids as a set, so the assertions ignore order and duplicates.
	 */
	static Set<String> ids(Collection<TypeDescriptor> types) {
		return types.stream().map(TypeDescriptor::getUniqueId).collect(Collectors.toSet());
	}

	@Test
	void generatesTypesOfProjectElements() {
		ITypeGenInfoForProjectElement goods = element("Goods", "Catalog", "a1");
		ITypeGenInfoForProjectElement order = element("Order", "Document", "b2");
		// An element's path joins the namespace and the object name with "::", while a subsystem's
		// path ends at the namespace alone.
		assertEquals("TypeGenerationInfo/Shop::Goods", goods.getPath().serializeToString());
		assertEquals("TypeGenerationInfo/Shop", TypeGenInfoForSubsystemBuilder.create().setCfgObjectType("Subsystem")
				.setNamespace(NS).build().getPath().serializeToString());

		// Catalog elements need nothing, and Document elements need Goods to be resolvable.
		com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenerator generator = TypeSpecGeneratorFactory.newInstance(Set.of(
				generator(Term.term("Catalog", "Справочник"), null), generator(Term.term("Document", "Документ"), "Goods")));
		// The order needs the goods, generated later in the same run.
		Map<ITypeGenInfo, Collection<TypeDescriptor>> types = generator.generateTypes(List.of(order, goods),
				NO_SPEC_BY_ID, NO_SPEC_BY_QNAME);
		// The order is listed before the goods and NO_SPEC_BY_QNAME finds nothing, yet it
		// succeeds, so generateTypes must resolve names against types made earlier in the same
		// run.
		assertEquals(Set.of("a1K"), ids(types.get(goods)));
		assertEquals(Set.of("b2K"), ids(types.get(order)));
		// No generator's term names Report, so the batch fails with IllegalStateException rather
		// than skipping that element.
		assertEquals("Unknown configuration object type Report", assertThrows(IllegalStateException.class,
				() -> generator.generateTypes(List.of(element("Sales", "Report", "c3")), NO_SPEC_BY_ID, NO_SPEC_BY_QNAME))
				.getMessage());

		RtTypeProvider provider = RtTypeProviderFactory.newInstance(generator);
		// The goods element yields exactly one item; getOnlyElement fails if there are none or
		// more than one.
		RtTypeItem item = Iterables.getOnlyElement(
				provider.createTypes(provider.getMetadataRootPath(), goods, NO_SPEC_BY_ID, NO_SPEC_BY_QNAME));
		assertEquals("a1K", item.getType().getUniqueId());
		// A descriptor of kind SERVER maps to the ServerEnvironment class.
		assertEquals(ServerEnvironment.class, item.getEnvironment());
		// Each item is indexed under its type class id "K" and under its qualified object name
		// Shop::Goods.
		assertEquals(Map.of("PROJECT_TYPE_CLASS_ID", Set.of("K"), "PROJECT_TYPE_CFG_OBJ_NAME",
				Set.of(QName.create(NS, "Goods"))), item.getIndexes());
		// Alone, the order finds no goods.
		assertEquals("No types were generated for: TypeGenerationInfo/Shop::Order", assertThrows(
				TypeSpecNotFoundException.class,
				() -> provider.createTypes(provider.getMetadataRootPath(), order, NO_SPEC_BY_ID, NO_SPEC_BY_QNAME))
				.getMessage());
	}

	@Test
	void objectTypesNamedInRussianReachTheirGenerators() {
		// Only this generator is registered, with the two names UsualCommand and ОбычнаяКоманда.
		com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenerator generator = TypeSpecGeneratorFactory.newInstance(
				Set.of(generator(Term.term("UsualCommand", "ОбычнаяКоманда"), null)));
		// The type string here matches neither name in the generator's term, yet the next check
		// shows the element still reaches this generator.
		ITypeGenInfoForProjectElement command = element("Print", "Команда", "d4");
		assertEquals(Set.of("d4K"), ids(generator.generateTypes(List.of(command), NO_SPEC_BY_ID, NO_SPEC_BY_QNAME)
				.get(command)));
	}
}
