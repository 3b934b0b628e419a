package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.common.internal.types.NamespaceRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.ISubsystemInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.MetadataTypeProvider;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceContext;
import com.e1c.g5rt.types.utils.NamespaceTerm;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Merges namespace terms from type providers and subsystems into
 * an {@link INamespaceRegistry} and builds {@link INamespaceContext}s for subsystems.
 */
public final class NamespaceRegistries {

    /**
     * Holds static factory methods only and is not meant to be instantiated.
     */
    private NamespaceRegistries() {
    }

    /**
     * Creates a {@link INamespaceRegistry} by merging namespace terms from the providers
     * and the additional {@code specialIdsTerms}.
     *
     * @param providers       type providers to collect namespace terms from
     * @param specialIdsTerms additional namespace terms to merge
     */
    public static INamespaceRegistry createRegistry(
            MetadataTypeProvider providers,
            Set<NamespaceTerm> specialIdsTerms
    ) {
        // Sets.union returns an unmodifiable view, so a term present in both sets counts once.
        return new NamespaceRegistry(Sets.union(providers.namespaceTerms(), specialIdsTerms));
    }

    /**
     * Creates a {@link INamespaceRegistry} using subsystem information for the terms.
     *
     * @param providers       type providers to collect namespace terms from
     * @param specialIdsTerms additional namespace terms
     * @param subsystemInfos  subsystems whose packages may map to existing terms
     * @return namespace registry
     */
    public static INamespaceRegistry createRegistryWithSubsystems(
            MetadataTypeProvider providers,
            Set<NamespaceTerm> specialIdsTerms,
            Collection<ISubsystemInfo> subsystemInfos
    ) {
        // The union iterates provider terms before special terms, so each findFirst below prefers
        // a matching provider term.
        var terms = Sets.union(providers.namespaceTerms(), specialIdsTerms);

        var result = new HashSet<NamespaceTerm>();
        // Every lookup rescans all terms, so the cost grows with subsystems times packages times
        // terms.
        for (var subsystemInfo : subsystemInfos) {
            // The bound method reference evaluates id() once, here; a null id throws
            // NullPointerException at this point.
            var subsystemTerm = StreamSupport.stream(terms).filter(subsystemInfo.id()::hasValue).findFirst();
            // When the subsystem itself has no term, each package gets a fresh term built from the
            // package alone.
            if (subsystemTerm.isEmpty()) {
                result.addAll(
                        StreamSupport.stream(subsystemInfo.packages())
                                .map(NamespaceTerm::create)
                                .collect(Collectors.toSet())
                );
                continue;
            }
            // When the subsystem has a term, a package reuses its own existing term if there is
            // one, otherwise it inherits the subsystem term's names.
            for (var pkg : subsystemInfo.packages()) {
                var existingPkgTerm = StreamSupport.stream(terms).filter(pkg::hasValue).findFirst();
                if (existingPkgTerm.isEmpty()) {
                    result.add(extendTerm(subsystemTerm.get(), pkg));
                } else {
                    result.add(existingPkgTerm.get());
                }
            }
        }

        // Provider and special terms always end up in the registry; the HashSet drops any that
        // equal terms already added.
        result.addAll(terms);
        return new NamespaceRegistry(result);
    }

    /**
     * Creates a {@link INamespaceRegistry} for the given namespaces.
     *
     * @param providers       metadata type providers
     * @param specialIdsTerms additional namespace terms
     * @param namespaces      namespaces to register
     * @return namespace registry
     */
    public static INamespaceRegistry createRegistryForNamespaces(
            MetadataTypeProvider providers,
            Set<NamespaceTerm> specialIdsTerms,
            Collection<Namespace> namespaces
    ) {
        var terms = Sets.union(providers.namespaceTerms(), specialIdsTerms);

        var result = new HashSet<NamespaceTerm>();
        for (var namespace : namespaces) {
            // An exact match wins; only then is the enclosing subsystem namespace tried, and
            // failing that a fresh term is made.
            var namespaceTerm = StreamSupport.stream(terms).filter(namespace::hasValue).findFirst();
            if (namespaceTerm.isPresent()) {
                result.add(namespaceTerm.get());
                continue;
            }

            var subsystem = Namespace.getSubsystemNamespace(namespace);
            var subsystemTerm = StreamSupport.stream(terms).filter(subsystem::hasValue).findFirst();
            if (subsystemTerm.isPresent()) {
                result.add(extendTerm(subsystemTerm.get(), namespace));
            } else {
                result.add(NamespaceTerm.create(namespace));
            }
        }

        result.addAll(terms);
        return new NamespaceRegistry(result);
    }

    /**
     * Creates a {@link INamespaceContext} for the given subsystem metadata.
     *
     * @param registry       subsystem-related namespaces registry
     * @param subsystemInfo  subsystem metadata
     * @return namespace context
     */
    public static INamespaceContext createContext(INamespaceRegistry registry, ISubsystemInfo subsystemInfo) {
        // Sets are presized to the declared counts; repeated namespaces collapse into one term.
        var usings = new HashSet<NamespaceTerm>(subsystemInfo.usings().size());
        for (var using : subsystemInfo.usings()) {
            usings.add(registry.getTerm(using));
        }

        var imports = new HashSet<NamespaceTerm>(subsystemInfo.imports().size());
        for (var imp : subsystemInfo.imports()) {
            imports.add(registry.getTerm(imp));
        }

        return NamespaceContext.createWithStd(
                registry.getTerm(subsystemInfo.id()),
                usings,
                imports
        );
    }

    /**
     * Replaces the first element of the namespace with all elements of the base term, in each
     * language. Example: base en [Sys, Core] and namespace [pkg, a, b] give en [Sys, Core, a, b];
     * the tail a, b is shared by both languages.
     */
    private static NamespaceTerm extendTerm(NamespaceTerm baseTerm, Namespace namespace) {
        // A namespace of one element leaves no tail to append, so the base term is returned
        // unchanged.
        if (namespace.asStrings().size() == 1) {
            return baseTerm;
        }

        // An empty namespace with a non-empty base term makes subList(1, 0) throw.
        var tailElements = namespace.asStrings().subList(1, namespace.asStrings().size());

        var enElements = new ArrayList<String>();
        enElements.addAll(baseTerm.en().asStrings());
        enElements.addAll(tailElements);

        var ruElements = new ArrayList<String>();
        ruElements.addAll(baseTerm.ru().asStrings());
        ruElements.addAll(tailElements);

        return NamespaceTerm.create(
                Namespace.create(enElements),
                Namespace.create(ruElements)
        );
    }

    private static Set<NamespaceTerm> collectTerms(MetadataTypeProvider providers) {
        return StreamSupport.stream(providers.allSpecs(null))
                .map(spec -> spec.getQNames().getNamespace())
                .collect(Collectors.toSet());
    }

}
