/*
 * Eight-node hexahedral volume cell, indexed into a shared node list, that reports its six quad
 * faces, face centers and node count. It also builds a marching-cubes case number from per-node
 * flags. Point-inside, isosurface topology and size checks are handed to the library's hexahedron
 * extract helpers with this cell.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.cell.MxHexahedronCellExtract;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

public class HexahedronCell extends AbstractCell implements MiVolumeCell {
   @Override
   public long getNodeIndex(int node) {
      return nodeIndices[node];
   }

   @Override
   public int getNumNodes() {
      return 8;
   }

   @Override
   public int getNumFacets() {
      return 6;
   }

   @Override
   public long[] getNodesIndexOfFacet(int facet, long[] nodes) {
      // A buffer of any length other than 4 is replaced, so callers may pass null or reuse a
      // 4-element array.
      if (nodes == null || nodes.length != 4) {
         nodes = new long[4];
      }
      // facet must be 0 to 5; FACETS maps it to four corner positions, which are then turned into
      // global node indices.
      short[] facets = FACETS[facet];
      nodes[0] = nodeIndices[facets[0]];
      nodes[1] = nodeIndices[facets[1]];
      nodes[2] = nodeIndices[facets[2]];
      nodes[3] = nodeIndices[facets[3]];
      return nodes;
   }

   @Override
   public double[] getFacetCenter(int facet, MiGeometryI vertexGeometry) {
      short[] facets = FACETS[facet];
      // The center is the plain average of the four corners, e.g. corners at x = 0, 2, 2, 0 give x
      // = 1.
      double[] center = new double[] {0d, 0d, 0d};
      for (int i = 0; i < 4; i++) {
         double[] coord = vertexGeometry.getCoord(nodeIndices[facets[i]]);
         center[0] += coord[0];
         center[1] += coord[1];
         center[2] += coord[2];
      }
      center[0] /= 4;
      center[1] /= 4;
      center[2] /= 4;
      return center;
   }

   @Override
   public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append(RunningStatistics.decode(""));
      buf.append(nodeIndices[0]);
      buf.append(',');
      buf.append(nodeIndices[1]);
      buf.append(',');
      buf.append(nodeIndices[2]);
      buf.append(',');
      buf.append(nodeIndices[3]);
      buf.append(',');
      buf.append(nodeIndices[4]);
      buf.append(',');
      buf.append(nodeIndices[5]);
      buf.append(',');
      buf.append(nodeIndices[6]);
      buf.append(',');
      buf.append(nodeIndices[7]);
      buf.append(')');
      return buf.toString();
   }

   @Override
   public boolean isPointInsideCell(MiGeometryI coords,
                                    double[] point,
                                    double[] bufferVector) {
      return MxHexahedronCellExtract.isPointInsideCell(
         coords, this, point, bufferVector);
   }

   /**
    * Bit k is set when the flag of corner k is true; offset shifts the global node index into
    * bitValues, e.g. only corners 0 and 2 true gives 0x01 | 0x04 = 5.
    */
   @Override
   public int getMarchingCaseId(boolean[] bitValues, long offset) {
      int caseId = 0;
      if (bitValues[(int) (nodeIndices[0] - offset)]) {
         caseId |= 0x01;
      }
      if (bitValues[(int) (nodeIndices[1] - offset)]) {
         caseId |= 0x02;
      }
      if (bitValues[(int) (nodeIndices[2] - offset)]) {
         caseId |= 0x04;
      }
      if (bitValues[(int) (nodeIndices[3] - offset)]) {
         caseId |= 0x08;
      }
      if (bitValues[(int) (nodeIndices[4] - offset)]) {
         caseId |= 0x10;
      }
      if (bitValues[(int) (nodeIndices[5] - offset)]) {
         caseId |= 0x20;
      }
      if (bitValues[(int) (nodeIndices[6] - offset)]) {
         caseId |= 0x40;
      }
      if (bitValues[(int) (nodeIndices[7] - offset)]) {
         caseId |= 0x80;
      }
      // All eight corners set (255) is mapped to 0, so fully-on and fully-off cells share the case
      // that produces no surface.
      if (caseId == 255) {
         caseId = 0;
      }
      return caseId;
   }

   @Override
   public int[] getIsosurfTopology(int caseId, int[] buffer) {
      return MxHexahedronCellExtract.getIsosurfTopology(caseId, buffer);
   }

   @Override
   public double getRelativeSize(MiGeometryI vertexGeometry) {
      return MxHexahedronCellExtract.getLongestEdgeLength(vertexGeometry, this);
   }

   public void setNodes(long n0, long n1, long n2, long n3, long n4,
                        long n5, long n6, long n7) {
      nodeIndices[0] = n0;
      nodeIndices[1] = n1;
      nodeIndices[2] = n2;
      nodeIndices[3] = n3;
      nodeIndices[4] = n4;
      nodeIndices[5] = n5;
      nodeIndices[6] = n6;
      nodeIndices[7] = n7;
   }

   public HexahedronCell() {
      this(0, 0, 0, 0, 0, 0, 0, 0);
   }

   public HexahedronCell(long n0, long n1, long n2, long n3,
                         long n4, long n5, long n6, long n7) {
      nodeIndices[0] = n0;
      nodeIndices[1] = n1;
      nodeIndices[2] = n2;
      nodeIndices[3] = n3;
      nodeIndices[4] = n4;
      nodeIndices[5] = n5;
      nodeIndices[6] = n6;
      nodeIndices[7] = n7;
   }

   /**
    * Global node indices in corner order 0 to 7; FACETS and the case bits both depend on this
    * order.
    */
   public long[] nodeIndices = new long[8];

   /**
    * Corner positions of each of the six faces, four per face, indexing nodeIndices.
    */
   public static final short[][] FACETS = {
      {0, 3, 2, 1}, {4, 5, 6, 7}, {0, 4, 7, 3}, {1, 2, 6, 5}, {0, 1, 5, 4}, {3, 7, 6, 2}
   };
}
