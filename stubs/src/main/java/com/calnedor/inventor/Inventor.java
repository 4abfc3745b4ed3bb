// Stand-in for the outside 3D scene-graph toolkit: base of the objects backed by a native object.
package com.calnedor.inventor;

import com.calnedor.internal.AbstractNativeResourceHandle;
import com.calnedor.internal.NativeResourceHandle;

public class Inventor {
    public enum ConstructorCommand {
        CreateInstance,
        WrapInstance
    }

    private final AbstractNativeResourceHandle nativeResourceHandle;

    protected Inventor(ConstructorCommand cmd, long nativeHandle) {
        nativeResourceHandle = createHandleForNativeResource(cmd, nativeHandle);
    }

    protected AbstractNativeResourceHandle createHandleForNativeResource(ConstructorCommand cmd, long nativeHandle) {
        return new NativeResourceHandle(this, nativeHandle, cmd);
    }

    protected Long getNativeResourceHandle() {
        return nativeResourceHandle.getAddress();
    }

    protected void initializeFields() {
    }
}
