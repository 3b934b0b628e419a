/*
 * Generates type descriptors for a batch of metadata items by dispatching each item to plug-in
 * generators chosen by its configuration object type. Items are processed in repeated passes, so
 * an item whose generator needs a type produced for another item in the same batch is retried once
 * that type exists. The constructor indexes generators by both language forms of their terms, and
 * findGeneratorsByType maps alias type names onto those terms. A ResolutionContext shared across
 * all passes records every produced descriptor and serves it to later generators ahead of the
 * caller's resolvers. A pass that resolves nothing ends the call with TypeSpecNotFoundException.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.types;

import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenerator;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.serv.TypeSpecNotFoundException;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.Term;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.function.Function;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

public final class TypeSpecGenerator implements TypeGenerator {

    /**
     * The multimap is sized for one key per generator and two values per key; because HashMultimap
     * ignores duplicate pairs, a term whose English and Russian forms are equal is stored once.
     */
    @Inject
    TypeSpecGenerator(Set<com.e1c.g5rt.appengine.core.mdd.common.spi.TypeGenerator> generators) {
        generatorsByTerm = HashMultimap.create(generators.size(), 2);

        for (com.e1c.g5rt.appengine.core.mdd.common.spi.TypeGenerator generator : generators) {
            for (Term term : generator.getTerms()) {
                // Both forms of each term are indexed, since the aliases below lead to either
                // language.
                generatorsByTerm.put(term.en(), generator);
                generatorsByTerm.put(term.ru(), generator);
            }
        }
    }

    @Override
    public Map<ITypeGenInfo, Collection<TypeDescriptor>> generateTypes(Collection<ITypeGenInfo> infoList,
                                                                       Function<String, G5TypeSpec> specByIdFunction,
                                                                       Function<QName, G5TypeSpec> specByQNameFunction) {
        // Works on a copy so the caller's collection is left untouched while resolved items are
        // removed.
        List<ITypeGenInfo> remainingTypeInfo = new ArrayList<>(infoList);
        // One context serves the whole call, so descriptors registered in an earlier pass stay
        // resolvable in later passes.
        ResolutionContext context = new ResolutionContext(specByIdFunction, specByQNameFunction);

        while (!remainingTypeInfo.isEmpty()) {
            // The size before the pass is the progress check: if it is unchanged afterwards,
            // retrying cannot help.
            int beforeResolutionCount = remainingTypeInfo.size();

            Iterator<ITypeGenInfo> iterator = remainingTypeInfo.iterator();
            while (iterator.hasNext()) {
                try {
                    ITypeGenInfo typeGenInfo = iterator.next();
                    Collection<? extends TypeDescriptor> generatedTypes = generateFor(typeGenInfo, context);
                    // Registering before moving on makes these descriptors resolvable for the
                    // remaining items of this same pass. For example, if A needs a type from B and
                    // A is listed first, pass one fails A and generates B, and pass two then
                    // generates A.
                    context.register(typeGenInfo, generatedTypes);
                    iterator.remove();
                } catch (TypeSpecNotFoundException ignored) {
                    // depends on types not generated yet; retried on the next pass
                }
            }

            // Only TypeSpecNotFoundException is retried; any other exception, such as an unknown
            // object type, aborts the whole batch at once. For example, with items X and Y that
            // only resolve each other's types, nothing is removed, and the message lists both
            // serialized paths joined by commas.
            if (beforeResolutionCount == remainingTypeInfo.size()) {
                String names = StreamSupport.stream(remainingTypeInfo)
                        .map(info -> info.getPath().serializeToString())
                        .collect(Collectors.joining(","));
                throw new TypeSpecNotFoundException("No types were generated for: " + names);
            }
        }

        // Returns the context's own map, where each value is the set of descriptors produced for
        // that info.
        return context.getGenerated();
    }

    /**
     * Looks up generators for the item's object type and runs them against the context's
     * resolvers. An empty lookup throws IllegalStateException, which the retry loop does not
     * catch. A single generator's collection is returned as is, while several are concatenated in
     * the multimap's iteration order.
     */
    private Collection<? extends TypeDescriptor> generateFor(ITypeGenInfo info, ResolutionContext context) {
        String cfgObjectType = info.cfgObjectType();

        Collection<com.e1c.g5rt.appengine.core.mdd.common.spi.TypeGenerator> generators = findGeneratorsByType(cfgObjectType);
        if (generators.isEmpty()) {
            throw new IllegalStateException("Unknown configuration object type " + cfgObjectType);
        } else if (generators.size() == 1) {
            return Iterables.getOnlyElement(generators).generate(info, context.getIdResolver(), context.getQNameResolver());
        } else {
            List<TypeDescriptor> result = new ArrayList<>();
            for (com.e1c.g5rt.appengine.core.mdd.common.spi.TypeGenerator generator : generators) {
                result.addAll(generator.generate(info, context.getIdResolver(), context.getQNameResolver()));
            }
            return result;
        }
    }

    private Collection<com.e1c.g5rt.appengine.core.mdd.common.spi.TypeGenerator> findGeneratorsByType(String type) {
        // Switching on a null type throws NullPointerException. Listed aliases are rewritten to
        // the term the generators register under, for example "Command" to "UsualCommand"; both
        // "HTTPService" and "HTTPСервис" go to "HttpService". Any other name is looked up
        // unchanged.
        switch (type) {
            case "Команда":
                type = "ОбычнаяКоманда";
                break;
            case "Command":
                type = "UsualCommand";
                break;
            case "Иконка":
                type = "Картинка";
                break;
            case "Icon":
                type = "Picture";
                break;
            case "HTTPService":
            case "HTTPСервис":
                type = "HttpService";
                break;
            case "DataComponent":
            case "КомпонентДанных":
                type = "Structure";
                break;
            case "AccessKeysClass":
                type = "AccessKey";
                break;
            case "UiComponent":
                type = "InterfaceComponent";
                break;
            default:
                break;
        }

        // Multimap.get returns an empty collection rather than null for an unknown key, which
        // generateFor reports as an unknown type.
        return generatorsByTerm.get(type);
    }

    /**
     * Keyed by both the English and Russian form of each term.
     */
    private final Multimap<String, com.e1c.g5rt.appengine.core.mdd.common.spi.TypeGenerator> generatorsByTerm;

    /**
     * Lays the descriptors generated in this batch over the caller's resolver functions and
     * collects the per-item results.
     */
    private static final class ResolutionContext {
        private final Function<String, G5TypeSpec> specByIdFunction;
        private final Function<QName, G5TypeSpec> specByQNameFunction;
        private final Map<ITypeGenInfo, Collection<TypeDescriptor>> generatedByInfo = new HashMap<>();
        private final Map<QName, TypeDescriptor> typesByQName = new HashMap<>();
        private final Map<String, TypeDescriptor> typesByUniqueId = new HashMap<>();

        ResolutionContext(Function<String, G5TypeSpec> specByIdFunction,
                          Function<QName, G5TypeSpec> specByQNameFunction) {
            this.specByIdFunction = specByIdFunction;
            this.specByQNameFunction = specByQNameFunction;
        }

        public Function<String, G5TypeSpec> getIdResolver() {
            // The lambda reads the map each time it is applied, so a resolver handed to a
            // generator earlier also sees types registered afterwards.
            return id -> {
                TypeDescriptor result = typesByUniqueId.get(id);
                return result != null
                        ? result.getSpec()
                        : specByIdFunction.apply(id);
            };
        }

        public Function<QName, G5TypeSpec> getQNameResolver() {
            // Same overlay by qualified name: a type generated in this batch wins over the
            // caller's resolver, which is used only on a miss.
            return qName -> {
                TypeDescriptor result = typesByQName.get(qName);
                return result != null
                        ? result.getSpec()
                        : specByQNameFunction.apply(qName);
            };
        }

        Map<ITypeGenInfo, Collection<TypeDescriptor>> getGenerated() {
            return generatedByInfo;
        }

        /**
         * Each item's result is stored as a set, so equal descriptors collapse. Both language
         * forms of every qualified name and the unique id are indexed, and a later registration
         * under the same key replaces the earlier one.
         */
        void register(ITypeGenInfo info, Collection<? extends TypeDescriptor> specs) {
            generatedByInfo.put(info, StreamSupport.stream(specs).collect(Collectors.<TypeDescriptor>toSet()));

            for (TypeDescriptor descriptor : specs) {
                typesByQName.put(descriptor.getQNames().en(), descriptor);
                typesByQName.put(descriptor.getQNames().ru(), descriptor);
                typesByUniqueId.put(descriptor.getUniqueId(), descriptor);
            }
        }
    }
}
