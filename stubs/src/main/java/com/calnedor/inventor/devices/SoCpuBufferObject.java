// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.devices;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SoCpuBufferObject extends SoBufferObject {
    private ByteBuffer buffer = ByteBuffer.allocate(0);

    public void setSize(long size) {
        buffer = ByteBuffer.allocate((int) size).order(ByteOrder.nativeOrder());
    }

    public ByteBuffer map(AccessModes mode) {
        return buffer.duplicate().order(buffer.order());
    }

    /**
     * This is empty in this stub; the toolkit's unmap releases the mapping taken by map.
     */
    public void unmap() {
    }
}
