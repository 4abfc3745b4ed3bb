package unnamed;

public interface CellLookup {

  /**
   * @return the bounding box of cell (i, j, k)
   */
  BoundingBox locate(int i,int j,int k );

  boolean isInside(double[] xyzReal_, int iCell_, int jCell_, int kCell_ );

  void update( CellBoundsVisitor h_ );
}
