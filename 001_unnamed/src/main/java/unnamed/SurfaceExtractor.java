/*
 * Abstract base for extractors on unstructured surface meshes, which relays extractor callbacks
 * through its parent type and declares surface and scalar extraction. Callers obtain an instance
 * through the static factory, which returns a cell-range extractor bound to the given mesh.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorUnstructured;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Base extractor type for extractors working on surfaces.
 */
abstract public class SurfaceExtractor extends ExtractorCallbackRelay implements MiExtractorUnstructured {

	/**
	 * Create an extractor for a surface mesh. Use this instead of a constructor.
	 */
	public static <C extends MiSurfaceCell, T extends MiSurfaceTopologyExplicitI<C>, G extends MiGeometryI> SurfaceExtractor create(MiSurfaceMeshUnstructured<C, T, G> mesh)
	{
		// The mesh's cell, topology and geometry type parameters are passed straight to the
		// concrete extractor, while callers see only the abstract type.
		return new SurfaceCellRangeExtractor<C, T, G>(mesh);
	}
	
	/**
	 * Implementations produce the extracted surface mesh, with the cell filter passed through to
	 * them.
	 */
	abstract public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(MiCellFilterI cellFilter);
	
	abstract public MeXScalardSetI extractScalars(MiScalardSetI input);
}
