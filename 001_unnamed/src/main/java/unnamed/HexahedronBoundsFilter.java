/*
 * Supplies IjkCellCache with an axis-aligned bounding box for each cell of a hexahedral IJK vertex
 * mesh. The visitor installed by the constructor reads a cell's eight corner coordinates from the
 * geometry and reduces them to a minimum and maximum per axis, written into the caller's
 * BoundingBox. The storage layout is taken from the same geometry.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class HexahedronBoundsFilter<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends IjkCellCache<T> {
    /**
     * Kept with its full generic type so the visitor can reach getGeometry and getCellCoords.
     */
    private MiVolumeMeshVertexHexahedronIjk<T, G> volumeMesh;

    @Override
    public StorageLayoutIJK getStorageLayout3() {
        return this.volumeMesh.getGeometry().getStorageLayout();
    }

    public HexahedronBoundsFilter(MiVolumeMeshVertexHexahedronIjk<T, G> mesh, boolean deferredReadCellBounds) {
        super(mesh, deferredReadCellBounds);
        this.volumeMesh = mesh;
        // One coords array is reused across visits, so a single visitor must not serve concurrent
        // calls.
        this.boundsVisitor = new CellBoundsVisitor() {
            // 8 corners, 3 coordinates each
            private double[] coords = new double[24];

            @Override
            public void visit(int i, int j, int k, BoundingBox dst) {
                HexahedronBoundsFilter.this.volumeMesh.getGeometry().getCellCoords(i, j, k, this.coords);
                // Seeded from corner 0, so the loop starts at corner 1.
                double minX = this.coords[0];
                double minY = this.coords[1];
                double minZ = this.coords[2];
                double maxX = this.coords[0];
                double maxY = this.coords[1];
                double maxZ = this.coords[2];

                for(int t = 1; t < 8; ++t) {
                    // Corner t holds x, y and z at 3t, 3t + 1 and 3t + 2; for example, t = 5 reads
                    // entries 15, 16 and 17.
                    int offset = t * 3;
                    if (minX > this.coords[offset]) {
                        minX = this.coords[offset];
                    }

                    if (maxX < this.coords[offset]) {
                        maxX = this.coords[offset];
                    }

                    ++offset;
                    if (minY > this.coords[offset]) {
                        minY = this.coords[offset];
                    }

                    if (maxY < this.coords[offset]) {
                        maxY = this.coords[offset];
                    }

                    ++offset;
                    if (minZ > this.coords[offset]) {
                        minZ = this.coords[offset];
                    }

                    if (maxZ < this.coords[offset]) {
                        maxZ = this.coords[offset];
                    }
                }

                dst.set(minX, minY, minZ, maxX, maxY, maxZ);
            }
        };
    }
}
