// Stand-in for the outside 3D scene-graph toolkit: a Java object's hold on its native object.
package com.calnedor.internal;

public abstract class AbstractNativeResourceHandle {
    private final long address;

    protected AbstractNativeResourceHandle(long address) {
        this.address = address;
    }

    public long getAddress() {
        return address;
    }
}
