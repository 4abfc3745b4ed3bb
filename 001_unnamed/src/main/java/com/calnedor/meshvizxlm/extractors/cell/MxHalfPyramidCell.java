/*
 * Four-node volume cell whose node indices are set explicitly through setNodeIds and read back by
 * position through getNodeIndex. Point containment is delegated to the tetrahedron test in
 * MxTetrahedronCellExtract, with this cell passed as the argument.
 */
package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

import unnamed.AbstractCell;

//  Wrapper representing half a pyramid
public class MxHalfPyramidCell extends AbstractCell implements MiVolumeCell {

    /**
     * Four fixed slots, matching getNumNodes; every slot holds 0 until setNodeIds is called.
     */
    private long[] nodeIds = new long[4];

    @Override
    public long[] getNodesIndexOfFacet(int index, long[] result) {
        return null;
    }


    @Override
    public double[] getFacetCenter(int index, MiGeometryI geom) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reports four facets, the same count as a tetrahedron.
     */
    @Override
    public int getNumFacets() {
        return 4;
    }

    @Override
    public int[] getIsosurfTopology(int caseId, int[] indices) {
        return null;
    }

    @Override
    public int getMarchingCaseId(boolean[] isVoxelSelected, long idx) {
        return 0;
    }

    /**
     * Passes this cell itself to the tetrahedron test, so the node ids given to setNodeIds
     * describe the shape being checked.
     */
    @Override
    public boolean isPointInsideCell(MiGeometryI geom, double[] point, double[] coords) {
        return MxTetrahedronCellExtract.isPointInsideCell(geom, this, point, coords);
    }

    /**
     * Overwrites all four slots at once and stores the ids as given, with no range or duplicate
     * check.
     */
    public void setNodeIds(long id0, long id1, long id2, long id3) {
        nodeIds[0] = id0;
        nodeIds[1] = id1;
        nodeIds[2] = id2;
        nodeIds[3] = id3;
    }

    /**
     * idx must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public long getNodeIndex(int idx) {
        return nodeIds[idx];
    }

    @Override
    public int getNumNodes() {
        return 4;
    }
}
