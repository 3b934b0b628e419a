package com.e1c.g5rt.appengine.core.mdd.common.spi;

import com.e1c.g5rt.appengine.core.commons.di.DiQualifier;
import com.e1c.g5rt.appengine.core.mdd.common.types.ITypeGenInfo;
import com.e1c.g5rt.appengine.core.mdd.common.types.TypeDescriptor;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.utils.common.Term;

import java.util.Collection;
import java.util.Set;

import java8.util.function.Function;

@DiQualifier
public interface TypeGenerator {
    /**
     * Produces type descriptors from the generation info; the two functions resolve type specs by
     * unique id and by QName.
     */
    Collection<? extends TypeDescriptor> generate(
        ITypeGenInfo info,
        Function<String, G5TypeSpec> specsById,
        Function<QName, G5TypeSpec> specsByQName);

    Set<Term> getTerms();
}
