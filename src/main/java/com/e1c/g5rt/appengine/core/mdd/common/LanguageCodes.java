package com.e1c.g5rt.appengine.core.mdd.common;

import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;
import com.google.common.base.Strings;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Набор утилит для работы со списком языков разработки.
 */
public final class LanguageCodes {

	private LanguageCodes() {}
	
	/**
	 * Парсит код(ы) языка(ов). Если код не задан - возвращает {@link MddConstants#DEFAULT_LANGUAGE}.
	 * 
	 * @param value
	 *            строка, содержащая код(ы) языка(ов).
	 * @return список строк, каждая из которых содержит код языка. Не может быть {@code null}.
	 */
	public static List<String> parseLanguageCodes(String value) {
		// Only null and "" fall back to the default language. A blank value such as " " goes to
		// the split branch and becomes a list holding one empty code.
		if (Strings.isNullOrEmpty(value)) {
			return Collections.singletonList(MddConstants.DEFAULT_LANGUAGE.code());
		} else {
			// Brackets, quotes and all whitespace are removed before splitting on commas. For
			// example, "[\"ru\", \"en\"]" becomes [ru, en], and trailing empty parts are dropped,
			// so "ru,," gives [ru]. The returned list is fixed-size.
			return Arrays.asList(value.replace("[", "").replace("]", "").replace("\"", "").replaceAll("\\s+", "")
					.split(","));
		}
	}

	/**
	 * Преобразует список перечислений языков в список строк с кодами языков.
	 * 
	 * @param languageCodes
	 *            список языков, для которого надо получить коды. Не может быть {@code null}.
	 * @return список строк, каждая из которых содержит код языка. Не может быть {@code null}.
	 * @throws NullPointerException
	 *             если languageCodes равен {@code null}.
	 */
	public static List<String> toCodes(List<LanguageCodeG5Enum> languageCodes) {
		return StreamSupport.stream(languageCodes)
				.map(LanguageCodeG5Enum::code)
				.collect(Collectors.toList());
	}

	/**
	 * Объединяет коды языков в строку.
	 * 
	 * @param langs
	 *            список языков для объединения. Может быть равен {@code null} или быть пустым.
	 * @return строка вида {@code [lang1, lang2,...]}, или пустая строка, если {@code langs} равен {@code null} или
	 *         пустой.
	 */
	public static String joinLanguageCodes(List<LanguageCodeG5Enum> langs) {
		if (langs == null || langs.isEmpty()) {
			return ""; // NON-NLS
		} else {
			// For example, [RU, EN] gives "[ru, en]". parseLanguageCodes reads this form back to
			// the same codes, but an empty list does not round-trip: "" parses to the default
			// language.
			return "[" //$NON-NLS-1$
					+ StreamSupport.stream(langs).map(LanguageCodeG5Enum::code).collect(Collectors.joining(", ")) //$NON-NLS-1$
					+ "]"; //$NON-NLS-1$
		}
	}
}
