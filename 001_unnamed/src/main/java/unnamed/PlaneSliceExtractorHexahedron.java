/*
 * Plane-slice extractor for hexahedron IJK meshes with explicit topology that forwards every call
 * to one HexSliceExtractor. Both share a DirectionFunction holding the plane: extractSlice updates
 * it and then asks the extractor to extract with the given cell filter, and getExtract returns
 * that extractor's surface mesh. Cell ranges, the callback and data-set extraction go straight to
 * the extractor.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 *  Extracts plane slices from a hexahedron IJK volume mesh with explicit topology
 */

public class PlaneSliceExtractorHexahedron
  <
    Topology extends MiHexahedronTopologyExplicitIjk,
    Geometry extends MiGeometryI
  >
  extends MiPlaneSliceExtractHexahedronIjk {

  @Override
  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract() {
    // Reads the extractor's current surface, so extractSlice must run first for it to reflect the
    // latest plane.
    return extractor.getSurfaceMesh();
  }


  @Override
  public MeXVec3dSetI extractVec3Set(MiVec3dSetI set_) {
    return extractor.extractVec3Set(set_);
  }

  @Override
  public MeXScalardSetI extractScalarSet(MiScalardSetI data_) {
    return extractor.extractScalarSet(data_);
  }

  @Override
  public MeXVec3dSetI extractVec3Set(MiVec3dSetIjk set_) {
    return extractor.extractVec3Set(set_);
  }

  @Override
public MeXScalardSetI extractScalarSet(MiScalardSetIjk data_) {
    return ( extractor.extractScalarSet(data_) );
  }

  @Override
public void clearCellRanges() {
    // Clears the range list held by the extractor.
    extractor.clear();
  }

  @Override
public void addCellRange(int iMin, int jMin, int kMin, int iMax, int jMax, int kMax) {
    extractor.addRange(iMin, jMin, kMin, iMax, jMax,kMax);
  }

  //Extracts the slice given by a plane normal and a distance; the slice state is reset when the distance changes.
  @Override
public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlice(
    SbVec3d direction_, double distance_, MiCellFilterIjk filter_ ) {
    // Exact double comparison: 2.0 against 2.5 touches, 2.0 against 2.0 does not, and a new
    // direction at the same distance does not either.
    if( sliceParams.value != distance_ ){
      sliceParams.touch();
    }
    // Runs on every call after the check, so the next call compares against this distance.
    sliceParams.setDirection( direction_, distance_ );
    return extractor.extractCell(filter_);
  }

  @Override
  public void setExtractorCallback(MiExtractorCallback callback_) {
    extractor.setExtractorCallback(callback_);
  }

  public PlaneSliceExtractorHexahedron(
    MiVolumeMeshHexahedronIjk<Topology,Geometry> mesh_
    ) {
    // The sliceParams initializer runs before this body, so the extractor receives the shared
    // instance rather than null.
    extractor = new HexSliceExtractor<Topology, Geometry>(mesh_, sliceParams);
  }

  private DirectionFunction sliceParams = new DirectionFunction();
  private HexSliceExtractor<Topology, Geometry> extractor;
}
