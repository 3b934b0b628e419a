/*
 * Unchecked exception for a language code the platform does not support; its message comes from
 * the localized message list, and getLanguage returns the raw code.
 */
package com.e1c.g5rt.appengine.core.mdd.common.localization;

public final class G5UnknownPlatformLanguageException extends RuntimeException {

    private final String language;

    public G5UnknownPlatformLanguageException(String language) {
        super(IMessageList.Messages.language_not_supported_by_platform(language));
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

}
