package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.vals.G5Version;
import com.e1c.g5rt.utils.common.G5CompatibilityMode;

import java.util.UUID;

/**
 * Describes the project: its id, title, version, developer and compatibility mode (required), the
 * minimal version and default language (optional) and the localization languages in order.
 */
@MetadataType(name = "ConfigurationInfo")
public interface IProjectInfoRtMetadata extends IRtMetadata {

    @MetadataProperty
    UUID id();

    @MetadataProperty
    String title();

    @MetadataProperty
    G5Version version();

    @MetadataProperty
    String developer();

    @MetadataProperty
    @Nullable
    G5Version minVersion();

    @MetadataProperty
    G5CompatibilityMode compatibilityMode();

    @MetadataProperty
    MdList<LanguageCodeG5Enum> localizationLanguages();

    @MetadataProperty
    @Nullable
    LanguageCodeG5Enum defaultLanguage();
}
