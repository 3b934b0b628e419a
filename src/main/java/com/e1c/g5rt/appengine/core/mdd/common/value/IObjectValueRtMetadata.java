/*
 * Describes an object value as runtime metadata: the object's type plus a map from QNames keys to
 * each property's Value. Its value type is the single-type set of objectType.
 */
package com.e1c.g5rt.appengine.core.mdd.common.value;

import com.e1c.g5rt.appengine.core.mdd.model.collections.MdMap;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataProperty;
import com.e1c.g5rt.appengine.core.mdd.model.markup.MetadataType;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Set;

@MetadataType(name = "Value.Object")
public interface IObjectValueRtMetadata extends Value.IdentityValue, IRtMetadata {

    @MetadataProperty
    IG5Type objectType();

    @Override
    default Set<IG5Type> getValueType() {
        return objectType().asTypeSet();
    }

    @MetadataProperty
    MdMap<QNames, Value> propertiesMap();

}
