package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.types.struct.IG5StructuralType;

/**
 * These are static shortcuts to the path helpers of IStructureLayoutRtMetadata and
 * IStructureLayoutExRtMetadata. The path format is defined by those interfaces, not here.
 */
public final class StructureLayoutRtMetadataPaths {

	/**
	 * Возвращает путь, по которому хранится {@link IStructureLayoutExRtMetadata}.
	 */
	public static RtMetadataPath structureLayoutExPath(IG5StructuralType type) {
		return IStructureLayoutExRtMetadata.path(type);
	}

	/**
	 * Проверяет, подходит ли путь под формат пути {@link IStructureLayoutExRtMetadata}.
	 */
	public static boolean isStructureLayoutExRtMetadata(RtMetadataPath path) {
		return IStructureLayoutExRtMetadata.isStructureLayoutExRtMetadata(path);
	}

	/**
	 * Возвращает путь, по которому хранится {@link IStructureLayoutRtMetadata}.
	 */
	public static RtMetadataPath structureLayoutPath(IG5StructuralType type) {
		return IStructureLayoutRtMetadata.path(type);
	}

	/**
	 * Проверяет, подходит ли путь под формат пути {@link IStructureLayoutRtMetadata}.
	 */
	public static boolean isStructureLayoutRtMetadata(RtMetadataPath path) {
		return IStructureLayoutRtMetadata.isStructureLayoutRtMetadata(path);
	}

	/**
	 * The class holds only static methods and is never instantiated.
	 */
	private StructureLayoutRtMetadataPaths() {
		super();
	}

}
