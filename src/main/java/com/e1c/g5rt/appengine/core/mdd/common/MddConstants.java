package com.e1c.g5rt.appengine.core.mdd.common;

import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;
import com.eatthepath.uuid.FastUUID;

import java.util.UUID;

/**
 * Константы.
 */
public abstract class MddConstants {

	/**
	 * Together with abstract, the private constructor prevents instantiation and any subclass
	 * outside this class.
	 */
	private MddConstants() {}

	/**
	 * Полное имя свойства Владелец, общего для любого подчиненного объекта метаданных и ссылочного типа.
	 */
	public static final QNames OWNER_QNAME = QNames.inStd(Term.term("Owner", "Владелец"));

	/**
	 * Both identifiers are parsed once, when the class initializes, and are then shared by every
	 * user of these constants.
	 */
	public static final UUID FIRST_UUID = FastUUID.parseUUID("ce421c38-bdce-49fc-b4a5-ea966e82b3fc");
	public static final UUID SECOND_UUID = FastUUID.parseUUID("10ff07a7-0722-4cef-a62a-50c69142149e");

	public static final String APPLICATION_NAME = "Application"; //$NON-NLS-1$
	
	/**
	 * Разделитель пути
	 */
	public static final String PATH_SEPARATOR = " -> ";

	/**
	 * Язык разработки по умолчанию.
	 */
	public static final LanguageCodeG5Enum DEFAULT_LANGUAGE = LanguageCodeG5Enum.RU;
}
