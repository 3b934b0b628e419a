/*
 * Collects project metadata through typed setters or through setField with a field name. build
 * then checks that id, title, version, developer and compatibilityMode are set and locks the same
 * object, which from then on serves as the read-only IProjectInfoRtMetadata. After locking, every
 * setter, add, clear and setField call throws RtMetadataLockedException. The localizationLanguages
 * list is kept null while empty, and its getter shows null as MdList.empty(), so an absent list
 * and an empty one are treated alike. equals, isEqualTo, hashCode and computeHashCode all call
 * build first, so they validate and lock the builder before they compare or hash.
 */
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.mdd.common.localization.LanguageCodeG5Enum;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdCollections;
import com.e1c.g5rt.appengine.core.mdd.model.collections.MdList;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataBuilder;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IMetadataNode;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataFieldNotInitializedException;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataLockedException;
import com.e1c.g5rt.types.vals.G5Version;
import com.e1c.g5rt.utils.common.G5CompatibilityMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * <p>Java class for ProjectInfoRtMetadataBuilder metadata object.</p>
 */
public final  class ProjectInfoRtMetadataBuilder
    implements
            IProjectInfoRtMetadata,
            IMetadataBuilder, IMetadataNode
{
    /**
     * id, title, version, developer and compatibilityMode must be non-null by the time build runs;
     * minVersion and defaultLanguage may stay null.
     */
    private UUID id;
    private String title;
    private G5Version version;
    private String developer;
    private G5Version minVersion;
    private G5CompatibilityMode compatibilityMode;
    /**
     * Null stands for an empty list: setLocalizationLanguages and setField turn an empty list into
     * null, while the add and clear methods create a wrapped ArrayList on demand.
     */
    private MdList<LanguageCodeG5Enum> localizationLanguages;
    private LanguageCodeG5Enum defaultLanguage;
    
    /**
     * Set only by a successful build; once it is true, checkNotLocked rejects every change and
     * build returns at once.
     */
    private boolean _locked = false;
    
    /**
     * Instances come only from the two create methods.
     */
    private ProjectInfoRtMetadataBuilder()
    {
    }
            
    /**
     * <p>Sets the id value.</p>
     */
    public ProjectInfoRtMetadataBuilder setId(UUID value)
    {
        // Null is stored here without a check, so a missing id is reported only when build runs.
        checkNotLocked();
        this.id = value;
        return this;
    }
    
    /**
     * Getters return fields as they stand, both before and after build, so an unbuilt builder may
     * return null even for required fields.
     */
    @Override
    public UUID id()
    {
        return this.id;
    }    
    
    /**
     * <p>Sets the title value.</p>
     */
    public ProjectInfoRtMetadataBuilder setTitle(String value)
    {
        checkNotLocked();
        this.title = value;
        return this;
    }
    
    @Override
    public String title()
    {
        return this.title;
    }    
    
    /**
     * <p>Sets the version value.</p>
     */
    public ProjectInfoRtMetadataBuilder setVersion(G5Version value)
    {
        checkNotLocked();
        this.version = value;
        return this;
    }
    
    @Override
    public G5Version version()
    {
        return this.version;
    }    
    
    /**
     * <p>Sets the developer value.</p>
     */
    public ProjectInfoRtMetadataBuilder setDeveloper(String value)
    {
        checkNotLocked();
        this.developer = value;
        return this;
    }
    
    @Override
    public String developer()
    {
        return this.developer;
    }    
    
    /**
     * <p>Sets the minVersion value.</p>
     */
    public ProjectInfoRtMetadataBuilder setMinVersion(@Nullable G5Version value)
    {
        // Null clears minVersion; build does not require it.
        checkNotLocked();
        this.minVersion = value;
        return this;
    }
    
    @Override
    public G5Version minVersion()
    {
        return this.minVersion;
    }    
    
    /**
     * <p>Sets the compatibilityMode value.</p>
     */
    public ProjectInfoRtMetadataBuilder setCompatibilityMode(G5CompatibilityMode value)
    {
        checkNotLocked();
        this.compatibilityMode = value;
        return this;
    }
    
    @Override
    public G5CompatibilityMode compatibilityMode()
    {
        return this.compatibilityMode;
    }    
    
    /**
     * <p>Appends a value to localizationLanguages list.</p>
     */
    public ProjectInfoRtMetadataBuilder addLocalizationLanguages(LanguageCodeG5Enum value)
    {
        checkNotLocked();
        // The list is created lazily, so the field stays null until a value is actually added.
        if (this.localizationLanguages == null) {
            this.localizationLanguages = MdCollections.wrap(new ArrayList<LanguageCodeG5Enum>());
        }
        ((List<LanguageCodeG5Enum>)this.localizationLanguages).add(value);
        return this;
    }
    
    /**
     * <p>Appends all values to localizationLanguages list from the given Iterable.</p>
     */
    public ProjectInfoRtMetadataBuilder addAllLocalizationLanguages(Iterable<LanguageCodeG5Enum> values)
    {
        // The list is created before the loop, so even an empty Iterable leaves a non-null empty
        // list behind.
        checkNotLocked();
        if (this.localizationLanguages == null) {
            this.localizationLanguages = MdCollections.wrap(new ArrayList<LanguageCodeG5Enum>());
        }
        
        // Elements are appended one at a time in iteration order. This overload serves Iterables
        // that are not Collections, because Java picks the Collection overload at compile time
        // whenever the argument's static type is a Collection.
        for (LanguageCodeG5Enum value : values) {
            ((List<LanguageCodeG5Enum>)this.localizationLanguages).add(value);
        }
        
        return this;
    }
    
    /**
     * <p>Appends all values to localizationLanguages list from the given Collection.</p>
     */
    public ProjectInfoRtMetadataBuilder addAllLocalizationLanguages(Collection<LanguageCodeG5Enum> values)
    {
        // As with the Iterable overload, an empty collection still leaves a non-null empty list
        // rather than null.
        checkNotLocked();
        
        if (this.localizationLanguages == null) {
            this.localizationLanguages = MdCollections.wrap(new ArrayList<LanguageCodeG5Enum>());
        }
        ((List<LanguageCodeG5Enum>)this.localizationLanguages).addAll(values);
        
        return this;
    }
    
    /**
     * <p>Clears the localizationLanguages list.</p>
     */
    public ProjectInfoRtMetadataBuilder clearLocalizationLanguages()
    {
        checkNotLocked();
        // Unlike setLocalizationLanguages with an empty list, clearing leaves a non-null empty
        // list; the getter, equals and hashCode see no difference between the two.
        if (this.localizationLanguages == null) {
            this.localizationLanguages = MdCollections.wrap(new ArrayList<LanguageCodeG5Enum>());
        }
        
        ((List<LanguageCodeG5Enum>)this.localizationLanguages).clear();
        
        return this;
    }
    
    /**
     * <p>Sets the localizationLanguages list value.</p>
     */
    public ProjectInfoRtMetadataBuilder setLocalizationLanguages(MdList<LanguageCodeG5Enum> value)
    {
        checkNotLocked();
        // A null value fails here on isEmpty. A non-empty value is stored by reference, so later
        // add or clear calls act on that same object unless rewrapCollections is called first.
        if (value.isEmpty()) {
            this.localizationLanguages = null;
        } else {
            this.localizationLanguages = value;
        }
        
        return this;
    }
    
    @Override
    public MdList<LanguageCodeG5Enum> localizationLanguages()
    {
        // Returning MdList.empty() spares callers, equals and hashCode a null check for this list.
        if (this.localizationLanguages == null) {
            return MdList.empty();
        }
        
        return this.localizationLanguages;
    }    
    
    /**
     * <p>Sets the defaultLanguage value.</p>
     */
    public ProjectInfoRtMetadataBuilder setDefaultLanguage(@Nullable LanguageCodeG5Enum value)
    {
        checkNotLocked();
        // Null is allowed, and build does not require a default language.
        this.defaultLanguage = value;
        return this;
    }
    
    @Override
    public LanguageCodeG5Enum defaultLanguage()
    {
        return this.defaultLanguage;
    }    
    
    
    /**
     * The new builder starts with every field null and is unlocked.
     */
    public static ProjectInfoRtMetadataBuilder create()
    {
        return new ProjectInfoRtMetadataBuilder();
    }
    
    /**
     * Fields are copied directly, without the setters. The result is unlocked even if the source
     * is built. From an instance of this class the list arrives non-null, because its getter turns
     * null into MdList.empty(), and is then rewrapped into a mutable list of the builder's own.
     */
    public static ProjectInfoRtMetadataBuilder create(IProjectInfoRtMetadata metadata)
    {
        final ProjectInfoRtMetadataBuilder builder = create();
        // Writing the fields directly skips the empty-to-null rule, so an empty source list ends
        // up here as an empty wrapped list rather than null; the getter and equals treat the two
        // cases the same.
        builder.id = metadata.id();
        builder.title = metadata.title();
        builder.version = metadata.version();
        builder.developer = metadata.developer();
        builder.minVersion = metadata.minVersion();
        builder.compatibilityMode = metadata.compatibilityMode();
        builder.localizationLanguages = metadata.localizationLanguages();
        builder.defaultLanguage = metadata.defaultLanguage();
        builder.rewrapCollections();
        return builder;
    }
    
    /**
     * Copies the list into a fresh ArrayList wrapped by MdCollections, so later add or clear calls
     * no longer touch the list it was taken from. It does not check the lock, and it does nothing
     * when the list is null.
     */
    public void rewrapCollections()
    {
        if (this.localizationLanguages != null) {
            this.localizationLanguages = MdCollections.wrap(new ArrayList<LanguageCodeG5Enum>(this.localizationLanguages));
        }
    }
    
    public IProjectInfoRtMetadata build()
    {
        // Repeat calls return the locked object at once, without checking the fields again.
        if (this._locked) {
            return this;
        } 
        
        // The checks run in field order and stop at the first missing field, so with both id and
        // title unset the exception names "id".
        if (this.id == null) {
            throw new RtMetadataFieldNotInitializedException("id");
        }
        
        if (this.title == null) {
            throw new RtMetadataFieldNotInitializedException("title");
        }
        
        if (this.version == null) {
            throw new RtMetadataFieldNotInitializedException("version");
        }
        
        if (this.developer == null) {
            throw new RtMetadataFieldNotInitializedException("developer");
        }
        
        if (this.compatibilityMode == null) {
            throw new RtMetadataFieldNotInitializedException("compatibilityMode");
        }
        
        // Before locking, the list is replaced by MdCollections.copyOf of itself; a null list
        // stays null.
        if (this.localizationLanguages != null) {
            this.localizationLanguages = MdCollections.copyOf((Collection<LanguageCodeG5Enum>) this.localizationLanguages);
        }
        
        // Locking happens only after every required check has passed, so a failed build leaves the
        // builder unlocked and still editable.
        this._locked = true;
        return this;
    }

    private void checkNotLocked()
    {
        if (_locked) {
            throw new RtMetadataLockedException();
        }
    }
    
    /**
     * Each field name is matched exactly, and value is cast to that field's type. A value of the
     * wrong type throws ClassCastException and an unknown name throws IllegalArgumentException;
     * only the list field gets any special handling.
     */
    public void setField(String fieldName, Object value)
    {
        checkNotLocked();
        
        if (fieldName.equals("id")) {
            this.id = (UUID) value;
            return;
        }
        
        if (fieldName.equals("title")) {
            this.title = (String) value;
            return;
        }
        
        if (fieldName.equals("version")) {
            this.version = (G5Version) value;
            return;
        }
        
        if (fieldName.equals("developer")) {
            this.developer = (String) value;
            return;
        }
        
        if (fieldName.equals("minVersion")) {
            this.minVersion = (G5Version) value;
            return;
        }
        
        if (fieldName.equals("compatibilityMode")) {
            this.compatibilityMode = (G5CompatibilityMode) value;
            return;
        }
        
        if (fieldName.equals("localizationLanguages")) {
            // Applies the same empty-to-null rule as setLocalizationLanguages, and a null value
            // throws NullPointerException on isEmpty.
            if (((MdList<?>)value).isEmpty()) {
                this.localizationLanguages = null;
            } else {
                this.localizationLanguages = (MdList<LanguageCodeG5Enum>) value;
            }
            return;
        }
        
        if (fieldName.equals("defaultLanguage")) {
            this.defaultLanguage = (LanguageCodeG5Enum) value;
            return;
        }
        
        throw new IllegalArgumentException("Unknown field: " + fieldName);
    }


    
    @Override
    public boolean equals(Object otherObject) {
            // Calling build first means equals throws RtMetadataFieldNotInitializedException when
            // a required field is unset, and otherwise leaves this builder locked against further
            // changes.
            build();

            if (otherObject == this) {
                return true;
            }

            if (otherObject == null) {
                return false;
            }

            // Any IProjectInfoRtMetadata implementation can compare equal, because the other
            // side's fields are read through the interface getters and not by class.
            if(!(otherObject instanceof IProjectInfoRtMetadata)) {
                return false;
            }

            IProjectInfoRtMetadata otherMetadata = (IProjectInfoRtMetadata) otherObject;

            {
                UUID obj1 = this.id();
                UUID obj2 = otherMetadata.id();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                String obj1 = this.title();
                String obj2 = otherMetadata.title();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                G5Version obj1 = this.version();
                G5Version obj2 = otherMetadata.version();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                String obj1 = this.developer();
                String obj2 = otherMetadata.developer();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                G5Version obj1 = this.minVersion();
                G5Version obj2 = otherMetadata.minVersion();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                G5CompatibilityMode obj1 = this.compatibilityMode();
                G5CompatibilityMode obj2 = otherMetadata.compatibilityMode();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                // This side's getter never returns null, so an unset list here equals an empty
                // list on the other side. Elements are compared pairwise in order, and lists of
                // different lengths are unequal.
                MdList<?> obj1 = this.localizationLanguages();
                MdList<?> obj2 = otherMetadata.localizationLanguages();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (obj2 == null) {
                        return false;
                    }

                    final Iterator<?> iterator1 = obj1.iterator();
                    final Iterator<?> iterator2 = obj2.iterator();

                    while (iterator1.hasNext()) {
                        if (!iterator2.hasNext()) {
                            return false;
                        }

                        if (!Objects.equals(iterator1.next(), iterator2.next())) {
                            return false;
                        }
                    }

                    if (iterator2.hasNext()) {
                        return false;
                    }
                }
            }

            {
                LanguageCodeG5Enum obj1 = this.defaultLanguage();
                LanguageCodeG5Enum obj2 = otherMetadata.defaultLanguage();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            return true;
        }

    /**
     * Follows the same steps and gives the same results as equals, including the call to build.
     */
    public boolean isEqualTo(Object otherObject) {
            build();

            if (otherObject == this) {
                return true;
            }

            if (otherObject == null) {
                return false;
            }

            if(!(otherObject instanceof IProjectInfoRtMetadata)) {
                return false;
            }

            IProjectInfoRtMetadata otherMetadata = (IProjectInfoRtMetadata) otherObject;

            {
                UUID obj1 = this.id();
                UUID obj2 = otherMetadata.id();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                String obj1 = this.title();
                String obj2 = otherMetadata.title();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                G5Version obj1 = this.version();
                G5Version obj2 = otherMetadata.version();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                String obj1 = this.developer();
                String obj2 = otherMetadata.developer();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                G5Version obj1 = this.minVersion();
                G5Version obj2 = otherMetadata.minVersion();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                G5CompatibilityMode obj1 = this.compatibilityMode();
                G5CompatibilityMode obj2 = otherMetadata.compatibilityMode();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            {
                MdList<?> obj1 = this.localizationLanguages();
                MdList<?> obj2 = otherMetadata.localizationLanguages();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (obj2 == null) {
                        return false;
                    }

                    final Iterator<?> iterator1 = obj1.iterator();
                    final Iterator<?> iterator2 = obj2.iterator();

                    while (iterator1.hasNext()) {
                        if (!iterator2.hasNext()) {
                            return false;
                        }

                        if (!Objects.equals(iterator1.next(), iterator2.next())) {
                            return false;
                        }
                    }

                    if (iterator2.hasNext()) {
                        return false;
                    }
                }
            }

            {
                LanguageCodeG5Enum obj1 = this.defaultLanguage();
                LanguageCodeG5Enum obj2 = otherMetadata.defaultLanguage();

                if (obj1 == null) {
                    if (obj2 != null) {
                        return false;
                    }
                } else {
                    if (!obj1.equals(obj2)) {
                        return false;
                    }
                }
            }

            return true;
        }

    @Override
    public int hashCode() {
            // build runs first, so the hash comes from validated fields, and the lock keeps
            // setters from changing them afterwards.
            build();

            // Starting from 58, each non-null field is folded in as hash = 31 * hash + fieldHash,
            // and int overflow wraps silently. Null fields are skipped rather than counted as
            // zero; for example, a first field with hash 1 gives 31 * 58 + 1 = 1799.
            int hash = 58;

            {
                UUID obj = this.id;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                String obj = this.title;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                G5Version obj = this.version;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                String obj = this.developer;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                G5Version obj = this.minVersion;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                G5CompatibilityMode obj = this.compatibilityMode;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                // Reading through the getter means an unset list adds nothing, in line with equals
                // treating unset and empty lists alike. Elements are folded in order, so [A, B]
                // and [B, A] generally hash differently.
                MdList<?> obj = this.localizationLanguages();
                if (obj != null) {
                    for (Object elt : obj) {
                        hash = 31 * hash + Objects.hashCode(elt);
                    }
                }
            }

            {
                LanguageCodeG5Enum obj = this.defaultLanguage;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            return hash;
        }

    /**
     * Follows the same steps and gives the same result as hashCode, including the call to build.
     */
    public int computeHashCode() {
            build();

            int hash = 58;

            {
                UUID obj = this.id;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                String obj = this.title;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                G5Version obj = this.version;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                String obj = this.developer;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                G5Version obj = this.minVersion;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                G5CompatibilityMode obj = this.compatibilityMode;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            {
                MdList<?> obj = this.localizationLanguages();
                if (obj != null) {
                    for (Object elt : obj) {
                        hash = 31 * hash + Objects.hashCode(elt);
                    }
                }
            }

            {
                LanguageCodeG5Enum obj = this.defaultLanguage;
                if (obj != null) {
                    hash = 31 * hash + obj.hashCode();
                }
            }

            return hash;
        }

    /**
     * Returns the built, locked object itself, and fails just as build does when a required field
     * is missing.
     */
    public IRtMetadata toRtMetadata()
    {
        return build();
    }
}
