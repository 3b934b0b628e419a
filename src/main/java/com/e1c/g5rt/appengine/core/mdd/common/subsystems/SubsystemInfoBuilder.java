/*
 * Builds subsystem metadata in place: the builder is itself the ISubsystemInfo it produces.
 * Callers start from create() or create(base), fill id and the usings, imports and packages lists
 * through the fluent set, add and clear methods or setField, then call build(). That call checks
 * id, replaces each present list with an MdCollections.copyOf result and sets the lock flag, after
 * which every set, add, clear and setField call throws RtMetadataLockedException. An absent list
 * is held as null and read back as MdList.empty(). equals, isEqualTo, hashCode, computeHashCode
 * and toRtMetadata all call build() first, so they lock the builder too.
 */
package com.e1c.g5rt.appengine.core.mdd.common.subsystems;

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

public final class SubsystemInfoBuilder implements ISubsystemInfo, IMetadataBuilder, IMetadataNode {
    /**
     * Required: build() throws RtMetadataFieldNotInitializedException while this is null.
     */
    private Namespace id;
    /**
     * For this and the next two fields, null stands for an empty list: the setters store null on
     * empty input and the accessors return MdList.empty() instead.
     */
    private MdList<Namespace> usings;
    private MdList<Namespace> imports;
    private MdList<Namespace> packages;
    /**
     * Set only by build(); once it is true, checkNotLocked makes every mutator throw and build()
     * returns at once.
     */
    private boolean _locked = false;

    /**
     * Private so that instances come only from the create factories.
     */
    private SubsystemInfoBuilder() {
    }

    /**
     * Not null-checked here; a null id is rejected only later, by build().
     */
    public SubsystemInfoBuilder setId(Namespace id) {
        checkNotLocked();
        this.id = id;
        return this;
    }

    @Override
    public Namespace id() {
        return this.id;
    }

    /**
     * Creates the list lazily on the first add, so a builder that never receives usings keeps
     * null. The cast assumes the stored MdList is also a java.util.List; a list stored through
     * setUsings or setField that is not one fails here with ClassCastException.
     */
    public SubsystemInfoBuilder addUsings(Namespace value) {
        checkNotLocked();
        if (this.usings == null) {
            this.usings = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) this.usings).add(value);
        return this;
    }

    /**
     * Appends element by element in iteration order, duplicates included, since nothing filters
     * them.
     */
    public SubsystemInfoBuilder addAllUsings(Iterable<Namespace> value) {
        checkNotLocked();
        if (this.usings == null) {
            this.usings = MdCollections.wrap(new ArrayList<>());
        }
        for (Namespace v : value) {
            ((List<Namespace>) this.usings).add(v);
        }
        return this;
    }

    /**
     * Java picks this overload over the Iterable one for any Collection argument, because it is
     * the more specific type; it appends everything in one addAll call.
     */
    public SubsystemInfoBuilder addAllUsings(Collection<Namespace> value) {
        checkNotLocked();
        if (this.usings == null) {
            this.usings = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) this.usings).addAll(value);
        return this;
    }

    /**
     * Leaves an empty but non-null list, unlike setUsings with an empty list, which stores null;
     * usings() reads both back as empty.
     */
    public SubsystemInfoBuilder clearUsings() {
        checkNotLocked();
        if (this.usings == null) {
            this.usings = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) this.usings).clear();
        return this;
    }

    /**
     * Stores the given list itself, not a copy, so later add calls change the caller's list until
     * build() replaces it. An empty argument becomes null; a null argument fails at isEmpty with
     * NullPointerException.
     */
    public SubsystemInfoBuilder setUsings(MdList<Namespace> usings) {
        checkNotLocked();
        if (usings.isEmpty()) {
            this.usings = null;
        } else {
            this.usings = usings;
        }
        return this;
    }

    @Override
    public MdList<Namespace> usings() {
        if(this.usings == null) {
            return MdList.empty();
        }
        return this.usings;
    }

    /**
     * Same lazy creation and List cast as addUsings.
     */
    public SubsystemInfoBuilder addImports(Namespace value) {
        checkNotLocked();
        if (this.imports == null) {
            this.imports = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) this.imports).add(value);
        return this;
    }

    public SubsystemInfoBuilder addAllImports(Iterable<Namespace> value) {
        checkNotLocked();
        if (this.imports == null) {
            this.imports = MdCollections.wrap(new ArrayList<>());
        }
        for (Namespace v : value) {
            ((List<Namespace>) this.imports).add(v);
        }
        return this;
    }

    public SubsystemInfoBuilder addAllImports(Collection<Namespace> value) {
        checkNotLocked();
        if (this.imports == null) {
            this.imports = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) this.imports).addAll(value);
        return this;
    }

    public SubsystemInfoBuilder clearImports() {
        checkNotLocked();
        if (this.imports == null) {
            this.imports = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) this.imports).clear();
        return this;
    }

    /**
     * Same empty-to-null rule and uncopied storage as setUsings.
     */
    public SubsystemInfoBuilder setImports(MdList<Namespace> imports) {
        checkNotLocked();
        if (imports.isEmpty()) {
            this.imports = null;
        } else {
            this.imports = imports;
        }
        return this;
    }

    @Override
    public MdList<Namespace> imports() {
        if(this.imports == null) {
            return MdList.empty();
        }
        return this.imports;
    }

    /**
     * Same lazy creation and List cast as addUsings.
     */
    public SubsystemInfoBuilder addPackages(Namespace value) {
        checkNotLocked();
        if (this.packages == null) {
            this.packages = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) this.packages).add(value);
        return this;
    }

    public SubsystemInfoBuilder addAllPackages(Iterable<Namespace> value) {
        checkNotLocked();
        if (this.packages == null) {
            this.packages = MdCollections.wrap(new ArrayList<>());
        }
        for (Namespace v : value) {
            ((List<Namespace>) this.packages).add(v);
        }
        return this;
    }

    public SubsystemInfoBuilder addAllPackages(Collection<Namespace> value) {
        checkNotLocked();
        if (this.packages == null) {
            this.packages = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) this.packages).addAll(value);
        return this;
    }

    public SubsystemInfoBuilder clearPackages() {
        checkNotLocked();
        if (this.packages == null) {
            this.packages = MdCollections.wrap(new ArrayList<>());
        }
        ((List<Namespace>) this.packages).clear();
        return this;
    }

    /**
     * Same empty-to-null rule and uncopied storage as setUsings.
     */
    public SubsystemInfoBuilder setPackages(MdList<Namespace> packages) {
        checkNotLocked();
        if (packages.isEmpty()) {
            this.packages = null;
        } else {
            this.packages = packages;
        }
        return this;
    }

    @Override
    public MdList<Namespace> packages() {
        if(this.packages == null) {
            return MdList.empty();
        }
        return this.packages;
    }

    /**
     * Returns an empty, unlocked builder; id must be set before build() succeeds.
     */
    public static SubsystemInfoBuilder create() {
        return new SubsystemInfoBuilder();
    }

    /**
     * The lists come from the base's accessors, so they are non-null even when empty, and are
     * rewrapped into mutable lists of the builder's own, so that edits never reach the base.
     */
    public static SubsystemInfoBuilder create(ISubsystemInfo base) {
        SubsystemInfoBuilder builder = create();
        // Fields are assigned directly, bypassing the setters, so an empty base list stays a
        // non-null empty list instead of becoming null.
        builder.id = base.id();
        builder.usings = base.usings();
        builder.imports = base.imports();
        builder.packages = base.packages();
        builder.rewrapCollections();
        return builder;
    }

    /**
     * Copies each non-null list into a fresh ArrayList and wraps it, so later add and clear calls
     * change only the builder's own copy and meet the List cast in the add methods.
     */
    public void rewrapCollections() {
        if (this.usings != null) {
            this.usings = MdCollections.wrap(new ArrayList<>(this.usings));
        }
        if (this.imports != null) {
            this.imports = MdCollections.wrap(new ArrayList<>(this.imports));
        }
        if (this.packages != null) {
            this.packages = MdCollections.wrap(new ArrayList<>(this.packages));
        }
    }

    /**
     * Repeat calls return the same object without checking or copying again. Example:
     * create().addUsings(a).build() reaches the id check with id still null and throws before
     * anything is locked, so the builder stays editable.
     */
    public ISubsystemInfo build() {
        if(_locked) return this;
        if(id == null) {
            throw new RtMetadataFieldNotInitializedException("id");
        }
        // Null lists stay null and keep reading as MdList.empty(); present ones are replaced by
        // MdCollections.copyOf results.
        if (this.usings != null) {
            this.usings = MdCollections.copyOf((Collection<Namespace>) this.usings);
        }
        if (this.imports != null) {
            this.imports = MdCollections.copyOf((Collection<Namespace>) this.imports);
        }
        if (this.packages != null) {
            this.packages = MdCollections.copyOf((Collection<Namespace>) this.packages);
        }
        // Set last, so a failure above leaves the builder unlocked.
        _locked = true;
        return this;
    }

    private void checkNotLocked() {
        if (_locked) {
            throw new RtMetadataLockedException();
        }
    }

    /**
     * Dispatches on the exact field name; any other name throws IllegalArgumentException. The list
     * fields follow setUsings' rule, empty to null and stored without copying, and a value of the
     * wrong type throws ClassCastException.
     */
    public void setField(String field, Object arg) {
        checkNotLocked();
        
        if(field.equals("id")) {
            this.id = (Namespace) arg;
            return;
        }
        if(field.equals("usings")) {
            if (((MdList<Namespace>) arg).isEmpty()) {
                this.usings = null;
            } else {
                this.usings = (MdList<Namespace>) arg;
            }
            return;
        }
        if(field.equals("imports")) {
            if (((MdList<Namespace>) arg).isEmpty()) {
                this.imports = null;
            } else {
                this.imports = (MdList<Namespace>) arg;
            }
            return;
        }
        if(field.equals("packages")) {
            if (((MdList<Namespace>) arg).isEmpty()) {
                this.packages = null;
            } else {
                this.packages = (MdList<Namespace>) arg;
            }
            return;
        }
        throw new IllegalArgumentException("Unknown field: " + field);
    }

    /**
     * Calls build() first, so comparing an unbuilt builder locks it, or throws if id is null.
     * Accepts any ISubsystemInfo, not only builders, and compares id, then usings, imports and
     * packages position by position with Objects.equals.
     */
    @Override
    public boolean equals(Object object) {
        build();
        if (object == this) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (!(object instanceof ISubsystemInfo)) {
            return false;
        }

        ISubsystemInfo other = (ISubsystemInfo) object;
        if (this.id() == null) {
            if(other.id() != null) {
                return false;
            }
        } else {
            if(!this.id.equals(other.id())) {
                return false;
            }
        }
        if (this.usings() == null) {
            if(other.usings() != null) {
                return false;
            }
        } else {
            if(other.usings() == null) {
                return false;
            }
            // Lists match only with the same length and order: this [a, b] against other [a] runs
            // out of other elements at b and returns false, while [a] against [a, b] leaves b in
            // otherIter after the loop, which the check below catches.
            Iterator<Namespace> thisIter = this.usings().iterator();
            Iterator<Namespace> otherIter = other.usings().iterator();
            while (thisIter.hasNext()) {
                if (otherIter.hasNext()) {
                    Namespace thisElem = thisIter.next();
                    Namespace otherElem = otherIter.next();
                    if(!Objects.equals(thisElem, otherElem)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            if(otherIter.hasNext()) {
                return false;
            }
        }
        if (this.imports() == null) {
            if(other.imports() != null) {
                return false;
            }
        } else {
            if(other.imports() == null) {
                return false;
            }
            Iterator<Namespace> thisIter = this.imports().iterator();
            Iterator<Namespace> otherIter = other.imports().iterator();
            while (thisIter.hasNext()) {
                if (otherIter.hasNext()) {
                    Namespace thisElem = thisIter.next();
                    Namespace otherElem = otherIter.next();
                    if(!Objects.equals(thisElem, otherElem)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            if(otherIter.hasNext()) {
                return false;
            }
        }
        if (this.packages() == null) {
            if(other.packages() != null) {
                return false;
            }
        } else {
            if(other.packages() == null) {
                return false;
            }
            Iterator<Namespace> thisIter = this.packages().iterator();
            Iterator<Namespace> otherIter = other.packages().iterator();
            while (thisIter.hasNext()) {
                if (otherIter.hasNext()) {
                    Namespace thisElem = thisIter.next();
                    Namespace otherElem = otherIter.next();
                    if(!Objects.equals(thisElem, otherElem)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            if(otherIter.hasNext()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Performs the same checks as equals, including the build() call and the lock it sets.
     */
    public boolean isEqualTo(Object that) {
        build();
        if (that == this) {
            return true;
        }
        if (that == null) {
            return false;
        }
        if (!(that instanceof ISubsystemInfo)) {
            return false;
        }
        ISubsystemInfo other = (ISubsystemInfo) that;
        if (this.id() == null) {
            if(other.id() != null) {
                return false;
            }
        } else {
            if(!this.id.equals(other.id())) {
                return false;
            }
        }
        if (this.usings() == null) {
            if(other.usings() != null) {
                return false;
            }
        } else {
            if(other.usings() == null) {
                return false;
            }
            Iterator<Namespace> thisIter = this.usings().iterator();
            Iterator<Namespace> otherIter = other.usings().iterator();
            while (thisIter.hasNext()) {
                if (otherIter.hasNext()) {
                    Namespace thisElem = thisIter.next();
                    Namespace otherElem = otherIter.next();
                    if(!Objects.equals(thisElem, otherElem)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            if(otherIter.hasNext()) {
                return false;
            }
        }
        if (this.imports() == null) {
            if(other.imports() != null) {
                return false;
            }
        } else {
            if(other.imports() == null) {
                return false;
            }
            Iterator<Namespace> thisIter = this.imports().iterator();
            Iterator<Namespace> otherIter = other.imports().iterator();
            while (thisIter.hasNext()) {
                if (otherIter.hasNext()) {
                    Namespace thisElem = thisIter.next();
                    Namespace otherElem = otherIter.next();
                    if(!Objects.equals(thisElem, otherElem)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            if(otherIter.hasNext()) {
                return false;
            }
        }
        if (this.packages() == null) {
            if(other.packages() != null) {
                return false;
            }
        } else {
            if(other.packages() == null) {
                return false;
            }
            Iterator<Namespace> thisIter = this.packages().iterator();
            Iterator<Namespace> otherIter = other.packages().iterator();
            while (thisIter.hasNext()) {
                if (otherIter.hasNext()) {
                    Namespace thisElem = thisIter.next();
                    Namespace otherElem = otherIter.next();
                    if(!Objects.equals(thisElem, otherElem)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            if(otherIter.hasNext()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls build() as equals does, so both work on the same locked lists. Starts at 58 and folds
     * in id, then every element of usings, imports and packages in order, as hash * 31 + element
     * hash, with a null element counting 0. Example: an id hash of 5 and one using with hash 2
     * give (58 * 31 + 5) * 31 + 2 = 55895. List boundaries are not mixed in, so a value moved from
     * usings to imports hashes the same; equals still tells such objects apart.
     */
    @Override
    public int hashCode() {
        build();
        int hashCode = 58;
        if (this.id != null) {
            hashCode = hashCode * 31 + this.id.hashCode();
        }
        if(this.usings() != null) {
            for (Namespace elem : this.usings()) {
                hashCode = hashCode * 31 + Objects.hashCode(elem);
            }
        }
        if(this.imports() != null) {
            for (Namespace elem : this.imports()) {
                hashCode = hashCode * 31 + Objects.hashCode(elem);
            }
        }
        if(this.packages() != null) {
            for (Namespace elem : this.packages()) {
                hashCode = hashCode * 31 + Objects.hashCode(elem);
            }
        }
        return hashCode;
    }

    /**
     * Same computation as hashCode, including the build() call.
     */
    public int computeHashCode() {
        build();
        int hashCode = 58;
        if (this.id != null) {
            hashCode = hashCode * 31 + this.id.hashCode();
        }
        if(this.usings() != null) {
            for (Namespace elem : this.usings()) {
                hashCode = hashCode * 31 + Objects.hashCode(elem);
            }
        }
        if(this.imports() != null) {
            for (Namespace elem : this.imports()) {
                hashCode = hashCode * 31 + Objects.hashCode(elem);
            }
        }
        if(this.packages() != null) {
            for (Namespace elem : this.packages()) {
                hashCode = hashCode * 31 + Objects.hashCode(elem);
            }
        }
        return hashCode;
    }

    /**
     * Returns this builder after build(), so the result is the same object, now locked.
     */
    public IRtMetadata toRtMetadata() {
        return build();
    }
    
}
