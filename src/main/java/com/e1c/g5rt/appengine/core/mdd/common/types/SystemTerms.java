package com.e1c.g5rt.appengine.core.mdd.common.types;

import com.e1c.g5rt.types.utils.Namespace;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.Term;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Utility methods for building {@link Term} and {@link QNames}
 * instances related to metadata types such as objects, locks, and records.
 */
public final class SystemTerms {

    /**
     * Static helpers only.
     */
    private SystemTerms() {
        // utility class
    }

    /**
     * Creates a {@link Term} where both English and Russian names are the same.
     *
     * @param name base name used for both languages
     * @return term with identical English and Russian values
     */
    public static Term sameTerm(String name) {
        return term(name, name);
    }

    /**
     * Creates a term with the English and Russian values of the given term.
     */
    public static Term fromTerm(Term mdd) {
        // Copies both language values into a new term through term().
        return term(mdd.en(), mdd.ru());
    }

    /**
     * Converts simple QName from MDD to QNames with the same terms
     */
    public static QNames plainQNames(QName mdd) {
        // The plain name becomes a term whose English and Russian values are the same string.
        return QNames.create(mdd.getNamespace(), sameTerm(mdd.getName()));
    }

    /**
     * Creates QNames with the namespace and the name term of the given QNames.
     */
    public static QNames plainQNamesFromTerm(QNames mdd) {
        return QNames.create(mdd.getNamespace(), fromTerm(mdd.getName()));
    }

    /**
     * Creates a term from English and Russian values.
     */
    public static Term term(String en, String ru) {
        return Term.term(en + "", ru + "");
    }

    /**
     * Creates an object term with same English and Russian names.
     *
     * @param name base name used for both languages
     * @return object term
     */
    public static Term objectTerm(String name) {
        return createObjectTerm(name, name);
    }

    /**
     * Creates a lock term with same English and Russian names.
     *
     * @param name     MDD type name used for both languages
     * @param lockName lock name used for both languages
     * @return lock term
     */
    public static Term lockTerm(String name, String lockName) {
        // Both the type name and the lock name go into each language unchanged, and only the Locks
        // segment is translated. Example: lockTerm("Catalog", "Main") gives "Catalog.Locks.Main"
        // and "Catalog.Блокировки.Main".
        return createLockTerm(name, name, lockName, lockName);
    }

    /**
     * Creates a record term with same English and Russian names.
     *
     * @param name base name used for both languages
     * @return record term
     */
    public static Term recordTerm(String name) {
        return createRecordTerm(name, name);
    }

    /**
     * Creates a dimensions key term with same English and Russian names.
     *
     * @param name base name used for both languages
     * @return dimensions key term
     */
    public static Term dimensionsKeyTerm(String name) {
        return createDimensionsKeyTerm(name, name);
    }

    /**
     * Creates an object term from the provided metadata type term.
     *
     * @param mddTerm metadata type term
     * @return object term
     */
    public static Term objectTermFrom(Term mddTerm) {
        return createObjectTerm(mddTerm.en(), mddTerm.ru());
    }

    /**
     * Creates a lock term by combining metadata type term and lock term.
     *
     * @param mddTerm  metadata type term
     * @param lockTerm lock term
     * @return combined lock term
     */
    public static Term lockTermFrom(Term mddTerm, Term lockTerm) {
        return createLockTerm(mddTerm.en(), mddTerm.ru(), lockTerm.en(), lockTerm.ru());
    }

    /**
     * Creates object qualified names from a metadata type qualified name.
     *
     * @param mddQNames metadata type qualified name
     * @return object qualified names
     */
    public static QNames objectQNames(QName mddQNames) {
        // The name term is built from the bare name, so its English and Russian values differ only
        // in the suffix.
        return QNames.create(mddQNames.getNamespace(), objectTerm(mddQNames.getName()));
    }

    /**
     * Creates object qualified names from a metadata type qualified name represented as {@link QNames}.
     *
     * @param mddQNames metadata type qualified names
     * @return object qualified names
     */
    public static QNames objectQNamesFromTerm(QNames mddQNames) {
        return QNames.create(mddQNames.getNamespace(), objectTermFrom(mddQNames.getName()));
    }

    /**
     * Creates a term for object with bilingual names.
     *
     * @param enName English MDD type name
     * @param ruName Russian MDD type name
     * @return object term
     */
    public static Term createObjectTerm(String enName, String ruName) {
        // Appends a fixed suffix per language. For example, "Catalog" gives "Catalog.Object" and
        // "Catalog.Объект". The suffix is added even if the name already ends with it.
        return Term.term(enName + ".Object", ruName + ".Объект");
    }

    /**
     * Creates a lock term with bilingual names.
     *
     * @param enName     English MDD type name
     * @param ruName     Russian MDD type name
     * @param enLockName English lock name
     * @param ruLockName Russian lock name
     * @return lock term
     */
    public static Term createLockTerm(String enName, String ruName, String enLockName, String ruLockName) {
        return Term.term(enName + ".Locks." + enLockName, ruName + ".Блокировки." + ruLockName);
    }

    /**
     * Creates a record term with bilingual names.
     *
     * @param enName English MDD type name
     * @param ruName Russian MDD type name
     * @return record term
     */
    public static Term createRecordTerm(String enName, String ruName) {
        // Example: "Register" gives "Register.Record" and "Register.Запись".
        return Term.term(enName + ".Record", ruName + ".Запись");
    }

    /**
     * Creates a dimensions key term with bilingual names.
     *
     * @param enName English MDD type name
     * @param ruName Russian MDD type name
     * @return dimensions key term
     */
    public static Term createDimensionsKeyTerm(String enName, String ruName) {
        // Example: "Register" gives "Register.DimensionsKey" and "Register.КлючИзмерений".
        return Term.term(enName + ".DimensionsKey", ruName + ".КлючИзмерений");
    }

    /**
     * Wraps qualified names into a system namespace by joining the namespace and name.
     *
     * @param namespace qualified names to wrap
     * @return system qualified names
     */
    public static QNames systemQNames(QNames namespace) {
        // Only the English namespace and name are used; the Russian values do not affect the
        // system name.
        return QNames.inSys(joinNamespace(namespace.getNamespace().en(), namespace.getName().en()));
    }

    /**
     * Wraps qualified name into a system namespace by joining the namespace and name.
     *
     * @param namespace qualified name to wrap
     * @return system qualified name
     */
    public static QName systemQName(QName namespace) {
        // Produces one flat name in the system namespace, so the original namespace survives only
        // inside the joined string.
        return QName.inSys(joinNamespace(namespace.getNamespace(), namespace.getName()));
    }

    /**
     * Joins namespace parts with "_" and appends the name after "__".
     *
     * @param ns   namespace
     * @param name name part
     * @return joined string
     */
    public static String joinNamespace(Namespace ns, String name) {
        // Example: namespace [core, mdd] and name "Item" give "core_mdd__Item"; an empty namespace
        // gives "__Item".
        return StreamSupport.stream(ns.asStrings()).collect(Collectors.joining("_")) + "__" + name;
    }

}
