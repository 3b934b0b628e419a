package com.e1c.g5rt.appengine.core.mdd.common.types.providers;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.environments.ClientEnvironmentImpl;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.utils.INamespaceContext;

/**
 * Lookup settings for resolving names: namespace context, optional environment and strictness.
 */
public final class LookupContext {

    /**
     * One shared context where all imported namespaces are visible with the same priority; every
     * factory without an explicit context uses it.
     */
    private static final INamespaceContext ALL_VISIBLE_CONTEXT
            = INamespaceContext.allImportedVisibleSamePriority();

    /**
     * Fields are final, so the factories hand out these shared instances as they are.
     */
    private static final LookupContext STRICT_SCOPE
            = new LookupContext(ALL_VISIBLE_CONTEXT, null, true);

    private static final LookupContext NON_STRICT_SCOPE
            = new LookupContext(ALL_VISIBLE_CONTEXT, null, false);

    /**
     * The environment scope always means the client environment.
     */
    private static final LookupContext ENVIRONMENT_SCOPE
            = new LookupContext(ALL_VISIBLE_CONTEXT, ClientEnvironmentImpl.INSTANCE, true);

    private final INamespaceContext context;

    @Nullable
    private final IEnvironmentType environment;

    /**
     * True unless built by nonStrictScope or ofContextNonStrict; every other factory passes true.
     */
    private final boolean strict;

    /**
     * There is no equals override, so contexts built from the same arguments compare by identity
     * only.
     */
    private LookupContext(INamespaceContext filter, @Nullable IEnvironmentType env, boolean strict) {
        this.context = filter;
        this.environment = env;
        this.strict = strict;
    }

    /**
     * Scope that looks up all the subsystems using non-strict mode and no environment.
     */
    public static LookupContext nonStrictScope() {
        return NON_STRICT_SCOPE;
    }

    /**
     * Scope that looks up all the subsystems using strict mode and no environment.
     */
    public static LookupContext strictScope() {
        return STRICT_SCOPE;
    }

    /**
     * Scope that looks up all the subsystems using strict mode and the client environment.
     */
    public static LookupContext environmentScope() {
        return ENVIRONMENT_SCOPE;
    }

    /**
     * Creates lookup context from specialized namespace filter.
     */
    public static LookupContext ofContext(INamespaceContext context) {
        // No environment is set; this is the strict scope with the given context in place of the
        // shared one.
        return new LookupContext(context, null, true);
    }

    /**
     * Creates lookup context from specialized {@link IEnvironmentType}.
     */
    public static LookupContext ofEnvironment(IEnvironmentType env) {
        return new LookupContext(ALL_VISIBLE_CONTEXT, env, true);
    }

    /**
     * Creates scope from given namespace priorities in strict mode.
     */
    public static LookupContext ofContextAndEnvironment(INamespaceContext context, IEnvironmentType env) {
        return new LookupContext(context, env, true);
    }

    /**
     * Creates scope from given namespace priorities in non-strict mode.
     */
    public static LookupContext ofContextNonStrict(INamespaceContext context) {
        return new LookupContext(context, null, false);
    }

    public INamespaceContext getContext() {
        return context;
    }

    @Nullable
    public IEnvironmentType getEnvironment() {
        return environment;
    }

    public boolean isStrict() {
        return strict;
    }
}
