/*
 * Stores an extracted surface topology as a list of PolygonCell objects, tracking the highest node
 * id plus one as endNodeId. Cells are added either with fresh consecutive node ids or with
 * explicit ids. addNodeToCell records an input cell id per output cell, and hasInputCellMapping
 * reports whether as many records were made as there are cells.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Vector;

public class ExplicitSurfaceTopology2 extends SurfaceTopology<MeXSurfaceCell> implements MeXSurfaceTopologyExplicitI<MeXSurfaceCell>
{
  @Override
  public long getInputCellIdI(long cellIndex)
  {
    return cells.get((int) cellIndex).getNodeId();
  }

  @Override
  public long getNumCells()
  {
    return cells.size();
  }

  public void initialize()
  {
  }

  @Override
  public long getInputCellIdJ(long cellIndex)
  {
    return -1;
  }

  @Override
  public long getInputCellIdK(long cellIndex)
  {
    return -1;
  }

  private int endNodeId = 0;
  private Vector<PolygonCell> cells = new Vector<>();
  private int inputCellCount;
  public long timeStamp = MxTimeStamp.getTimeStamp();

  @Override
  public MeXSurfaceCell getCell(long cellIndex)
  {
    return cells.get((int) cellIndex);
  }

  public void addSequentialCell(int nodeCount)
  {
    int[] nodeIds = new int[nodeCount];
    {
      // Ids continue from endNodeId. Example: with endNodeId 4 and nodeCount 3, the cell gets [4,
      // 5, 6] and endNodeId becomes 7.
      for (int n = 0, i = this.endNodeId; n < nodeCount; n++)
      {
        nodeIds[n] = i++;
      }
    }
    this.endNodeId += nodeCount;
    this.cells.add(new PolygonCell(nodeIds));
  }

  public void addCell(int[] nodeIds)
  {
    for (int nodeId : nodeIds)
    {
      // endNodeId only grows to the largest id seen plus one, and is never lowered by smaller ids.
      if (nodeId + 1 > this.endNodeId)
      {
        this.endNodeId = nodeId + 1;
      }
    }
    this.cells.add(new PolygonCell(nodeIds));
  }

  public void reset()
  {
    this.clear();
  }

  public void clear()
  {
    this.cells.clear();
    this.endNodeId = 0;
    this.inputCellCount = 0;
    // A fresh time stamp marks the topology as changed, so cached data keyed on the old stamp gets
    // rebuilt.
    this.timeStamp = MxTimeStamp.getTimeStamp();
  }

  public void addNodeToCell(long cellOffset, long nodeIndex)
  {
    this.cells.get((int) cellOffset).cellId = nodeIndex;
    // The counter rises on every call, not per distinct cell.
    this.inputCellCount++;
  }

  @Override
  public long getEndNodeId()
  {
    return this.endNodeId;
  }

  @Override
  public boolean hasInputCellMapping()
  {
    return this.inputCellCount == this.cells.size();
  }

  public ExplicitSurfaceTopology2()
  {
    this.inputCellCount = 0;
  }

  @Override
  public long getTimeStamp()
  {
    return this.timeStamp;
  }
}
