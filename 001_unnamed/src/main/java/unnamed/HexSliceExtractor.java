/*
 * Extracts a slice surface of an explicit hexahedron IJK mesh as the isovalue surface of a slice
 * function evaluated at the mesh nodes. extractCell works between begin and end callbacks. It
 * builds the node values, extracts the surface at the function's value, frees the values and then
 * saves the stamps. Scalar and vector sets are mapped by the same extractor onto its latest
 * extract.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class HexSliceExtractor
  <
    Topology extends MiHexahedronTopologyExplicitIjk,
    Geometry extends MiGeometryI
  >
  extends AbstractSurfaceExtractor2<Topology,DoubleValue2> {

  public HexSliceExtractor(MiVolumeMeshHexahedronIjk<Topology, Geometry> mesh_, TimedValue t_) {
    super(mesh_,t_);
    cache = new StampedCellFilter2( mesh_.getTopology(), mesh_.getGeometry() );
    extractor = new CellFilteredExtractor<>( mesh_ );
    // sliceFunction is set up by the base constructor; nodeData evaluates it at the nodes of the
    // mesh geometry.
    nodeData = new HexahedronNodeData( mesh_.getGeometry(), mesh_.getTopology(), sliceFunction );
  }

  @Override
  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(
    MiCellFilterIjk cellFilterIjk_) {

    //re-extracts only when the slice function or the cell filter changed
    if( cache.isStale(sliceFunction) || cache.isFilterChanged(cellFilterIjk_) ) {
      fireBeginCallback(true,true,false);
      // Node values exist only during extraction. buildValues must come before extractIsovalue,
      // and releaseValues frees them afterwards.
      nodeData.buildValues();
      extractor.extractIsovalue( sliceFunction.getValue(), nodeData, cellFilterIjk_ );
      nodeData.releaseValues();

      // Saving the stamps after extraction makes a later call with the same function and filter
      // return the previous extract unchanged.
      cache.refreshStamp( sliceFunction, cellFilterIjk_ );
      fireEndCallback(true,true,false);
    }
    // Returned on every call, rebuilt or not.
    return extractor.getExtract();
  }

  /**
   * Maps onto the extract from the last extractCell, so call that first.
   */
  public MeXVec3dSetI extractVec3Set(MiVec3dSetI dataSet) {
    return extractor.extractVec3Set(dataSet);
  }

  public MeXScalardSetI extractScalarSet(MiScalardSetI dataSet) {
    return extractor.extractScalarSet(dataSet);
  }

  private HexahedronNodeData nodeData;
}
