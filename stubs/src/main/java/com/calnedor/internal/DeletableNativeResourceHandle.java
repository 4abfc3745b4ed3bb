// Stand-in for the outside 3D scene-graph toolkit: a handle that frees its native object once the
// Java object that owns it is unreachable.
package com.calnedor.internal;

import com.calnedor.inventor.Inventor;
import com.calnedor.inventor.Inventor.ConstructorCommand;

import java.lang.ref.Cleaner;

public abstract class DeletableNativeResourceHandle extends AbstractNativeResourceHandle {
    private static final Cleaner CLEANER = Cleaner.create();

    protected DeletableNativeResourceHandle(Inventor instance, long nativeHandle, ConstructorCommand command) {
        super(nativeHandle);
        CLEANER.register(instance, () -> deleteNativeHandle(nativeHandle));
    }

    protected abstract void deleteNativeHandle(long nativeHandle);
}
