/*
 * Base for simple types that fixes a bilingual qualified name, a visibility scope and a unique id
 * at construction. Subclasses choose a constructor. They can pass a ready id, which
 * G5TypeSpec.checkUniqueId validates. They can have TypeDescriptor build one from a type key and
 * an element id. They can also build one from a project element UUID, a type UUID and a delimiter.
 * The id and scope getters are final, so subclasses cannot change them.
 */
package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.types.G5SimpleType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.utils.VisibilityScope;
import com.e1c.g5rt.utils.common.Converter;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.Term;
import com.google.common.io.BaseEncoding;

import java.util.UUID;

public abstract class SimpleTypeBase extends G5SimpleType implements TypeDescriptor {

    private static final String NULL_NAME_MESSAGE = "TypeName should not be null or empty.";
    private static final String NULL_UNIQUE_ID_MESSAGE = "UniqueId should not be null or empty.";

    private final String uniqueId;
    private final QNames qNames;
    private final VisibilityScope scope;

    /**
     * The English name must be non-empty; the given id is validated and then stored unchanged.
     */
    protected SimpleTypeBase(Namespace namespace, String enName, VisibilityScope scope, String uniqueId) {
        G5Preconditions.checkIsNotNullOrEmpty(enName, NULL_NAME_MESSAGE);
        G5TypeSpec.checkUniqueId(uniqueId);
        qNames = QNames.create(namespace, enName);
        this.uniqueId = uniqueId;
        this.scope = scope;
    }

    /**
     * The id is the element id with its dashes removed, followed by the key string of the type
     * key; this path does not call checkUniqueId.
     */
    protected SimpleTypeBase(Namespace namespace, String enName, VisibilityScope scope, TypeKey<?> type,
            String elementId) {
        G5Preconditions.checkIsNotNullOrEmpty(enName, NULL_NAME_MESSAGE);
        qNames = QNames.create(namespace, enName);
        uniqueId = TypeDescriptor.buildUniqueId(type, elementId);
        this.scope = scope;
    }

    /**
     * Same as the String-name variant, but takes a Term that holds both names; for the Term only
     * null is rejected.
     */
    protected SimpleTypeBase(Namespace namespace, Term name, VisibilityScope scope, TypeKey<?> type,
            String elementId) {
        G5Preconditions.checkArgumentNotNull(name, NULL_NAME_MESSAGE);
        qNames = QNames.create(namespace, name);
        uniqueId = TypeDescriptor.buildUniqueId(type, elementId);
        this.scope = scope;
    }

    protected SimpleTypeBase(Namespace namespace, Term name, VisibilityScope scope, String uniqueId) {
        G5Preconditions.checkArgumentNotNull(name, NULL_NAME_MESSAGE);
        G5Preconditions.checkIsNotNullOrEmpty(uniqueId, NULL_UNIQUE_ID_MESSAGE);
        G5TypeSpec.checkUniqueId(uniqueId);
        qNames = QNames.create(namespace, name);
        this.uniqueId = uniqueId;
        this.scope = scope;
    }

    /**
     * The UUID-based constructor below also goes through here, so its built id gets the same null,
     * empty and format checks.
     */
    protected SimpleTypeBase(QNames qNames, VisibilityScope scope, String uniqueId) {
        G5Preconditions.checkArgumentNotNull(qNames, NULL_NAME_MESSAGE);
        G5Preconditions.checkIsNotNullOrEmpty(uniqueId, NULL_UNIQUE_ID_MESSAGE);
        G5TypeSpec.checkUniqueId(uniqueId);
        this.qNames = qNames;
        this.uniqueId = uniqueId;
        this.scope = scope;
    }

    protected SimpleTypeBase(QNames qNames, VisibilityScope scope, String projElementId,
            UUID typeId, String delimiter) {
        this(qNames, scope, buildUniqueId(projElementId, typeId, delimiter));
    }

    /**
     * Produces 32 hex characters, then the delimiter, then 26 base32hex characters. The 16 UUID
     * bytes are 128 bits, and at 5 bits per character that takes 26 characters without padding. A
     * one-character delimiter gives a 59-character id, an empty one 58 and a two-character one 60.
     */
    private static String buildUniqueId(String projElementId, UUID typeId, String typeClassDelimiter) {
        String removedDelimiters = TypeDescriptor.removeDashes(projElementId);
        // Only the length is checked. A 36-character dashed UUID loses its 4 dashes and passes,
        // while a shorter code fails; the content is not checked to be hex.
        if (removedDelimiters.length() != 32) {
            throw new IllegalArgumentException("Expected prjElementId to be UUID, but was " + projElementId);
        }
        String typeIdInBase32Hex = BASE32_HEX.encode(Converter.uuidToBytes(typeId));
        if (typeIdInBase32Hex.length() != 26) {
            throw new IllegalStateException(
                    "Expected additionalId in base32 (no padding) to be 26 chars length, but got "
                            + typeIdInBase32Hex);
        }
        // An empty delimiter is allowed.
        if (typeClassDelimiter.length() > 2) {
            throw new IllegalArgumentException("Expected delimiter to be at most 2 chars length");
        }
        return removedDelimiters + typeClassDelimiter + typeIdInBase32Hex;
    }

    /**
     * Static initialization finishes before any constructor can run, so buildUniqueId sees this
     * field even though it is declared below.
     */
    private static final BaseEncoding BASE32_HEX = BaseEncoding.base32Hex().omitPadding();

    @Override
    public QNames getQNames() {
        return qNames;
    }

    @Override
    public final String getUniqueId() {
        return uniqueId;
    }

    @Override
    public final VisibilityScope getVisibilityScope() {
        return scope;
    }
}
