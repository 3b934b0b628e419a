/*
 * Builds the namespace context for one module. It loads the module's imports metadata from the
 * snapshot and takes the base context of the module's own namespace from NamespaceProvider. Each
 * imported Namespace becomes a NamespaceTerm through the snapshot's namespace registry, and the
 * base context and the import set are wrapped together. Both lookups throw instead of returning
 * null.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.module;

import com.e1c.g5rt.appengine.core.commons.di.DiBinding;
import com.e1c.g5rt.appengine.core.mdd.common.module.IModuleImportsRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceContextFactory;
import com.e1c.g5rt.appengine.core.mdd.common.types.NamespaceProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.utils.INamespaceContext;
import com.e1c.g5rt.types.utils.INamespaceRegistry;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.NamespaceContextWithImports;
import com.e1c.g5rt.types.utils.NamespaceSet;
import com.e1c.g5rt.types.utils.NamespaceTerm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@DiBinding
public final class ModuleNamespaceContextResolver implements NamespaceContextFactory {

	private final NamespaceProvider namespaceProvider;
	private final IRtMetadataResolver metadataResolver;

	@Inject
	public ModuleNamespaceContextResolver(NamespaceProvider namespaceProvider, IRtMetadataResolver metadataResolver) {
		this.namespaceProvider = namespaceProvider;
		this.metadataResolver = metadataResolver;
	}

	@Override
	public INamespaceContext getNamespaceContext(String moduleName, RtMetadataSnapshot snapshot) {
		// The metadata path is derived from the module name, so a module with no imports metadata
		// in this snapshot is reported as a caller error.
		IModuleImportsRtMetadata moduleImports = metadataResolver.findRtMetadata(IModuleImportsRtMetadata.typedPath(moduleName), snapshot);
		if (moduleImports == null) {
			throw new IllegalArgumentException("Module imports metadata not found for " + moduleName);
		}
		// A provider may return null here, as NamespaceRegistryResolver does for a namespace
		// outside every subsystem, and that becomes an IllegalStateException.
		INamespaceContext context = namespaceProvider.findNamespaceContext(moduleImports.namespace(), snapshot);
		if (context == null) {
			throw new IllegalStateException("Namespace context not found for namespace " + moduleImports.namespace());
		}
		INamespaceRegistry registry = namespaceProvider.getNamespaceRegistry(snapshot);
		// The list is sized to the import count, and the loop keeps the imports in order; zero
		// imports gives NamespaceSet.of an empty list.
		List<NamespaceTerm> importTerms = new ArrayList<>(moduleImports.imports().size());
		for (Namespace anyImport : moduleImports.imports()) {
			importTerms.add(registry.getTerm(anyImport));
		}
		return NamespaceContextWithImports.of(context, NamespaceSet.of(importTerms));
	}
}
