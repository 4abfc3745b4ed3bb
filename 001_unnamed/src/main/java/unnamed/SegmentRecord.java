package unnamed;

/**
 * Work data 
 */
public class SegmentRecord extends NodePair
{
    public int tag;
}
