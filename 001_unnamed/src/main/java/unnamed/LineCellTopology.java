package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import java.util.Vector;

public class LineCellTopology extends AbstractLineTopology<MeXLineCell> implements MeXLineTopologyExplicitI<MeXLineCell>
{
  private int endNodeId = 0;
  private Vector<LineCellImpl> cells = new Vector<>();
  public long timeStamp = MxTimeStamp.getTimeStamp();

  public void addLine(int[] nodeIds)
  {
    for (int nodeId : nodeIds)
    {
      if (nodeId + 1 > this.endNodeId)
      {
        this.endNodeId = nodeId + 1;
      }
    }
    this.cells.add(new LineCellImpl(nodeIds));
  }

  public void touch()
  {
    this.cells.clear();
    this.endNodeId = 0;
    this.timeStamp = MxTimeStamp.getTimeStamp();
  }

  public void finish()
  {
  }

  @Override
  public MeXLineCell getCell(long cellIndex)
  {
    return cells.get((int) cellIndex);
  }

  @Override
  public long getNumCells()
  {
    return cells.size();
  }

  @Override
  public long getEndNodeId()
  {
    return this.endNodeId;
  }

  @Override
  public long getInputCellIdI(long cellIndex)
  {
    return cells.get((int) cellIndex).getId();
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

  @Override
  public boolean hasInputCellMapping()
  {
    for (LineCellImpl cell : cells)
    {
      if (cell.getId() == -1)
      {
        return false;
      }
    }
    return true;
  }

  @Override
  public long getTimeStamp()
  {
    return this.timeStamp;
  }
}
