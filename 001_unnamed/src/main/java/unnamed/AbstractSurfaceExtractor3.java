/*
 * Samples a plane through a bounding box on a square grid of points and builds a curvilinear
 * surface whose cells are marked dead wherever any corner falls outside the accepted cells.
 * extractPlaneSurface sizes the grid, places it on the plane and calls markInsideNodes. That
 * method writes every node position into the shared surface, tests it with the subclass's
 * isValidPoint and records currentCellId per node in nodeCellIds. The begin and end callbacks
 * bracket the whole extraction, and the same surface object is cleared and reused on each call.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryIj;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyIj;

import java.util.BitSet;

public abstract class AbstractSurfaceExtractor3 extends ExtractorCallbackRelay
{
	public abstract long currentCellId();
	
	public CurvilinearSurfaceMesh3 surface;
	public long[] nodeCellIds;
	
	public AbstractSurfaceExtractor3()
	{
		nodeCellIds=null;
		surface = new CurvilinearSurfaceMesh3();
	}
	
	public abstract boolean isValidPoint(double[] pos, MiCellFilter cellFilter);
	
	/**
	 * Nodes are visited row by row with i fastest, so node (i, j) has index j * (gridResolution +
	 * 1) + i; with gridResolution 4, node (2, 1) is bit 7. startPoint is advanced by yStep after
	 * each row, so the caller's array is changed.
	 */
	public BitSet markInsideNodes(int gridResolution, double[] startPoint, double[] xStep, double[] yStep, MiCellFilter cellFilter){
		
		int gridNumNodes = (gridResolution + 1);
		int totalNumNodes = gridNumNodes * gridNumNodes;
		
		BitSet insideNodes = new BitSet(totalNumNodes);
		nodeCellIds = new long[totalNumNodes];
		
		int nodeIndex = 0;
		
		for (int j = 0; j <= gridResolution; j++) {
			double x = startPoint[0];
			double y = startPoint[1];
			double z = startPoint[2];
			
			for (int i = 0; i <= gridResolution; i++) {
				double[] point = new double[] { x, y, z };
				surface.setPoint(i, j, point);
				
				boolean acceptCellFilter = isValidPoint(point, cellFilter);
				insideNodes.set(nodeIndex, acceptCellFilter);
				
				// This is read right after isValidPoint for the same point, so each entry pairs
				// with that node's test.
				nodeCellIds[nodeIndex] = currentCellId();
				
				nodeIndex++;
				
				x += xStep[0];
				y += xStep[1];
				z += xStep[2];
			}
			startPoint[0] += yStep[0];
			startPoint[1] += yStep[1];
			startPoint[2] += yStep[2];
		}
		return insideNodes;
	}
	
	public MeXSurfaceMeshCurvilinear<MeXTopologyIj, MeXGeometryIj> getSurface(){
		return surface;
	}

	public MeXSurfaceMeshCurvilinear<MeXTopologyIj, MeXGeometryIj> extractPlaneSurface(
			SbVec3d planeNormal, double planeDistance,
			double cellMaxSize, MiCellFilter cellFilter,
			BoundingBox boundingBox) {
		
		fireBeginCallback(true, true, false);
		surface.clearSets();
		
		// first normalize given vector
		SbVec3d normal = new SbVec3d(planeNormal);
		normal.normalize();
		
		// bounding box extents
		double minX = boundingBox.getMinX();
		double minY = boundingBox.getMinY();
		double minZ = boundingBox.getMinZ();
		double maxX = boundingBox.getMaxX();
		double maxY = boundingBox.getMaxY();
		double maxZ = boundingBox.getMaxZ();
		
		// bounding box diagonal
		SbVec3d diagonal = new SbVec3d(maxX - minX, maxY - minY, maxZ - minZ);
		
		// One grid cell per cellMaxSize along the diagonal, rounded up to an even count so the
		// grid centre is a node. A diagonal of 12 and a cell size of 3 give 5, which is raised to
		// 6.
		int gridResolution = ((int) (1 + diagonal.length() / Math.abs(cellMaxSize)));
		if (gridResolution % 2 != 0){
			gridResolution++;
		}
		
		surface.setDimensions(gridResolution, gridResolution);
		
		// center of the bounding box
		SbVec3d centerPosition = new SbVec3d(diagonal);
		centerPosition.multiply(0.5);
		centerPosition.setValue(centerPosition.array[0] + minX, centerPosition.array[1] + minY, centerPosition.array[2] + minZ);
		
		// project the bounding box center onto the plane along its normal
		double distanceToPlane = planeDistance - normal.dot(centerPosition);
		// Moves the box centre along the normal onto the plane normal·x = planeDistance. This is
		// only exact because the normal was normalized above.
		SbVec3d gridOrigin = new SbVec3d(normal);
		gridOrigin.multiply(distanceToPlane);
		gridOrigin.add(centerPosition);
		
		SbVec3d dirX;
		// A normal along z gets the x axis as its first in-plane direction. Otherwise (-ny, nx, 0)
		// is perpendicular to the normal, and the cross product below gives the second in-plane
		// axis.
		if (normal.getX() == 0 && normal.getY() == 0) {
			dirX = new SbVec3d(1, 0, 0);
		} else {
			dirX = new SbVec3d(-normal.getY(), normal.getX(), 0);
			dirX.normalize();
		}
		SbVec3d dirY = normal.cross(dirX);
		
		dirX.multiply(cellMaxSize);
		dirY.multiply(cellMaxSize);

		
		// Steps back half the grid from gridOrigin along both axes, so node (gridResolution/2,
		// gridResolution/2) lands exactly on gridOrigin.
		SbVec3d firstPoint = new SbVec3d(dirX);
		firstPoint.add(dirY);
		firstPoint.multiply(gridResolution / 2.0); 
		firstPoint.negate();
		firstPoint.add(gridOrigin);
		
		// this method stores the grid points starting at firstPoint and tests each point against the cell filter,
		// keeping the validity of each point in the returned set
		BitSet insideNodes = markInsideNodes(gridResolution, firstPoint.getValue(), dirX.getValue(), dirY.getValue(), cellFilter);
		
		
		// Compute cell validity on the fly
		IjSurfaceTopology surfaceTopology = new IjSurfaceTopology(surface);
		
		for (int i = 0; i < gridResolution; i++) {
			for (int j = 0; j < gridResolution; j++) {
				MiSurfaceCell surfaceCell = surfaceTopology.getCellIjk(i, j);
				
				// A cell is dead as soon as one of its nodes failed the filter test. The
				// topology's node indices are used directly as bit positions in insideNodes.
				boolean cellDead = false;
				int numNodes = surfaceCell.getNumNodes();
				for (int relId = 0; relId < numNodes; relId++) {
					long nodeId = surfaceCell.getNodeIndex(relId);
					boolean insideNode = insideNodes.get((int) nodeId);
					cellDead |= !insideNode;
				}
				
				surface.setDead(i, j, cellDead);
			}
		}
		
		fireEndCallback(true, true, false);
		return surface;
	}
}
