/*
 * Singleton enum type for platform languages, registered under a two-language qualified name in
 * the standard namespace. Its items are LanguageCodeG5Enum's shared cached list, so a constant
 * added there appears here too.
 */
package com.e1c.g5rt.appengine.core.mdd.common.localization;

import com.e1c.g5rt.types.G5EnumType;
import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.IG5EnumItem;

import java.util.List;

public final class LanguageG5Type extends G5EnumType {

    public static final LanguageG5Type INSTANCE = new LanguageG5Type();

    public static final QNames QNAMES = QNames.create(StdBaseNs.STD, "Language", "Язык");

    public List<? extends IG5EnumItem> getItems() {
        return LanguageCodeG5Enum.cachedValues();
    }

    @Override
    public QNames getQNames() {
        return QNAMES;
    }

    public String getUniqueId() {
        return "Std::Language";
    }
}
