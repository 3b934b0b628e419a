package com.e1c.g5rt.appengine.core.mdd.common.facets;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;

/**
 * Date, datetime, number and string facets copy themselves with RAISE_ERROR or CORRECT controls,
 * while restriction facets return themselves.
 */
public interface IValueFacetRtMetadata extends IRtMetadata {
	/**
	 * Creates facet for the field which value is set explicitly.
	 */
	IValueFacetRtMetadata forValue();

	/**
	 * Creates facet for the field which value is set implicitly.
	 */
	IValueFacetRtMetadata forImplicitValue();
}
