/*
 * Keys a face by its three or four vertex indices, kept sorted so faces listing the same vertices
 * in any order compare equal; id, side and parent don't affect equality or hashing.
 */
package unnamed;

import java.util.Arrays;

public class CellFaceKey {
  public CellFaceKey getParent() {
    return parent;
  }

  public long getMaxNode() {
    return maxNode;
  }

  public long getId() {
    return id;
  }

  /**
   * Needs three or more vertices; a fourth joins the sort, else slot 3 is 0 and stays out of it,
   * so {9,2,5} gives {2,5,9,0} with maxNode 9.
   */
  public void init(long id_, int side_, long[] vertices_ ) {
    System.arraycopy(vertices_,0,nodes,0,3);
    if( vertices_.length > 3 ) {
      nodes[3] = vertices_[3];
      Arrays.sort(nodes);
      maxNode = nodes[3];
    }else {
      nodes[3] = 0;
      Arrays.sort(nodes, 0, 3);
      maxNode = nodes[2];
    }
    side = side_;
    id = id_;
  }


  @Override
  public int hashCode() {
    // For {2,5,9,0} this is 6+35+99+0 = 140, cast from long to int.
    return (int) ( 3 * nodes[0]
      + 7 * nodes[1]
      + 11 * nodes[2]
      + 17 * nodes[3] );
  }

  @Override
  public boolean equals(Object o_) {
    if( ! (o_ instanceof CellFaceKey) ){
      return false;
    }
    return Arrays.equals(((CellFaceKey) o_).nodes, nodes);
  }

  public int getSide() {
    return side;
  }

  public void setParent(CellFaceKey parent_) {
    parent = parent_;
  }

  public CellFaceKey(
    long id_,
    int side_,
    long[]vertices_
  ) {
    this();
    init(id_, side_, vertices_);
  }

  public CellFaceKey() {
    parent = null;
    maxNode = 0;
  }

  private long id;
  private long [] nodes = new long [4];
  private long maxNode;
  private int side;
  private CellFaceKey parent;
}
