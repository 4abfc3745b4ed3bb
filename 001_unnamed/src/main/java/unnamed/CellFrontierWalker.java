package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;

/**
 * Data structure for filtered traversing of an ijk volume
 */
public class CellFrontierWalker
{
    private final int[] cursor = new int[3];
    private final int[] lower = new int[3];
    private final int[] upper = new int[3];

    /**
     * @return product of the extents between lower and upper corner
     */
    public int volume()
    {
        return  (upper[0]-lower[0])*
                (upper[1]-lower[1])*
                (upper[2]-lower[2]);
    }

    /**
     * @param sizeI size in index i
     * @param sizeJ size in index j
     * @param sizeK size in index k
     */
    public CellFrontierWalker(int sizeI, int sizeJ, int sizeK)
    {
        upper[0] = sizeI;
        upper[1] = sizeJ;
        upper[2] = sizeK;
    }

    /**
     * @param lI start index i
     * @param lJ start index j
     * @param lK start index k
     * @param uI first unused index i
     * @param uJ first unused index j
     * @param uK first unused index k
     */
    public CellFrontierWalker(int lI, int lJ, int lK, int uI, int uJ, int uK)
    {
        lower[0] = lI;
        lower[1] = lJ;
        lower[2] = lK;
        upper[0] = uI;
        upper[1] = uJ;
        upper[2] = uK;
    }

    /**
     * Default constructor, no valid volume
     */
    public CellFrontierWalker()
    {
        upper[0] = lower[0] = 0;
        upper[1] = lower[1] = 0;
        upper[2] = lower[2] = 0;
    }

    /**
     * @param lowerCoordinates start coordinates
     * @param upperCoordinates first unused coordinates
     */
    public CellFrontierWalker(int[] lowerCoordinates, int[] upperCoordinates)
    {
        lower[0] = lowerCoordinates[0];
        lower[1] = lowerCoordinates[1];
        lower[2] = lowerCoordinates[2];
        upper[0] = upperCoordinates[0];
        upper[1] = upperCoordinates[1];
        upper[2] = upperCoordinates[2];
    }

    /**
     * Restrict domain by R and S corner of a cell. A value of -1 leaves the
     * bound unchanged; an empty result collapses the domain.
     * @param r R coordinates of a cell
     * @param s S coordinates of a cell

     */
    public void extend(int[] r, int[] s)
    {
        boolean invalidRange = false;
        for (int i = 0; i < 3; i++)
        {
            if (s[i] != -1 && s[i] < upper[i])
            {
                upper[i] = s[i];
            }
            if (r[i] != -1 && r[i] > lower[i])
            {
                lower[i] = r[i];
            }
            invalidRange |= (upper[i] < lower[i]);
        }
        if(invalidRange)
        {
            for (int i = 0; i < 3; i++)
            {
                upper[i] = lower[i];
            }
        }
    }

    /**
     * Traverses over a domain and each point gets passed to the procedural
     * parameter. The direction of traversing is based on the given
     * parameter.
     *
     * @param callback processor of elements
     */
    public void walk(CellVisitor callback, StorageLayoutIJK mode)
    {
        switch(mode)
        {
            case IJK:
                for (cursor[0] = lower[0]; cursor[0] < upper[0]; ++cursor[0])
                {
                    if(Thread.currentThread().isInterrupted())
                    {
                        break;
                    }
                    for (cursor[1] = lower[1]; cursor[1] < upper[1]; ++cursor[1])
                    {
                        for (cursor[2] = lower[2]; cursor[2] < upper[2]; ++cursor[2])
                        {
                            callback.visit(cursor);
                        }
                    }
                }
                break;

            case KIJ:
                for (cursor[2] = lower[2]; cursor[2] < upper[2]; ++cursor[2])
                {
                    if(Thread.currentThread().isInterrupted())
                    {
                        break;
                    }
                    for (cursor[0] = lower[0]; cursor[0] < upper[0]; ++cursor[0])
                    {
                        for (cursor[1] = lower[1]; cursor[1] < upper[1]; ++cursor[1])
                        {
                            callback.visit(cursor);
                        }
                    }
                }
                break;
            case IKJ:
                for (cursor[0] = lower[0]; cursor[0] < upper[0]; ++cursor[0])
                {
                    if(Thread.currentThread().isInterrupted())
                    {
                        break;
                    }
                    for (cursor[2] = lower[2]; cursor[2] < upper[2]; ++cursor[2])
                    {
                        for (cursor[1] = lower[1]; cursor[1] < upper[1]; ++cursor[1])
                        {
                            callback.visit(cursor);
                        }
                    }
                }
                break;
            case JIK:
                for (cursor[1] = lower[1]; cursor[1] < upper[1]; ++cursor[1])
                {
                    if(Thread.currentThread().isInterrupted())
                    {
                        break;
                    }
                    for (cursor[0] = lower[0]; cursor[0] < upper[0]; ++cursor[0])
                    {
                        for (cursor[2] = lower[2]; cursor[2] < upper[2]; ++cursor[2])
                        {
                            callback.visit(cursor);
                        }
                    }
                }
                break;
            default:
            case KJI:
                for (cursor[2] = lower[2]; cursor[2] < upper[2]; ++cursor[2])
                {
                    if(Thread.currentThread().isInterrupted())
                    {
                        break;
                    }
                    for (cursor[1] = lower[1]; cursor[1] < upper[1]; ++cursor[1])
                    {
                        for (cursor[0] = lower[0]; cursor[0] < upper[0]; ++cursor[0])
                        {
                            callback.visit(cursor);
                        }
                    }
                }
                break;
            case JKI:
                for (cursor[1] = lower[1]; cursor[1] < upper[1]; ++cursor[1])
                {
                    if(Thread.currentThread().isInterrupted())
                    {
                        break;
                    }
                    for (cursor[2] = lower[2]; cursor[2] < upper[2]; ++cursor[2])
                    {
                        for (cursor[0] = lower[0]; cursor[0] < upper[0]; ++cursor[0])
                        {
                            callback.visit(cursor);
                        }
                    }
                }
                break;
        }
    }

    /**
     * @return inclusive lower corner
     */
    public int[] getLower()
    {
        return lower;
    }

    /**
     * Get index of the first axis with zero extent.
     *
     * @return axis index, or -1 if no axis is degenerated
     */
    public int degenerateAxis()
    {
        for (int i = 0; i < 3; i++)
        {
            if (upper[i] == lower[i])
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Check if index lies in bounds
     * @return true if coordinate lies within range
     */
    public boolean contains(int i, int j, int k)
    {
        return i >= lower[0] && i < upper[0] &&
                j >= lower[1] && j < upper[1] &&
                k >= lower[2] && k < upper[2];
    }

    /**
     * @return true if domain contains no elements
     */
    public boolean isEmpty()
    {
        return this.volume()==0;
    }

    public int[] getUpper()
    {
        return upper;
    }
}
