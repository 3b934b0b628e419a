/*
 * DI-qualified contract for picking one language from an available list, given a default, optional
 * preferred codes and an optional requested code. The first method must return a language; the
 * second may return null and takes an extra int argument.
 */
package com.e1c.g5rt.appengine.core.mdd.common.localization;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.commons.di.DiQualifier;

import java.util.List;

@DiQualifier
public interface LanguageSelector {

    @Nonnull
    LanguageCodeG5Enum selectLanguage(@Nonnull List<LanguageCodeG5Enum> languages,
        @Nonnull LanguageCodeG5Enum defaultLanguage,
        @Nullable List<String> preferredLanguage, @Nullable String requestedLanguage);

    @Nullable
    LanguageCodeG5Enum selectLanguageOrNull(@Nonnull List<LanguageCodeG5Enum> languages,
        @Nonnull LanguageCodeG5Enum defaultLanguage,
        @Nullable List<String> preferredLanguage, @Nullable String requestedLanguage,
        int languageFound);

}
