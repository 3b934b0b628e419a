package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.IHaveVisibilityScope;
import com.e1c.g5rt.types.utils.IQNamed;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.Term;

/**
 * Informational interface to set unique short ids and check correctness of such ids
 */
public interface TypeDescriptor extends EnvironmentHolder, IG5Type, IHaveVisibilityScope, IQNamed {

    /**
     * Generates unique type ID.
     *
     * @param typeKey The type key.
     * @param typeId The type ID.
     * @return The generated ID.
     */
    static String buildUniqueId(TypeKey<?> typeKey,
                                String typeId) {
        G5Preconditions.checkArgumentNotNull(typeKey);
        G5Preconditions.checkIsNotNullOrEmpty(typeId);
        // Example: typeId "a1-b2" with key "K" gives "a1b2K".
        return removeDashes(typeId) + typeKey.getKey();
    }

    /**
     * Returns string with deleted dashes.
     *
     * @param str The string.
     * @return The string, with deleted dashes.
     */
    static String removeDashes(String str) {
        // Only '-' is removed; a null string throws NullPointerException.
        return str.replace("-", "");
    }

    TypeKey<? extends TypeDescriptor> getTypeClass();

    default TypeLookup getTypeLookup() {
        return new TypeLookup.ImmutableTypeLookup(this);
    }

    /**
     * Returns QName with short en and ru name
     */
    default QNames getShortQNames() {
        // Keeps the part before the first dot, so "Catalog.Goods" gives "Catalog". A name without
        // dots is kept whole.
        String enShortName = getQNames().enName().split("\\.")[0];

        // When the two names are identical, a single-language term is produced.
        if (!getQNames().enName().equals(getQNames().ruName())) {
            String ruShortName = getQNames().ruName().split("\\.")[0];
            return QNames.create(getQNames().getNamespace(), Term.term(enShortName, ruShortName));
        }

        return QNames.create(getQNames().getNamespace(), Term.term(enShortName));
    }

    String getUniqueId();
}
