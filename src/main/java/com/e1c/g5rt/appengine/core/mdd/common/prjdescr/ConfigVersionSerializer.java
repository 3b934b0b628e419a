/*
 * Converts G5Version values to and from strings for a serialization layer that looks up
 * transformers by name and by value and serialized class. Writing uses toString and reading uses
 * G5Version.tryParse, and neither step uses its context.
 */
package com.e1c.g5rt.appengine.core.mdd.common.prjdescr;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.spi.SerializationTransformerSpi;
import com.e1c.g5rt.types.vals.G5Version;

import javax.inject.Inject;

public final class ConfigVersionSerializer implements SerializationTransformerSpi<G5Version, String>
{
    /** Default constructor. */
    @Inject
    ConfigVersionSerializer() {}
    
    public String getName() {
        return "CfgVer";
    }
    
    public Class<G5Version> getValueClass() {
        return G5Version.class;
    }
    
    public Class<String> getSerializedClass() {
        return String.class;
    }
    
    @Override
    public String serialize(G5Version value, SerializationContext ctx)
    {        
        return value.toString();
    }
    
    @Nullable
    @Override
    public G5Version deserialize(String serialized, DeserializationContext ctx)
    {           
        // The method is marked @Nullable, so callers must be ready for a null result from
        // tryParse.
        return G5Version.tryParse(serialized);
    }
}
