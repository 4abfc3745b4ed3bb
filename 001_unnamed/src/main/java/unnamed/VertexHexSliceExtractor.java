/*
 * Builds a slice as an isosurface: a CellFunctionSampler evaluates the slice function over the
 * mesh geometry, and a VertexSliceExtractor extracts the surface where it equals the function's
 * value. A stamp cache on the topology and geometry skips work when neither function nor filter
 * changed.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class VertexHexSliceExtractor
  <
    Topology extends MiTopologyIjk,
    Geometry extends MiGeometryHexahedronIjk
  >
  extends AbstractSurfaceExtractor2<Topology,ScalarValueHolder> {

  public VertexHexSliceExtractor(MiVolumeMeshVertexHexahedronIjk<Topology, Geometry> mesh_, TimedValue t_) {
    super(mesh_,t_);
    cache = new StampedCellFilter2( mesh_.getTopology(), mesh_.getGeometry() );
    extractor = new VertexSliceExtractor<>( mesh_ );
    geometryWrapper = new CellFunctionSampler( mesh_.getGeometry(), sliceFunction );
  }

  @Override
  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(
    MiCellFilterIjk cellFilterIjk_) {

    //re-extracts only when the slice function or the cell filter changed
    if( cache.isStale(sliceFunction) || cache.isFilterChanged(cellFilterIjk_) ) {
      // Begin and end callbacks fire only when extraction actually runs.
      fireBeginCallback(true,true,false);
      // Set from this mesh's cell storage layout before each extraction, through a class-level
      // call.
      HexahedronCoords.setVertexOrder( geometryWrapper.geometry.getCellStorageLayout() );
      extractor.extractIsovalue( sliceFunction.getValue(), geometryWrapper, cellFilterIjk_ );

      // Refreshed only after a completed extraction; if extractIsovalue throws, the next call
      // retries.
      cache. refreshStamp( sliceFunction, cellFilterIjk_ );
      fireEndCallback(true,true,false);
    }
    // Returns the previous surface when the cache check skipped extraction.
    return extractor.getExtract();
  }

  private CellFunctionSampler geometryWrapper;
}
