/*
 * Builds an in-memory IJK hexahedron mesh of 2 x 2 x 2 unit cubes, extracts its outer skin, and
 * prints each extracted face with its node ids and coordinates. Topology and Geometry each take a
 * time stamp once when they are constructed, and Mesh holds one of each, so the stamps the
 * extractor sees never change. Cell (i, j, k) spans from (i, j, k) to (i + 1, j + 1, k + 1), so
 * neighbouring cells share corner coordinates.
 */
package com.calnedor.examples;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractIjk;
import com.calnedor.meshvizxlm.mesh.CellStorageLayout;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;

/**
 * Extracts the skin of a small vertex-hexahedron IJK mesh, 2 x 2 x 2 unit cubes, and prints it.
 */
public class SkinExample
{
    /**
     * This is the number of cells along each axis. The mesh spans 0 to SIZE on every axis and has
     * (SIZE + 1)^3 = 27 distinct corner points.
     */
    static final int SIZE = 2;

    static class Topology implements MiTopologyIjk
    {
        /**
         * The stamp is taken once per instance and returned unchanged by getTimeStamp, which
         * matches a topology that never changes.
         */
        private final long timeStamp = MxTimeStamp.getTimeStamp();

        public int getNumCellsI() { return SIZE; }
        public int getNumCellsJ() { return SIZE; }
        public int getNumCellsK() { return SIZE; }
        /**
         * No cell is dead, so all 8 cells are solid and only the outer boundary of the block forms
         * the skin.
         */
        public boolean hasDeadCells() { return false; }
        public boolean isDead(int i, int j, int k) { return false; }
        public long getTimeStamp() { return timeStamp; }
    }

    static class Geometry implements MiGeometryHexahedronIjk
    {
        // K_MIN_FIRST: the four corners at k turning round the cell, then the four at k + 1
        private static final int[][] CORNERS = {
            {0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {0, 1, 0}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}
        };
        private final long timeStamp = MxTimeStamp.getTimeStamp();

        /**
         * Writes 24 doubles into coords: x, y and z for each of the 8 corners, in CORNERS order,
         * so coords must hold at least 24 values. For example, for cell (1, 0, 1), corner 6 is {1,
         * 1, 1} and lands at indices 18 to 20 as (2, 1, 2).
         */
        public void getCellCoords(int i, int j, int k, double[] coords)
        {
            for(int c = 0; c < 8; c++)
            {
                coords[3 * c] = i + CORNERS[c][0];
                coords[3 * c + 1] = j + CORNERS[c][1];
                coords[3 * c + 2] = k + CORNERS[c][2];
            }
        }

        /**
         * This must match the corner order in CORNERS, which lists the four corners at k before
         * the four at k + 1.
         */
        public CellStorageLayout getCellStorageLayout() { return CellStorageLayout.K_MIN_FIRST; }
        /**
         * Coordinates are computed from i, j and k rather than read from storage, so getCellCoords
         * does not depend on this layout.
         */
        public StorageLayoutIJK getStorageLayout() { return StorageLayoutIJK.KJI; }
        public long getTimeStamp() { return timeStamp; }
    }

    /**
     * Returns the same Topology and Geometry instances on every call, so their time stamps stay
     * stable for the extractor.
     */
    static class Mesh implements MiVolumeMeshVertexHexahedronIjk<Topology, Geometry>
    {
        private final Topology topology = new Topology();
        private final Geometry geometry = new Geometry();

        public Topology getTopology() { return topology; }
        public Geometry getGeometry() { return geometry; }
    }

    public static void main(String[] args)
    {
        // A new Mesh is built here, so both time stamps are taken at this point, before
        // extraction.
        MiSkinExtractIjk extractor = MiSkinExtractIjk.getNewInstance(new Mesh());
        MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> skin = extractor.extractSkin(null);
        MeXSurfaceTopologyExplicitI<MeXSurfaceCell> topology = skin.getTopology();
        MeXGeometryI geometry = skin.getGeometry();
        System.out.println("Faces: " + topology.getNumCells());
        // The id printed as the last one is getEndNodeId() - 1, which treats the end id as one
        // past the last node used by the faces.
        System.out.println("Nodes: " + geometry.getSize() + " (faces use ids " + topology.getBeginNodeId() + " to "
                           + (topology.getEndNodeId() - 1) + ")");
        // With one face per exposed cell side, a 2 x 2 x 2 block gives 6 sides of 2 x 2 faces
        // each, 24 faces in all.
        for(long f = 0; f < topology.getNumCells(); f++)
        {
            MeXSurfaceCell face = topology.getCell(f);
            StringBuilder line = new StringBuilder("Face " + f + ":");
            for(int n = 0; n < face.getNumNodes(); n++)
            {
                // The node id indexes the extracted geometry, and getCoord turns it into that
                // node's x, y and z.
                long node = face.getNodeIndex(n);
                line.append(' ').append(node).append(Arrays.toString(geometry.getCoord(node)));
            }
            System.out.println(line);
        }
    }
}
