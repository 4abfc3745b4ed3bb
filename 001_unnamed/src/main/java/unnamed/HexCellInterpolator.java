/*
 * Interpolates per-node data at a point inside an IJK hexahedron mesh, using the cell index,
 * validity flag and eight weights held in the inherited locator state. Each method fetches the
 * current cell's eight node indices from the topology and sums each node's value times its weight.
 * That state must be set for the wanted point before any of these methods is called. The scalar
 * and vector methods accept only per-node bindings and throw UnsupportedOperationException for any
 * other binding.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * <P>
 * {@link HexCellInterpolator} performs general interpolation with
 * structured data on hexahedron cells
 * </P>
 */
@SuppressWarnings("rawtypes")
public class HexCellInterpolator<T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI>
                  extends IjkCellLocator<T>  {
    
   private MiVolumeMeshHexahedronIjk<T, G> hexMesh;
   /**
    * Scratch buffer for the current cell's eight node indices, overwritten on every interpolation
    * call.
    */
   private long[] cellNodeIndices;


   public double interpolateScalar(MiScalardSetI scalarSet) {
      if (scalarSet.getBinding() == DataBinding.PER_NODE) {
         if(  isValid()) {
            hexMesh.getTopology().getCellNodeIndices(cellIndex[0], cellIndex[1], cellIndex[2],
                  cellNodeIndices);
            // Weighted sum: for example, weights 0.5 and 0.5 on nodes holding 2 and 4, with zero
            // weights elsewhere, give 3.
            double c_total =  0;
            for ( int i=0; i<8; i++ ) {
               c_total += ( coefficients[i] * scalarSet.get(cellNodeIndices[i]));
            }
            return c_total;
         }
         // Without a valid cell the result is 0, which cannot be told apart from a real
         // interpolated zero.
         return 0;
      } else  {
         throw new UnsupportedOperationException(RunningStatistics.decode(""));
      }
   }

   public double[] interpolateVecInto(MiVec3dSetI vecSet, double[] vec) {
      if (vecSet.getBinding() == DataBinding.PER_NODE) {
         if (isValid()) {
            hexMesh.getTopology().getCellNodeIndices(cellIndex[0], cellIndex[1], cellIndex[2],
                  cellNodeIndices);
            // A null argument gets a fresh array; otherwise the caller's array is zeroed, filled
            // and returned, which avoids an allocation per call.
            if (vec == null) {
               vec = new double[] {0., 0., 0.};
            } else {
               vec[0] = 0.;
               vec[1] = 0.;
               vec[2] = 0.;
            }
            for (int i = 0; i < 8; i++) {
               double nodeVector[] = vecSet.get(cellNodeIndices[i]);
               vec[0] += (coefficients[i] * nodeVector[0]);
               vec[1] += (coefficients[i] * nodeVector[1]);
               vec[2] += (coefficients[i] * nodeVector[2]);
            }
            return vec;
         }
         // Unlike the scalar method, an invalid cell yields null here.
         return null;
      } else {
         throw new UnsupportedOperationException(RunningStatistics.decode(""));
      }
   }
   
   /**
    * Combines the node values of the current cell, weighted by the interpolation
    * coefficients.
    */
   @SuppressWarnings("unchecked")
   public <DataT, DataSet extends MiDataSetI> DataT interpolateCustom( DelegatingDataSet<DataT,DataSet> dataSet ) {
      // Unlike the other methods, this one checks neither the binding nor isValid.
      hexMesh.getTopology().getCellNodeIndices(cellIndex[0], cellIndex[1], cellIndex[2],
            cellNodeIndices);
      // The first node's value seeds the accumulator with weight coefficients[0], and the other
      // seven are added with their own weights, so the result is the sum of each weight times its
      // node value.
      ValueAccumulator interpolatedValue = dataSet.fetchData(cellNodeIndices[0]);
      interpolatedValue.setWeight(coefficients[0]);
      for (int i = 1; i < 8; i++) {
         interpolatedValue.addWeighted( dataSet.getDataAt( cellNodeIndices[i]), coefficients[i]);
      }
      return (DataT) interpolatedValue.get();
   }

   public double[] interpolateVec(MiVec3dSetI vecSet) {
      return interpolateVecInto(vecSet, null);
   }

   public HexCellInterpolator(MiVolumeMeshHexahedronIjk<T, G> arg_mesh) {
      super(arg_mesh);
      interpolator = new HexVolumeCellLocator<>(arg_mesh);
      // Eight coefficients, one for each hexahedron node, matching the loops that run from 0 to 7.
      coefficients = new double[8];
      hexMesh = arg_mesh;
      cellNodeIndices = new long[8];
   }
}
