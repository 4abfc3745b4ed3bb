package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.MiMeshIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometry;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class SurfaceMeshExtractor3<Topology extends MiTopologyIjk> extends CellRangeSelection<Topology>
{
	public CellRangeCache updateTracker;
	public AbstractCellExtractor<Topology> surfaceExtractor = null;
	private int[] indexPair = new int[2];

	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(int startIndex, int endIndex, Dimension dimension, MiCellFilterIjk cellFilter)
	{
		MiTopologyIjk topology = mesh.getTopology();
		RangeUtil.clampRange(topology, startIndex, endIndex, dimension, this.indexPair);
		// Rebuild the extractor range only when the selected range changed
		if (this.updateTracker.isChanged(this.indexPair[0], this.indexPair[1], dimension))
		{
			CellFrontierWalker range = RangeUtil.createRange(this.indexPair, topology, dimension, this.cellRanges);
			this.surfaceExtractor.clear();
			var start = range.getLower();
			var end = range.getUpper();
			this.surfaceExtractor.addRange(start[0], start[1], start[2], end[0], end[1], end[2]);
			this.updateTracker.update(this.indexPair[0], this.indexPair[1], dimension, cellFilter);
		}
		return (this.surfaceExtractor.extractSurface(cellFilter, endIndex == 0));
	}

	public MeXScalardSetI getScalarSet(MiScalardSetIjk data)
	{
		return (this.surfaceExtractor.extractCellScalars(data));
	}

	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getSurfaceMesh()
	{
		return (this.surfaceExtractor.getOutput());
	}

	public MeXVec3dSetI getVectorSet(MiVec3dSetIjk data)
	{
		return this.surfaceExtractor.extractCellVectors(data);
	}

	@Override
	public void onRangesChanged()
	{
		this.updateTracker.resetTopologyStamp();
	}

	public SurfaceMeshExtractor3(MiMeshIjk<Topology> mesh, MiGeometry points)
	{
		super(mesh);
		this.indexPair[0] = -1;
		this.indexPair[1] = -1;
		this.updateTracker = new CellRangeCache(this.mesh.getTopology(), points, this.indexPair[0], this.indexPair[1], Dimension.I);
	}// constructor

	@Override
	public void setExtractorCallback(MiExtractorCallback callback)
	{
		this.surfaceExtractor.setExtractorCallback(callback);
	}
}
