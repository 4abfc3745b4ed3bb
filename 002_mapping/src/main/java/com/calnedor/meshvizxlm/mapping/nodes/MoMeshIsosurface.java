package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFInt32;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractIjk;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshRepresentationDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshFromPolyhedralMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

public class MoMeshIsosurface extends MoMeshRepresentation {

    /** 
     * The scalar set to contour. 
     */
    public SoSFInt32 isoScalarSetId;
    
    /** 
     * The contouring value, where the isosurface is extracted.
     */
    public SoSFFloat isoValue;

    public MxIsosurfExtractorManager extractorManager;
    public MoLineMesh lineMesh;
    public MoSurfaceMesh surfaceMesh; 

    /**
     * Default constructor.
     *
     */
    public MoMeshIsosurface() {
        
        super();
        
        // make a MoMeshIsosurface look like a MoSurfaceMesh, with attached lines node.
        isoValue = new SoSFFloat(this, MoMeshRepresentationDetail.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
        isoScalarSetId = new SoSFInt32(this, MoMeshRepresentationDetail.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0);
     
        surfaceMesh = new MoSurfaceMesh();
        content.insertChild(surfaceMesh, 0);

        lineMesh = new MoLineMesh(true);        
        content.addChild(lineMesh);
     
        extractorManager = null;
    }    
    
    /**
     * Returns the mesh held by the surface mesh node. 
     * 
     * @return The mesh, or null if there is no surface mesh node.
     * @see MiMesh
     */
    @Override
    public MiMesh getMesh() {
        
        return ( surfaceMesh == null ? null : surfaceMesh.getMesh());
    }
    
    /**
     * Returns the mesh type held by the surface mesh node. 
     * 
     * @return The mesh type, or MeshType.UNDEFINED_MESH if there is no surface mesh node.
     * @see MoMeshVizDataMapping.MeshType
     */
    @Override
    public MoMeshVizDataMapping.MeshType getMeshType() {

        return ( surfaceMesh == null ? MoMeshVizDataMapping.MeshType.UNDEFINED_MESH : surfaceMesh.getMeshType());
    } 

    /**
     * Returns the isosurface extractor for IJK meshes. 
     * 
     * @return Returns null if no extractor manager exists.
     * @see MiIsosurfExtractIjk
     */
    public MiIsosurfExtractIjk getIjkExtractor() {

        if (extractorManager == null)
            return null;
        
        return extractorManager.getIjkExtractor();
    }
    
    /**
     * Returns the isosurface extractor for hexahedron IJK meshes. 
     * 
     * @return Returns null if no extractor manager exists.
     * @see MiIsosurfExtractHexahedronIjk
     */
     public MiIsosurfExtractHexahedronIjk getHexahedronIjkExtractor() {

        if (extractorManager == null)
            return null;
        
        return extractorManager.getHexahedronExtractor();
    }
    
    /**
     * Returns the isosurface extractor for unstructured meshes.
     * 
     * @return Returns null if no extractor manager exists.
     * @see MiIsosurfExtractUnstructured
     */
    public MiIsosurfExtractUnstructured getUnstructuredExtractor() {

        if (extractorManager == null)
            return null;
        
        return extractorManager.getUnstructuredExtractor();
    }
    
    /**
     * Creates the extractor manager if needed and refreshes the isosurface.
     * @param action the action
     */
    @Override
    public void updateMesh(SoAction action) {
        
        SoState state = action.getState();

        MxAttributesManager.Mesh attrMesh = fetchMesh(state);

        if (attrMesh.mesh != null) {
            if (extractorManager == null) {
                try {
                    extractorManager = new MxIsosurfExtractorManager(attrMesh.mesh, attrMesh.meshType);
                     extractorManager.setExtractorCallback(extractorCallback);
                } catch (UnsupportedOperationException e) {
                    System.err.println(MoMeshRepresentationDetail.decode(""));
                }
            }
        
            if (extractorManager != null) {

                extractorManager.updateCellRange(attrMesh);
                updateIsosurface(state);
            }
        }
    }
    
    /**
     * Computes the isosurface, and updates the isosurface and lines surface.
     */
    public void updateIsosurface(SoState state) {
        
        MeXSurfaceMeshUnstructured sfmesh = null;
        MeXLineMeshFromPolyhedralMesh lineMeshFromPolyhedralMesh = null;
                
        try {
            
            MoDrawStyleElement.DrawStyle drawMode = MoDrawStyleElement.getDrawStyle(state);
            
            if (drawMode.displayEdges || drawMode.displayPoints) {
                
                lineMeshFromPolyhedralMesh = (MeXLineMeshFromPolyhedralMesh) extractorManager.extractLineMesh(isoValue.getValue(), state, isoScalarSetId.getValue());               
            }
            
            if (drawMode.displaySolid || lineMeshFromPolyhedralMesh == null && (drawMode.displayEdges ||  drawMode.displayPoints)) {
            
                sfmesh = extractorManager.extractIsosurface(isoValue.getValue(), state, isoScalarSetId.getValue());
            }
        } catch(Exception e) {
            System.err.println("" + e.getMessage());
            e.printStackTrace();
            invalidate();
        }
        
        if (lineMeshFromPolyhedralMesh != null) {
            try {
                MeXScalardSetI scalards = extractorManager.getScalarSetFromNode(state, colorScalarSetNode.getValue(), colorScalarSetId.getValue(), meshInfo);
                lineMesh.setLineMesh(lineMeshFromPolyhedralMesh, scalards, meshInfo);
                surfaceMesh.setSuppressed(true);
            } catch(ClassCastException e) {
                System.err.println(MoMeshRepresentationDetail.decode(""));
                e.printStackTrace();
                invalidate();
            } catch(Exception e){
                System.err.println("" + e.getMessage());
                e.printStackTrace();
                invalidate();
            }
        }    
        else {
            lineMesh.invalidate();
            surfaceMesh.setSuppressed(false);
        }
        
        if (sfmesh != null) {
            try {    
                MeXScalardSetI scalards = extractorManager.getScalarSetFromNode(state, colorScalarSetNode.getValue(), colorScalarSetId.getValue(), meshInfo);
                surfaceMesh.setSurfaceMesh(sfmesh, scalards, meshInfo);        
            } catch(ClassCastException e) {
                System.err.println(MoMeshRepresentationDetail.decode(""));
                e.printStackTrace();
                invalidate();
            } catch(Exception e){
                System.err.println("" + e.getMessage());
                e.printStackTrace();
                invalidate();
            }
        }
        else {
            surfaceMesh.invalidate();
        }
        
    }    
    
    /**
     * Returns the scalar set at the requested index, or null on failure.
     * @param state the SoState directly or indirectly constructed by the effective action.
     * @param scalarIndex the requested scalar set index.
     */
    @Override
    public MiScalardSetI getScalarSet2(SoState state, int scalarIndex) {
        if(extractorManager == null) {
            System.err.println(MoMeshRepresentationDetail.decode(""));
            return null;
        }
        try {
            return extractorManager.getScalarSet(state, scalarIndex);
        } catch (Exception e) {
            System.err.println("" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns the vector set at the requested index, or null on failure.
     * @param state the SoState directly or indirectly constructed by the effective action.
     * @param vectorIndex the requested vector set index.
     */
    @Override
    public MiVec3dSetI getVectorSet(SoState state, int vectorIndex) {
        if(extractorManager == null) {
            System.err.println(MoMeshRepresentationDetail.decode(""));
            return null;
        }
        try {
            return extractorManager.getVec3Set(state, vectorIndex);
        } catch (Exception e) {
            System.err.println("" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
          
    
    /**
     * Releases the extractor manager and invalidates the surface and line mesh nodes.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        extractorManager = null;
        surfaceMesh.invalidate();
        lineMesh.invalidate();
    }

}
