/*
 * Declares a singleton type with one shared INSTANCE, whose qualified names come from the standard
 * library through QNames.inStd and whose unique id is a fixed string. As an EnvironmentalType it
 * reports its environment through two methods that return different kinds.
 */
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.g5rt.appengine.core.mdd.common.types.EnvironmentalType;
import com.e1c.g5rt.appengine.core.rtmetadata.api.EnvironmentKind;
import com.e1c.g5rt.types.G5SingletonType;
import com.e1c.g5rt.types.utils.QNames;

/**
 * Предопределенный промежуточный класс синглтона конфигурации.
 */
public final class ProjectSingletonType extends G5SingletonType
                                        implements EnvironmentalType
{
    /** Экзкмпляр типа */
    public static final ProjectSingletonType INSTANCE = new ProjectSingletonType();

    /** Уникальное имя-идентификатор из стандартной библиотеки */
    public static final QNames projectQNames = QNames.inStd("Project", "Проект");

    /** @inheritDoc */
    @Override
    public QNames getQNames()
    {
        return projectQNames;
    }

    /** @inheritDoc */
    @Override
    public String getUniqueId()
    {
        // This id is a constant and does not depend on the QNames returned above.
        return "Std::Configuration.Manager";
    }

    /** @inheritDoc */
    @Override
    public EnvironmentKind getEnvironment()
    {
        return EnvironmentKind.EVERYWHERE;
    }

    @Override
    public EnvironmentKind getEnvironmentKind() {
        // Returns SERVER while getEnvironment returns EVERYWHERE, so a caller's answer depends on
        // which method it calls.
        return EnvironmentKind.SERVER;
    }
}
