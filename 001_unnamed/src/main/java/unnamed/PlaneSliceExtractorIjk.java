/*
 * Plane-slice extractor for vertex-hexahedron IJK meshes that forwards every call to one
 * VertexHexSliceExtractor sharing a DirectionFunction. extractSlice stores the plane in that
 * function and asks for an extraction; the extractor redoes the work only when its cache reports
 * that the slice function or the filter changed, and otherwise returns the previous surface.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class PlaneSliceExtractorIjk
  <
    Topology extends MiTopologyIjk,
    Geometry extends MiGeometryHexahedronIjk
  >
  extends MiPlaneSliceExtractIjk {

  @Override
  public MeXScalardSetI extractScalarSet(MiScalardSetIjk scalarSet_) {
    return extractor.extractScalarSet( scalarSet_ );
  }

  @Override
  public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk set_) {
    return extractor.extractVec3Set( set_ );
  }

  @Override
  public void setExtractorCallback(MiExtractorCallback callback_) {
    extractor.setExtractorCallback(callback_);
  }

  @Override
  public void clearCellRanges() {
    extractor.clear();
  }

  @Override
  public void addCellRange(int iMin, int jMin, int kMin, int iMax, int jMax, int kMax) {
    extractor.addRange(iMin, jMin, kMin, iMax, jMax,kMax);
  }

  public PlaneSliceExtractorIjk( MiVolumeMeshVertexHexahedronIjk<Topology,Geometry> m_ ) {
    // sliceState is initialized before this body runs, so the extractor gets the same instance
    // that extractSlice later updates.
    extractor = new VertexHexSliceExtractor<Topology, Geometry>( m_, sliceState );
  }

  @Override
  public MeXSurfaceMeshUnstructured<MeXSurfaceCell,MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlice(SbVec3d direction_, double distance_, MiCellFilterIjk filter_) {
    // Only a distance change calls touch; a direction change alone does not, e.g. normal (0,0,1)
    // to (1,0,0) at distance 3.0.
    if( sliceState.value != distance_ ) {
      sliceState.touch();
    }
    // Stored on every call, after the check, so the next comparison is against this distance.
    sliceState.setDirection(direction_, distance_ );
    return extractor.extractCell(filter_);
  }

  private DirectionFunction sliceState = new DirectionFunction();
  private VertexHexSliceExtractor<Topology, Geometry> extractor;

  @Override
  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
      // Returns the last extracted surface without extracting again.
      return extractor.getSurfaceMesh();
  }
}
