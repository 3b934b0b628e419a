// Stand-in for the outside module com.e1c.g5rt.types: the layout of a structural type (fields, constructors, annotations).
package com.e1c.g5rt.types.struct.layout;

import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Layout of a structural type: its fields in order, its constructors and its annotations.
 */
public interface IStructureLayout {

	IG5StructuralType type();

	/** The fields; a field's order is its position in this list. */
	List<? extends Field> fields();

	/** The field with the given name (English or Russian), or null. */
	Field findField(QName name);

	/** The field found by the English name, else by the Russian one, or null when neither is found. */
	default Field findField(QNames names) {
		Field field = findField(names.en());
		return field != null ? field : findField(names.ru());
	}

	Collection<? extends Constructor> constructors();

	Set<G5Annotation> getAnnotations();

	/** A field of the layout. */
	interface Field {

		/** The 0-based position of the field in the layout's field list. */
		int order();

		QNames names();

		G5TypeSet types();

		boolean isReadOnly();

		boolean isOverride();

		boolean hasInitialValue();

		Set<G5Annotation> getAnnotations();
	}

	/** A constructor: the fields it takes as arguments, in order. */
	interface Constructor {

		List<? extends ConstructorArg> args();

		Set<G5Annotation> getAnnotations();
	}

	/** An argument of a constructor, which sets one field. */
	interface ConstructorArg {

		Field field();

		/** Whether the field's initial value serves as the argument's default. */
		boolean useFieldInitAsDefaultValue();

		Set<G5Annotation> getAnnotations();
	}
}
