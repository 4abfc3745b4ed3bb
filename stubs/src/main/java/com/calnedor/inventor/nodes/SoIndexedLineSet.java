// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField.FieldTypes;
import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.fields.SoSFNode;

public class SoIndexedLineSet extends SoNode {
    public final SoMFInt32 coordIndex = new SoMFInt32(this, "coordIndex", FieldTypes.EXPOSED_FIELD);
    public final SoSFNode vertexProperty = new SoSFNode(this, "vertexProperty", FieldTypes.EXPOSED_FIELD, null);
}
