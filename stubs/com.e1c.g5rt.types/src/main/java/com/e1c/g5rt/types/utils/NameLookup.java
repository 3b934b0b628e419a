// Stand-in for the outside module com.e1c.g5rt.types: narrows type specs to a namespace context.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.G5TypeSpec;

import java.util.ArrayList;
import java.util.List;

public final class NameLookup {

	private NameLookup() {
	}

	/**
	 * The specs whose namespace, in either language, is in use in the context, or also imported
	 * there when the availability allows it. The order is kept.
	 */
	public static List<G5TypeSpec> filter(List<G5TypeSpec> specs, Name.NsAvailability availability,
			INamespaceContext context) {
		List<G5TypeSpec> result = new ArrayList<>(specs.size());
		for (G5TypeSpec spec : specs) {
			NamespaceTerm term = spec.getQNames().getNamespace();
			if (isVisible(term.en(), availability, context) || isVisible(term.ru(), availability, context))
				result.add(spec);
		}
		return result;
	}

	private static boolean isVisible(Namespace namespace, Name.NsAvailability availability, INamespaceContext context) {
		return context.isNamespaceUsing(namespace)
			|| availability == Name.NsAvailability.USING_OR_IMPORTED && context.isNamespaceImported(namespace);
	}
}
