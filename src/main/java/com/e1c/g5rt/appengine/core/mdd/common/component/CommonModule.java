/*
 * Puts the EnvironmentInfo given to the constructor into the graph, binds TypeSpecRegistry as the
 * MetadataTypeProvider, and declares the set of TypeMultimapProvider contributions.
 */
package com.e1c.g5rt.appengine.core.mdd.common.component;

import com.e1c.g5rt.appengine.core.commons.di.DiQualifier;
import com.e1c.g5rt.appengine.core.mdd.common.EnvironmentInfo;
import com.e1c.g5rt.appengine.core.mdd.common.internal.types.providers.TypeSpecRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.spi.TypeMultimapProvider;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.MetadataTypeProvider;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.Multibinds;

import java.util.Set;

/**
 * Because this module holds state, a component that uses it must be given an instance built with
 * the EnvironmentInfo to expose.
 */
@Module(includes = {
		CommonModule.ProviderBindingsModule.class,
})
public final class CommonModule {

	private final EnvironmentInfo common;

	public CommonModule(EnvironmentInfo common) {
		this.common = common;
	}

	@Provides
	@DiQualifier
	EnvironmentInfo provideCommon() {
		return common;
	}

	@Module
	static abstract class ProviderBindingsModule {

		@Binds
		@DiQualifier
		abstract MetadataTypeProvider bindProviderDescriptor(TypeSpecRegistry registry);

		/**
		 * Declaring the multibinding lets the set be injected even when no module adds to it, in
		 * which case it is empty.
		 */
		@Multibinds
		abstract Set<TypeMultimapProvider> spiProviders();
	}
}
