/*
 * Declares the runtime metadata of a structure's layout: its type, its field and constructor
 * entries and its annotations, plus the derived field and constructor views the layout contract
 * needs. Paths are built under a fixed root from the English full name of the type.
 * StructureLayoutCache turns the field and constructor entries into layout objects once. Fields
 * get a zero-based order and a name index, and constructor arguments point back into that field
 * list by index. StructureLayoutExRtMetadataBuilder creates the cache in build() and delegates the
 * derived methods to it.
 */
package com.e1c.g5rt.appengine.core.mdd.common.struct.md;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollection;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.id.TypedMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataDerived;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.G5TypeSet;
import com.e1c.g5rt.types.struct.IG5StructuralType;
import com.e1c.g5rt.types.struct.layout.IStructureLayout;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.types.vals.G5Annotation;
import com.e1c.g5rt.utils.common.collections.G5Lists;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Метаданные описания типа структуры.
 */
@MetadataType(name = "StructureLayout", implementation = IStructureLayoutRtMetadata.StructureLayoutCache.class)
public interface IStructureLayoutRtMetadata extends IRtMetadata, IStructureLayout {

    RtMetadataPath ROOT = new RtMetadataPath("StructureLayouts");

    /**
     * The struct, QNames and QName overloads all narrow to the English QName, so a type's Russian
     * name plays no part in its path.
     */
    static TypedMetadataPath<IStructureLayoutRtMetadata> typedPath(IG5StructuralType struct) {
        return typedPath(struct.getSpec().getQNames());
    }

    static TypedMetadataPath<IStructureLayoutRtMetadata> typedPath(QNames type) {
        return typedPath(type.en());
    }

    static TypedMetadataPath<IStructureLayoutRtMetadata> typedPath(QName type) {
        return new TypedMetadataPath<>(IStructureLayoutRtMetadata.class, path(type));
    }

    static RtMetadataPath path(IG5StructuralType struct) {
        return path(struct.getSpec().getQNames());
    }

    static RtMetadataPath path(QNames type) {
        return path(type.en());
    }

    static RtMetadataPath path(QName type) {
        return ROOT.createChildPath(type.getFullName());
    }

    /**
     * Accepts only paths with exactly two segments under ROOT, the shape produced by path(QName).
     * getTypeQName then parses that last segment back into the QName.
     */
    static boolean isStructureLayoutRtMetadata(RtMetadataPath path) {
        return path.isChildOf(ROOT) && path.getSegmentsCount() == 2;
    }

    static QName getTypeQName(RtMetadataPath path) {
        return (QName) NamespaceUtils.parseFullName(path.getLastSegment());
    }

    /**
     * Возвращает тип структуры, которому соответствуют метаданные.
     * 
     * @return тип структуры.
     */
    @Override
    @MetadataProperty
    IG5StructuralType type();

    /**
     * Список полей.
     *
     * @return список полей.
     */
    @MetadataProperty
    MdList<? extends IFieldRtMetadata> fieldsMd();

    /**
     * Список конструкторов.
     *
     * @return список конструкторов.
     */
    @MetadataProperty
    MdList<IConstructorRtMetadata> ctorsMd();

    /**
     * Возвращает неизменяемый список полей, заданных при описании структуры.
     *
     * @return неизменяемый список полей.
     */
    @MetadataDerived
    List<? extends IStructureLayout.Field> fields();

    /**
     * Предоставляет доступ к полям структуры по имени поля (внутреннему или
     * локализованному).
     *
     * @param name
     *            (внутреннее или локализованное) имя поля.
     * @return описание поля, если найдено, иначе null.
     */
    @Override
    @MetadataDerived
    IStructureLayout.Field findField(QName name);

    /**
     * Возвращает список конструкторов, заданных при описании структуры.
     *
     * @return список конструкторов.
     */
    @MetadataDerived
    Collection<? extends IStructureLayout.Constructor> constructors();

    /**
     * Аннотации типа структуры.
     */
    @MetadataProperty
    MdCollection<G5Annotation> annotations();

    /**
     * Hands annotations() on unchanged as the annotation Set of the layout, so both calls see the
     * same collection.
     */
    default Set<G5Annotation> getAnnotations() {
        return annotations();
    }

    /**
     * Поля и конструкторы структуры, вычисленные по её метаданным.
     */
    public static class StructureLayoutCache {

        /**
         * Fields in fieldsMd() order. Each field's order() equals its index here, which is what
         * constructor arguments rely on.
         */
        private final ImmutableList<IStructureLayout.Field> fieldList;
        /**
         * Each field is stored under its English name and, when different, also under its Russian
         * name, so findField accepts either.
         */
        private final ImmutableMap<QName, IStructureLayout.Field> fieldsByName;
        private final List<? extends IStructureLayout.Constructor> constructorList;

        /**
         * Walks fieldsMd() once, giving fields consecutive orders from 0. Constructors are built
         * afterwards because their arguments resolve fields through fieldList. Guava's
         * ImmutableMap builder rejects duplicate keys when built. So two fields sharing a name, or
         * one field's Russian name equal to another's English name, make construction throw
         * IllegalArgumentException.
         */
        public StructureLayoutCache(IStructureLayoutRtMetadata md) {
            ImmutableList.Builder<IStructureLayout.Field> fieldList = ImmutableList.builder();
            ImmutableMap.Builder<QName, IStructureLayout.Field> fieldsByName = ImmutableMap.builder();
            int order = 0;
            for (IFieldRtMetadata fieldMd : md.fieldsMd()) {
                IStructureLayout.Field field = createField(order, fieldMd);

                fieldList.add(field);
                fieldsByName.put(field.names().en(), field);

                // Skipping an identical Russian name avoids putting the same key twice, which the
                // map builder would reject. Example: a field named alike in both languages gets
                // one entry, while one with two distinct names gets two entries pointing at the
                // same field.
                if (!field.names().ru().equals(field.names().en())) {
                    fieldsByName.put(field.names().ru(), field);
                }

                ++order;
            }

            this.fieldList = fieldList.build();
            this.fieldsByName = fieldsByName.build();

            this.constructorList = createConstructors(md.ctorsMd());
        }

        private List<? extends IStructureLayout.Constructor> createConstructors(List<IConstructorRtMetadata> ctorsMd) {
            return G5Lists.compact(StreamSupport.stream(ctorsMd)
                                                .map(ctorMd -> createConstructor(ctorMd))
                                                .collect(Collectors.toList()));
        }

        /**
         * The argument list is built once, here, while annotations are read from the entry on each
         * call.
         */
        private IStructureLayout.Constructor createConstructor(IConstructorRtMetadata ctorMd) {
            List<? extends IStructureLayout.ConstructorArg> args = createConstructorArgs(ctorMd.args());

            return new IStructureLayout.Constructor() {
                @Override
                public List<? extends IStructureLayout.ConstructorArg> args() {
                    return args;
                }

                @Override
                public Set<G5Annotation> getAnnotations() {
                    return ctorMd.annotations();
                }
            };
        }

        private List<? extends IStructureLayout.ConstructorArg> createConstructorArgs(List<IConstructorArgRtMetadata> argsMd) {
            return G5Lists.compact(StreamSupport.stream(argsMd)
                                                .map(argMd -> createConstructorArg(argMd))
                                                .collect(Collectors.toList()));
        }

        /**
         * field() resolves argMd.fieldIndex() against fieldList on each call, so the index is
         * zero-based in fieldsMd() order. It must lie within 0..size-1, otherwise
         * ImmutableList.get throws IndexOutOfBoundsException. Example: with fields a, b, c an
         * index of 2 gives c, whose order() is also 2.
         */
        private IStructureLayout.ConstructorArg createConstructorArg(IConstructorArgRtMetadata argMd) {
            return new IStructureLayout.ConstructorArg() {
                @Override
                public IStructureLayout.Field field() {
                    return fieldList.get(argMd.fieldIndex());
                }

                @Override
                public boolean useFieldInitAsDefaultValue() {
                    return argMd.useFieldInitAsDefaultValue();
                }

                @Override
                public Set<G5Annotation> getAnnotations() {
                    return argMd.annotations();
                }
            };
        }

        /**
         * Returns a view: order is fixed at creation, while names, types, flags and annotations
         * are read from fieldMd on every call. It runs from the cache constructor, before
         * fieldList and fieldsByName are assigned.
         */
        protected IStructureLayout.Field createField(final int order, IFieldRtMetadata fieldMd) {
            return new IStructureLayout.Field() {
                @Override
                public int order() {
                    return order;
                }

                @Override
                public QNames names() {
                    return fieldMd.names();
                }

                @Override
                public G5TypeSet types() {
                    return fieldMd.types();
                }

                @Override
                public boolean isReadOnly() {
                    return fieldMd.isReadOnly();
                }

                @Override
                public boolean isOverride() {
                    return fieldMd.isOverride();
                }

                @Override
                public boolean hasInitialValue() {
                    return fieldMd.hasInitialValue();
                }

                @Override
                public Set<G5Annotation> getAnnotations() {
                    return fieldMd.annotations();
                }
            };
        }

        public List<? extends IStructureLayout.Field> fields() {
            return fieldList;
        }

        /**
         * Returns null when no field has this English or Russian name.
         */
        public IStructureLayout.Field findField(QName name) {
            return fieldsByName.get(name);
        }

        public Collection<? extends IStructureLayout.Constructor> constructors() {
            return constructorList;
        }
    }
}
