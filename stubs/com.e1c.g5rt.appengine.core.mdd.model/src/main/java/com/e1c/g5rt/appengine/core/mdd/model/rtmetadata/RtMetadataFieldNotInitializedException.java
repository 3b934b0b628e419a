// Stand-in for the outside module com.e1c.g5rt.appengine.core.mdd.model: a required field is missing at build().
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

public class RtMetadataFieldNotInitializedException extends IllegalStateException {

	private static final long serialVersionUID = 1L;

	public RtMetadataFieldNotInitializedException(String fieldName) {
		super("Field is not initialized: " + fieldName);
	}
}
