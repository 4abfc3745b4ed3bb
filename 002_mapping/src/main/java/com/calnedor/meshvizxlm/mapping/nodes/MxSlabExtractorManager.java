/*
 * Wraps one slab extractor, chosen from the mesh type, and forwards slab, scalar-set and copy
 * requests to it. The constructor stores the extractor in the inherited ijkExtractor field and the
 * mesh type in its own field, and every later call reads one of them. Slab geometry is extracted
 * with a cell filter taken from the traversal state or given by the caller. Scalar sets, resolved
 * from the state by node and index, then go through the same extractor, and cloneExtractedMesh
 * returns the surface built so far.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.slab.MiSlabExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slab.MiSlabExtractIjk;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.MeshCoordinateMapper;
import unnamed.SlabExtractor;
import unnamed.SurfaceExtractorIjk;

/**
 * Extractor For Slab
 */
public class MxSlabExtractorManager extends MxExtractorManager {
  /**
   * Set once in the constructor and passed to resolveDataSet on every data-set lookup.
   */
  private MoMeshVizDataMapping.MeshType meshType;

  /**
   * Constructor
   * <ul>
   * <li>VOLUME_MESH_HEXAHEDRON_IJK: MiSlabExtractHexahedronIjk</li>
   * <li>VOLUME_MESH_VERTEX_HEXAHEDRON_IJK: MiSlabExtractIjk</li>
   * </ul>
   * @param mesh
   * @param meshType
   */
  public MxSlabExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
    this.meshType = meshType;
    // Only the two hexahedron IJK mesh types have a slab extractor; the mesh is cast to the
    // matching interface, so a mesh that does not implement it throws ClassCastException, and any
    // other mesh type throws UnsupportedOperationException.
    switch (meshType)
    {
    case VOLUME_MESH_HEXAHEDRON_IJK:
      this.ijkExtractor = MiSlabExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk)mesh);
      break;
    case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
      this.ijkExtractor = MiSlabExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk)mesh);
      break;
    default:
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Unchecked cast of the shared field; it throws ClassCastException if the stored extractor is
   * not an MiSlabExtractIjk.
   */
  public MiSlabExtractIjk getIjkExtractor() {return (MiSlabExtractIjk)ijkExtractor;}

  public MiSlabExtractHexahedronIjk getHexahedronIjkExtractor() {
    // Returns null rather than throwing when the stored extractor is not the hexahedron one, so
    // callers can test which kind was built.
    return ijkExtractor instanceof MiSlabExtractHexahedronIjk ? (MiSlabExtractHexahedronIjk)ijkExtractor : null;
  }

  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlab(int index, int thickness, Dimension dimension, SoState state) {
    // Reads the cell filter from the traversal state through the inherited getCellFilter, then
    // delegates to extractSlabWithFilter.
    return extractSlabWithFilter(index, thickness, dimension, getCellFilter(state));
  }

  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlabWithFilter(int index, int thickness, Dimension dimension, MiCellFilter cellFilter) {
    // The filter must be an MiCellFilterIjk or null: a null reference passes the cast unchanged,
    // and any other filter type throws ClassCastException.
    return getIjkExtractor().extractSlab(index, thickness, dimension, (MiCellFilterIjk)cellFilter);
  }

  public MiDataSet getDataSet(SoState state, SoNode node, int index, MeshCoordinateMapper coordinateMapper) throws Exception {
    return resolveDataSet(state, meshType, node, index, coordinateMapper);
  }

  public MeXScalardSetI extractDataSet(MiDataSet dataSet) {
    // A missing data set yields null instead of an extract.
    if (dataSet == null)
      return null;
    // IJK sets go to the IJK extractor; any other set is cast to MiScalardSetI and handed to the
    // hexahedron extractor, which getHexahedronIjkExtractor returns only for
    // VOLUME_MESH_HEXAHEDRON_IJK meshes.
    if (dataSet instanceof MiScalardSetIjk)
      return getIjkExtractor().extractScalarSet((MiScalardSetIjk)dataSet);
    return getHexahedronIjkExtractor().extractScalarSet((MiScalardSetI)dataSet);
  }

  public MeXScalardSetI extractScalarSet(SoState state, SoNode node, int index, MeshCoordinateMapper coordinateMapper) throws Exception {
    // Resolves the set for node and index from the state, then extracts it; a null resolution
    // gives null.
    return extractDataSet(getDataSet(state, node, index, coordinateMapper));
  }

  /**
   * @return a copy of the slab extract, to hand over from the extraction thread
   */
  public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> cloneExtractedMesh() {
    // Picks the surface getter by the concrete extractor class: a SlabExtractor exposes
    // getSurfaceMesh2, and any other extractor is cast to SurfaceExtractorIjk.
    if (ijkExtractor instanceof SlabExtractor)
      return ((SlabExtractor<?, ?>)ijkExtractor).getSurfaceMesh2();
    return ((SurfaceExtractorIjk<?, ?>)ijkExtractor).getSurfaceMesh();
  }
}
