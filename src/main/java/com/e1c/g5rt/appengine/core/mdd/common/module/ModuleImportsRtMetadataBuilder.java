/*
 * Mutable builder that is also the finished module-imports metadata, because build returns this
 * same object and then locks it. After that, every setter and setField throws
 * RtMetadataLockedException. An empty imports list is stored as null and read back as
 * MdList.empty(). build requires a namespace and does its work only once; equals, isEqualTo,
 * hashCode and computeHashCode all call build first, so comparing or hashing an unfinished builder
 * locks it, or throws when the namespace is unset.
 */
package com.e1c.g5rt.appengine.core.mdd.common.module;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.utils.Namespace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ModuleImportsRtMetadataBuilder implements IModuleImportsRtMetadata, IMetadataBuilder, IMetadataNode {
    /**
     * Required; build throws RtMetadataFieldNotInitializedException while this is null.
     */
    private Namespace namespace;

    /**
     * Null stands for no imports, because setImports and setField turn empty lists into null.
     */
    private MdList<Namespace> imports;

    /**
     * Set by build and never cleared.
     */
    private boolean _locked = false;

    private ModuleImportsRtMetadataBuilder() {

    }

    public ModuleImportsRtMetadataBuilder setNamespace(Namespace namespace) {
        this.checkNotLocked();
        this.namespace = namespace;
        return this;
    }

    @Override
    public Namespace namespace() {
        return namespace;
    }

    public ModuleImportsRtMetadataBuilder addImports(Namespace element) {
        this.checkNotLocked();
        // The field starts null, so the first add creates a wrapped ArrayList.
        if (imports == null) {
            imports = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) imports).add(element);
        return this;
    }

    public ModuleImportsRtMetadataBuilder addAllImports(Iterable<Namespace> elements) {
        this.checkNotLocked();
        if (imports == null) {
            imports = MdCollections.wrap(new ArrayList<>());
        }
        // Adds one element at a time, so any Iterable works; for a Collection argument the more
        // specific overload below is chosen and adds in bulk.
        for (Namespace element : elements) {
            ((List<Namespace>) imports).add(element);
        }
        return this;
    }

    public ModuleImportsRtMetadataBuilder addAllImports(Collection<Namespace> elements) {
        this.checkNotLocked();
        if (imports == null) {
            imports = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) imports).addAll(elements);
        return this;
    }

    public ModuleImportsRtMetadataBuilder clearImports() {
        this.checkNotLocked();
        // Leaves an empty list rather than null, so imports() then returns that list instead of
        // MdList.empty().
        if (imports == null) {
            imports = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) imports).clear();
        return this;
    }

    public ModuleImportsRtMetadataBuilder setImports(MdList<Namespace> value) {
        this.checkNotLocked();
        // An empty list is stored as null, as setField does; a null value throws
        // NullPointerException here. A non-empty list is kept by reference.
        if (value.isEmpty()) {
            this.imports = null;
            return this;
        }
        this.imports = value;
        return this;
    }

    @Override
    public MdList<Namespace> imports() {
        if (imports == null){
            return MdList.empty();
        }
        return imports;
    }

    public static ModuleImportsRtMetadataBuilder create() {
        return new ModuleImportsRtMetadataBuilder();
    }

    /**
     * The copy starts unlocked so it can be edited. Imports are rewrapped into a mutable list of
     * the copy's own, so an empty source list stays non-null here.
     */
    public static ModuleImportsRtMetadataBuilder create(IModuleImportsRtMetadata instance) {
        ModuleImportsRtMetadataBuilder builder = create();
        builder.namespace = instance.namespace();

        // The namespace is taken as is, even if null, in which case build on the copy throws.
        // imports() never hands back null, so the copy always gets a list.
        builder.imports = instance.imports();
        builder.rewrapCollections();
        return builder;
    }

    /**
     * Puts the current elements into a fresh ArrayList, so that later adds do not go into a list
     * held by the source instance; a null field stays null.
     */
    public void rewrapCollections() {
        if (imports != null) {
            imports = MdCollections.wrap(new ArrayList<Namespace>(imports));
        }
    }

    public IModuleImportsRtMetadata build() {
        // Repeat calls return at once, so the namespace check and the imports replacement run only
        // once.
        if (_locked) {
            return this;
        }
        if (namespace == null) {
            throw new RtMetadataFieldNotInitializedException("namespace");
        }
        if (imports != null) {
            imports = MdCollections.copyOf((Collection<Namespace>) imports);
        }
        _locked = true;
        return this;
    }

    private void checkNotLocked() {
        if (_locked) {
            throw new RtMetadataLockedException();
        }
    }

    /**
     * Sets a field by name; only "namespace" and "imports" are accepted, and any other name throws
     * IllegalArgumentException. Values are cast unchecked, so a value of the wrong type throws
     * ClassCastException. An empty imports list becomes null.
     */
    @Override
    public void setField(String name, Object value) {
        this.checkNotLocked();
        if (name.equals("namespace")) {
            namespace = (Namespace) value;
        } else if (name.equals("imports")) {
            if (((MdList<Namespace>) value).isEmpty()) {
                imports = null;
            } else {
                imports = (MdList<Namespace>) value;
            }
        } else {
            throw new IllegalArgumentException("Unknown field: " + name);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Locks this builder before comparing, so calling equals on one with no namespace throws
        // instead of returning false.
        build();
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof IModuleImportsRtMetadata)) {
            return false;
        }
        IModuleImportsRtMetadata that = (IModuleImportsRtMetadata)obj;
        if (this.namespace() == null) {
            if (that.namespace() != null) {
                return false;
            }
        } else if (!this.namespace.equals(that.namespace())) {
            return false;
        }
        // this.imports() is never null, so the lists are compared element by element, in order,
        // with Objects.equals; if the other list is longer or shorter, the length checks make the
        // result false.
        if (this.imports() == null) {
            if (that.imports() != null) {
                return false;
            }
        } else {
            if (that.imports() == null) {
                return false;
            }
            Iterator iterator = this.imports().iterator();
            Iterator iterator1 = that.imports().iterator();
            while (iterator.hasNext()) {
                if (!iterator1.hasNext()) {
                    return false;
                }
                if (!Objects.equals(iterator.next(), iterator1.next())) {
                    return false;
                }
            }
            if (iterator1.hasNext()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same checks as equals, including the call to build.
     */
    public boolean isEqualTo(Object obj) {
        build();
        if (obj == this) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof IModuleImportsRtMetadata)) {
            return false;
        }
        IModuleImportsRtMetadata that = (IModuleImportsRtMetadata)obj;
        if (this.namespace() == null) {
            if (that.namespace() != null) {
                return false;
            }
        } else if (!this.namespace.equals(that.namespace())) {
            return false;
        }
        if (this.imports() == null) {
            if (that.imports() != null) {
                return false;
            }
        } else {
            if (that.imports() == null) {
                return false;
            }
            Iterator iterator = this.imports().iterator();
            Iterator iterator1 = that.imports().iterator();
            while (iterator.hasNext()) {
                if (!iterator1.hasNext()) {
                    return false;
                }
                if (!Objects.equals(iterator.next(), iterator1.next())) {
                    return false;
                }
            }
            if (iterator1.hasNext()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 58, mixes in the namespace hash, then folds in each import in order with
        // factor 31. For example, a namespace hash of 5 and one import with hash 2 give
        // (31*58+5)*31+2 = 55895.
        int prime = 31;
        build();
        int result = 58;
        if (namespace != null) {
            result = prime * result + namespace.hashCode();
        }
        if (imports() != null) {
            Iterator iterator = imports().iterator();
            while (iterator.hasNext()) {
                result = result * prime + Objects.hashCode(iterator.next());
            }
        }
        return result;
    }

    @Override
    public int computeHashCode() {
        // Same formula as hashCode, so both give equal results for the same state.
        int prime = 31;
        build();
        int result = 58;
        if (namespace != null) {
            result = prime * result + namespace.hashCode();
        }
        if (imports() != null) {
            Iterator iterator = imports().iterator();
            while (iterator.hasNext()) {
                result = result * prime + Objects.hashCode(iterator.next());
            }
        }
        return result;
    }

    @Override
    public IRtMetadata toRtMetadata() {
        // Locks this builder and returns it, not a separate object.
        return build();
    }
}
