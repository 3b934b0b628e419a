/*
 * Wraps a CommonModule as a Factory for EnvironmentInfo. get delegates to proxyProvideCommon,
 * which calls provideCommon on the module and rejects a null result. A module built with null
 * therefore fails at the first get, not when it is constructed.
 */
package com.e1c.g5rt.appengine.core.mdd.common.component;

import com.e1c.g5rt.appengine.core.mdd.common.EnvironmentInfo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
		"javadoc",
		"unchecked",
		"rawtypes"
})
public final class CommonModuleProvidesFactory implements Factory<EnvironmentInfo> {
	private final CommonModule module;

	public CommonModuleProvidesFactory(CommonModule module) {
		this.module = module;
	}

	@Override
	public EnvironmentInfo get() {
		return proxyProvideCommon(module);
	}

	public static CommonModuleProvidesFactory create(CommonModule module) {
		return new CommonModuleProvidesFactory(module);
	}

	public static EnvironmentInfo proxyProvideCommon(CommonModule instance) {
		return Preconditions.checkNotNullFromProvides(instance.provideCommon());
	}
}
