/*
 * Subsystem metadata lookups, each evaluated against a given RtMetadataSnapshot: the set of
 * namespaces, the set of subsystems, and a single subsystem by root namespace, where only
 * findSubsystem is marked as allowed to return null.
 */
package com.e1c.g5rt.appengine.core.mdd.common.subsystems;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.commons.di.DiBinding;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.Set;

@DiBinding
public interface SubsystemRegistry {

    public Set<Namespace> getNamespaces(RtMetadataSnapshot snapshot);

    public Set<ISubsystemInfo> getSubsystems(RtMetadataSnapshot snapshot);

    public ISubsystemInfo getSubsystem(Namespace root, RtMetadataSnapshot snapshot);

    @Nullable
    public ISubsystemInfo findSubsystem(Namespace root, RtMetadataSnapshot snapshot);

    /**
     * The returned finder keeps the snapshot and passes it to findSubsystem on every lookup, so
     * its results come from that snapshot.
     */
    public default SubsystemFinder asFinder(RtMetadataSnapshot snapshot) {
        return ns -> findSubsystem(ns, snapshot);
    }
}
