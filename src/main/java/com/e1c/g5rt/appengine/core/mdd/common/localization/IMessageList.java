/*
 * Holds the localization package's message texts, built by static methods as Russian strings.
 */
package com.e1c.g5rt.appengine.core.mdd.common.localization;

/**
 * Сообщения пакета локализации.
 */
interface IMessageList {

    final class Messages {

        private Messages() {}

        static String language_not_supported_by_platform(String language) {
            // The language code is placed between single quotes.
            return "Язык '" + language + "' не поддерживается платформой"; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
}
