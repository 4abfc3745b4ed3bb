/*
 * Turns the polygons of an extracted surface into line cells, one per distinct edge. Each polygon
 * contributes its consecutive edges plus the closing edge, each tagged with its source cell id. A
 * hash set merges equal edges, and the remaining edges become lines. The begin and end node ids
 * are tracked as the lines are added.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import java.util.ArrayList;
import java.util.List;

public class LineTopologyMesh extends SimpleTopology implements MeXLineTopologyExplicitI<MeXLineCell>
{
	private long endNodeId;
	private long beginNodeId;
	
	public List<LineCell2> lines;
	public PrimeHashSet<NodePair> nodeLists;
	public NodePair currentLine;
	
	@Override
	public long getEndNodeId() 
	{
		return endNodeId;
	}

	@Override
	public long getBeginNodeId() 
	{
		return beginNodeId;
	}

	@Override
	public MeXLineCell getCell(long cellId) 
	{
		return lines.get((int) cellId);
	}

	private void init(long numCells)
	{
		endNodeId = 0;
		// This starts at the largest int so that the first line lowers it. With no lines, begin
		// stays above end.
		beginNodeId = 0x7FFFFFFF;
		currentLine = new NodePair();
		nodeLists = new PrimeHashSet<NodePair>(numCells);
		lines = new ArrayList<LineCell2>();
	}
	
	private void addSegment(long n0, long n1, long value)
	{
		currentLine.setNodes(n0, n1);
		currentLine.setValue(value);
		
		int sizeBefore = nodeLists.size();
		NodePair existingLine = nodeLists.add(currentLine);
		int sizeAfter = nodeLists.size();
		
		// The set keeps the inserted object, so a fresh NodePair is needed only after an insert.
		// If an equal edge comes from another cell, the stored one is kept, so an edge shared by
		// two polygons yields one line. An edge repeated within the same cell is removed.
		if (sizeAfter > sizeBefore)
		{
			currentLine = new NodePair();
		}
		else if (existingLine.getValue() == value)
		{
			// we found an overlap from the same cell: 
			// drop the stored segment.
			nodeLists.remove2(existingLine);
		}
	}
	
	public void addLine(LineCell2 l)
	{
		lines.add(l);
		super.addCell();
		
		if (l.getNodeIndex(0) < beginNodeId)
			beginNodeId = l.getNodeIndex(0);
		
		// Only node 0 lowers the begin id, and only node 1 raises the exclusive end id. For
		// example, a line (3, 7) makes the range at least 3 to 8.
		if (l.getNodeIndex(1) + 1 > endNodeId)
			endNodeId = l.getNodeIndex(1) + 1;
	}
	
	public LineTopologyMesh(ExtractedSurfaceTopology meshI)
	{
		// size the segment set for two entries per cell.
		long numCells = meshI.getNumCells();
		init(2*numCells);
		
		long currentCell = 0;
		int numSides = 0;
		NodeListCell nodeList = null;
		for (int i = 0; i < numCells; ++i)
		{
			nodeList = (NodeListCell) meshI.getCell(i);
			numSides = nodeList.getNumNodes();
			currentCell = nodeList.getNodeId();
			
			// create line (nodes[i], nodes[i+1]) for all i := 0 to n - 2.
			for (int j = 0; j < numSides - 1; ++j)
			{
				addSegment(nodeList.getNodeIndex(j), nodeList.getNodeIndex(j+1), currentCell);
			}
			
			// create line (nodes[n-1], nodes[0]) 
			addSegment(nodeList.getNodeIndex(numSides-1), nodeList.getNodeIndex(0), currentCell);
		}
		
		// dump hashset into lines stored as line cells.
		for (NodePair line : nodeLists)
		{
			addLine(new LineCell2(line.getNodeId(0), line.getNodeId(1)));
		}
		
		// The set is needed only while the lines are built and is dropped afterwards.
		nodeLists = null;
		timeStamp = MxTimeStamp.getTimeStamp();
	}

}
