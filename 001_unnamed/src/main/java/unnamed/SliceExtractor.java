/*
 * Slice extractor for vertex-hexahedron IJK meshes that hands every request to a single
 * VertexHexSliceExtractor. That extractor is built around slicePlane, a distance function this
 * class owns and updates in extractSlice before each extraction, so extractCell cuts with the
 * plane just set. Cell ranges, the callback, clearing, and scalar or vector set extraction are
 * passed straight through to the inner extractor.
 */
package unnamed;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

public class SliceExtractor<Topology extends MiTopologyIjk, Geometry extends MiGeometryHexahedronIjk> extends MiSphereSliceExtractIjk
{
	private VertexHexSliceExtractor<Topology, Geometry> cellExtractor;

	private PointDistanceFunction slicePlane = new PointDistanceFunction();

	@Override
	public void setExtractorCallback( MiExtractorCallback extractorCallback )
	{
		cellExtractor.setExtractorCallback( extractorCallback );
	}


	public SliceExtractor( MiVolumeMeshVertexHexahedronIjk<Topology, Geometry> volumeMesh )
	{
		cellExtractor = new VertexHexSliceExtractor<Topology, Geometry>( volumeMesh, slicePlane );
	}


	@Override
	public void addCellRange( int minI, int maxI, int minJ, int maxJ, int minK, int maxK )
	{
		cellExtractor.addRange( minI, maxI, minJ, maxJ, minK, maxK );
	}


	@Override
	public MeXScalardSetI extractScalarSet( MiScalardSetIjk inputSet )
	{
		return cellExtractor.extractScalarSet( inputSet );
	}


	@Override
	public MeXVec3dSetI extractVec3Set( MiVec3dSetIjk inputSet )
	{
		return cellExtractor.extractVec3Set( inputSet );
	}


	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract()
	{
		return cellExtractor.getSurfaceMesh();
	}


	@Override
	public void clearCellRanges()
	{
		cellExtractor.clear();
	}


	@Override
	public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlice(
		SbVec3d normal, double distance, MiCellFilterIjk cellFilter )
	{
		// The stored value is compared with the new distance before setOriginAndScale overwrites
		// it, so touch runs only when the distance changes. A change of normal alone does not
		// trigger touch here.
		if ( slicePlane.value != distance )
			slicePlane.touch();

		slicePlane.setOriginAndScale( normal, distance );

		return cellExtractor.extractCell( cellFilter );
	}
}
