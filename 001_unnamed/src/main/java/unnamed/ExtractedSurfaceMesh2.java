/*
 * Holds a surface extracted from an input topology, plus an explicit copy of its cells, and can
 * shrink each extracted cell toward the center of the input cell it came from. extractInto fills
 * the geometry and topologyCopy through a MeshExporter and tags the new nodes and cells with their
 * source cell id. The first scaleGeometry call after that builds a copy of the nodes for each
 * cell. Later calls rescale that copy in place.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.ArrayList;
import java.util.List;

public class ExtractedSurfaceMesh2<CellT extends MiCell> extends AbstractExtractedMesh<CellT, MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>> implements
		MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> 
{	
	public ExplicitSurfaceTopology2 topologyCopy = new ExplicitSurfaceTopology2();
	/**
	 * applyScale sets this flag and clear resets it, so the first scaleGeometry call after each
	 * extraction takes the copying path.
	 */
	private boolean scaled = false;
	public double scale;
	
	@Override
	public MeXSurfaceTopologyExplicitI<MeXSurfaceCell> getTopology()
	{
		return topologyCopy;
	}

	public void scaleGeometry(MiGeometryI geometryI, double scale) 
	{
		if (!scaled)
			applyScale(geometryI, scale);
		else
		{
			// A zero here would be stored in this.scale and would then divide the next factor, so
			// a tiny scale is used instead.
			if (scale == 0.0)
				scale = 0.00000001;
		
			ExplicitSurfaceTopology2 topology = topologyCopy;
			// Nodes already sit at center + (x - center) * old. Scaling them by new/old and adding
			// center * (1 - factor) gives center + (x - center) * new. Example: center 2, x 10 and
			// old 0.5 give 6. A new scale of 0.25 makes the factor 0.5, and 6 * 0.5 + 2 * 0.5 = 4.
			double factor = scale/(this.scale);
			double invFactor = 1.0 - factor;
			int numCells = (int) topologyCopy.getNumCells();
			
			for (int i = 0; i < numCells; ++i)
			{
				PolygonCell cell = (PolygonCell ) topology.getCell(i);
				MiCell baseCell = this.topology.getCell(topology.getInputCellIdI(i));
				
				double[] origin = baseCell.getCenter(geometryI);
				
				// multiply by invFactor to pre-scale the bias
				double originX = origin[0]*invFactor;
				double originY = origin[1]*invFactor;
				double originZ = origin[2]*invFactor;
				
				int numNodes = cell.getNumNodes();
				for (int j	= 0; j < numNodes; ++j)
				{
					int nodeId = (int) cell.getNodeIndex(j);
			
					// get old coord from geometry
					double [] coord = geometry.getCoord(nodeId);
					// set new coord
					geometry.setCoordAt(nodeId, new double[] {coord[0]*factor + originX, coord[1]*factor + originY, coord[2]*factor + originZ});
				}
			}
			
			// update to current scale value
			this.scale = scale;
			geometry.markModified();
		}
	}
	
	/* bakes the scale into copies of the geometry and topology */
	public void applyScale(MiGeometryI geometryI, double scale)
	{
		if (scale == 0.0)
			scale = 0.00000001;
		
		ExplicitSurfaceTopology2 topology = topologyCopy;
		CoordListGeometry geometryCopy = new CoordListGeometry();
		// This local shadows the field. Cells are read from the old field value, and the field is
		// replaced only after the loop.
		ExplicitSurfaceTopology2 topologyCopy = new ExplicitSurfaceTopology2();
		int numCells = (int) this.topologyCopy.getNumCells();
		List<Long> sources = new ArrayList<Long>();

		double invScale = (1.0 - scale);
		for (int i = 0; i < numCells; ++i)
		{
			PolygonCell cell = (PolygonCell) topology.getCell(i);
			long companionId = topology.getInputCellIdI(i);
			MiCell baseCell = this.topology.getCell(companionId);
			
			double[] origin = baseCell.getCenter(geometryI);
			
			// multiply by invFactor to pre-scale the bias
			double originX = origin[0] * invScale;
			double originY = origin[1] * invScale;
			double originZ = origin[2] * invScale;
			
			int numNodes = cell.getNumNodes();
			for (int j	= 0; j < numNodes; ++j)
			{
				// Nodes are appended cell by cell, so a node shared by two cells is copied once
				// for each and moves toward that cell's own center.
				int nodeId = (int) cell.getNodeIndex(j);
				
				// get old coord from geometry
				double [] coord = geometry.getCoord(nodeId);
				// set new coord
				geometryCopy.addCoord(new double[] {coord[0]*scale + originX, coord[1]*scale + originY, coord[2]*scale + originZ});
				
				if (!geometry.isNormalsEmpty())
				{
					geometryCopy.addNormal(geometry.getNormal(nodeId));
					sources.add(timeStamps.get(nodeId));
				}
				
				// copy over existing timestamps
				geometryCopy.addTimeStamp(geometry.getTimeStampAt(nodeId));
			}
			
			topologyCopy.addSequentialCell(numNodes);
			// The new cell keeps its input cell id, so later rescaling still finds the same
			// center.
			topologyCopy.addNodeToCell(i, companionId);
		}
		
		this.topologyCopy = topologyCopy;
		this.geometry = geometryCopy;
		this.timeStamps.clear();
		this.timeStamps.addAll(sources);
		this.scale = scale;
		this.scaled = true;
	}
	
	public ExtractedSurfaceMesh2(MiTopologyExplicitI<CellT> mesh)
	{
		super(mesh);
		scale = 1.0;
	}

	public <ExtractedCell extends MeXSurfaceCell> void extractInto(MeshExporter exporter,
		MeXSurfaceTopologyExplicitI<ExtractedCell> topologyI)
	{
		long numCells = topologyI.getNumCells();
		
		clear();
		exporter.setSurfaceSink(topologyCopy, geometry);
		for (long i = 0; i < numCells; ++i)
		{
			IdentifiedSurfaceCell indexedCell = (IdentifiedSurfaceCell) topologyI.getCell(i);
			long nodeId = indexedCell.getNodeId();
			long prevGeometrySize = geometry.getSize();
			long numNodes = exporter.writeSurfaceCell(indexedCell, this.topology.getCell(nodeId));
			// The growth of the geometry is the number of nodes this cell added. Each of those
			// nodes gets the source cell id in timeStamps.
			long newNodes = geometry.getSize() - prevGeometrySize;
			
			// set value tracking source scalar values.
			for (long j = 0; j < newNodes; ++j)
			{
				timeStamps.add(nodeId);
			}
			
			// actually update the topology.
			long topologyId = topologyCopy.getNumCells()-1;
			
			for (long j = 0; j < numNodes; ++j)
			{
				topologyCopy.addNodeToCell(topologyId--, nodeId);
			}
		}
		
		exporter.flushSurfaces();
	}
	
	@Override
	public void clear()
	{
		super.clear();
		topologyCopy.clear();
		scaled = false;
	}
}
