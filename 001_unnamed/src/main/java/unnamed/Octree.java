/*
 * Linear octree over a bounding box, storing per-cell data in flat arrays where level L begins at
 * index (8^L - 1)/7 and the children of cell p start at 8p + 1. insertBox sets the bounds from a
 * box, slightly enlarged, and grow deepens storage to a given level while keeping existing
 * entries. Points map to deepest-level cells by quantizing their coordinates and interleaving the
 * bits. findCell walks up parents to the first non-null entry, and commonAncestor finds the
 * deepest cell holding both corners of a box. The depth limit and flags come from preferences, and
 * the level tables are static and shared across instances.
 */
package unnamed;

import com.calnedor.inventor.SoPreferences;
import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.internal.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Octree
{
    /**
     * Maps coordinates inside the bounds to integer grid positions from 0 to 2^level - 1 on each
     * axis.
     */
    private class Quantizer
    {

        public void setLevel(int newLevel)
        {
            level = newLevel;
            int nodes = 1 << level;
            double minX = bounds.getMinX();
            double minY = bounds.getMinY();
            double minZ = bounds.getMinZ();
            // With scale = 2^level / extent and offset = min * scale, value * scale - offset
            // equals (value - min) * 2^level / extent; level 2 on [0, 8] gives scale 0.5, so 5.0
            // maps to 2.5.
            scaleX = (double)nodes / (bounds.getMaxX() - minX);
            offsetX = minX * scaleX;
            scaleY = (double)nodes / (bounds.getMaxY() - minY);
            offsetY = minY * scaleY;
            // Z scaling is zero only when the dimension count differs from DIMENSIONS; the
            // constructor sets it to DIMENSIONS.
            scaleZ = dimensions != DIMENSIONS ? 0.0D : (double)nodes / (bounds.getMaxZ() - minZ);
            offsetZ = minZ * scaleZ;
        }

        public short quantizeX(double value)
        {
            int maxCoord = 1 << level;
            // The value is truncated toward zero and then clamped. A value at the max bound gives
            // exactly 2^level and is pulled back to 2^level - 1, and negative results become 0.
            short q = (short)(int)(value * scaleX - offsetX);
            if(q >= maxCoord)
                q = (short)(maxCoord - 1);
            if(q < 0)
                q = 0;
            return q;
        }

        public short quantizeY(double value)
        {
            int maxCoord = 1 << level;
            short q = (short)(int)(value * scaleY - offsetY);
            if(q >= maxCoord)
                q = (short)(maxCoord - 1);
            if(q < 0)
                q = 0;
            return q;
        }

        public short quantizeZ(double value)
        {
            int maxCoord = 1 << level;
            short q = (short)(int)(value * scaleZ - offsetZ);
            if(q >= maxCoord)
                q = (short)(maxCoord - 1);
            if(q < 0)
                q = 0;
            return q;
        }

        public int getLevel()
        {
            return level;
        }

        private double scaleX;
        private double scaleY;
        private double scaleZ;
        private double offsetX;
        private double offsetY;
        private double offsetZ;
        private int level;
        private int dimensions;

        Quantizer()
        {
            dimensions = DIMENSIONS;
        }
    }


    public Octree()
    {
        validFlags = null;
        boxQuantizer = new Quantizer();
        indexQuantizer = new Quantizer();
        bounds = new BoundingBox();
        depth = -1;
        cells = null;
        boxes = null;
        // The maximum depth, the per-axis cell limit and the flag are read from preferences, with
        // the defaults below as fallback.
        maxDepth = SoPreferences.getInteger(MxPolyhedronCellExtract.j(""), DEFAULT_MAX_DEPTH);
        cellsPerAxisLimit = SoPreferences.getInteger(BoundingBox2.decodeText(""), DEFAULT_CELLS_PER_AXIS_LIMIT);
        useFlag = SoPreferences.getBoolean(MxPolyhedronCellExtract.j(""), DEFAULT_USE_FLAG);
        cellSetCache = new TimeStampCache();
        // The static tables are extended only up to this instance's maxDepth. Entries added by
        // earlier instances are kept, so an instance with a larger maxDepth adds only the missing
        // levels.
        for(int levels = levelSizes.size(); levels <= maxDepth; levels++)
        {
            levelSizes.add(Integer.valueOf(levelStart(levels)));
            cellCounts.add(Integer.valueOf(cellCountAtLevel(levels)));
        }

    }

    private static int levelStart(int level)
    {
        // Counts the cells in levels 0 through level as (8^(level+1) - 1) / 7: level 0 gives 1,
        // level 1 gives 9, level 2 gives 73. This is also the start index of the next level.
        return ((1 << 3 * (level + 1)) - 1) / 7;
    }

    private static int cellCountAtLevel(int level)
    {
        return 1 << 3 * level;
    }

    public int parentIndex(int cellIndex)
    {
        // The root is 0 and the children of p are 8p+1 to 8p+8, so the parent is (i-1)/8: cells 1
        // to 8 give 0 and cell 9 gives 1. The root returns -1.
        return cellIndex > 0 ? cellIndex - 1 >> 3 : -1;
    }

    public int firstChild(int parentIndex)
    {
        return (parentIndex << 3) + 1;
    }

    public int cellsPerAxis(int level)
    {
        // Side of one cell at this level in finest-grid units, 2^(maxDepth - level); maxDepth 6
        // gives 64 at level 0 and 1 at level 6.
        return 1 << maxDepth - level;
    }

    /**
     * Shifts the parent's minimum corner by one cell width along each axis whose CHILD_OFFSETS
     * entry is 1. Slot 5 (1,0,1) with width 32 and parent min (0,0,0) gives min (32,0,32) and max
     * (63,31,63).
     */
    public BoundingBox2 childBox(int childSlot, int cellsPerAxis, BoundingBox2 parentBox)
    {
        int childMax = cellsPerAxis - 1;
        int childMinX = parentBox.getMinX() + cellsPerAxis * CHILD_OFFSETS[childSlot][0];
        int childMinY = parentBox.getMinY() + cellsPerAxis * CHILD_OFFSETS[childSlot][1];
        int childMinZ = parentBox.getMinZ() + cellsPerAxis * CHILD_OFFSETS[childSlot][2];
        int childMaxX = childMinX + childMax;
        int childMaxY = childMinY + childMax;
        int childMaxZ = childMinZ + childMax;
        return new BoundingBox2((short)childMinX, (short)childMinY, (short)childMinZ, (short)childMaxX, (short)childMaxY, (short)childMaxZ);
    }

    public void insertBox(BoundingBox cellBox)
    {
        double minX = cellBox.getMinX();
        double minY = cellBox.getMinY();
        double minZ = cellBox.getMinZ();
        double maxX = cellBox.getMaxX();
        double maxY = cellBox.getMaxY();
        double maxZ = cellBox.getMaxZ();
        // Bounds are enlarged slightly around the center of the given box.
        double boundsScale = 0.505D;
        // Each half-extent is scaled by 1.01, so each axis grows by 1% in total; [0, 10] becomes
        // [-0.05, 10.05].
        double sizeX = boundsScale * (maxX - minX);
        double sizeY = boundsScale * (maxY - minY);
        double sizeZ = boundsScale * (maxZ - minZ);
        double centerX = (maxX + minX) / 2D;
        double centerY = (maxY + minY) / 2D;
        double centerZ = (maxZ + minZ) / 2D;
        bounds.set(centerX - sizeX, centerY - sizeY, centerZ - sizeZ, centerX + sizeX, centerY + sizeY, centerZ + sizeZ);
        // Box quantization uses the finest level, independent of the current storage depth.
        boxQuantizer.setLevel(maxDepth);
        allocateLevel(0);
        short minCells = 0;
        short maxCells = (short)(cellsPerAxis(0) - 1);
        // The root box spans the whole finest grid, 0 to 2^maxDepth - 1 on each axis.
        boxes[0] = new BoundingBox2(minCells, minCells, minCells, maxCells, maxCells, maxCells);
        onReset();
        validFlags = null;
        boxes = null;
    }

    public void grow(int newMaxDepth)
    {
        // Requests at or below the current depth are ignored, so storage never shrinks here.
        if(depth >= newMaxDepth)
            return;
        depth = newMaxDepth;
        indexQuantizer.setLevel(depth);
        int totalCells = levelSizes.get(depth);
        int oldCells = validFlags.length;
        // New slots get valid flags set to true and null cells and boxes. Shallower entries keep
        // their indices because levels are laid out in order.
        validFlags = Arrays.copyOf(validFlags, totalCells);
        Arrays.fill(validFlags, oldCells, totalCells, true);
        cells = Arrays.copyOf(cells, totalCells);
        boxes = Arrays.copyOf(boxes, totalCells);
    }

    public BoundingBox2 quantizeBox(BoundingBox cellBox)
    {
        BoundingBox2 qbox = new BoundingBox2();
        // The corners go through the finest-level quantizer, so the result is in finest grid
        // cells, clamped to the grid.
        short minCoordX = boxQuantizer.quantizeX(cellBox.getMinX());
        short minCoordY = boxQuantizer.quantizeY(cellBox.getMinY());
        short minCoordZ = boxQuantizer.quantizeZ(cellBox.getMinZ());
        short maxCoordX = boxQuantizer.quantizeX(cellBox.getMaxX());
        short maxCoordY = boxQuantizer.quantizeY(cellBox.getMaxY());
        short maxCoordZ = boxQuantizer.quantizeZ(cellBox.getMaxZ());
        qbox.set(minCoordX, minCoordY, minCoordZ, maxCoordX, maxCoordY, maxCoordZ);
        return qbox;
    }

    public abstract void onReset();

    // Interleaves the bits of the quantized coordinates into a cell index at the deepest level.
    private int mortonIndex(double coords[])
    {
        // Uses the quantizer set to the current depth, so the index addresses the deepest
        // allocated level.
        int maxLevel = indexQuantizer.getLevel();
        if(maxLevel > 0)
        {
            short idxX = indexQuantizer.quantizeX(coords[0]);
            short idxY = indexQuantizer.quantizeY(coords[1]);
            short idxZ = indexQuantizer.quantizeZ(coords[2]);
            int localIndex = 0;
            for(int level = 0; level < maxLevel; level++)
            {
                // Each pass packs the low bit of each axis into a 3-bit octant (x in bit 0, y in
                // bit 1, z in bit 2) and places it at bit 3*level. At depth 1, coordinate (1, 0,
                // 1) gives octant 5.
                int resultCell = (1 & idxX) + (1 & idxY) * 2 + (1 & idxZ) * 4;
                idxX >>= 1;
                idxY >>= 1;
                idxZ >>= 1;
                int offset = resultCell << 3 * level;
                localIndex += offset;
            }

            // Adds the number of cells in all shallower levels to reach the deepest level's range;
            // depth 1, octant 5 becomes 1 + 5 = 6.
            localIndex += levelSizes.get(maxLevel - 1);
            return localIndex;
        } else
        {
            // At depth 0 the only cell is the root.
            return 0;
        }
    }

    public void commonAncestor(BoundingBox cellBounds, int indexRange[])
    {
        int minIndex = mortonIndex(cellBounds.getMin());
        int maxIndex = mortonIndex(cellBounds.getMax());
        int level = indexQuantizer.getLevel();
        // Both corner cells climb one level per step until they coincide, and the level counter
        // drops with them, so the result is the deepest cell containing both corners.
        for(; minIndex != maxIndex; level--)
        {
            minIndex = parentIndex(minIndex);
            maxIndex = parentIndex(maxIndex);
        }

        // indexRange needs at least two slots: the level goes first, then the cell index.
        indexRange[0] = level;
        indexRange[1] = minIndex;
    }

    public ResettableCounter findCell(double point[])
    {
        // Points outside the bounds have no cell.
        if(!bounds.containsArray(point))
            return null;
        int cellIndex = mortonIndex(point);
        ResettableCounter cellContents = cells[cellIndex];
        // Starts at the deepest cell and moves to parents until a non-null entry appears; returns
        // null if no cell up to the root has one.
        for(; cellContents == null; cellContents = cells[cellIndex])
        {
            cellIndex = parentIndex(cellIndex);
            if(cellIndex == -1)
                return null;
        }

        return cellContents;
    }

    private int countNodes()
    {
        int nodes = 0;
        for(int i = 0; i < cells.length; i++)
            if(cells[i] != null)
                nodes += cells[i].getCount();

        return nodes;
    }

    private int countCells()
    {
        int cellCount = 0;
        for(int i = 0; i < cells.length; i++)
            if(cells[i] != null)
                cellCount++;

        return cellCount;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(BoundingBox2.decodeText(""));
        buffer.append(depth);
        buffer.append(MxPolyhedronCellExtract.j(""));
        buffer.append(BoundingBox2.decodeText(""));
        // Cells per axis at the current depth, the cube root of 8^depth, which is 2^depth.
        buffer.append(StringUtils.format(Math.pow(cellCounts.get(depth), 1D / DIMENSIONS)));
        buffer.append(MxPolyhedronCellExtract.j(""));
        buffer.append(DIMENSIONS);
        buffer.append(BoundingBox2.decodeText(""));
        buffer.append(MxPolyhedronCellExtract.j(""));
        buffer.append(bounds);
        buffer.append(BoundingBox2.decodeText(""));
        buffer.append(MxPolyhedronCellExtract.j(""));
        buffer.append(countCells());
        buffer.append(BoundingBox2.decodeText(""));
        buffer.append(MxPolyhedronCellExtract.j(""));
        buffer.append(countNodes());
        buffer.append(BoundingBox2.decodeText(""));
        int cellIndex = 0;
        int cellsPerLine = 8;
        // Lists cells level by level, eight per line. cellIndex carries over between levels
        // because each level ends where the next one starts in levelSizes.
        for(int level = 0; level <= depth; level++)
        {
            int lineCount = 0;
            buffer.append(MxPolyhedronCellExtract.j(""));
            buffer.append(level);
            buffer.append(BoundingBox2.decodeText(""));
            for(; cellIndex < levelSizes.get(level); cellIndex++)
            {
                lineCount++;
                buffer.append(cellIndex);
                buffer.append(MxPolyhedronCellExtract.j(""));
                if(cells[cellIndex] == null)
                    buffer.append(BoundingBox2.decodeText(""));
                else
                    buffer.append(cells[cellIndex]);
                buffer.append(MxPolyhedronCellExtract.j(""));
                if(lineCount < cellsPerLine)
                {
                    buffer.append(BoundingBox2.decodeText(""));
                    continue;
                }
                buffer.append(MxPolyhedronCellExtract.j(""));
                lineCount = 0;
            }

            if(level < depth)
                buffer.append(BoundingBox2.decodeText(""));
            else
                buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer.toString();
    }

    /**
     * Replaces every per-cell array with a fresh one sized for levels 0 to newDepth, with flags
     * true and cells and boxes null; earlier contents are discarded.
     */
    private void allocateLevel(int newDepth)
    {
        depth = newDepth;
        indexQuantizer.setLevel(depth);
        int totalCells = levelSizes.get(depth);
        validFlags = new boolean[totalCells];
        Arrays.fill(validFlags, true);
        cells = new ResettableCounter[totalCells];
        Arrays.fill(cells, null);
        boxes = new BoundingBox2[totalCells];
        Arrays.fill(boxes, null);
    }

    public static final short DIMENSIONS = 3;
    private static final short DEFAULT_MAX_DEPTH = 6;
    private static final short DEFAULT_CELLS_PER_AXIS_LIMIT = 40;
    private static final boolean DEFAULT_USE_FLAG = false;
    /**
     * Unit offsets of the eight children, in the same order (x in bit 0, y in bit 1, z in bit 2)
     * that mortonIndex uses for octants.
     */
    private static final short CHILD_OFFSETS[][] = {{0, 0, 0}, {1, 0, 0}, {0, 1, 0}, {1, 1, 0}, {0, 0, 1}, {1, 0, 1}, {0, 1, 1}, {1, 1, 1}};
    public int maxDepth;
    /**
     * -1 until a level is allocated.
     */
    public int depth;
    public int cellsPerAxisLimit;
    public boolean useFlag;
    public boolean validFlags[];
    public ResettableCounter cells[];
    public BoundingBox2 boxes[];
    private Quantizer boxQuantizer;
    private Quantizer indexQuantizer;
    private BoundingBox bounds;
    /**
     * cellCounts[L] holds 8^L and levelSizes[L] holds the number of cells in levels 0 to L; both
     * are shared by all instances.
     */
    private static List<Integer> cellCounts = new ArrayList<>();
    private static List<Integer> levelSizes = new ArrayList<>();
    public TimeStampCache cellSetCache;

}
