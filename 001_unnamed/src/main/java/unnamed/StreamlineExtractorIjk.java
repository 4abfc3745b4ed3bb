/*
 * Implements the library streamline extractor for IJK hexahedron meshes by forwarding every call
 * to one HexVolumeDataExtractor built from the mesh. The overloads for generic and IJK data sets
 * reach different delegate methods. These are extractVec3Lines versus extractLines,
 * extractVec3Sets versus extractVectors, and extractScalarSets versus extractScalars. So the
 * static type of the argument picks the code path. Integration settings, cell ranges and the
 * callback go to the same delegate that performs the extractions.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.streamline.IntegrationDirection;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.List;

public class StreamlineExtractorIjk<T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> extends MiStreamlineExtractHexahedronIjk
{
	/**
	 * The delegate holds all extraction state; this class keeps none of its own.
	 */
	private HexVolumeDataExtractor<T, G> extractor;

	public StreamlineExtractorIjk(MiVolumeMeshHexahedronIjk<T, G> mesh)
	{
		// The library superclass gets no mesh; only the delegate receives it.
		super();
		this.extractor = new HexVolumeDataExtractor<T, G>(mesh);

	}

	@Override
	public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(MiVec3dSetI vectors, MiCellFilterIjk cellsBox,
			double[]... startingPoints)
	{
		// Generic vector sets take the extractVec3Lines path, and the startingPoints varargs array
		// is passed on unchanged.
		return extractor.extractVec3Lines(vectors, cellsBox, startingPoints);
	}

	@Override
	public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(MiVec3dSetIjk vectors,
			MiCellFilterIjk cellsBox, double[]... startingPoints)
	{
		// IJK vector sets take the extractLines path instead.
		return extractor.extractLines(vectors, cellsBox, startingPoints);
	}

	@Override
	public List<MeXVec3dSetI> extractVec3Set(MiVec3dSetI vec3dSet)
	{
		return extractor.extractVec3Sets(vec3dSet);
	}

	@Override
	public List<MeXVec3dSetI> extractVec3Set(MiVec3dSetIjk vec3dSet)
	{
		return extractor.extractVectors(vec3dSet);
	}

	@Override
	public List<MeXScalardSetI> extractScalarSet(MiScalardSetI scalarSet)
	{
		return extractor.extractScalarSets(scalarSet);
	}

	@Override
	public void setIntegrationMaxStepNumber(int maxNumberOfSteps)
	{
		this.extractor.setIntegrationMaxStepNumber(maxNumberOfSteps);
	}

	
	@Override
	public List<MeXScalardSetI> extractScalarSet(MiScalardSetIjk vec3dSet)
	{
		return extractor.extractScalars(vec3dSet);
	}

	@Override
	public void addCellRange(int iMin, int jMin, int kMin, int iMax, int jMax, int kMax)
	{
		// Bounds are passed per axis in min-then-max order without checks here.
		extractor.addCellRange(iMin, jMin, kMin, iMax, jMax, kMax);
	}

	@Override
	public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> getExtract()
	{
		// Returns the line list the delegate holds.
		return extractor.getLines();
	}

	@Override
	public void clearCellRanges()
	{
		// Maps to the delegate's clearRanges.
		this.extractor.clearRanges();
	}

	@Override
	public void setIntegrationStepLengthFactor(double
			integrationStepLengthFactor)
	{
		this.extractor.setIntegrationStepLengthFactor(integrationStepLengthFactor);	
	}
	
	@Override
	public void setIntegrationDirection(IntegrationDirection direction)
	{
		this.extractor.setIntegrationDirection(direction);	
	}
	
	@Override
	public void setMaxLength(double maxLength)
	{
		this.extractor.setMaxLength(maxLength);	
	}
	
	@Override
	public void setMinSpeed(double minSpeed)
	{
		this.extractor.setMinSpeed(minSpeed);	
	}
	@Override
	public void setExtractorCallback(
			MiExtractorCallback callback)
	{
		this.extractor.setExtractorCallback(callback);
		
	}

	@Override
	public void setMaxLifeTime(double maxLifeTime)
	{
		this.extractor.setMaxLifeTime(maxLifeTime);
		
	}
	
	
}
