/*
 * Scene node that extracts the outer skin of the mesh in the traversal state and shows it as a
 * surface child, with a line-mesh child for edges. updateMesh creates an MxSkinExtractorManager
 * for each new mesh, then runs extraction either directly on the traversal or through an
 * MxExtractionThread when the extraction-thread preference is on. The thread calls back into
 * extractWithProgress to do the work and touch() to request a redraw. Two cell range fields are
 * watched by immediate sensors that push the ranges to the extractor manager. Failures are logged
 * and the node invalidates itself, which drops the extractor so the next traversal rebuilds it.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.sensors.SoFieldSensor;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractIjk;
import com.calnedor.meshvizxlm.extractors.skin.MiSkinExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import unnamed.MeshCoordinateMapper;
import unnamed.FieldNameTable;

public class MoMeshSkin extends MoMeshRepresentation
{
    /**
     * Both range fields are forwarded to the extractor manager by sensors when they change, and
     * passed again when an extraction is prepared or a threaded one computes its begins and ends.
     */
    @Deprecated
    public  SoMFInt64 minCellRanges = new SoMFInt64(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD);

    @Deprecated
    public  SoMFInt64  maxCellRanges = new SoMFInt64(this, MoMeshDetail.decode(""), SoField.FieldTypes.EXPOSED_FIELD);


    /**
     * Null until updateMesh builds it for a non-null mesh; invalidate resets it to null, which is
     * why every getter below checks it first.
     */
    public MxSkinExtractorManager  skinExtractor;
    /**
     * Created in the constructor; surfaceMesh is inserted as the first child of content and
     * edgeMesh is appended after it.
     */
    public MoSurfaceMesh            surfaceMesh;
    public MoLineMesh               edgeMesh;

    /**
     * Created only when useExtractionThread is set, otherwise null; the calls on it in updateMesh,
     * extractThreaded and extractWithProgress are reached only in threaded mode.
     */
    private MxExtractionThread<MeXSurfaceMeshUnstructured<
            MeXSurfaceCell, MeXSurfaceTopologyExplicitI <MeXSurfaceCell>, MeXGeometryI>> extractionThread;



    private SoFieldSensor minRangeSensor;
    private SoFieldSensor maxRangeSensor;

   /**
    * Reached through the thread object's launchExtration. The progress indicator replaces the
    * extractor callback, so threaded runs report progress through it. The data set is extracted
    * only when a skin mesh came back; otherwise scalarSet is set to null. A new results object is
    * built on each call.
    */
   private MxExtractionThread<MeXSurfaceMeshUnstructured<
            MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>>.ExtractionResults extractWithProgress(MxExtractionThread<?>.ProgressIndicator progressIndicator,
                                                                                                                              MiCellFilter cellFilter,
                                                                                                                              MiDataSet dataSet,
                                                                                                                              long [] begins,
                                                                                                                              long [] ends
    ) throws Exception {

        skinExtractor.setExtractorCallback(progressIndicator);
        skinExtractor.setCellRange(begins,ends);

        MxExtractionThread<MeXSurfaceMeshUnstructured<
                MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>,MeXGeometryI>>.ExtractionResults results = extractionThread.new ExtractionResults();


            results.mesh = skinExtractor.extractSkinWithFilter(cellFilter);
            if (results.mesh != null) {
                results.scalarSet = skinExtractor.extractDataSet(dataSet);
            } else {
                results.scalarSet = null;
            }

        return  results;
    }

    @Override
    public MoMeshVizDataMapping.MeshType getMeshType()
    {
        // Reports UNDEFINED_MESH when there is no surface child to ask.
        if (surfaceMesh == null)
        {
            return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        }
        else
        {
            return surfaceMesh.getMeshType();
        }
    }


    private void extractSkin(SoState state, MoMeshVizDataMapping.MeshType meshType)
    {
        MeXSurfaceMeshUnstructured extractedMesh = null;
        try
        {
            // Unthreaded path: the skin is extracted from the state using whatever preparation
            // extractMesh has applied to the manager.
            extractedMesh = skinExtractor.extractSkin(state);
        }
        catch (Exception e)
        {
            // On failure the node invalidates itself, which clears skinExtractor so the next
            // updateMesh rebuilds it; extractedMesh stays null, so the scalar step below is
            // skipped.
            System.err.println ("MoMeshSkin.extractSkin\n" + e.getMessage());
            e.printStackTrace();
            invalidate();
        }
        if (extractedMesh != null)
        {
            try
            {
                // The coloring set comes from colorScalarSetNode or, failing that,
                // colorScalarSetId, mapped through the coordinate mapper held in the field.
                MeXScalardSetI scalarSet = skinExtractor.extractScalarSet(state, this.colorScalarSetNode.getValue(), this.colorScalarSetId.getValue(), meshInfo);

                surfaceMesh.setSurfaceMesh(extractedMesh, scalarSet, meshInfo);
                // Un-suppressing the surface shows it again after a pass that suppressed it.
                surfaceMesh.setSuppressed(false);
            }
            catch (Exception e)
            {
                System.err.println ("MoMeshSkin.extractSkin\n" + e.getMessage());
                e.printStackTrace();
                invalidate();
            }
        }
    }


    @Override
    public void invalidate()
    {
        // The inherited invalidate renews the time stamp before the extractor is dropped and both
        // children are cleared.
        super.invalidate();
        skinExtractor = null;
        surfaceMesh.invalidate();
        edgeMesh.invalidate();
    }

    public MiSkinExtractUnstructured getUnstructuredExtractor()
    {
        if (skinExtractor == null)
            return null;

        return skinExtractor.getUnstructuredExtractor();
    }

    public MiSkinExtractIjk getIjkExtractor()
    {
        if (skinExtractor == null)
            return null;
        else
            return skinExtractor.getIjkExtractor();
    }

    public MiSkinExtractHexahedronIjk getHexahedronIjkExtractor()
    {
        if (skinExtractor == null)
            return null;

        return skinExtractor.getHexahedronIjkExtractor();
    }

    @Override
    public MiMesh getMesh()
    {
        if (surfaceMesh == null)
            return null;

        return surfaceMesh.getMesh();
    }

    public MoMeshSkin()
    {

         // Priority 0 makes each sensor run as soon as its field changes, rather than through the
         // delay queue.
         minRangeSensor = new SoFieldSensor(new Runnable() {
             @Override
             public void run() {
                 updateCellRanges();
             }
         });
         minRangeSensor.setPriority(0);
         minRangeSensor.attach(minCellRanges);

         maxRangeSensor = new SoFieldSensor(new Runnable() {
             @Override
             public void run() {
                 updateCellRanges();
             }
         });
         maxRangeSensor.setPriority(0);
        maxRangeSensor.attach(maxCellRanges);


        surfaceMesh = new MoSurfaceMesh();
        // Surface first, edges appended after it, so the two children keep this order in content.
        content.insertChild(surfaceMesh, 0);
        edgeMesh = new MoLineMesh();
        content.addChild(edgeMesh);

        skinExtractor = null;

        // The anonymous subclass wires the worker back to this node: results are requested with
        // touch(), meshes are cloned from the current skinExtractor and extraction runs in
        // extractWithProgress.
        if (useExtractionThread) {
            extractionThread = new MxExtractionThread<MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>>() {
                @Override
                public void updateNode() {
                    // Touching the node notifies the scene that it changed, prompting a new
                    // traversal that collects the finished results.
                    touch();
                }

                @Override
                public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> cloneExtractedMesh() {
                    // skinExtractor is read at call time, so the clone comes from whichever
                    // manager is current then.
                    return skinExtractor.cloneExtractedMesh();
                }

                @Override
                public MxExtractionThread<MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>>.ExtractionResults launchExtration(MxExtractionThread<MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>>.ProgressIndicator progress, MiCellFilter cellFilter, MiDataSet dataSet, long[] begins, long[] ends) throws Exception {
                    return MoMeshSkin.this.extractWithProgress(progress, cellFilter, dataSet, begins, ends);
                }


            };
        }else{
            extractionThread = null;
        }
    }




    private void updateCellRanges()
    {
        if (skinExtractor != null)
        {
            // Unthreaded, the ranges are always forwarded; threaded, only when the manager has an
            // unstructured extractor. For example, with the thread on and only an IJK extractor,
            // nothing is pushed here, and the threaded run computes its begins and ends from the
            // range fields instead.
            if ( ( useExtractionThread  && skinExtractor.getUnstructuredExtractor() != null) || !useExtractionThread)
                skinExtractor.setCellRanges(minCellRanges, maxCellRanges);
        }
    }

    @Override
    public void updateMesh(SoAction action)
    {
        SoState state = action.getState();

        // Same change check as fetchMesh, but the reset depends on threading.
        MxAttributesManager.Mesh meshInfo = attributesManager.getMesh(state);
        if (meshInfo.newMesh)
        {
            if (useExtractionThread) {
                // Threaded: the worker is reset and only the base invalidate runs, so surfaceMesh
                // and edgeMesh are not cleared here and keep their current content until new
                // results arrive; the unthreaded branch runs the full overridden invalidate.
                extractionThread.reset();
                super.invalidate();
                skinExtractor = null;
            }else{
                invalidate();
            }
            this.meshInfo = MeshCoordinateMapper.create(meshInfo.mesh, meshInfo.meshType);
        }

        if (meshInfo.mesh != null)
        {
            if (skinExtractor == null)
            {
                try
                {
                    // Ranges are pushed right after creation, since the sensors fire only on later
                    // field changes.
                    skinExtractor = new MxSkinExtractorManager(meshInfo.mesh, meshInfo.meshType);
                    updateCellRanges();
                }
                catch (UnsupportedOperationException uex)
                {
                    // An unsupported mesh is logged and invalidated; skinExtractor stays null, so
                    // extraction is skipped this pass and creation is tried again on the next one.
                    System.err.println(FieldNameTable.decode(""));
                    invalidate();
                }
            }

            if (skinExtractor != null)
            {
                extractMesh(state, meshInfo);
            }
        }
        else
        {
            // With no mesh in the state, the representation is cleared.
            invalidate();
        }
    }


    public void extractMesh(SoState state, MxAttributesManager.Mesh meshInfo)
    {
        boolean skeletonAllowed = false;


        // Extractors that support edges are prepared and run synchronously here even when
        // useExtractionThread is set; only the other branch uses the worker.
        if (skinExtractor.supportsEdges())
        {
            skinExtractor.setExtractorCallback(extractorCallback);
            skinExtractor.prepareExtraction(meshInfo,minCellRanges,maxCellRanges);


            // The draw style is taken from the traversal state at each extraction.
            MoDrawStyleElement.DrawStyle drawStyle = MoDrawStyleElement.getDrawStyle(state);
            if (drawStyle.displaySolid || (skeletonAllowed == false))
            {
                extractSkin(state, meshInfo.meshType);
            }

            if (drawStyle.displayEdges && skeletonAllowed == true)
            {
                MeXLineMeshUnstructured lineMesh = skinExtractor.extractEdges(state);
                if (lineMesh != null)
                {
                    edgeMesh.setLineMesh(lineMesh, null, this.meshInfo);
                    surfaceMesh.setSuppressed(true);
                }
            }
            else
            {
                edgeMesh.invalidate();
            }
        }
        else {

            if (useExtractionThread) {
                extractThreaded(state, meshInfo);

            }else{
                skinExtractor.setExtractorCallback(extractorCallback);
                skinExtractor.prepareExtraction(meshInfo, minCellRanges, maxCellRanges);
                extractSkin(state, meshInfo.meshType);

            }
            // Extractors without edge support produce no edge mesh, so the edge child is cleared
            // on every pass.
            edgeMesh.invalidate();
        }
    }

    private void extractThreaded(SoState state, MxAttributesManager.Mesh meshInfo) {
        try {

            MxExtractionThread.ExtractionInputs inputs = extractionThread.new ExtractionInputs();
            inputs.cellFilter = skinExtractor.getCellFilter(state);
            inputs.dataSet = skinExtractor.getDataSet(state, this.colorScalarSetNode.getValue(), this.colorScalarSetId.getValue(), this.meshInfo);
            inputs.callback = this.extractorCallback;

            // A full run is requested when a sensor on the node is active or the manager reports a
            // new cell range; only then are begins and ends computed, otherwise they are left
            // unset in the inputs.
            boolean fullExtractionNeeded = this.isSensorActive() || skinExtractor.isNewCellRange(meshInfo);
            if (fullExtractionNeeded) {
                inputs.begin = skinExtractor.getBegin(meshInfo, minCellRanges);
                inputs.end = skinExtractor.getEnd(meshInfo, maxCellRanges);
            }

            MxExtractionThread.ExtractionResults results = extractionThread.run(inputs, fullExtractionNeeded);

            // A null result, or one without a mesh, leaves the surface child with its previous
            // content.
            if (results != null && results.mesh != null) {
                surfaceMesh.setSurfaceMesh((MeXSurfaceMeshUnstructured) results.mesh, results.scalarSet, this.meshInfo);
                surfaceMesh.setSuppressed(false);
            }

        } catch (Exception e) {
            System.err.println("MoMeshSkin.extractSkin\n" + e.getMessage());
            e.printStackTrace();
            invalidate();
        }
    }
}
