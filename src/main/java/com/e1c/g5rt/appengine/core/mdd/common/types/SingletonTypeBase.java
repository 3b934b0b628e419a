/*
 * Base for singleton types that holds a qualified name, a visibility scope and a unique id, all
 * fixed at construction, and is exposed as a TypeMarker. The id is either passed in and checked by
 * G5TypeSpec.checkUniqueId, or built by TypeDescriptor.buildUniqueId from a type key and an
 * element id. Its preconditions are the same as in the simple-type base, but they throw without a
 * custom message.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.types.G5SingletonType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.Term;

public abstract class SingletonTypeBase extends G5SingletonType implements TypeMarker {

    private final String uniqueId;
    private final QNames qNames;
    private final VisibilityScope scope;

    protected SingletonTypeBase(Namespace namespace, String enName, VisibilityScope scope, String uniqueId) {
        G5Preconditions.checkIsNotNullOrEmpty(enName);
        G5TypeSpec.checkUniqueId(uniqueId);
        qNames = QNames.create(namespace, enName);
        this.uniqueId = uniqueId;
        this.scope = scope;
    }

    /**
     * Derived id: the element id with its dashes removed, followed by the key string; this path
     * skips checkUniqueId.
     */
    protected SingletonTypeBase(Namespace namespace, String enName, VisibilityScope scope, TypeKey<?> type,
            String elementId) {
        G5Preconditions.checkIsNotNullOrEmpty(enName);
        qNames = QNames.create(namespace, enName);
        uniqueId = TypeDescriptor.buildUniqueId(type, elementId);
        this.scope = scope;
    }

    protected SingletonTypeBase(Namespace namespace, Term name, VisibilityScope scope, TypeKey<?> type,
            String elementId) {
        G5Preconditions.checkArgumentNotNull(name);
        qNames = QNames.create(namespace, name);
        uniqueId = TypeDescriptor.buildUniqueId(type, elementId);
        this.scope = scope;
    }

    /**
     * A ready id is first rejected if null or empty, and then checked for format before it is
     * stored.
     */
    protected SingletonTypeBase(Namespace namespace, Term name, VisibilityScope scope, String uniqueId) {
        G5Preconditions.checkArgumentNotNull(name);
        G5Preconditions.checkIsNotNullOrEmpty(uniqueId);
        G5TypeSpec.checkUniqueId(uniqueId);
        qNames = QNames.create(namespace, name);
        this.uniqueId = uniqueId;
        this.scope = scope;
    }

    /**
     * Takes prebuilt QNames as they are; only a null value is rejected.
     */
    protected SingletonTypeBase(QNames qNames, VisibilityScope scope, String uniqueId) {
        G5Preconditions.checkArgumentNotNull(qNames);
        G5Preconditions.checkIsNotNullOrEmpty(uniqueId);
        G5TypeSpec.checkUniqueId(uniqueId);
        this.qNames = qNames;
        this.uniqueId = uniqueId;
        this.scope = scope;
    }

    @Override
    public QNames getQNames() {
        return qNames;
    }

    /**
     * Final, so the id fixed at construction cannot be overridden.
     */
    @Override
    public final String getUniqueId() {
        return uniqueId;
    }

    @Override
    public final VisibilityScope getVisibilityScope() {
        return scope;
    }
}
