/*
 * Fills a cell's per-vertex values by evaluating a value function at each vertex's coordinates,
 * read from the mesh geometry for the cell's IJK index, instead of reading them from stored data.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;

public class CellFunctionSampler implements CellValueSource {

   /**
    * Scratch objects are reused on every setValues call, so sampling a vertex allocates nothing.
    */
   private Point3d cellSample;
   private HexahedronCoords cellCursor;
   public MiGeometryHexahedronIjk geometry;
   private TimedValue valueFunction;

   /**
    * @param geometry
    *           geometry of the mesh
    * @param valueFunction
    *           value source evaluated at coordinates (x,y,z)
    */
   public CellFunctionSampler(MiGeometryHexahedronIjk geometry, TimedValue valueFunction) {
      super();
      this.valueFunction = valueFunction;
      this.geometry = geometry;
      cellCursor = new HexahedronCoords();
      cellSample = new Point3d();
   }

   @Override
   public MiDataSet getDataSet() {
      // Returns null because the values come from valueFunction, not from a stored data set.
      return null;
   }

   @Override
   public void setValues(int[] ijk, double[] cellValues) {
      cellCursor.loadCellAt(geometry, ijk);
      // The length of the caller's array sets how many vertices are sampled; each index i is
      // passed to getVertex and its result is written back at the same index.
      for (int i = 0; i < cellValues.length; i++) {
         cellCursor.getVertex(i, cellSample);
         double res = valueFunction.compute(//
               cellSample.getX(),//
               cellSample.getY(),//
               cellSample.getZ());
         cellValues[i] = res;
      }
   }

}
