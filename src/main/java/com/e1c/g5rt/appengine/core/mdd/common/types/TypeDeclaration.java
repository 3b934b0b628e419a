/*
 * Immutable record of a declared type: its qualified names, visibility scope, environment kind and
 * the TypeDescriptor implementation class meant to represent it. Unlike the type base classes, it
 * runs no argument checks, so null values are stored as given.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.types.utils.IHaveVisibilityScope;
import com.e1c.g5rt.types.utils.IQNamed;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Term;

public final class TypeDeclaration implements EnvironmentHolder, IHaveVisibilityScope, IQNamed {

    private final QNames qNames;
    private final VisibilityScope scope;
    private final EnvironmentKind environment;
    private final Class<? extends TypeDescriptor> typeClass;

    public TypeDeclaration(QNames qNames, VisibilityScope scope, EnvironmentKind environment,
            Class<? extends TypeDescriptor> typeClass) {
        this.qNames = qNames;
        this.scope = scope;
        this.environment = environment;
        this.typeClass = typeClass;
    }

    /**
     * Builds the QNames from the namespace and a single English name, then delegates to the main
     * constructor.
     */
    public TypeDeclaration(Namespace namespace, String enName, VisibilityScope scope, EnvironmentKind environment,
            Class<? extends TypeDescriptor> typeClass) {
        this(QNames.create(namespace, enName), scope, environment, typeClass);
    }

    /**
     * Same as above, but the Term supplies both names.
     */
    public TypeDeclaration(Namespace namespace, Term names, VisibilityScope scope, EnvironmentKind environment,
            Class<? extends TypeDescriptor> typeClass) {
        this(QNames.create(namespace, names), scope, environment, typeClass);
    }

    @Override
    public QNames getQNames() {
        return qNames;
    }

    @Override
    public VisibilityScope getVisibilityScope() {
        return scope;
    }

    @Override
    public EnvironmentKind getEnvironment() {
        return environment;
    }

    /**
     * Returns a Class object, unlike TypeDescriptor.getTypeClass, which returns a TypeKey.
     */
    public Class<? extends TypeDescriptor> getTypeClass() {
        return typeClass;
    }

}
