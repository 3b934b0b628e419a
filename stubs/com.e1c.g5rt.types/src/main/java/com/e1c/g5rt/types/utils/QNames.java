// Stand-in for the outside module com.e1c.g5rt.types: a qualified name in English and Russian.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.types.base.StdBaseNs;
import com.e1c.g5rt.utils.common.LangAlias;
import com.e1c.g5rt.utils.common.Term;

import java.util.Objects;

/**
 * A bilingual qualified name: a namespace term and a name term. English is the default language.
 */
public final class QNames {

	private final NamespaceTerm namespace;
	private final Term name;

	private QNames(NamespaceTerm namespace, Term name) {
		this.namespace = Objects.requireNonNull(namespace, "namespace");
		this.name = Objects.requireNonNull(name, "name");
	}

	public static QNames create(NamespaceTerm namespace, Term name) {
		return new QNames(namespace, name);
	}

	public static QNames create(Namespace namespace, Term name) {
		return new QNames(NamespaceTerm.create(namespace), name);
	}

	/** The same name in both languages. */
	public static QNames create(Namespace namespace, String name) {
		return create(namespace, Term.term(name));
	}

	public static QNames create(Namespace namespace, String en, String ru) {
		return create(namespace, Term.term(en, ru));
	}

	/** The name in the standard namespace. */
	public static QNames inStd(Term name) {
		return create(StdBaseNs.STD, name);
	}

	public static QNames inStd(String en, String ru) {
		return create(StdBaseNs.STD, Term.term(en, ru));
	}

	/** The name, the same in both languages, in the system namespace. */
	public static QNames inSys(String name) {
		return create(QName.SYS, name);
	}

	public NamespaceTerm getNamespace() {
		return namespace;
	}

	public Term getName() {
		return name;
	}

	public String getName(LangAlias lang) {
		return lang == LangAlias.Russian ? name.ru() : name.en();
	}

	public QName en() {
		return QName.create(namespace.en(), name.en());
	}

	public QName ru() {
		return QName.create(namespace.ru(), name.ru());
	}

	public QName inLang(LangAlias lang) {
		return lang == LangAlias.Russian ? ru() : en();
	}

	/** The name in the default language, English. */
	public QName inDefault() {
		return en();
	}

	public String enName() {
		return name.en();
	}

	public String ruName() {
		return name.ru();
	}

	public Namespace enNamespace() {
		return namespace.en();
	}

	/** Whether the qualified name is this one in either language. */
	public boolean hasQName(QName qName) {
		return qName.equals(en()) || qName.equals(ru());
	}

	public String getFullNameInDefault() {
		return inDefault().getFullName();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof QNames && namespace.equals(((QNames) obj).namespace) && name.equals(((QNames) obj).name);
	}

	@Override
	public int hashCode() {
		return 31 * namespace.hashCode() + name.hashCode();
	}

	@Override
	public String toString() {
		String en = en().getFullName();
		String ru = ru().getFullName();
		return en.equals(ru) ? en : en + " (" + ru + ")";
	}
}
