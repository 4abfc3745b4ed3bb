/*
 * Stores node coordinates as references rather than values: each node id indexes a CellRef that
 * names a cell and one of its corners, and a lookup reads that corner from the wrapped hexahedron
 * geometry. Callers reserve the list, append references, using the returned index as the new node
 * id, and then trim.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;

import java.util.ArrayList;

public class HexNodeCoords extends GeometryWrapper
{

    private ArrayList<CellRef> cellRefs; 
    private double[] cellCoords;
    private double[] coordBuffer;
    private MiGeometryHexahedronIjk geometry;

    @Override
    public double[] getCoord(long nodeId)
    {
        // Fetches all eight corners of the referenced cell as 24 values and copies out the three
        // at corner*3, so corner 2 reads entries 6 to 8.
        CellRef cellRef = cellRefs.get((int) nodeId);
        geometry.getCellCoords(cellRef.cellI, cellRef.cellJ, cellRef.cellK,
                               cellCoords);
        int iCoord = cellRef.corner * 3;
        coordBuffer[0] = cellCoords[iCoord++];
        coordBuffer[1] = cellCoords[iCoord++];
        coordBuffer[2] = cellCoords[iCoord++];
        // The same buffer is returned on every call, so a caller must copy it before the next
        // lookup.
        return this.coordBuffer;
    }

    /**
     * Must run before addCellRef, because the list starts as null.
     */
    public void reserve(int nodes)
    {
        this.cellRefs = new ArrayList<CellRef>(nodes);
    }

    public void trim()
    {
        cellRefs.trimToSize();
    }
    
    public int addCellRef(int cellI, int cellJ, int cellK, byte corner)
    {
        CellRef cellRef = new CellRef();
        cellRef.cellI = (short) cellI;
        cellRef.cellJ = (short) cellJ;
        cellRef.cellK = (short) cellK;
        cellRef.corner = corner;
        cellRefs.add(cellRef);
        return cellRefs.size() - 1;
    }

    private static class CellRef
    {
        public short cellI;
        public short cellJ;
        public short cellK;
        public byte corner;
    }

    public HexNodeCoords(MiGeometryHexahedronIjk geometry)
    {
        super(geometry);
        this.geometry = geometry;
        this.cellRefs = null ;
        this.cellCoords = new double[24];
        this.coordBuffer = new double[3];
    }

    public int getCellRefCount()
    {
       return cellRefs != null ? cellRefs.size() : 0;
    }

}
