/*
 * Estimates a typical edge length for an unstructured surface or line mesh. The factories build an
 * anonymous subclass and call measureSurface or measureLineMesh, which first run scanCells over
 * the whole topology and then measure every stride-th cell, with computeStride growing the stride
 * as the cell count grows. Each positive length from forEachEdgeLength reaches onLength through a
 * SizeSink. In the factory subclasses, the scan sets up a 100-bin histogram between the shortest
 * and longest edge, the sampled lengths fill it, and getSize reads it at 0.2.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiLineMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

/**
 * Estimates a typical cell size from the edge lengths of the cells of a mesh.
 * 
 */
public abstract class CellSizeEstimator {

    /**
     * Two anchor points (cell count, stride) for computeStride: up to 10000 cells the stride is 2,
     * and from 1000000 cells it is 100.
     */
    final static private double[][] sizeMap = {
    // numCells size
            { 10000, 2 }, { 1000000, 100 } };

    /**
     * Returns the coordinates of a cell's i-th local node; the constructor installs one that reads
     * the geometry at the node's global index.
     */
    public NodeCoordSource nodeCoords;

    /**
     * Stride gained per extra cell between the anchors: (100 - 2) / (1000000 - 10000) = 98 /
     * 990000, about 0.000099.
     */
    private static final double slope = (sizeMap[1][1] - sizeMap[0][1]) / (sizeMap[1][0] - sizeMap[0][0]);

    abstract public float getSize();

    public void measureCell(MiSurfaceCell cell, SizeSink s) {
        forEachEdgeLength(cell, cell.getNumNodes() - 1, s);
    }

    /**
     * Walks consecutive node pairs, starting with the span from lastNodeIndex to node 0, and
     * passes each nonzero length to s. With lastNodeIndex = n - 1, a cell of n nodes gives the
     * closed loop (n-1,0), (0,1), ..., (n-2,n-1). With 0, the first span has length zero and is
     * dropped, so only the n - 1 open segments count.
     */
    public void forEachEdgeLength(MiCell cell, int lastNodeIndex, SizeSink s) {
        int nodeCount = cell.getNumNodes();
        if (nodeCount > 0) {
            // Cloned because nodeC is overwritten below and must not write into the array the
            // coordinate source returned.
            double[] nodeC = nodeCoords.nodeCoord(cell, lastNodeIndex).clone();

            for (int i = 0; i < nodeCount; ++i) {
                final double[] c1 = nodeCoords.nodeCoord(cell, i);
                nodeC[0] -= c1[0];
                nodeC[1] -= c1[1];
                nodeC[2] -= c1[2];
                double l = Math.sqrt(nodeC[0] * nodeC[0] + nodeC[1] * nodeC[1] + nodeC[2] * nodeC[2]);

                // Coincident nodes give zero and are never reported, so min and max scans see only
                // positive lengths.
                if (l > 0) {
                    s.accept(l);
                }
                System.arraycopy(c1, 0, nodeC, 0, c1.length);
            }
        }
    }

    public CellSizeEstimator(final MiGeometryI geometry) {
        nodeCoords = new NodeCoordSource() {

            private MiGeometryI meshGeometry = geometry;

            public double[] nodeCoord(MiCell cell, int i) {
                long nodeIndex = cell.getNodeIndex(i);
                return meshGeometry.getCoord(nodeIndex);
            }

        };

    }

    public void measureLine(MiLineCell segment, SizeSink s) {
        forEachEdgeLength(segment, 0, s);
    }

    abstract public void onLength(double l);

    /**
     * Linear interpolation between the anchors, truncated to int. For example, 505000 cells gives
     * 2 + 495000 * 98 / 990000 = 51. The result is at least 2, so the sampling loops always
     * advance.
     */
    public static int computeStride(long numCells) {
        double cellStride = sizeMap[0][1];

        if (numCells >= sizeMap[1][0]) {
            cellStride = sizeMap[1][1];
        } else if (numCells > sizeMap[0][0]) {
            cellStride += (numCells - sizeMap[0][0]) * slope;
        }

        return (int) cellStride;
    }

    public abstract <C extends MiCell> void scanCells(MiTopologyExplicitI<C> topology);

    public <C extends MiSurfaceCell, T extends MiSurfaceTopologyExplicitI<C>, G extends MiGeometryI> void measureSurface(
            MiSurfaceMeshUnstructured<C, T, G> mesh) {
        T topology = mesh.getTopology();
        // Must run before sampling, because the factory subclasses create the histogram here and
        // onLength writes into it.
        scanCells(topology);
        SizeSink s = new SizeSink() {

            @Override
            public void accept(double l) {
                onLength(l);
            }

        };
        long numCells = topology.getNumCells();
        // Cells 0, stride, 2*stride, ... are measured; an empty topology runs no iteration.
        long stride = computeStride(numCells);
        for (long i = 0; i < numCells; i += stride) {
            C cell = topology.getCell(i);
            measureCell(cell, s);
        }
    }

    public static <C extends MiSurfaceCell, T extends MiSurfaceTopologyExplicitI<C>, G extends MiGeometryI> CellSizeEstimator ofSurfaceMesh(
            MiSurfaceMeshUnstructured<C, T, G> mesh) {
        CellSizeEstimator estimator = new CellSizeEstimator(mesh.getGeometry()) {

            // Null until scanCells builds it, so onLength and getSize need measureSurface to have
            // run first; the factory runs it before returning.
            private Histogram histogram;
            {
                histogram = null;
            }

            @Override
            public float getSize() {
                return (float) histogram.getValueAt(.2f);
            }

            @Override
            public void onLength(double l) {
                histogram.addSample(l);
            }

            private static final int BIN_COUNT = 100;

            // A full pass over every cell, without striding, to find the bin range. If no positive
            // length turns up, min is still positive infinity and max is still zero when the
            // histogram is built.
            @Override
            public <C extends MiCell> void scanCells(MiTopologyExplicitI<C> topology) {
                long numCells = topology.getNumCells();
                var s = new SizeSink() {

                    public double min = Double.POSITIVE_INFINITY;
                    {
                        // Zero works as the starting max because only positive lengths arrive.
                        max = 0;
                    }
                    public double max;

                    @Override
                    public void accept(double l) {
                        if (l < min) {
                            min = l;
                        }
                        if (l > max) {
                            max = l;
                        }
                    }

                };

                for (long i = 0; i < numCells; ++i) {
                    MiCell cell = topology.getCell(i);
                    int nodeCount = cell.getNumNodes();
                    forEachEdgeLength(cell, nodeCount - 1, s);
                }

                histogram = new Histogram(BIN_COUNT, s.min, s.max);
            }
        };

        estimator.measureSurface(mesh);
        return estimator;
    }

    public <C extends MiLineCell, T extends MiLineTopologyExplicitI<C>, G extends MiGeometryI> void measureLineMesh(
            MiLineMeshUnstructured<C, T, G> mesh) {
        T topology = mesh.getTopology();
        scanCells(topology);
        SizeSink s = new SizeSink() {

            @Override
            public void accept(double l) {
                onLength(l);
            }

        };
        long numCells = topology.getNumCells();
        long stride = computeStride(numCells);
        for (long i = 0; i < numCells; i += stride) {
            C cell = topology.getCell(i);
            measureLine(cell, s);
        }
    }

    public static <C extends MiLineCell, T extends MiLineTopologyExplicitI<C>, G extends MiGeometryI> CellSizeEstimator ofLineMesh(
            MiLineMeshUnstructured<C, T, G> mesh) {
        // Same histogram estimator as ofSurfaceMesh, but driven through measureLineMesh, so the
        // sampled cells contribute only their open segments.
        CellSizeEstimator estimator = new CellSizeEstimator(mesh.getGeometry()) {

            private Histogram histogram;
            {
                histogram = null;
            }

            @Override
            public float getSize() {
                return (float) histogram.getValueAt(.2f);
            }

            @Override
            public void onLength(double l) {
                histogram.addSample(l);
            }

            private static final int BIN_COUNT = 100;

            @Override
            public <C extends MiCell> void scanCells(MiTopologyExplicitI<C> topology) {
                long numCells = topology.getNumCells();
                var s = new SizeSink() {

                    public double min = Double.POSITIVE_INFINITY;
                    {
                        max = 0;
                    }
                    public double max;

                    @Override
                    public void accept(double l) {
                        if (l < min) {
                            min = l;
                        }
                        if (l > max) {
                            max = l;
                        }
                    }

                };

                for (long i = 0; i < numCells; ++i) {
                    MiCell cell = topology.getCell(i);
                    int nodeCount = cell.getNumNodes();
                    forEachEdgeLength(cell, nodeCount - 1, s);
                }

                histogram = new Histogram(BIN_COUNT, s.min, s.max);
            }

        };

        estimator.measureLineMesh(mesh);
        return estimator;
    }

}
