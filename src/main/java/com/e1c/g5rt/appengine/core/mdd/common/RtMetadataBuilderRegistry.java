/*
 * Maps string model identifiers to suppliers of IMetadataBuilder, exposed through the
 * IRtMetadataSpi contract. Each entry's supplier is a reference to a static create method. A
 * builder instance therefore appears only when a consumer calls get on that supplier, and a new
 * one appears per call if create makes one. Keys use a "Owner.Part" form for nested elements, such
 * as fields, constructors and facets, and a bare name for top-level models. The map holds 31
 * distinct keys, so no put overwrites another.
 */
package com.e1c.g5rt.appengine.core.mdd.common;

import com.e1c.g5rt.appengine.core.mdd.common.facets.DateFacetRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.facets.DateTimeFacetRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.facets.NumberValueFacetRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.facets.RestrictDefaultValueFacetRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.facets.RestrictValueFacetRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.facets.StringValueFacetRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.module.ModuleImportsRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.PredefinedElementRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.PredefinedElementsHashRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.PredefinedNamespacesRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.prjdescr.ProjectInfoRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.BslStructureLayoutRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.ConstructorArgRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.ConstructorRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.FieldExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.FieldRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.StructureLayoutExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.md.StructureLayoutRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureFieldExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureFieldRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureLayoutExRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.struct.storable.md.StorableStructureLayoutRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.subsystems.SubsystemInfoBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenInfoBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenInfoForProjectElementBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeGenInfoForSubsystemBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeReferenceBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.value.DataBindingValueRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.value.ObjectValueRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.common.value.RangeValueRtMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.spi.IRtMetadataSpi;

import java.util.HashMap;
import java.util.Map;

import java8.util.function.Supplier;

/**
 * Регистр описания построителей моделей. В этом классе приводятся идентификаторы моделей и классы, которые реализуют
 * логику построения этих моделей.
 */
public final class RtMetadataBuilderRegistry implements IRtMetadataSpi {

	/**
	 * A new HashMap is filled on every call, so callers each get their own map and may change it
	 * without affecting later calls. Iteration order is not the order of the put calls below.
	 */
	@Override
	public Map<String, Supplier<IMetadataBuilder>> createBuilders() {
		// The Supplier type is the java8.util backport, not java.util.function, so any new entry
		// must be a no-argument method reference whose result is assignable to IMetadataBuilder.
		final Map<String, Supplier<IMetadataBuilder>> registry = new HashMap<>();
		// Keys are matched as exact, case-sensitive strings, so renaming a key detaches its
		// builder from any lookup that uses the old spelling.
		registry.put("StructureLayout.Field", FieldRtMetadataBuilder::create);
		registry.put("ITypeRef", TypeReferenceBuilder::create);
		registry.put("StructureLayoutEx.Field", FieldExRtMetadataBuilder::create);
		registry.put("Value.DataBinding", DataBindingValueRtMetadataBuilder::create);
		registry.put("ValueFacet.String", StringValueFacetRtMetadataBuilder::create);
		registry.put("IMdlImps", ModuleImportsRtMetadataBuilder::create);
		registry.put("ValueFacet.RestrictValue", RestrictValueFacetRtMetadataBuilder::create);
		registry.put("StorableStructureLayout.Field", StorableStructureFieldRtMetadataBuilder::create);
		registry.put("IPredefinedObjectsHash", PredefinedElementsHashRtMetadataBuilder::create);
		registry.put("StorableStructureLayoutEx", StorableStructureLayoutExRtMetadataBuilder::create);
		// "ITypeGenInfoBase" goes to TypeGenInfoBuilder, while "ITypeGenInfo" further down goes to
		// TypeGenInfoForProjectElementBuilder; the two similar keys are not interchangeable.
		registry.put("ITypeGenInfoBase", TypeGenInfoBuilder::create);
		registry.put("ISubsystemInfo", SubsystemInfoBuilder::create);
		registry.put("Value.Object", ObjectValueRtMetadataBuilder::create);
		registry.put("StructureLayout.Constructor", ConstructorRtMetadataBuilder::create);
		registry.put("ValueFacet.DateTime", DateTimeFacetRtMetadataBuilder::create);
		// The key "ConfigurationInfo" is served by the project-info builder, so the key and the
		// class name differ on purpose of lookup.
		registry.put("ConfigurationInfo", ProjectInfoRtMetadataBuilder::create);
		registry.put("ValueFacet.RestrictDefaultValue", RestrictDefaultValueFacetRtMetadataBuilder::create);
		registry.put("ValueFacet.Number", NumberValueFacetRtMetadataBuilder::create);
		registry.put("BslStructureLayout", BslStructureLayoutRtMetadataBuilder::create);
		// The field-level builder is the nested class of the BSL layout builder, registered under
		// its own dotted key beside the layout key.
		registry.put("BslStructureLayout.Field",
				BslStructureLayoutRtMetadataBuilder.BslStructureFieldRtMetadataBuilder::create);
		registry.put("Value.Range", RangeValueRtMetadataBuilder::create);
		registry.put("StorableStructureLayout", StorableStructureLayoutRtMetadataBuilder::create);
		registry.put("StorableStructureLayoutEx.Field", StorableStructureFieldExRtMetadataBuilder::create);
		registry.put("ValueFacet.Date", DateFacetRtMetadataBuilder::create);
		registry.put("TypeGenInfoForSubsystem", TypeGenInfoForSubsystemBuilder::create);
		registry.put("StructureLayout", StructureLayoutRtMetadataBuilder::create);
		registry.put("IPredefinedNamespaces", PredefinedNamespacesRtMetadataBuilder::create);
		registry.put("ITypeGenInfo", TypeGenInfoForProjectElementBuilder::create);
		registry.put("IPredefinedObject", PredefinedElementRtMetadataBuilder::create);
		registry.put("StructureLayoutEx", StructureLayoutExRtMetadataBuilder::create);
		registry.put("StructureLayout.ConstructorArg", ConstructorArgRtMetadataBuilder::create);
		// The caller receives the map itself, not an unmodifiable view, and owns it from here on.
		return registry;
	}

}
