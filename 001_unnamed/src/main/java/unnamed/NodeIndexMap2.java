/*
 * Deduplicates node coordinates with a HashMap from Point3d to an index. Each new point gets the
 * current map size as its index, so indices are dense and follow first appearance. reserve must
 * create the map before indexing. finish writes every point into the inherited buffer at its index
 * and then drops the map, so indexing after finish needs another reserve.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Node coordinate deduplication using a point-keyed index
 *
 */
public class NodeIndexMap2 extends VertexGeometry
{

  @Override
  public void release()
  {
    super.release();
    this.keyIndex = null;
    this.currentKey = null;
  }

  @Override
  public void reserve(int nodeCount)
  {
    this.keyIndex = new HashMap<Point3d, Integer>(nodeCount);
    this.currentKey = new Point3d();
  }

  public void indexKeys(int[] nodeIndexes, Point3d... nodeCoords)
  {

    int i = 0;
    boolean nodeFound;
    Integer nodeIndex;


    int nodeCount = nodeCoords.length;

    for (i = 0; i < nodeCount; i++)
    {

      // The caller's Point3d objects become map keys directly, so lookups depend on Point3d
      // equality. Changing such a point afterwards would break its entry.
      this.currentKey = nodeCoords[i];
      // Check if the current key is present
      nodeIndex = this.keyIndex.get(this.currentKey);
      nodeFound = (nodeIndex != null);

      // Insert the key if it is not found
      if (nodeFound == false)
      {

        // Example: indexing (0,0,0), (1,0,0), (0,0,0) yields indices [0, 1, 0], and the map holds
        // two keys.
        nodeIndex = this.keyIndex.size();
        nodeIndexes[i] = nodeIndex;
        this.keyIndex.put(this.currentKey, nodeIndex);
      }
      else
      {
        nodeIndexes[i] = nodeIndex;
      }

    }
    this.currentKey = new Point3d();

  }

  private Point3d currentKey = null;
  private HashMap<Point3d, Integer> keyIndex = null;

  public NodeIndexMap2(NodeIndexMap2 source)
  {
    super(source);
  }

  public NodeIndexMap2()
  {
  }

  @Override
  public void finish()
  {
    int nodeCount = this.keyIndex.size();
    // The buffer is sized to the number of distinct points, and entries are written by stored
    // index, so the map's iteration order does not matter.
    super.reserve(nodeCount);

    if (nodeCount > 0)
    {
      // Copy coordinates into buffer
      Set<Map.Entry<Point3d, Integer>> nodeCoords = this.keyIndex.entrySet();
      Iterator<Map.Entry<Point3d, Integer>> nodeIterator = nodeCoords.iterator();

      while (nodeIterator.hasNext())
      {

        Map.Entry<Point3d, Integer> node = nodeIterator.next();

        this.currentKey = node.getKey();
        this.setPoint(node.getValue(), this.currentKey.getX(), this.currentKey.getY(), this.currentKey.getZ());

      }
    }
    this.keyIndex = null;
    this.currentKey = null;
  }

  public void indexPoints(double[] nodeCoords, int[] nodeIndexes)
  {

    int i = 0;
    int j = 0;
    boolean nodeFound;
    Integer nodeIndex;


    // Coordinates are read as x,y,z triples. Any trailing one or two values are ignored by the
    // integer division.
    int nodeCount = nodeCoords.length / 3;

    for (i = 0; i < nodeCount; i++)
    {

      this.currentKey.set(nodeCoords[j++], nodeCoords[j++], nodeCoords[j++]);
      // Check if the current key is present
      nodeIndex = this.keyIndex.get(this.currentKey);
      nodeFound = (nodeIndex != null);

      // Insert the key if it is not found
      if (nodeFound == false)
      {

        nodeIndex = this.keyIndex.size();
        nodeIndexes[i] = nodeIndex;
        this.keyIndex.put(this.currentKey, nodeIndex);

        // Remove reference to nodeCoord
        this.currentKey = new Point3d();
      }
      else
      {
        nodeIndexes[i] = nodeIndex;
      }

    }
  }
}
