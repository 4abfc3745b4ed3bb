package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFVec3f;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoShapeHints;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshRepresentationDetail;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

import unnamed.FieldNameTable;

public class MoMeshCylinderSlice extends MoMeshRepresentation {

    /** 
     * The cylinder center point
     */
    public SoSFVec3f center;
    
    /** 
     * The cylinder radius
     */
    public SoSFFloat radius;
    
    /** 
     * The cylinder direction
     */
    public SoSFVec3f direction;
    
    public MxCylinderSliceExtractorManager extractorManager;

    /**
     * Default constructor.
     *
     */
    public MoMeshCylinderSlice() {
        
        super();
        
        center = new SoSFVec3f(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, new SbVec3f(0,0,0));
        radius = new SoSFFloat(this, MoMeshRepresentationDetail.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 1);
        direction = new SoSFVec3f(this, FieldNameTable.decode(""), SoField.FieldTypes.EXPOSED_FIELD, new SbVec3f(1,0,0));

        
        SoShapeHints hints = new SoShapeHints();
        hints.vertexOrdering.setValue(SoShapeHints.VertexOrderings.COUNTERCLOCKWISE);
        hints.faceType.setValue(SoShapeHints.FaceTypes.CONVEX);
        hints.shapeType.setValue(SoShapeHints.ShapeTypes.UNKNOWN_SHAPE_TYPE);
        content.insertChild(hints, 0);
        
        // the slice surface node is always at index 1
        MoSurfaceMesh mesh = new MoSurfaceMesh();
        content.insertChild(mesh, 1);

        extractorManager = null;

    }    
    
    /**
     * Returns the mesh held by the slice surface node. 
     * 
     * @return The mesh, or null if it cannot be accessed.
     * @see MiMesh
     */
    @Override
    public MiMesh getMesh() {
            
        try {
            MoSurfaceMesh mesh = (MoSurfaceMesh) content.getChild(1);
            return mesh.getMesh();
        }
        catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Returns the mesh type held by the slice surface node. 
     * 
     * @return The mesh type, or MeshType.UNDEFINED_MESH if it cannot be accessed.
     * @see MoMeshVizDataMapping.MeshType
     */
    @Override
    public MoMeshVizDataMapping.MeshType getMeshType() {
        
        try {
            MoSurfaceMesh mesh = (MoSurfaceMesh) content.getChild(1);
            return mesh.getMeshType();
        }
        catch (Exception e) {
            return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        }
    } 

    /**
     * Returns the cylinder slice extractor for IJK meshes. 
     * 
     * @return Returns null if no extractor manager exists.
     * @see MiCylinderSliceExtractIjk
     */
    public MiCylinderSliceExtractIjk getIjkExtractor() {

        if (extractorManager == null)
            return null;
        
        return extractorManager.getIjkExtractor();
    }
    
    /**
     * Returns the cylinder slice extractor for hexahedron IJK meshes. 
     * 
     * @return Returns null if no extractor manager exists.
     * @see MiCylinderSliceExtractHexahedronIjk
     */
     public MiCylinderSliceExtractHexahedronIjk getHexahedronIjkExtractor() {

        if (extractorManager == null)
            return null;
        
        return extractorManager.getHexahedronExtractor();
    }
    
    /**
     * Returns the cylinder slice extractor for unstructured meshes.
     * 
     * @return Returns null if no extractor manager exists.
     * @see MiCylinderSliceExtractUnstructured
     */
    public MiCylinderSliceExtractUnstructured getUnstructuredExtractor() {

        if (extractorManager == null)
            return null;
        
        return extractorManager.getUnstructuredExtractor();
    }
    
    /**
     * Creates the extractor manager if needed and refreshes the slice.
     * @param action the action
     */
    @Override
    public void updateMesh(SoAction action) {        

        SoState state = action.getState();
        
        MxAttributesManager.Mesh attrMesh = fetchMesh(state);

        if (attrMesh.mesh != null) {
            if (extractorManager == null) {
                try {
                    extractorManager = new MxCylinderSliceExtractorManager(attrMesh.mesh, attrMesh.meshType);
                    extractorManager.setExtractorCallback(extractorCallback);
                } catch (UnsupportedOperationException e) {
                    System.err.println(MoMeshRepresentationDetail.decode(""));
                }
            }
        
            if (extractorManager != null) {
    
                extractorManager.updateCellRange(attrMesh);
                updateSlice(state);
            }
        }
    }
    
    /**
     * Computes the slice, and updates the slice surface.
     */
    public void updateSlice(SoState state) {
            
        SbVec3f origin3f = center.getValue();
        double radius1 = radius.getValue();
        SbVec3f direction3f = direction.getValue();
        
                SbVec3d direction3d = new SbVec3d(direction3f.array[0], direction3f.array[1], direction3f.array[2]);

        SbVec3d origin3d = new SbVec3d(origin3f.array[0], origin3f.array[1], origin3f.array[2]);

        MeXSurfaceMeshUnstructured        sliceMesh        = extractorManager.extractSlice2(state, origin3d, radius1, direction3d);

        if (sliceMesh != null)  {
            try {
        
                MoSurfaceMesh meshNode = (MoSurfaceMesh) content.getChild(1);
                if (meshNode == null) {
                    System.err.println(FieldNameTable.decode(""));
                    invalidate();
                }
                else {
                    MeXScalardSetI scalards = extractorManager.getScalarSetFromNode(state, colorScalarSetNode.getValue(), colorScalarSetId.getValue(), meshInfo);
                    meshNode.setSurfaceMesh(sliceMesh, scalards, meshInfo);
                } 
            } catch(Exception e) {
                System.err.println(MoMeshRepresentationDetail.decode(""));
                System.err.println(e.getMessage());
                e.printStackTrace();
                invalidate();
            }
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
            System.err.println(FieldNameTable.decode(""));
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
     * Releases the extractor manager and invalidates the slice surface node.
     * @see MoSurfaceMesh#invalidate() 
     */
    @Override
    public void invalidate() {
        super.invalidate();
        extractorManager = null; 
        
        try {
            MoSurfaceMesh meshNode = (MoSurfaceMesh) content.getChild(1);
            if (meshNode != null) {
                meshNode.invalidate();
            }    
        }
        catch (Exception e) {
        }
    }
}
