// Stand-in for the outside 3D scene-graph toolkit: the native DICOM data set held by a SoVRDicomData reader.
package com.calnedor.volumeviz.readers.dicom;

import com.calnedor.inventor.Inventor;

public class SiDicomDataSet extends Inventor {
    SiDicomDataSet(long nativeHandle) {
        super(ConstructorCommand.WrapInstance, nativeHandle);
    }
}
