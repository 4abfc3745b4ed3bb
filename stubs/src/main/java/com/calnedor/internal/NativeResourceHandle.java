// Stand-in for the outside 3D scene-graph toolkit: a handle on a native object the Java object does not own.
package com.calnedor.internal;

import com.calnedor.inventor.Inventor;
import com.calnedor.inventor.Inventor.ConstructorCommand;

public class NativeResourceHandle extends AbstractNativeResourceHandle {
    public NativeResourceHandle(Inventor instance, long nativeHandle, ConstructorCommand command) {
        super(nativeHandle);
    }
}
