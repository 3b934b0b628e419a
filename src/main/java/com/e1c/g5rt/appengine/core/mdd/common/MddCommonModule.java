/*
 * Dagger module that adds a runtime-metadata SPI, the builder registry of this component, to the
 * shared SPI set.
 */
package com.e1c.g5rt.appengine.core.mdd.common;

import com.e1c.g5rt.appengine.core.mdd.model.spi.IRtMetadataSpi;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;

/**
 * Даггер модуль для проекта общих моделей.
 */
@Module
public class MddCommonModule {

	@Provides
	@IntoSet
	public static IRtMetadataSpi provideRtMetadataSpi() {
		return new RtMetadataBuilderRegistry();
	}
}
