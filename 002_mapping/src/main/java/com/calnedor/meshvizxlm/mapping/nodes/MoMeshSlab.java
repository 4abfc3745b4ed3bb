/*
 * Scene node that extracts a slab from the mesh in the traversal state, placed by the index,
 * thickness and dimension fields, and shows it as a surface child. updateMesh creates an
 * MxSlabExtractorManager for each new mesh and runs extraction either directly or through an
 * MxExtractionThread when the extraction-thread preference is on. The thread calls back into
 * extractWithProgress for the work and touch() to request a redraw. On failure the node logs and
 * invalidates itself, which drops the extractor so the next traversal rebuilds it.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFInt32;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.slab.MiSlabExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slab.MiSlabExtractIjk;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.MeshCoordinateMapper;
import unnamed.FieldNameTable;

public class MoMeshSlab extends MoMeshRepresentation
{
    /**
     * Defaults are index 0, thickness 1 and dimension I; all three are read at each extraction, on
     * both the direct and the threaded path.
     */
    public SoSFInt32 index = new SoSFInt32(this, MoMeshDetail.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
    private MxExtractionThread<MeXSurfaceMeshUnstructured<
            MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>> extractionThread;
    public SoSFInt32 thickness = new SoSFInt32(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 1);
    public SoSFEnum<Dimension> dimension = new SoSFEnum<>(this, MoMeshDetail.decode(""), SoField.FieldTypes.EXPOSED_FIELD, Dimension.class, Dimension.I);

    public MoSurfaceMesh surfaceMesh;

    /**
     * Null until updateMesh builds it for a non-null mesh, and reset to null by invalidate; the
     * getters check for that.
     */
    public MxSlabExtractorManager  slabExtractor;

    public MoMeshSlab()
    {
        surfaceMesh = new MoSurfaceMesh();
        content.insertChild(surfaceMesh, 0);

        slabExtractor = null;



        // Same wiring as the skin node: clones come from the current slabExtractor, completion
        // triggers touch(), and extraction runs in extractWithProgress.
        if(useExtractionThread) {

            extractionThread = new MxExtractionThread<MeXSurfaceMeshUnstructured<
                    MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>>() {

                @Override
                public MeXSurfaceMeshUnstructured<
                        MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>  cloneExtractedMesh() {
                    return slabExtractor.cloneExtractedMesh();
                }

                @Override
                public void updateNode() {
                    // Touching the node notifies the scene that it changed, prompting a new
                    // traversal that collects the worker's results.
                    touch();
                }

                @Override
                public MxExtractionThread<MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>>.ExtractionResults launchExtration(MxExtractionThread<MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>>.ProgressIndicator progressIndicator, MiCellFilter cellFilter, MiDataSet dataSet, long[] begins, long[] ends) throws Exception {
                    return MoMeshSlab.this.extractWithProgress(progressIndicator,cellFilter,dataSet,begins,ends);
                }
            };

        }else {
            extractionThread = null;
        }
    }

    @Override
    public MoMeshVizDataMapping.MeshType getMeshType()
    {
        if (surfaceMesh == null)
        {
            return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        }
        else
        {
            return surfaceMesh.getMeshType();
        }
    }

    @Override
    public MiMesh getMesh()
    {
        if (surfaceMesh == null)
            return null;

        return surfaceMesh.getMesh();
    }


    @Override
    public void updateMesh(SoAction action)
    {
        SoState state = action.getState();

        MxAttributesManager.Mesh meshInfo = attributesManager.getMesh(state);
        // Threaded: the worker is reset and only the base invalidate runs, so surfaceMesh keeps
        // its content; unthreaded, the overridden invalidate also clears the surface child.
        if (meshInfo.newMesh)
        {
            if (useExtractionThread) {
                extractionThread.reset();
                super.invalidate();
                slabExtractor = null;
            }else{
                invalidate();
            }
            this.meshInfo = MeshCoordinateMapper.create(meshInfo.mesh, meshInfo.meshType);
        }

        if (meshInfo.mesh != null) {
            if (slabExtractor == null) {
                try {
                    // No cell range is pushed on creation; the direct path calls updateCellRange
                    // before each extraction, and the threaded path passes ranges in the inputs.
                    slabExtractor = new MxSlabExtractorManager(meshInfo.mesh, meshInfo.meshType);
                } catch (UnsupportedOperationException uex) {
                    // An unsupported mesh is logged and invalidated; slabExtractor stays null, so
                    // this pass skips extraction and the next one tries again.
                    System.err.println(FieldNameTable.decode(""));
                    invalidate();
                }
            }

            if (slabExtractor != null) {
                extractMesh(state, meshInfo);
            }
        }
        else
        {
            // With no mesh in the state, the representation is cleared.
            invalidate();
        }
    }



    public void extractMesh(SoState state, MxAttributesManager.Mesh meshInfo) {

        if (useExtractionThread) {

            extractThreaded(state, meshInfo);

        }else{
            slabExtractor.setExtractorCallback(extractorCallback);
            // The cell range is taken from the attributes manager's mesh record before each direct
            // extraction.
            slabExtractor.updateCellRange(meshInfo);
            extractSlab(state, meshInfo.meshType);
        }
    }

    private void extractThreaded(SoState state, MxAttributesManager.Mesh meshInfo) {
        try {

            MxExtractionThread.ExtractionInputs inputs = extractionThread.new ExtractionInputs();
            inputs.cellFilter = slabExtractor.getCellFilter(state);
            inputs.dataSet = slabExtractor.getDataSet(state, this.colorScalarSetNode.getValue(), this.colorScalarSetId.getValue(), this.meshInfo);
            inputs.callback = this.extractorCallback;
            // Begins and ends are copied from the mesh record only when the manager reports a new
            // cell range.
            boolean fullExtractionNeeded = slabExtractor.isNewCellRange(meshInfo);
            if (fullExtractionNeeded) {
                inputs.begin = meshInfo.begin;
                inputs.end = meshInfo.end;

            }
            // A recompute is also requested while a sensor on the node is active. For example,
            // with a sensor active and the range unchanged, recomputeMesh is true but begin and
            // end stay unset.
            boolean recomputeMesh = this.isSensorActive() || fullExtractionNeeded;
            MxExtractionThread.ExtractionResults results = extractionThread.run(inputs, recomputeMesh);

            // A null result, or one without a mesh, leaves the surface child with its previous
            // content.
            if (results != null && results.mesh != null) {
                surfaceMesh.setSurfaceMesh((MeXSurfaceMeshUnstructured) results.mesh, results.scalarSet, this.meshInfo);
            }

        } catch (Exception e) {
            System.err.println("MoMeshSlab.extract\n" + e.getMessage());
            e.printStackTrace();
            invalidate();
        }
    }

    private void extractSlab(SoState state, MoMeshVizDataMapping.MeshType meshType) {
        MeXSurfaceMeshUnstructured extractedMesh = null;

        try
        {
            // The current index, thickness and dimension field values select the slab on the
            // direct path.
            extractedMesh = slabExtractor.extractSlab(index.getValue(),
                                            thickness.getValue(),
                                            dimension.getValue(Dimension.class),
                                            state);
        }
        catch (Exception e)
        {
            // On failure the node invalidates itself, clearing slabExtractor; extractedMesh stays
            // null, so the scalar step is skipped.
            System.err.println ("MoMeshSlab.extract\n" + e.getMessage());
            e.printStackTrace();
            invalidate();
        }

        if (extractedMesh != null)
        {
            try
            {
                // The coloring set comes from colorScalarSetNode or colorScalarSetId, mapped
                // through the coordinate mapper held in the field.
                MeXScalardSetI scalarSet = slabExtractor.extractScalarSet(state, this.colorScalarSetNode.getValue(), this.colorScalarSetId.getValue(), meshInfo);

                surfaceMesh.setSurfaceMesh(extractedMesh, scalarSet, meshInfo);
            }
            catch (Exception e)
            {
                System.err.println ("MoMeshSlab.extract\n" + e.getMessage());
                e.printStackTrace();
                invalidate();
            }
        }
    }

    @Override
    public void invalidate()
    {
        // The time stamp is renewed before the extractor is dropped and the surface child is
        // cleared.
        super.invalidate();
        this.slabExtractor = null;
        surfaceMesh.invalidate();
    }



    public MiSlabExtractIjk getIjkExtractor()
    {
        if (slabExtractor == null)
            return null;

        return slabExtractor.getIjkExtractor();
    }

    public MiSlabExtractHexahedronIjk getHexahedronIjkExtractor()
    {
        if (slabExtractor == null)
            return null;

        return slabExtractor.getHexahedronIjkExtractor();
    }

    private MxExtractionThread<MeXSurfaceMeshUnstructured<
            MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>>.ExtractionResults extractWithProgress(
            MxExtractionThread<?>.ProgressIndicator progressIndicator,
            MiCellFilter cellFilter,
            MiDataSet dataSet,
            long[] begins,
            long[] ends) throws Exception {

        // The progress indicator replaces the extractor callback, and the thread's begins and ends
        // are applied before extracting.
        slabExtractor.setExtractorCallback(progressIndicator);
        slabExtractor.setCellRange(begins,ends);

        MxExtractionThread<MeXSurfaceMeshUnstructured<
                MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>>.ExtractionResults results = extractionThread.new ExtractionResults();

            // The same field values as the direct path select the slab, with the thread's cell
            // filter applied; the data set is extracted only if a slab mesh came back.
            results.mesh = slabExtractor.extractSlabWithFilter(
                    index.getValue(),
                    thickness.getValue(),
                    dimension.getValue(Dimension.class),
                    cellFilter);

        if (results.mesh != null) {
            results.scalarSet = slabExtractor.extractDataSet(dataSet);
        } else {
            results.scalarSet = null;
        }

        return results;
    }
}
