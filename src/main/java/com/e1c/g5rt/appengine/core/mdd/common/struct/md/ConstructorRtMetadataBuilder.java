/*
 * Builds a constructor's runtime metadata, an ordered argument list plus an annotation set, and
 * then serves as that metadata itself once frozen. Backing collections are created lazily, a null
 * field means empty, and the accessors return empty collections in place of null. build() locks
 * the instance in place, after which the add, set, clear, remove and setField methods throw
 * RtMetadataLockedException. equals and hashCode call build first, so comparing or hashing a
 * builder also freezes it.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollection;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataUtils;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.collections.compact.CompactLinkedHashSet;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked", "all"})
public final class ConstructorRtMetadataBuilder implements IConstructorRtMetadata,
		IMetadataBuilder, IMetadataNode {
	// Null stands for no arguments; args() turns it into MdList.empty().
	private MdList<IConstructorArgRtMetadata> args;
	// Backed by a set, so adding an annotation that is already present leaves the collection
	// unchanged.
	private MdCollection<G5Annotation> annotations;
	// Set only by build and never cleared, so a locked builder stays locked.
	private boolean _locked = false;
	private ConstructorRtMetadataBuilder() {
		super();
	}
	// Returns the new child builder rather than this, so the caller goes on to fill in the
	// argument.
	public ConstructorArgRtMetadataBuilder addArgs() {
		this.ensureNotLocked();
		if (this.args == null) {
			this.args = MdCollections.wrap(new ArrayList());
		}
		ConstructorArgRtMetadataBuilder element0 = ConstructorArgRtMetadataBuilder.create();
		((List) this.args).add(element0);
		return element0;
	}
	public ConstructorRtMetadataBuilder addArgs(IConstructorArgRtMetadata element0) {
		this.ensureNotLocked();
		if (this.args == null) {
			this.args = MdCollections.wrap(new ArrayList());
		}
		((List) this.args).add(element0);
		return this;
	}
	public ConstructorRtMetadataBuilder setArgs(MdList<IConstructorArgRtMetadata> val) {
		this.ensureNotLocked();
		// An empty list is stored as null, so it behaves exactly like a list that was never set; a
		// null val throws at isEmpty. A non-empty val is stored without copying, so later changes
		// the caller makes to it are seen here.
		if (val.isEmpty()) {
			this.args = null;
			return this;
		}
		this.args = val;
		return this;
	}
	@Override
	public MdList<IConstructorArgRtMetadata> args() {
		if (this.args == null) {
			return MdList.empty();
		} else {
			return this.args;
		}
	}
	public ConstructorRtMetadataBuilder addAnnotations(G5Annotation element0) {
		this.ensureNotLocked();
		if (this.annotations == null) {
			// Created on first use, so a builder that never gets annotations keeps the field null.
			this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
		}
		((Set) this.annotations).add(element0);
		return this;
	}
	public ConstructorRtMetadataBuilder addAllAnnotations(Iterable<G5Annotation> source) {
		this.ensureNotLocked();
		if (this.annotations == null) {
			this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
		}
		for (G5Annotation element0 : source) {
			((Set) this.annotations).add(element0);
		}
		return this;
	}
	public ConstructorRtMetadataBuilder addAllAnnotations(Collection<G5Annotation> source) {
		this.ensureNotLocked();
		if (this.annotations == null) {
			this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
		}
		((Set) this.annotations).addAll(source);
		return this;
	}
	public ConstructorRtMetadataBuilder clearAnnotations() {
		this.ensureNotLocked();
		// Unlike setAnnotations, clearing leaves an empty set rather than null; annotations()
		// returns an empty collection either way.
		if (this.annotations == null) {
			this.annotations = MdCollections.wrap(new CompactLinkedHashSet());
		}
		((Set) this.annotations).clear();
		return this;
	}
	public ConstructorRtMetadataBuilder removeAnnotations(G5Annotation element0) {
		this.ensureNotLocked();
		// With no set yet there is nothing to remove, so no set is created.
		if (this.annotations == null) {
			return this;
		}
		((Set) this.annotations).remove(element0);
		return this;
	}
	public ConstructorRtMetadataBuilder setAnnotations(MdCollection<G5Annotation> val) {
		this.ensureNotLocked();
		// The same rule as setArgs applies: empty becomes null, and anything else is stored as
		// given.
		if (val.isEmpty()) {
			this.annotations = null;
			return this;
		}
		this.annotations = val;
		return this;
	}
	@Override
	public MdCollection<G5Annotation> annotations() {
		if (this.annotations == null) {
			return MdCollection.empty();
		} else {
			return this.annotations;
		}
	}
	// The result is unlocked and empty.
	public static ConstructorRtMetadataBuilder create() {
		return new ConstructorRtMetadataBuilder();
	}
	// Copies the source's collections into fresh ones of its own. Unlike setArgs, empty ones are
	// not turned into null here.
	public static ConstructorRtMetadataBuilder create(IConstructorRtMetadata object) {
		ConstructorRtMetadataBuilder result = create();
		result.args = object.args();
		result.annotations = object.annotations();
		result.rewrapCollections();
		return result;
	}
	// Copies args into a new list and annotations into a new set and wraps them again. The lock
	// is not checked.
	public void rewrapCollections() {
		if (this.args != null) {
			this.args = MdCollections.wrap(new ArrayList(this.args));
		}
		if (this.annotations == null) {
			return;
		}
		CompactLinkedHashSet temp0 = new CompactLinkedHashSet();
		Iterables.addAll(temp0, this.annotations);
		this.annotations = MdCollections.wrap(temp0);
	}
	// Freezes this builder in place and returns it as the finished node: args become immutable,
	// and so are annotations, and later mutators throw. Calling it again returns at once.
	public IConstructorRtMetadata build() {
		if (this._locked) {
			return this;
		}
		if (this.args != null) {
			// After this, args holds the copy made by copyOf rather than the list the builder was
			// adding to.
			this.args = MdCollections.copyOf((Collection) this.args);
		}
		if (this.annotations != null) {
			this.annotations = MdCollections.copyOf(this.annotations);
		}
		this._locked = true;
		return this;
	}
	private void ensureNotLocked() {
		if (this._locked) {
			throw new RtMetadataLockedException();
		}
	}
	// Assigns a field by name, using the same empty-to-null rule as the setters. The casts are
	// unchecked, so a value of the wrong type fails with ClassCastException. Any name other than
	// the two listed here throws IllegalArgumentException.
	public void setField(String field, Object val) {
		this.ensureNotLocked();
		if (field.equals("args")) {
			if (((MdList) val).isEmpty()) {
				this.args = null;
				return;
			}
			this.args = (MdList) val;
			return;
		}
		if (field.equals("annotations")) {
			if (((MdCollection) val).isEmpty()) {
				this.annotations = null;
				return;
			}
			this.annotations = (MdCollection) val;
			return;
		}
		throw new IllegalArgumentException("Unknown field: " + field);
	}
	@Override
	public boolean equals(Object obj) {
		// Comparing locks this builder, but the other object is not built.
		build();
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof IConstructorRtMetadata)) {
			return false;
		}
		final IConstructorRtMetadata other = (IConstructorRtMetadata) obj;
		// args() on this side never returns null, so only the other side's accessor can make these
		// null branches matter.
		if (args() == null) {
			if (other.args() != null) {
				return false;
			}
		} else {
			if (other.args() == null) {
				return false;
			}
			Iterator<IConstructorArgRtMetadata> iter0 = args().iterator();
			Iterator<IConstructorArgRtMetadata> iter1 = other.args().iterator();
			// Arguments are compared pairwise and in order through nodeEquals, and the lengths
			// must match. For example, [a, b] against [a] fails when iter1 runs out on the second
			// step.
			while (iter0.hasNext()) {
				if (!iter1.hasNext()) {
					return false;
				}
				IConstructorArgRtMetadata temp0 = iter0.next();
				IConstructorArgRtMetadata temp1 = iter1.next();
				if (!RtMetadataUtils.nodeEquals((IMetadataNode) temp0, temp1)) {
					return false;
				}
			}
			if (iter1.hasNext()) {
				return false;
			}
		}
		if (annotations() == null) {
			if (other.annotations() != null) {
				return false;
			}
		} else {
			if (other.annotations() == null) {
				return false;
			}
			// Annotations are compared as sets: the sizes must match and each element must be
			// contained in the other, so order is ignored.
			int size0 = annotations().size();
			int size1 = other.annotations().size();
			if (size0 != size1) {
				return false;
			}
			for (G5Annotation element0 : annotations()) {
				if (!other.annotations().contains(element0)) {
					return false;
				}
			}
		}
		return true;
	}
	public boolean isEqualTo(Object other) {
		return equals(other);
	}
	@Override
	public int hashCode() {
		// Hashing also locks the builder, so equal builders hash from the same frozen contents.
		build();
		final int prime = 31;
		// The argument hashes are folded in order. With argument hashes h1 and h2, the result is
		// (58*31+h1)*31+h2, so swapping the arguments changes the hash.
		int result = 58;
		if (this.args() != null) {
			for (IConstructorArgRtMetadata fieldVal : this.args()) {
				result = result * prime + RtMetadataUtils.nodeHash((IMetadataNode) fieldVal);
			}
		}
		// The annotation hashes are summed, so their order does not affect the result, which
		// agrees with the set comparison in equals. A null field adds nothing, the same as an
		// empty set.
		if (this.annotations != null) {
			for (G5Annotation element0 : annotations()) {
				result += Objects.hashCode(element0);
			}
		}
		return result;
	}
	public int computeHashCode() {
		return hashCode();
	}
	// Builds and returns this same instance, now locked.
	public IRtMetadata toRtMetadata() {
		return this.build();
	}
}
