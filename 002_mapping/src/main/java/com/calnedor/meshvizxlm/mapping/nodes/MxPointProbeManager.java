/*
 * Probes scalar and vector sets at one point and passes the values to a callback. Surface and
 * volume unstructured meshes share pointProbe. Both IJK hexahedron kinds use the inherited
 * ijkExtractor. A probe first locates the point within the cells the state's filter accepts. Only
 * after that does it read each listed set and report the cell found.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeIjk;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

import unnamed.ScalarDataSet3;
import unnamed.Vec3dDataSet;

/**
 * Probe of the scalar and vector sets at a point.
 * Per-cell data of IJK meshes are IJK sets; per-node data of hexahedron IJK meshes
 * (MoDataBinding PER_NODE) are I sets.
 */
public class MxPointProbeManager extends MxExtractorManager {
  private MoMeshVizDataMapping.MeshType meshType;

  /**
   * Unstructured probe (it takes no cell ranges)
   */
  private MiPointProbeUnstructured pointProbe;

  public MxPointProbeManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
    this.meshType = meshType;
    // A mesh that does not match its declared type fails its cast with ClassCastException; types
    // not listed throw UnsupportedOperationException.
    switch (meshType)
    {
    case SURFACE_MESH_UNSTRUCTURED:
      this.pointProbe = MiPointProbeUnstructured.getNewInstance((MiSurfaceMeshUnstructured)mesh);
      break;
    case VOLUME_MESH_UNSTRUCTURED:
      this.pointProbe = MiPointProbeUnstructured.getNewInstance((MiVolumeMeshUnstructured)mesh);
      break;
    case VOLUME_MESH_HEXAHEDRON_IJK:
      this.ijkExtractor = MiPointProbeHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk)mesh);
      break;
    case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
      this.ijkExtractor = MiPointProbeIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk)mesh);
      break;
    default:
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Locates position in the cells the filter accepts; if a cell holds it, gives the callback that cell
   * and the values there of the scalar and vector sets listed (in their order; a missing set gives 0).
   */
  public void run(SoState state, SbVec3f position, int[] scalarSetIds, int[] vectorSetIds, MoMeshPointProbe.MoProbeCallback callback) throws Exception {
    // The float position is widened to the double array that setLocation takes.
    double[] location = { position.getX(), position.getY(), position.getZ() };
    ScalarDataSet3 scalars = new ScalarDataSet3();
    // The result sets are sized to the id arrays, so slot n belongs to id n even when that set is
    // missing.
    scalars.setSize(scalarSetIds.length);
    Vec3dDataSet vectors = new Vec3dDataSet();
    vectors.setSize(vectorSetIds.length);

    if (pointProbe != null) {
      // When no accepted cell holds the point, the method returns without calling the callback.
      if (!pointProbe.setLocation(location, MxAttributesManager.getCellFilter(state)))
        return;
      for (int n = 0; n < scalarSetIds.length; n++) {
        MiScalardSetI set = MoScalarSetElementI.get(state, scalarSetIds[n]);
        if (set != null) scalars.setPrimitive(n, pointProbe.getValue(set));
      }
      for (int n = 0; n < vectorSetIds.length; n++) {
        MiVec3dSetI set = MoVec3SetElementI.get(state, vectorSetIds[n]);
        if (set != null) vectors.setValue(n, pointProbe.getValue(set));
      }
      // Unstructured cells are reported by one id.
      callback.motionCallback(pointProbe.getCellId(), scalars, vectors);
    }
    else if (ijkExtractor != null) {
      // Both IJK kinds are used through the MiPointProbeIjk interface for locating and for IJK
      // sets.
      MiPointProbeIjk probe = (MiPointProbeIjk)ijkExtractor;
      if (!probe.setLocation(location, MxAttributesManager.getCellFilterIjk(state)))
        return;
      boolean perNode = usesSetI(state, meshType);
      for (int n = 0; n < scalarSetIds.length; n++) {
        if (perNode) {
          MiScalardSetI set = MoScalarSetElementI.get(state, scalarSetIds[n]);
          if (set != null) scalars.setPrimitive(n, ((MiPointProbeHexahedronIjk)probe).getValue(set));
        }
        else {
          MiScalardSetIjk set = MoScalarSetElementIjk.get(state, scalarSetIds[n]);
          if (set != null) scalars.setPrimitive(n, probe.getValue(set));
        }
      }
      for (int n = 0; n < vectorSetIds.length; n++) {
        if (perNode) {
          MiVec3dSetI set = MoVec3SetElementI.get(state, vectorSetIds[n]);
          if (set != null) vectors.setValue(n, ((MiPointProbeHexahedronIjk)probe).getValue(set));
        }
        else {
          MiVec3dSetIjk set = MoVec3SetElementIjk.get(state, vectorSetIds[n]);
          if (set != null) vectors.setValue(n, probe.getValue(set));
        }
      }
      // IJK cells are reported by their three indices, i, j and k, in that order.
      int[] cell = probe.getCellId();
      callback.motionCallback(cell[0], cell[1], cell[2], scalars, vectors);
    }
  }

  /**
   * @return the Ijk probe
   */
  public MiPointProbeIjk getIjkExtractor() {
    // Chosen by mesh type: non-null only for VOLUME_MESH_VERTEX_HEXAHEDRON_IJK.
    return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK ? (MiPointProbeIjk)ijkExtractor : null;
  }

  /**
   * @return the hexahedron Ijk probe
   */
  public MiPointProbeHexahedronIjk getHexahedronIjkExtractor() {
    return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK ? (MiPointProbeHexahedronIjk)ijkExtractor : null;
  }

  /**
   * @return the unstructured probe
   */
  public MiPointProbeUnstructured getUnstructuredExtractor() {return this.pointProbe;}
}
