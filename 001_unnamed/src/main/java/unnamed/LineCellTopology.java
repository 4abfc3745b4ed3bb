/*
 * Collects line cells, one LineCellImpl per array of node ids; touch discards every collected
 * line.
 */
package unnamed;

import java.util.Vector;

public class LineCellTopology
{
  private Vector<LineCellImpl> cells = new Vector<>();

  public void addLine(int[] nodeIds)
  {
    this.cells.add(new LineCellImpl(nodeIds));
  }

  public void touch()
  {
    this.cells.clear();
  }

  public void finish()
  {
  }
}
