/*
 * Tests language code parsing and joining, the language enum's lookups and its type, the
 * unknown-language exception, and the ordering of type keys.
 */
package com.e1c.g5rt.appengine.core.mdd.common.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.mdd.common.LanguageCodes;
import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class LanguageCodeG5EnumTest {

	@Test
	void codesParseJoinAndResolve() {
		assertEquals(Arrays.asList("ru", "en"), LanguageCodes.parseLanguageCodes("[\"ru\", \"en\"]"));
		// A null input falls back to the single code "ru".
		assertEquals(Collections.singletonList("ru"), LanguageCodes.parseLanguageCodes(null));
		// Empty entries between commas are dropped, so "ru,," gives one code.
		assertEquals(Collections.singletonList("ru"), LanguageCodes.parseLanguageCodes("ru,,"));
		// Joining lowercases each code and wraps the list in brackets, while an empty list gives
		// an empty string with no brackets.
		assertEquals("[ru, en]", LanguageCodes.joinLanguageCodes(Arrays.asList(LanguageCodeG5Enum.RU, LanguageCodeG5Enum.EN)));
		assertEquals("", LanguageCodes.joinLanguageCodes(Collections.emptyList()));
		assertEquals(Arrays.asList("en"), LanguageCodes.toCodes(Arrays.asList(LanguageCodeG5Enum.EN)));

		// fromCode accepts "EN" for EN; the lowercase "de" below is rejected, so the lookup is not
		// just a match on lowercase codes.
		assertSame(LanguageCodeG5Enum.EN, LanguageCodeG5Enum.fromCode("EN"));
		assertSame(LanguageCodeG5Enum.EN, LanguageCodeG5Enum.fromG5NameOrNull("Английский"));
		// The name lookup gives null for a name it does not know, here the English word, instead
		// of throwing.
		assertNull(LanguageCodeG5Enum.fromG5NameOrNull("english"));
		// The presentation stays the language's own name even when the English alias is requested.
		assertEquals("Русский", LanguageCodeG5Enum.RU.presentation(LangAlias.English));
		assertEquals("RU", LanguageCodeG5Enum.RU.getSerializationName());
		assertSame(LanguageG5Type.INSTANCE, LanguageCodeG5Enum.RU.getG5Type());
		assertEquals("Std::Language", LanguageG5Type.INSTANCE.getUniqueId());
		assertEquals("Язык", LanguageG5Type.QNAMES.ru().getName());
	}

	@Test
	void unknownCodeGivesUnknownLanguageError() {
		G5UnknownPlatformLanguageException e = assertThrows(G5UnknownPlatformLanguageException.class,
				() -> LanguageCodeG5Enum.fromCode("de"));
		assertEquals("de", e.getLanguage());
		assertTrue(e.getMessage().contains("'de'"));
		// A null code also throws, and the exception then reports a null language.
		assertNull(assertThrows(G5UnknownPlatformLanguageException.class, () -> LanguageCodeG5Enum.fromCode(null)).getLanguage());
	}

	@Test
	void typeKeysWithoutAGroupSortFirst() {
		Namespace ns = Namespace.create(List.of("Shop"));
		List<TypeKey> keys = new ArrayList<>(List.of(new TypeKey(ns, "G", "T"), new TypeKey(ns, null, "T")));
		Collections.sort(keys);
		// A key with a null group sorts before one with group "G" when the other parts are equal.
		assertEquals(List.of(new TypeKey(ns, null, "T"), new TypeKey(ns, "G", "T")), keys);
	}
}
