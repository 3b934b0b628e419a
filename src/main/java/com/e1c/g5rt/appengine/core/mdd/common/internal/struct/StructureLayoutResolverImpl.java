/*
 * Finds the structure layout of a structural type. A type that carries its own layout supplies it
 * directly; any other type is looked up in the runtime metadata of a snapshot.
 */
package com.e1c.g5rt.appengine.core.mdd.common.internal.struct;

import com.e1c.g5rt.appengine.core.mdd.common.struct.StructureLayoutResolver;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.IStructureLayoutRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutProvider;

import javax.inject.Inject;

public final class StructureLayoutResolverImpl implements StructureLayoutResolver {
	private final IRtMetadataResolver metadataResolver;
	
	@Inject
	StructureLayoutResolverImpl(IRtMetadataResolver metadataResolver) {
		this.metadataResolver = metadataResolver;	
	}

	@Override
	public IStructureLayout findLayout(IG5StructuralType structuralType, RtMetadataSnapshot snapshot) {
		// Self-layout types short-circuit, so the snapshot is never consulted for them.
		if(structuralType instanceof IG5StructuralType.SelfLayout) {
			return ((IG5StructuralType.SelfLayout)structuralType).getLayout();
		}	
		return metadataResolver.findRtMetadata(IStructureLayoutRtMetadata.typedPath(structuralType), snapshot);	
	}
	
	@Override
	public IStructureLayoutProvider getLayoutProvider(RtMetadataSnapshot snapshot) {
		// The lambda captures the snapshot, so every later lookup through this provider runs at
		// call time against that same snapshot.
		return structuralType -> findLayout(structuralType, snapshot);
	}
}
