// Stand-in for the outside module com.e1c.g5rt.types: a runtime structure value.
package com.e1c.g5rt.types.struct;

import com.e1c.g5rt.types.struct.layout.IStructuralTypeRuntimeSupport;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutEx;

/**
 * A structure of a structural type: one value per field of its layout, held at the field's order.
 */
public class G5Structure {

	private final IG5StructuralType type;
	private final IStructureLayoutEx layout;
	private final Object[] values;

	/**
	 * Every field that has an initial value starts with the value it computes; the others start
	 * with null.
	 */
	public G5Structure(IG5StructuralType type, IStructureLayoutEx layout) {
		this.type = type;
		this.layout = layout;
		this.values = new Object[layout.fields().size()];
		for (IStructureLayoutEx.Field field : layout.fields()) {
			if (field.hasInitialValue())
				values[field.order()] = field.computeInitValue();
		}
	}

	public IG5StructuralType getG5Type() {
		return type;
	}

	public IStructureLayoutEx getLayout() {
		return layout;
	}

	/** The value of the field of this structure's layout at the field's order. */
	public Object getFieldValue(IStructureLayoutEx.Field field) {
		return values[field.order()];
	}

	/**
	 * The runtime support of structural types that need nothing beyond the plain structure.
	 */
	public static final class DefaultStructuralTypeRuntimeSupport implements IStructuralTypeRuntimeSupport {

		public static final DefaultStructuralTypeRuntimeSupport INSTANCE = new DefaultStructuralTypeRuntimeSupport();

		private DefaultStructuralTypeRuntimeSupport() {
		}
	}
}
