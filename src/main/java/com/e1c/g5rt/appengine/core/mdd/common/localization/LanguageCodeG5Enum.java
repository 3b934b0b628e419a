/*
 * Fixed set of platform languages, each with a lowercase ISO 639 code, a two-language name term, a
 * display string and a fixed UUID. Static lookups scan a list built once from values(), either by
 * code ignoring case or by exact name. fromCode wraps the null-returning lookup and throws
 * G5UnknownPlatformLanguageException instead. Each constant reports LanguageG5Type as its type and
 * serializes as its upper-cased code.
 */
package com.e1c.g5rt.appengine.core.mdd.common.localization;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.vals.IG5EnumItem;
import com.e1c.g5rt.utils.common.G5Strings;
import com.e1c.g5rt.utils.common.ISerializableEnum;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;
import com.eatthepath.uuid.FastUUID;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

public enum LanguageCodeG5Enum implements IG5EnumItem, ISerializableEnum {

    EN("en", "English", "Английский", "English", FastUUID.parseUUID("b4f45b0c-06c6-4304-99cb-043bbbca75ab")),
    RU("ru", "Russian", "Русский", "Русский", FastUUID.parseUUID("6bd59bf7-07f0-4706-82c4-e3dfe0e38dcc")),;

    /**
     * Built once, so lookups and LanguageG5Type.getItems avoid the array copy that values() makes
     * on each call, and callers cannot change the list.
     */
    private final static ImmutableList<LanguageCodeG5Enum> CACHED_VALUES = ImmutableList.copyOf(values());

    private final String iso639Code;

    private final Term name;

    private final String presentation;

    private final UUID id;

    public static List<LanguageCodeG5Enum> cachedValues() {
        return CACHED_VALUES;
    }

    public static LanguageCodeG5Enum fromCode(String code) {
        LanguageCodeG5Enum lang = fromCodeOrNull(code);
        // Null, empty and unknown codes all end here; for example "de" throws, while "EN" maps to
        // EN.
        if (lang == null) throw new G5UnknownPlatformLanguageException(code);
        return lang;
    }

    @Nullable
    public static LanguageCodeG5Enum fromCodeOrNull(String code) {
        if (G5Strings.isNullOrEmpty(code)) return null;
        for (LanguageCodeG5Enum lang : cachedValues()) {
            // Only the input is lowered, with the root locale so the result does not depend on the
            // default locale; the stored codes are already lowercase, so "Ru" matches RU.
            if (lang.code().equals(code.toLowerCase(Locale.ROOT))) return lang;
        }
        return null;
    }

    @Nullable
    public static LanguageCodeG5Enum fromG5NameOrNull(String name) {
        if (G5Strings.isNullOrEmpty(name)) return null;

        for (final LanguageCodeG5Enum language : LanguageCodeG5Enum.cachedValues()) {
            // Compares against both parts of the name term, case-sensitively, so a name that
            // differs only in letter case finds nothing.
            if (language.getName().ru().equals(name)
                || language.getName().en().equals(name)
            ) {
                return language;
            }
        }
        return null;
    }

    LanguageCodeG5Enum(String iso639Code, String nameEn, String nameRu, String presentation, UUID id) {
        this.iso639Code = iso639Code;
        this.name = Term.term(nameEn, nameRu);
        this.presentation = presentation;
        this.id = id;
    }

    public String code() {
        return iso639Code;
    }

    public UUID id() {
        return id;
    }

    /**
     * The alias argument is ignored; the same stored presentation is returned whatever language is
     * asked for.
     */
    public String presentation(LangAlias lang) {
        return presentation;
    }

    /**
     * For example "en" serializes as "EN", which is the constant's own name.
     */
    public String getSerializationName() {
        return code().toUpperCase(Locale.ROOT);
    }

    @Override
    public G5EnumType getG5Type() {
        return LanguageG5Type.INSTANCE;
    }

    public Term getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return "LanguageCodeG5Enum{" +
            "iso639Code='" + iso639Code + '\'' +
            ", name=" + name +
            ", presentation='" + presentation + '\'' +
            ", id=" + id +
            '}';
    }
}
