package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.streamline.IntegrationDirection;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractBase;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractIjk;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshRepresentationDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.List;

import unnamed.MeshCoordinateMapper;

/**
 * Custom extractor class to handle also unstructured extraction
 *
 */
public class MxStreamlineExtractorManager extends MxExtractorManager
{
	/**
	 * Set only for VOLUME_MESH_UNSTRUCTURED meshes. When it is non-null, every method uses it
	 * ahead of the inherited ijkExtractor, and because it is public, outside code can replace it.
	 */
	public MiStreamlineExtractUnstructured streamlineExtractor;
	/**
	 * Needed because both IJK extractor kinds live in the same inherited field, so the field alone
	 * cannot tell which cast or data-set kind applies.
	 */
	private MoMeshVizDataMapping.MeshType meshType;

	/**
	 * Returns whatever the active extractor's getExtract reports, or null when neither extractor
	 * is set.
	 */
	public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> getExtract3()
	{
		if (streamlineExtractor != null)
		{
			return streamlineExtractor.getExtract();
		}
		else if (ijkExtractor != null)
		{
			return ((MiStreamlineExtractIjk)ijkExtractor).getExtract();
		}
		return null;
	}

	/**
	 * Works like extractScalarSet2, but resolves the set through MoMeshRepresentation using the
	 * node and coordinate mapper instead of reading the state element directly. A set that does
	 * not resolve gives null rather than an exception.
	 */
	public List<MeXScalardSetI> extractScalarSet3(SoState state, SoNode node, int setIndex, MeshCoordinateMapper meshCoordinateMapper) throws Exception {
		if (streamlineExtractor != null)
		{
			MiScalardSetI scalarSet = MoMeshRepresentation.resolveScalarSet(state, node, setIndex, meshCoordinateMapper);
			if (scalarSet != null)
				return streamlineExtractor.extractScalarSet(scalarSet);
		}
		else if (ijkExtractor != null)
		{
			// Vertex-hexahedron IJK meshes always take the IJK-indexed set, whatever the data
			// binding says.
			if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK)
			{
				MiScalardSetIjk scalarSet = MoMeshRepresentation.resolveScalarSetIjk(state, node, setIndex, meshCoordinateMapper);
				if (scalarSet != null)
					return ((MiStreamlineExtractIjk)ijkExtractor).extractScalarSet(scalarSet);
			}
			else
			{
				MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
				if (dataBinding == MoDataBinding.DataBinding.PER_CELL)
				{
					MiScalardSetIjk scalarSet = MoMeshRepresentation.resolveScalarSetIjk(state, node, setIndex, meshCoordinateMapper);
					if (scalarSet != null)
						return ((MiStreamlineExtractIjk)ijkExtractor).extractScalarSet(scalarSet);
				}
				else if (dataBinding == MoDataBinding.DataBinding.PER_NODE)
				{
					MiScalardSetI scalarSet = MoMeshRepresentation.resolveScalarSet(state, node, setIndex, meshCoordinateMapper);
					if (scalarSet != null)
						return ((MiStreamlineExtractHexahedronIjk)ijkExtractor).extractScalarSet(scalarSet);
				}
				else
				{
					throw new Exception(MoMeshRepresentationDetail.errorMessage(""));
				}
			}
		}
		// Reached when no extractor is set or when the selected set resolved to null.
		return null;
	}

	public MiStreamlineExtractUnstructured getUnstructuredExtractor() {
		return streamlineExtractor;
	}

	/**
	 * Widens each float seed into a row of three doubles, so seed (1.5, 0, 2) becomes {1.5, 0.0,
	 * 2.0}. An empty seed array yields an array with zero rows.
	 */
	private static double[][] convert(SbVec3f[] seeds)
	{
		double[][] seedCoords = new double[seeds.length][3];
		for (int i = 0; i < seeds.length; i++)
		{
			seedCoords[i][0] = seeds[i].getX();
			seedCoords[i][1] = seeds[i].getY();
			seedCoords[i][2] = seeds[i].getZ();
		}

		return seedCoords;
	}

	/**
	 * Traces streamlines from the seeds through the vector set at vector_index, limited by the
	 * cell filter stored in the state. Unlike the scalar and vec3 methods, a missing vector set
	 * throws here instead of returning null.
	 */
	public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines2(SoState state, int vector_index, SbVec3f[] seeds) throws Exception {
		if (streamlineExtractor != null)
		{
			MiCellFilterI cellFilter = MxAttributesManager.getCellFilter(state);
			MiVec3dSetI vec3d = MoVec3SetElementI.get(state, vector_index);
			if (vec3d == null)
			{
				throw new Exception(MoMeshRepresentationDetail.errorMessage(""));
			}
			return streamlineExtractor.extractStreamlines(vec3d, cellFilter, convert(seeds));
		}
		else if (ijkExtractor != null)
		{
			// Fetched once and shared by both IJK branches below, since the cell filter does not
			// depend on the data binding.
			MiCellFilterIjk cellFilter = MxAttributesManager.getCellFilterIjk(state);
			if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK)
			{
				MiVec3dSetIjk vec3d = MoVec3SetElementIjk.get(state, vector_index);
				if (vec3d == null)
				{
					throw new Exception(MoMeshRepresentationDetail.errorMessage(""));
				}
				return ((MiStreamlineExtractIjk)ijkExtractor).extractStreamlines(vec3d, cellFilter, convert(seeds));
			}
			else
			{
				MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
				if (dataBinding == MoDataBinding.DataBinding.PER_CELL)
				{
					MiVec3dSetIjk vec3d = MoVec3SetElementIjk.get(state, vector_index);
					if (vec3d == null)
					{
						throw new Exception(MoMeshRepresentationDetail.errorMessage(""));
					}
					return ((MiStreamlineExtractIjk)ijkExtractor).extractStreamlines(vec3d, cellFilter, convert(seeds));
				}
				else if (dataBinding == MoDataBinding.DataBinding.PER_NODE)
				{
					MiVec3dSetI vec3d = MoVec3SetElementI.get(state, vector_index);
					if (vec3d == null)
					{
						throw new Exception(MoMeshRepresentationDetail.errorMessage(""));
					}
					return ((MiStreamlineExtractHexahedronIjk)ijkExtractor).extractStreamlines(vec3d, cellFilter, convert(seeds));
				}
				else
				{
					throw new Exception(MoMeshRepresentationDetail.errorMessage(""));
				}
			}
		}
		// Only reached when neither extractor is set.
		return null;
	}

	/**
	 * Passes the vec3 set stored at setIndex to the active extractor's extractVec3Set, using the
	 * same mesh-type and binding dispatch as the scalar methods. It returns null when the set is
	 * absent.
	 */
	public List<MeXVec3dSetI> extractVec3Set2(SoState state, int setIndex) throws Exception {
		if (streamlineExtractor != null)
		{
			MiVec3dSetI vec3d = MoVec3SetElementI.get(state, setIndex);
			if (vec3d != null)
				return streamlineExtractor.extractVec3Set(vec3d);
		}
		else if (ijkExtractor != null)
		{
			if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK)
			{
				MiVec3dSetIjk vec3d = MoVec3SetElementIjk.get(state, setIndex);
				if (vec3d != null)
					return ((MiStreamlineExtractIjk)ijkExtractor).extractVec3Set(vec3d);
			}
			else
			{
				MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
				if (dataBinding == MoDataBinding.DataBinding.PER_CELL)
				{
					MiVec3dSetIjk vec3d = MoVec3SetElementIjk.get(state, setIndex);
					if (vec3d != null)
						return ((MiStreamlineExtractIjk)ijkExtractor).extractVec3Set(vec3d);
				}
				else if (dataBinding == MoDataBinding.DataBinding.PER_NODE)
				{
					MiVec3dSetI vec3d = MoVec3SetElementI.get(state, setIndex);
					if (vec3d != null)
						return ((MiStreamlineExtractHexahedronIjk)ijkExtractor).extractVec3Set(vec3d);
				}
				else
				{
					throw new Exception(MoMeshRepresentationDetail.errorMessage(""));
				}
			}
		}
		return null;
	}

	/**
	 * Forwards the integration limits to whichever extractor is set and does nothing when neither
	 * is.
	 */
	public void setParameters(double maxLifeTime, double maxLength, double minSpeed, double integrationStepLengthFactor, int integrationMaxStepNumber, final MoMeshStreamline.IntegrationDirection integrationDirection)
	{
		if (streamlineExtractor != null)
		{
			applyParameters(streamlineExtractor, maxLifeTime, maxLength, minSpeed, integrationStepLengthFactor, integrationMaxStepNumber, integrationDirection);
		}
		else if (ijkExtractor != null)
		{
			applyParameters(((MiStreamlineExtractIjk)ijkExtractor), maxLifeTime, maxLength, minSpeed, integrationStepLengthFactor, integrationMaxStepNumber, integrationDirection);
		}
	}

	/**
	 * Routes the callback to the unstructured extractor when it is present; otherwise the
	 * superclass handles it.
	 */
	@Override
	public void setExtractorCallback(MiExtractorCallback callback) {
		if (streamlineExtractor != null) streamlineExtractor.setExtractorCallback(callback);
		else super.setExtractorCallback(callback);
	}

	/**
	 * Converts the direction by constant name, so both IntegrationDirection enums must declare the
	 * same names, or valueOf throws IllegalArgumentException.
	 */
	private static void applyParameters(MiStreamlineExtractBase object, double maxLifeTime, double maxLength, double minSpeed, double integrationStepLengthFactor, int integrationMaxStepNumber, final MoMeshStreamline.IntegrationDirection direction)
	{
		object.setMaxLifeTime(maxLifeTime);
		object.setMaxLength(maxLength);
		object.setMinSpeed(minSpeed);
		object.setIntegrationStepLengthFactor(integrationStepLengthFactor);
		object.setIntegrationMaxStepNumber(integrationMaxStepNumber);
		object.setIntegrationDirection(IntegrationDirection.valueOf(direction.name()));
	}

	/**
	 * Creates exactly one extractor. The mesh must implement the interface matching meshType, or
	 * the cast throws ClassCastException, and any other mesh type throws
	 * UnsupportedOperationException.
	 */
	public MxStreamlineExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException
	{
		this.meshType = meshType;
		switch (meshType)
		{
			case VOLUME_MESH_UNSTRUCTURED:
				streamlineExtractor = MiStreamlineExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured)mesh);
			break;
			case VOLUME_MESH_HEXAHEDRON_IJK:
				ijkExtractor = MiStreamlineExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk)mesh);
			break;
			case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
				ijkExtractor = MiStreamlineExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk)mesh);
			break;
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Reads the scalar set at setIndex straight from the state's scalar-set elements, with the
	 * same dispatch as extractScalarSet3. It returns null when the set is absent or no extractor
	 * exists.
	 */
	public List<MeXScalardSetI> extractScalarSet2(SoState state, int setIndex) throws Exception {
		if (streamlineExtractor != null)
		{
			MiScalardSetI scalarSet = MoScalarSetElementI.get(state, setIndex);
			if (scalarSet != null)
				return streamlineExtractor.extractScalarSet(scalarSet);
		}
		else if (ijkExtractor != null)
		{
			if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK)
			{
				MiScalardSetIjk scalarSet = MoScalarSetElementIjk.get(state, setIndex);
				if (scalarSet != null)
					return ((MiStreamlineExtractIjk)ijkExtractor).extractScalarSet(scalarSet);
			}
			else
			{
				MoDataBinding.DataBinding dataBinding = MoDataBindingElement.getDataBinding(state);
				if (dataBinding == MoDataBinding.DataBinding.PER_CELL)
				{
					MiScalardSetIjk scalarSet = MoScalarSetElementIjk.get(state, setIndex);
					if (scalarSet != null)
						return ((MiStreamlineExtractIjk)ijkExtractor).extractScalarSet(scalarSet);
				}
				else if (dataBinding == MoDataBinding.DataBinding.PER_NODE)
				{
					MiScalardSetI scalarSet = MoScalarSetElementI.get(state, setIndex);
					if (scalarSet != null)
						return ((MiStreamlineExtractHexahedronIjk)ijkExtractor).extractScalarSet(scalarSet);
				}
				else
				{
					throw new Exception(MoMeshRepresentationDetail.errorMessage(""));
				}
			}
		}
		return null;
	}

	/**
	 * Returns ijkExtractor only for vertex-hexahedron IJK meshes and null for every other mesh
	 * type, including unstructured ones.
	 */
	public MiStreamlineExtractIjk getIjkExtractor()
	{
		if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK)
			return (MiStreamlineExtractIjk)ijkExtractor;
		else
			return null;
	}

    /**
     * Returns ijkExtractor only for hexahedron IJK meshes and null otherwise, mirroring
     * getIjkExtractor.
     */
    public MiStreamlineExtractHexahedronIjk getHexahedronIjkExtractor() {
		if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK)
			return (MiStreamlineExtractHexahedronIjk)ijkExtractor;
		else
			return null;
	}
}
