/*
 * Gathers type specs into lists keyed by environment class and hands them to a handler later.
 * Calls chain, and environment-tagged entries are first mapped to a class. Specs marked as
 * available everywhere are filed under the base environment interface. forEachSpec walks the
 * groups in HashMap order, so groups come in no fixed order.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.mdd.common.environments.EnvironmentKindMapper;
import com.e1c.g5rt.appengine.core.mdd.common.environments.EverywhereEnvironment;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.Maps;

/**
 * Collects type specs grouped by environment class.
 */
public final class TypeSpecCollector implements TypeSpecConsumer {

    private final Map<Class<? extends IEnvironmentType>, List<G5TypeSpec>> specsByEnvironment = new HashMap<>();

    public static TypeSpecCollector create() {
        return new TypeSpecCollector();
    }

    public TypeSpecCollector addEntries(EnvironmentalType... environs) {
        for (var environ : environs) {
            // The environment value is turned into a class so that these entries share a group
            // with specs added by class directly.
            var envClass = EnvironmentKindMapper.toClass(environ.getEnvironment());
            addSpecsFor(envClass, environ.getSpec());
        }
        return this;
    }

    public TypeSpecCollector addSpecsFor(Class<? extends IEnvironmentType> key, G5TypeSpec... specs) {
        addSpecCollection(key, Arrays.asList(specs));
        return this;
    }

    public TypeSpecCollector addSpecCollection(
            Class<? extends IEnvironmentType> key,
            Collection<? extends G5TypeSpec> specs
    ) {
        // specs available everywhere are stored under the base environment type
        if (key == EverywhereEnvironment.class) {
            key = IEnvironmentType.class;
        }
        // The capacity applies only when the list is first created: for 2 specs it is 5, and for 8
        // specs it is 8.
        int capacity = Math.max(specs.size(), 5);

        // Later calls with the same key append to the existing list, so duplicate specs are kept.
        Maps.computeIfAbsent(specsByEnvironment, key, k -> new ArrayList<>(capacity)).addAll(specs);

        return this;
    }

    @Override
    public void forEachSpec(TypeHandler<G5TypeSpec> handler) {
        for (var entry : specsByEnvironment.entrySet()) {
            var environment = entry.getKey();
            for (var spec : entry.getValue()) {
                handler.handleType(environment, spec);
            }
        }
    }

}
