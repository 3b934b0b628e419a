// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: a built metadata object was changed.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

public class RtMetadataLockedException extends IllegalStateException {

	private static final long serialVersionUID = 1L;

	public RtMetadataLockedException() {
		super("Metadata object is locked");
	}
}
