/*
 * Extracts a set of cells from the mesh found in the traversal state and shows them as a surface,
 * with optional text labels for cell names and node names. updateMesh fetches the mesh and creates
 * an MxCellExtractorManager on first use. It then extracts the cells listed in cellIndices into
 * the MoSurfaceMesh kept as child 0 of content. Finally it rebuilds the label annotations when the
 * sensor is pending or a name set has changed. Failures call invalidate, which drops the manager
 * so that the next update starts over. The mesh and type this node reports are those of the
 * extracted surface.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.fields.SoSFBool;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoAnnotation;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoText2;
import com.calnedor.inventor.nodes.SoTranslation;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIj;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIjk;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mapping.details.MoMeshRepresentationDetail;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSet;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

import java.util.ArrayList;
import java.util.List;

public class MoMeshCellShape extends MoMeshRepresentation
{
  public MoMeshCellShape()
  {
    this.showCellName = new SoSFBool(this, MoMeshDetail.j(""), SoField.FieldTypes.EXPOSED_FIELD, false);
    
    this.showNodeName = new SoSFBool(this, MoMeshRepresentationDetail.j(""), SoField.FieldTypes.EXPOSED_FIELD, false);
    
    this.offset = new SoSFFloat(this, MoMeshDetail.j(""), SoField.FieldTypes.EXPOSED_FIELD, 0.1F);
    
    this.relativeOffset = new SoSFBool(this, MoMeshRepresentationDetail.j(""), SoField.FieldTypes.EXPOSED_FIELD, false);
    

    MoSurfaceMesh surface = new MoSurfaceMesh();
    // The surface must stay at index 0, because invalidate, updateSurfaceMesh, getMesh and
    // getMeshType all fetch it by that index; annotations are appended after it.
    this.content.insertChild(surface, 0);
    this.extractorManager = null;
    this.nodeNameAnnotation = null;
    this.cellNameAnnotation = null;
    this.cellLabels = new ArrayList();
    this.nodeLabels = new ArrayList();
  }






  @Override
  public void updateMesh(SoAction action)
  {
    SoState state = action.getState();
    MxAttributesManager.Mesh mesh = fetchMesh(state);
    
    if (mesh.mesh != null)
    {
      // The manager is built from the mesh and type seen on the first update and reused until
      // invalidate clears it. If the factory rejects the mesh type, the manager stays null and
      // this update ends.
      if (this.extractorManager == null)
        try {
          this.extractorManager = MxCellExtractorManager.createManager(mesh.mesh, mesh.meshType);
          this.extractorManager.setExtractorCallback(this.extractorCallback);
        } catch (UnsupportedOperationException e) {
          System.err.println(MoMeshDetail.j(""));
          invalidate();
          return;
        }
      this.extractorManager.updateCellRange(mesh);
      updateSurfaceMesh(state, mesh.meshType);
      // updateSurfaceMesh calls invalidate on any exception, which sets the manager to null, so
      // labels are skipped for this pass.
      if (this.extractorManager == null)
        return;
      
      MiStringSet cellNames = this.extractorManager.getStringSet(state);
      MiStringSet nodeNames = this.extractorManager.createStringSet(state);
      
      // Both flags are computed before recordTimeStamps is called with the same two sets at the
      // end of this block.
      boolean cellNamesChanged = this.extractorManager.isFirstChanged(cellNames);
      boolean nodeNamesChanged = this.extractorManager.isSecondChanged(nodeNames);
      boolean sensorPending = isSensorPending();
      

      // Example: with showCellName true and only the node names changed, the cell condition is
      // false and so is the hide branch, so the existing cell labels stay as they are.
      if ((sensorPending) || (cellNamesChanged) || (nodeNamesChanged)) {
        if ((this.showCellName.getValue()) && ((sensorPending) || (cellNamesChanged)))
        {
          List<MxCellExtractorManager.DisplayName> new_labels = this.extractorManager.getDisplayNames(cellNames);
          
          // The annotation is created lazily and appended to content after the surface; turning
          // the names off later empties it but keeps the node.
          if (this.cellNameAnnotation == null) {
            this.cellNameAnnotation = new SoAnnotation();
            this.content.addChild(this.cellNameAnnotation);
          }
          updateLabels(new_labels, this.cellLabels, this.cellNameAnnotation);
        } else if (!this.showCellName.getValue() && this.cellNameAnnotation != null)
        {
          this.cellNameAnnotation.removeAllChildren();
          this.cellLabels.clear();
        }
        


        if ((this.showNodeName.getValue()) && ((sensorPending) || (nodeNamesChanged)))
        {
          // Node label positions also depend on offset, relativeOffset and factor, while cell
          // labels are built from the name set alone.
          List<MxCellExtractorManager.DisplayName> new_labels = this.extractorManager.buildDisplayNames(nodeNames, this.offset.getValue(), this.relativeOffset.getValue(), this.factor.getValue());
          

          if (this.nodeNameAnnotation == null) {
            this.nodeNameAnnotation = new SoAnnotation();
            this.content.addChild(this.nodeNameAnnotation);
          }
          updateLabels(new_labels, this.nodeLabels, this.nodeNameAnnotation);
        } else if (!this.showNodeName.getValue() && this.nodeNameAnnotation != null)
        {
          this.nodeNameAnnotation.removeAllChildren();
          this.nodeLabels.clear();
        }
        // This runs only inside the change block; if nothing changed and no sensor is pending, the
        // recorded state is left untouched.
        this.extractorManager.recordTimeStamps(cellNames, nodeNames);
      }
    }
  }
  
  public void updateLabels(List<MxCellExtractorManager.DisplayName> new_labels, List<MxCellExtractorManager.DisplayName> labels, SoSeparator annotation)
  {
    // Lists that are equal under List.equals skip the rebuild. Otherwise the cache is replaced
    // and, for example, two labels give the annotation two separators, each holding a translation
    // to the label position followed by the text.
    if (!new_labels.equals(labels)) {
      // labels is the caller's cache field (cellLabels or nodeLabels), updated in place so the
      // next comparison sees the new contents.
      labels.clear();
      labels.addAll(new_labels);
      annotation.removeAllChildren();
      for (MxCellExtractorManager.DisplayName label : labels) {
        SoTranslation translation = new SoTranslation();
        translation.translation.setValue(new SbVec3d(label.m_pos));
        
        SoText2 text = new SoText2();
        text.string.setValue(label.m_name);
        
        SoSeparator separator = new SoSeparator();
        separator.addChild(translation);
        separator.addChild(text);
        annotation.addChild(separator);
      }
    }
  }
  
  @Override
  public void invalidate()
  {
    super.invalidate();
    // With the manager set to null, the next updateMesh builds a new one from the mesh in the
    // state.
    this.extractorManager = null;
    try {
      // If child 0 is missing or is not a MoSurfaceMesh, the exception is ignored and the labels
      // are still cleared.
      MoSurfaceMesh surface = (MoSurfaceMesh)this.content.getChild(0);
      surface.invalidate();
    } catch (Exception e) {}
    this.cellLabels.clear();
    if (this.cellNameAnnotation != null) {
      this.cellNameAnnotation.removeAllChildren();
    }
    this.nodeLabels.clear();
    if (this.nodeNameAnnotation != null) {
      this.nodeNameAnnotation.removeAllChildren();
    }
  }
  

  public void updateSurfaceMesh(SoState state, MoMeshVizDataMapping.MeshType meshType)
  {
    // Extraction runs outside the try below, so an exception here is not handled in this method
    // and passes to updateMesh's caller.
    this.extractorManager.extractCells(state, this.cellIndices, this.inclusiveList.getValue(), this.factor.getValue(), isSensorPending());
    
    MeXSurfaceMeshUnstructured mesh = this.extractorManager.getExtract();
    
    try {
      MoSurfaceMesh surface = (MoSurfaceMesh)this.content.getChild(0);
      
      // The colouring set is resolved from the inherited colorScalarSetNode and colorScalarSetId
      // fields together with meshInfo.
      MeXScalardSetI scalarSet = this.extractorManager.scalarSetFromNode(state, this.colorScalarSetNode.getValue(), this.colorScalarSetId.getValue(), this.meshInfo);
      

      surface.setSurfaceMesh(mesh, scalarSet, this.meshInfo);
    } catch (Exception e) {
      System.err.println(MoMeshRepresentationDetail.j(""));
      e.printStackTrace();
      invalidate();
    }
  }
  

  public MiCellExtractUnstructured getUnstructuredExtractor()
  {
    // Returns null both before a manager exists and when the manager's extractor is not of this
    // kind; the other typed getters below follow the same rule.
    if (this.extractorManager == null) {
      return null;
    }
    try
    {
      return (MiCellExtractUnstructured)this.extractorManager.getExtractor();
    }
    catch (ClassCastException e) {}
    return null;
  }
  












  public MiCellExtractHexahedronIjk getHexahedronIjkExtractor()
  {
    if (this.extractorManager == null) {
      return null;
    }
    try
    {
      return (MiCellExtractHexahedronIjk)this.extractorManager.getExtractor();
    }
    catch (ClassCastException e) {}
    return null;
  }
  















  public MiCellExtractIjk getIjkExtractor()
  {
    if (this.extractorManager == null) {
      return null;
    }
    try
    {
      return (MiCellExtractIjk)this.extractorManager.getExtractor();
    }
    catch (ClassCastException e) {}
    return null;
  }
  








  public MiCellExtractIj getIjExtractor()
  {
    if (this.extractorManager == null) {
      return null;
    }
    try
    {
      return (MiCellExtractIj)this.extractorManager.getExtractor();
    }
    catch (ClassCastException e) {}
    return null;
  }
  


  @Override
  public MoMeshVizDataMapping.MeshType getMeshType()
  {
    // Reports the type of the extracted surface held at child 0, not that of the input mesh, so a
    // MoMesh linked to this shape through connectFrom passes on the surface.
    try
    {
      MoSurfaceMesh surface = (MoSurfaceMesh)this.content.getChild(0);
      return surface.getMeshType();
    } catch (Exception e) {}
    return MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
  }
  










  @Override
  public MiMesh getMesh()
  {
    // Returns null when child 0 is missing or is not a MoSurfaceMesh.
    try
    {
      MoSurfaceMesh surface = (MoSurfaceMesh)this.content.getChild(0);
      return surface.getMesh();
    } catch (Exception e) {}
    return null;
  }
  








  @Override
  public MiScalardSetI getScalarSet2(SoState state, int location)
  {
    // The manager is null before the first update and after invalidate, and null is returned in
    // that case; an exception thrown by the lookup also yields null.
    if (this.extractorManager == null) {
      System.err.println(MoMeshRepresentationDetail.j(""));
      return null;
    }
    try {
      return this.extractorManager.scalarSetFromElement(state, location);
    } catch (Exception e) {
      System.err.println("" + e.getMessage());
      e.printStackTrace();
    }
    return null;
  }
  






  @Override
  public MiVec3dSetI getVectorSet(SoState state, int location)
  {
    // Same contract as getScalarSet2: the result is null without a manager or when the manager
    // throws.
    if (this.extractorManager == null) {
      System.err.println(MoMeshDetail.j(""));
      return null;
    }
    try {
      return this.extractorManager.getVec3Set(state, location);
    } catch (Exception e) {
      System.err.println("" + e.getMessage());
      e.printStackTrace();
    }
    return null;
  }
  



  public SoSFBool showCellName;
  



  public SoSFBool showNodeName;
  


  /**
   * Default 0.1; passed to buildDisplayNames together with relativeOffset and factor to place node
   * labels.
   */
  public SoSFFloat offset;
  

  public SoSFBool relativeOffset;
  
  /**
   * Default true; passed with cellIndices to extractCells.
   */
  public SoSFBool inclusiveList = new SoSFBool(this, MoMeshRepresentationDetail.j(""), SoField.FieldTypes.EXPOSED_FIELD, true);
  




  public SoMFInt64 cellIndices = new SoMFInt64(this, MoMeshDetail.j(""), SoField.FieldTypes.EXPOSED_FIELD);
  
  /**
   * Default 1.0; used both for cell extraction and for node label placement.
   */
  public SoSFFloat factor = new SoSFFloat(this, MoMeshRepresentationDetail.j(""), SoField.FieldTypes.EXPOSED_FIELD, 1.0F);
  
  public MxCellExtractorManager extractorManager;
  
  /**
   * Null until labels are first shown, then created by updateMesh and appended to content.
   */
  public SoSeparator cellNameAnnotation;
  
  public SoSeparator nodeNameAnnotation;
  /**
   * Cached label lists that updateLabels compares against, so unchanged text nodes are not
   * rebuilt.
   */
  public List<MxCellExtractorManager.DisplayName> cellLabels;
  public List<MxCellExtractorManager.DisplayName> nodeLabels;
}
