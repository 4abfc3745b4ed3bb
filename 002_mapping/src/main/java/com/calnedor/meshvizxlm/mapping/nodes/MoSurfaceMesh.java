package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.SbVec2f;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.SoGeneralPath;
import com.calnedor.inventor.SoPickedPoint;
import com.calnedor.inventor.SoPreferences;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoFaceDetail;
import com.calnedor.inventor.devices.SoBufferObject;
import com.calnedor.inventor.devices.SoCpuBufferObject;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoBBox;
import com.calnedor.inventor.nodes.SoDrawStyle;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoPickStyle;
import com.calnedor.inventor.nodes.SoPolygonOffset;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoShaderObject;
import com.calnedor.inventor.nodes.SoShaderParameter1f;
import com.calnedor.inventor.nodes.SoSwitch;
import com.calnedor.inventor.nodes.SoVertexProperty;
import com.calnedor.inventor.nodes.internal._IndexedFaceSetOutline;
import com.calnedor.meshvizxlm.internal.ColorUtils;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mapping.details.MoSurfaceMeshDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoColorMappingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mapping.elements.MoMaterialElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.awt.Color;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.VertexGeometry;
import unnamed.CurvilinearFaceDetail;
import unnamed.ExtractedSurfaceMeshDetail;
import unnamed.FloatArrayBuffer2;
import unnamed.FloatHolder;
import unnamed.HexahedronFaceDetail;
import unnamed.ExplicitTopology;
import unnamed.ByteBufferIntStream;
import unnamed.IntHolder;
import unnamed.MeshCoordinateMapper;
import unnamed.UnstructuredFaceDetail;
import unnamed.eB;

/**
 * Surface mesh graphic representation node.
 *
 * <p>
 * Displays an extracted surface mesh as faces, edges and points, colored
 * either with the current material or with the current color mapping applied
 * to a scalar set.
 */
public class MoSurfaceMesh extends MoMeshBaseRepresentation {
    // {{CONNECTION
    /** Current surface mesh to display */
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> surfaceMesh = null;
    /** Descriptor of current mesh (surface or volume). */
    private MeshCoordinateMapper meshDescriptor = null;
    /**
     * Indices of current surface mesh's elements to return if MoFaceDetail are
     * picked.
     */
    private ArrayList<Long> cellIndices = new ArrayList<Long>();
    /** Data set to display onto the mesh. */
    public MeXScalardSetI scalarSet = null;
    // }}
    // {{GRAPH
    /** Current dataset has been changed and must be regenerated. */
    public boolean dirty = true;
    /** Time stamp of the last dataset. */
    public long dataTimeStamp = -1;
    /** Surface mesh has changed. */
    public boolean topologyChanged = true;
    /** Surface mesh geometry has changed. */
    public boolean geometryChanged = true;

    /** Time stamp of the last topology. */
    public long topologyTimeStamp = -1;
    /** Time stamp of the last geometry. */
    public long geometryTimeStamp = -1;
    /** Time stamp of the last color mapping. */
    public long colorMappingTimeStamp = -1;
    /** Max number of nodes per element. */
    public int maxCellNodes = 0;
    /** Packed colors (as int 32) */
    public int[] packedColors = null;
    /**
     * Texture coordinates for contouring on per-node data.
     */
    public SbVec2f[] texCoords = null;
    /** Scene graph for drawing edges in multiple-pass rendering mode. */
    public MxSurfaceSceneGraph lineGraph;
    /** Scene graph for drawing faces. */
    public MxSurfaceSceneGraph faceGraph;
    /** Scene graph for drawing points. */
    public MxSurfaceSceneGraph pointGraph;
    /** Draw style is set in state. */
    public boolean drawStyleSet;

    /** Bounding box of the mesh. */
    public MxBBox boundingBox;
    /** Current non-keyword material is set. */
    public boolean materialSet;
    /** Opacity set in material as transparency. */
    public float opacity = 1.0f;
    /**
     * Switch node used to display edges and points using multi-pass rendering.
     */
    public SoSwitch sceneSwitch;

    /** Per-node colors are rendered with texture coordinates. */
    public boolean perNodeColors;
    /** Picking flag. */
    public boolean pickable = false;
    /**
     * Overall normal set by setOverallNormal.
     */
    public SbVec3f overallNormal;
    /** Suppress non-solid representations in multiple-pass rendering mode. */
    public boolean suppressed = false;
    /** Fading shader used in multiple-pass rendering mode. */
    public MxFadingShader shader = new MxFadingShader();
    /** Support single-pass line rendering. */
    public boolean singlePassEnabled;
    /** Use GPU color mapping for per-node data in single-pass rendering. */
    public boolean gpuColormapEnabled;
    /** The type of mesh used to display. */
    public MoMeshVizDataMapping.MeshType meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
    // }}

    /**
     * Class containing fields for internal rendering.
     */
    private class MxSurfaceSceneGraph {
        public boolean visible = false;
        public MoMaterial.ColoringType coloring = MoMaterial.ColoringType.COLOR;
        public SbColor faceColor = new SbColor(0.f, 0.f, 0.f);
        public SoVertexProperty vertexProperty;
        public SoDrawStyle drawStyle;
        public SoSeparator root;
        public SoSwitch switchNode;
        public _IndexedFaceSetOutline outlineNode;

        public boolean isSinglePassOutlineDisplayed() {
            return outlineNode.outline.getValue(_IndexedFaceSetOutline.Outlines.class) != _IndexedFaceSetOutline.Outlines.DISABLED;
        }

        public MxSurfaceSceneGraph(String name) {
            root = new SoSeparator();
            root.setName(name);
            switchNode = new SoSwitch();
            switchNode.whichChild.setValue(-1);
            root.addChild(switchNode);
            drawStyle = new SoDrawStyle();
            drawStyle.pointSize.setIgnored(true);
            drawStyle.lineWidth.setIgnored(true);
            drawStyle.linePattern.setIgnored(true);
            drawStyle.linePatternScaleFactor.setIgnored(true);
            root.addChild(drawStyle);
            vertexProperty = new SoVertexProperty();
            outlineNode = new _IndexedFaceSetOutline();
            outlineNode.outline.setValue(_IndexedFaceSetOutline.Outlines.DISABLED);
            outlineNode.vertexProperty.setValue(vertexProperty);
            root.addChild(outlineNode);
        }

        /**
         * Enable or disable the use of GPU-colormap, using the features of
         * SoIndexedFaceSetOutline node.
         */
        public void enableGpuColormap(boolean enable) {
            outlineNode.enableGpuColormap.setValue(enable);
        }

        /**
         * Clear all cached data from this structure.
         */
        public void clear() {
            vertexProperty.vertex.setNum(0);
            vertexProperty.orderedRGBA.setNum(0);
            vertexProperty.texCoord.setNum(0);
            vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
            outlineNode.coordIndex.setNum(0);
            outlineNode.materialIndex.setNum(0);
            outlineNode.outline.setValue(_IndexedFaceSetOutline.Outlines.DISABLED);
        }

        /**
         * Update per-mesh material values in SoIndexedFaceSetOutline node.
         */
        public void updateSinglePassMaterial(SbColor lineColor, MoMaterial.ColoringType lineColoring, float transparency) {
            outlineNode.lineColor.setValue(lineColor);

            switch (lineColoring) {
                case CONTOURING:
                    outlineNode.lineColorMode.setValue(_IndexedFaceSetOutline.ColorModes.CONTOURING);
                break;
                default:
                    outlineNode.lineColorMode.setValue(_IndexedFaceSetOutline.ColorModes.COLOR);
                break;
            }

            outlineNode.faceColor.setValue(faceColor);

            switch (coloring) {
                case CONTOURING:
                    outlineNode.faceColorMode.setValue(_IndexedFaceSetOutline.ColorModes.CONTOURING);
                break;
                default:
                    outlineNode.faceColorMode.setValue(_IndexedFaceSetOutline.ColorModes.COLOR);
                break;
            }
            outlineNode.transparency.setValue(transparency);
        }
        public void enableSinglePassOutline(boolean enable) {
            outlineNode.outline.setValue(
                    enable ? _IndexedFaceSetOutline.Outlines.SCREENSPACE : _IndexedFaceSetOutline.Outlines.DISABLED);
        }

        /**
         * Activate one draw style.
         */
        public void setDrawStyle(SoDrawStyle.Styles style) {
            drawStyle.style.setIgnored(false);
            drawStyle.style.setValue(visible ? style : SoDrawStyle.Styles.INVISIBLE);
        }
        public void enableSinglePassFading(boolean enable) {
            outlineNode.enableFading.setValue(enable);
        }

        public void sendScalarSetToIFSO(SoShaderObject shaderObject, SoBufferObject scalarBuffer) {
            outlineNode.setGpuColormap(shaderObject, scalarBuffer);
        }
        public boolean isSinglePassCompatible(SoState state) {
            return outlineNode.isCompatibleWithState(state);
        }
        public void bypassOutlineRendering(boolean bypass) {
            outlineNode.bypassSinglePassOutline(bypass);
        }
    }

    /**
     * Invalidate the surface currently displayed, clear cache.
     */
    @Override
    public void invalidate() {
        if (meshType == MoMeshVizDataMapping.MeshType.UNDEFINED_MESH)
            return;
        meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;

        // Connection
        surfaceMesh = null;
        meshDescriptor = null;
        cellIndices.clear();

        // Graph: no deallocation. Use clear() IFSO method.
        dataTimeStamp = -1;
        topologyTimeStamp = -1;
        geometryTimeStamp = -1;
        colorMappingTimeStamp = -1;
        faceGraph.clear();
        lineGraph.clear();
        pointGraph.clear();
        boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);

        shader.reset();
        overallNormal.setValue(0, 0, 0);
        singlePassEnabled = SoPreferences.getBoolean(eB.j(""), true);
    }

    /**
     * Set the vector orthogonal to the planar viewport.
     */
    public void setOverallNormal(float x, float y, float z) {
        overallNormal.setValue(x, y, z);
    }

    /**
     * Update final caches and prepare data for rendering. Return nothing, everything
     * is done in caches.
     */
    public void update(SoAction action) {
        if (surfaceMesh == null) {
            return;
        }
        SoState state = action.getState();
        MiSurfaceTopologyExplicitI<MeXSurfaceCell> topology = surfaceMesh
                .getTopology();
        long numCells = topology.getNumCells();
        MiColorMapping<Double, Color> colorMapping = MoColorMappingElement
                .getColorMapping(state);
        // Update vertex property
        if (faceGraph.visible || lineGraph.visible || pointGraph.visible) {
            updateCoordIndex(numCells, topology);
            updateVertices(state);
            updateColors(state, numCells, topology, colorMapping);
        }
        // Send those information (indices, vertices & colors)
        applyColoring(
                faceGraph.isSinglePassOutlineDisplayed() && lineGraph.coloring == MoMaterial.ColoringType.CONTOURING
                        ? lineGraph.coloring
                        : faceGraph.coloring,
                faceGraph.faceColor, faceGraph.vertexProperty, colorMapping, faceGraph.switchNode);

        if (drawStyleSet && !suppressed) {
            // Show all children of the multi-pass switch
            sceneSwitch.whichChild.setValue(-3);
            faceGraph.setDrawStyle(SoDrawStyle.Styles.FILLED);

            lineGraph.setDrawStyle(SoDrawStyle.Styles.LINES);
            applyColoring(lineGraph.coloring, lineGraph.faceColor, lineGraph.vertexProperty, colorMapping, lineGraph.switchNode);
            pointGraph.setDrawStyle(SoDrawStyle.Styles.POINTS);
            applyColoring(pointGraph.coloring, pointGraph.faceColor, pointGraph.vertexProperty, colorMapping,
                    pointGraph.switchNode);
        } else {
            faceGraph.drawStyle.style.setIgnored(!drawStyleSet);
            // Hide the multi-pass switch
            sceneSwitch.whichChild.setValue(-1);
            // Ensure everything is correct
            shader.reset();
        }

        // everything's up-to-date
        dirty = false;
    }

    /**
     * Update the faces, edges and vertices (drawing styles) to take application
     * state into account (material binding, material).
     */
    public void applyColoring(MoMaterial.ColoringType coloring, SbColor faceColor, SoVertexProperty vertexProperty,
            MiColorMapping<Double, Color> colorMapping, SoSwitch switchNode) {
        if (!dirty)
            return;
        if (coloring != MoMaterial.ColoringType.COLOR && scalarSet != null && colorMapping != null) {
            if (perNodeColors) {
                // Render per-node colors with a secondary SoIndexedShape
                switchNode.whichChild.setValue(0);
                vertexProperty.orderedRGBA.setNum(0);
                vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
                // Update texture coordinates
                if (texCoords != null && texCoords.length != 0) {
                    vertexProperty.texCoord.setValues(0, texCoords);
                }
            } else {
                // Per-cell colors or single color: render only main IFS
                switchNode.whichChild.setValue(-1);
                // Delete any texture
                vertexProperty.texCoord.setNum(0);

                if (packedColors != null && packedColors.length != 0) {
                    vertexProperty.orderedRGBA.setValues(0, packedColors);

                    // If data is per-cell, bind per-face, else per-vertex.
                    if (scalarSet.getBinding() == DataBinding.PER_CELL) {
                        vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.PER_FACE);
                    } else {
                        vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.PER_VERTEX_INDEXED);
                    }
                } else {
                    // Use overall color if present
                    if (materialSet) {
                        vertexProperty.orderedRGBA.set1Value(0, packSbColorWithOpacity(faceColor, 1.0f));
                    }
                    // Use current Inventor color (uses original opacity)
                    vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
                }
            }
        } else {
            // Plain color: render only main IFS
            switchNode.whichChild.setValue(-1);
            // Delete any texture
            vertexProperty.texCoord.setNum(0);
            // Delete any stored color
            vertexProperty.orderedRGBA.setNum(0);
            // Use overall color if present
            if (materialSet) {
                vertexProperty.orderedRGBA.set1Value(0, packSbColorWithOpacity(faceColor, 1.0f));
            }
            // Use current Inventor color (uses original opacity)
            vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
        }
    }

    /**
     * Return surface mesh currently displayed, or NULL if nothing is displayed.
     */
    public MiMesh getMesh() {
        switch (meshType) {
            case SURFACE_MESH_UNSTRUCTURED:
                return surfaceMesh;
            default:
                return null;
        }
    }

    /**
     * Suppress or restore the non-solid representations.
     */
    public void setSuppressed(boolean suppress) {
        suppressed = suppress;

        if (suppress == false && drawStyleSet) {
            sceneSwitch.whichChild.setValue(-3);
        } else {
            sceneSwitch.whichChild.setValue(-1);
            // Ensure everything is correct
            shader.reset();
        }
    }

    /**
     * Return type of surface mesh currently displayed.
     */
    public MoMeshVizDataMapping.MeshType getMeshType() {
        return meshType;
    }

    /**
     * Set the new surface to be rendered with its scalar set. The descriptor is
     * required because it feeds MoFaceDetail.
     */
    public void setSurfaceMesh(MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> mesh,
            MeXScalardSetI scalars, MeshCoordinateMapper descriptor) {
        if (mesh == null) {
            invalidate();
        } else {
            boolean dataChanged = false;
            if (surfaceMesh != mesh) {
                dataChanged = true;
                // Mesh has changed: regenerate topology and geometry
                topologyChanged = true;
                geometryChanged = true;
                surfaceMesh = mesh;
            }

            if (scalarSet != scalars) {
                dataChanged = true;
                // Data has changed
                dirty = true;
                scalarSet = scalars;
            }
            meshType = MoMeshVizDataMapping.MeshType.SURFACE_MESH_UNSTRUCTURED;
            meshDescriptor = descriptor;
            switch (meshDescriptor.getMeshType()) {
                case VOLUME_MESH_HEXAHEDRON_IJK:
                case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                case SURFACE_MESH_CURVILINEAR:
                    singlePassEnabled = singlePassEnabled && true;
                break;
                default:
                    singlePassEnabled = false;
                    break;
            }

            // Ensure geometry and/or dataset are up-to-date. This method also sets
            // the time stamp values.
            if (!isUpToDate() || dataChanged) {
                touch();
            }
        }
    }

    /**
     * Test time stamps of topology, geometry and scalar data. Internal caches are
     * flagged and time stamps are updated on change. Return true if nothing
     * changed.
     */
    public boolean isUpToDate() {
        boolean changed = false;
        if (surfaceMesh != null) {
            long topologyStamp = surfaceMesh.getTopology()
                    .getTimeStamp();
            long geometryStamp = surfaceMesh.getGeometry().getTimeStamp();
            if (topologyStamp != topologyTimeStamp) {
                topologyChanged = true;
                dirty = true;
                changed = true;
                topologyTimeStamp = topologyStamp;
            }
            if (geometryStamp != geometryTimeStamp) {
                geometryChanged = true;
                changed = true;
                geometryTimeStamp = geometryStamp;
            }

            // Now dataset is separated...
            long dataStamp = scalarSet == null ? -1 : scalarSet.getTimeStamp();
            if (dataStamp != dataTimeStamp) {
                dirty = true;
                changed = true;
                dataTimeStamp = dataStamp;
            }
        }
        return !changed;
    }

    /**
     * Return true if at least one part of the surface mesh is connected to a
     * material with ColoringType set to CONTOURING.
     */
    public boolean hasContouring() {
        return faceGraph.coloring == MoMaterial.ColoringType.CONTOURING
                || lineGraph.coloring == MoMaterial.ColoringType.CONTOURING
                || pointGraph.coloring == MoMaterial.ColoringType.CONTOURING;
    }

    /**
     * Append the node indices of one cell, shifted by beginNodeId and terminated
     * by -1. Update internal max number of nodes per element.
     *
     * @param cell
     *            the cell to append
     * @param beginNodeId
     *            the first node index of the topology
     * @param indices
     *            the container to update
     */
    private void appendCellIndices(MiSurfaceCell cell, long beginNodeId, ArrayList<Integer> indices) {
        final int cellSize = cell.getNumNodes();
        // Update of mesh
        if (maxCellNodes < cellSize) {
            maxCellNodes = cellSize;
        }
        for (int n = 0; n < cellSize; n++) {
            // Shift down element indices by beginNodeId
            int index = (int) (cell.getNodeIndex(n) - beginNodeId);
            indices.add(Integer.valueOf(index));
        }
        // Finish surface cell
        indices.add(Integer.valueOf(-1));
    }

    /**
     * Allocate the array of packed colors, or null if the size is not positive.
     */
    private void allocateColors(int size) {
        packedColors = (size <= 0) ? null : new int[size];
    }

    /**
     * Compute the packed colors according to material coloring, set the
     * IndexedFaceSetOutline to send properly colors.
     */
    public void updateColors(SoState state, long numCells, MiSurfaceTopologyExplicitI<MeXSurfaceCell> topology,
            MiColorMapping<Double, Color> colorMapping) {
        // Update color from data and color mapping
        if (dirty) {
            MiColorMapping vectorMapping = null;
            if (hasContouring() && scalarSet != null && colorMapping != null) {
                DataBinding binding = scalarSet.getBinding();
                perNodeColors = (binding == DataBinding.PER_NODE && vectorMapping != null);
                if (!perNodeColors) {
                    int face = 0;
                    if (binding == DataBinding.PER_CELL) {
                        final boolean deadCells = topology.hasDeadCells();
                        // Per-cell colors: create with asked number cells and remove
                        // trailing entries if necessary
                        allocateColors((int) numCells);
                        for (long index = 0; index < numCells; index++) {
                            if (!deadCells || !topology.isDead(index)) { // Be sure that the dead cells are not visualized
                                final Color c = colorMapping.getColor(scalarSet.get(index));
                                packedColors[face++] = packColor(c);
                            }
                        }
                        // Fewer packedColors if some cells were dead
                        if (face == 0) {
                            packedColors = null;
                        } else if (face != numCells) {
                            packedColors = Arrays.copyOf(packedColors, face);
                        }
                        // Color map with per-cell data: ensure GPU color map is disabled
                        faceGraph.enableGpuColormap(false);
                    } else if (binding == DataBinding.PER_NODE) {
                        // Per-node colors:
                        // 1. first, create as many colors as nodes;
                        // 2. optional, send the scalars to the GPU color map.
                        long node_begin = surfaceMesh.getTopology()
                                .getBeginNodeId();
                        long node_end = surfaceMesh.getTopology()
                                .getEndNodeId();
                        int numNodes = (int) (node_end - node_begin);
                        allocateColors(numNodes);
                        for (long nodeIndex = node_begin; nodeIndex < node_end; nodeIndex++) {
                            Color c = colorMapping.getColor(scalarSet.get(nodeIndex));
                            packedColors[face++] = packColor(c);
                        }
                        assert numNodes == face;
                        // Try GPU colormap
                        boolean gpuMap = (gpuColormapEnabled && colorMapping instanceof MbColorMapping && singlePassEnabled);
                        if (gpuMap) {
                            SoShaderObject shaderObject = ((MbColorMapping) colorMapping).getShaderObject();
                            assert (shaderObject != null);
                            // Create and assign shader parameter
                            SoShaderParameter1f opacityParam = new SoShaderParameter1f();
                            opacityParam.name.setValue(eB.j(""));
                            opacityParam.value.setValue(opacity);
                            shaderObject.parameter.addShaderParameter(opacityParam);

                            SoCpuBufferObject scalarBuffer = new SoCpuBufferObject();
                            scalarBuffer.setSize(Double.BYTES * numNodes);
                            ByteBuffer sbuffer = scalarBuffer.map(SoBufferObject.AccessModes.SET);
                            for (long nodeIndex = node_begin; nodeIndex < node_end; nodeIndex++) {
                                sbuffer.putDouble(scalarSet.get(nodeIndex));
                            }
                            scalarBuffer.unmap();
                            // Send and enable gpu color map
                            faceGraph.sendScalarSetToIFSO(shaderObject, scalarBuffer);
                        }
                        faceGraph.enableGpuColormap(gpuMap);
                    } else {
                        packedColors = null;
                        faceGraph.enableGpuColormap(false);
                    }
                }
            } else {
                perNodeColors = false;
                packedColors = null;
                texCoords = null;
                faceGraph.enableGpuColormap(false);
            }

            // Allow color mapping (per-cell/field)
            if (packedColors == null) {
                if (materialSet && faceGraph.coloring == MoMaterial.ColoringType.CONTOURING) {
                    faceGraph.outlineNode.faceColorMode.setValue(_IndexedFaceSetOutline.ColorModes.COLOR);
                }
                if (materialSet && lineGraph.coloring == MoMaterial.ColoringType.CONTOURING) {
                    faceGraph.outlineNode.lineColorMode.setValue(_IndexedFaceSetOutline.ColorModes.COLOR);
                }
            } else {
                if (faceGraph.coloring == MoMaterial.ColoringType.CONTOURING) {
                    faceGraph.outlineNode.faceColorMode.setValue(_IndexedFaceSetOutline.ColorModes.CONTOURING);
                }
                if (lineGraph.coloring == MoMaterial.ColoringType.CONTOURING) {
                    faceGraph.outlineNode.lineColorMode.setValue(_IndexedFaceSetOutline.ColorModes.CONTOURING);
                }
            }
        }
    }

    /**
     * Update the internal cache of the surface cell indices. For an unstructured
     * mesh, parse surface mesh's topology and generate one index per node of each
     * live element, each element terminated by -1. For a topology providing its
     * own indices, those are used directly. Indices are regenerated only if the
     * topology has changed.
     */
    public void updateCoordIndex(long numCells, MiSurfaceTopologyExplicitI<MeXSurfaceCell> topology) {
        if (numCells == 0) {
            cellIndices.clear();
            connectCoordIndex();
            faceGraph.outlineNode.coordIndex.setNum(0);
        } else if (topologyChanged) {
            cellIndices.clear();
            topologyChanged = false;
            maxCellNodes = 0;
            boolean structured = (topology instanceof ExplicitTopology);
            if (structured) {
                // Structured mesh: get indices (view)
                ExplicitTopology indexedTopology = (ExplicitTopology) topology;
                IntHolder indices = indexedTopology.getCellNodes();
                if (indices.isDone()) {
                    lineGraph.outlineNode.coordIndex.disconnect();
                    pointGraph.outlineNode.coordIndex.disconnect();

                    faceGraph.outlineNode.coordIndex.setValuesBuffer(((ByteBufferIntStream) indices).getBuffer());

                    lineGraph.outlineNode.coordIndex.setValuesBuffer(((ByteBufferIntStream) indices).getBuffer());
                    pointGraph.outlineNode.coordIndex.setValuesBuffer(((ByteBufferIntStream) indices).getBuffer());
                } else {
                    connectCoordIndex();

                    faceGraph.outlineNode.coordIndex.setNum(0);
                    int[] indexBuffer = indices.getIntValues();
                    faceGraph.outlineNode.coordIndex.setNum(indexBuffer.length);
                    IntBuffer intBuffer = faceGraph.outlineNode.coordIndex.startEditing();
                    intBuffer.put(indexBuffer);
                    faceGraph.outlineNode.coordIndex.finishEditing();
                }
            } else {
                // Unstructured mesh: get connections
                ArrayList<Integer> indices = new ArrayList<Integer>();
                final boolean deadCells = topology.hasDeadCells();
                long node_begin = topology.getBeginNodeId();
                if (deadCells) {
                    for (long cell_index = 0; cell_index < numCells; cell_index++) {
                        if (!topology.isDead(cell_index)) {
                            // Live element
                            MiSurfaceCell cell = topology.getCell(cell_index);
                            appendCellIndices(cell, node_begin, indices);
                            cellIndices.add(Long.valueOf(cell_index));
                        }
                    }
                } else {
                    for (long cell_index = 0; cell_index < numCells; cell_index++) {
                        MiSurfaceCell cell = topology.getCell(cell_index);
                        appendCellIndices(cell, node_begin, indices);
                    }
                }

                connectCoordIndex();
                // Regenerate IFS.coordIndex
                faceGraph.outlineNode.coordIndex.setNum(0);
                int ifsSize = indices.size();
                faceGraph.outlineNode.coordIndex.setNum(ifsSize);
                IntBuffer intBuffer = faceGraph.outlineNode.coordIndex.startEditing();
                for (int id = 0; id < ifsSize; id++) {
                    intBuffer.put(indices.get(id).intValue());
                }
                faceGraph.outlineNode.coordIndex.finishEditing();

                indices.clear();
            }
        }
    }

    /**
     * Packs a color in a 4-uchar array as an int. Value alpha is in [0.0, 1.0] and
     * is multiplied by the current opacity from the material (used only for
     * overall, per-face and per-node packed colors).
     */
    private int packSbColorWithOpacity(SbColor color, float opacity) {
        float alpha = opacity * this.opacity;
        return color.getPackedValue(1.0f - alpha);
    }

    private int packColor(Color color) {
        return packColorWithOpacity(color, color.getAlpha() / 255.f);
    }

    /**
     * Packs a color in a 4-uchar array as an int. Value opacity is in [0.0, 1.0]
     * and is multiplied by the current opacity from the material (used only for
     * overall, per-face and per-node packed colors).
     */
    private int packColorWithOpacity(Color color, float opacity) {
        float alpha = opacity * this.opacity;
        return ColorUtils.getPackedValueRGBA(color, alpha);
    }

    /**
     * Update the vertex coordinates shared throughout the different scene graphs.
     */
    public void updateVertices(SoState state) {
        final MeXGeometryI geometry = surfaceMesh.getGeometry();
        final MeXSurfaceTopologyExplicitI<MeXSurfaceCell> topology = surfaceMesh
                .getTopology();
        final long node_begin = topology.getBeginNodeId();
        final long node_end = topology.getEndNodeId();

        final int nodeCount = (int) (node_end - node_begin);
        if (nodeCount == 0) {
            // surfaceMesh is empty
            connectVertices();
            faceGraph.vertexProperty.vertex.setNum(0);
            boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);
        } else if (geometryChanged) {
            // Update it
            boundingBox.compute(topology, geometry);
            // Geometry changed: reset the fading shader
            shader.reset();
            geometryChanged = false;
            boolean structured = (geometry instanceof VertexGeometry);
            if (structured) {
                FloatHolder vertices = ((VertexGeometry) geometry).getCoordinates();
                if (geometry.getSize() != nodeCount) {
                    throw new IllegalArgumentException(MoMeshDetail.j(""));
                }
                if (vertices.isDone()) {
                    lineGraph.vertexProperty.vertex.disconnect();
                    pointGraph.vertexProperty.vertex.disconnect();

                    faceGraph.vertexProperty.vertex.setValuesBuffer(((FloatArrayBuffer2) vertices).getBuffer());

                    lineGraph.vertexProperty.vertex.setValuesBuffer(((FloatArrayBuffer2) vertices).getBuffer());
                    pointGraph.vertexProperty.vertex.setValuesBuffer(((FloatArrayBuffer2) vertices).getBuffer());
                } else {
                    connectVertices();

                    faceGraph.vertexProperty.vertex.setNum(0);
                    faceGraph.vertexProperty.vertex.setNum(nodeCount);
                    FloatBuffer fb = faceGraph.vertexProperty.vertex.startEditing();
                    fb.put(vertices.getValues());
                    faceGraph.vertexProperty.vertex.finishEditing();
                }
            } else {
                connectVertices();

                faceGraph.vertexProperty.vertex.setNum(0);
                faceGraph.vertexProperty.vertex.setNum(nodeCount);
                FloatBuffer fb = faceGraph.vertexProperty.vertex.startEditing();
                for (long nodeIndex = node_begin; nodeIndex < node_end; nodeIndex++) {
                    double[] vertex = geometry.getCoord(nodeIndex);
                    fb.put((float) vertex[0]);
                    fb.put((float) vertex[1]);
                    fb.put((float) vertex[2]);
                }
                faceGraph.vertexProperty.vertex.finishEditing();
            }
        }
    }

    /*
     * Connect vertices of the line and point graphs to the face graph
     */
    private void connectVertices() {
        if (lineGraph.vertexProperty.vertex.getNumConnections() == 0) {
            lineGraph.vertexProperty.vertex.connectFrom(faceGraph.vertexProperty.vertex);
            pointGraph.vertexProperty.vertex.connectFrom(faceGraph.vertexProperty.vertex);
        }
    }

    /*
     * Connect coordIndex between graphs
     */
    private void connectCoordIndex() {
        if (lineGraph.outlineNode.coordIndex.getNumConnections() == 0) {
            lineGraph.outlineNode.coordIndex.connectFrom(faceGraph.outlineNode.coordIndex);
            pointGraph.outlineNode.coordIndex.connectFrom(faceGraph.outlineNode.coordIndex);
        }
    }

    /**
     * Return true if the representation needs to be updated, false otherwise.
     */
    public boolean needsUpdate(SoState state) {
        boolean needsUpdate = geometryChanged || topologyChanged || dirty || !isUpToDate();
        MiColorMapping<Double, Color> colorMapping = MoColorMappingElement
                .getColorMapping(state);
        long currentStamp = colorMapping == null ? -1 : colorMapping.getTimeStamp();
        if (colorMappingTimeStamp != currentStamp) {
            needsUpdate = true;
            colorMappingTimeStamp = currentStamp;
            dirty = true;
        }
        // Check for the draw style
        if (updateDrawStyle(state)) {
            needsUpdate = true;
            // Line contouring colors must be recomputed
            if (lineGraph.coloring == MoMaterial.ColoringType.CONTOURING) {
                dirty = true;
            }
        }
        // Set material if needed
        if (updateMaterial(state)) {
            needsUpdate = true;
            dirty = true;
        }
        return needsUpdate;
    }

    public boolean updateMaterial(SoState state) {
        /**
         * Update the material and coloring information from MoMaterialElement in
         * state. Return true if this has resulted in a real change.
         */
        SbColor ambient;
        SbColor lineAmbient;
        SbColor markerAmbient;
        MoMaterial.ColoringType coloring;
        MoMaterial.ColoringType lineColoring;
        MoMaterial.ColoringType markerColoring;
        boolean set;
        float opac;

        /* For each element, use the material in the state */
        final MoMaterialElement.Material matElement = MoMaterialElement.getMaterial(state);
        set = matElement.isSet;
        opac = 1.0f - matElement.transparency;
        ambient = matElement.color;
        lineAmbient = matElement.lineColor;
        markerAmbient = matElement.markerColor;
        coloring = matElement.coloring;
        lineColoring = matElement.lineColoring;
        markerColoring = matElement.markerColoring;
        if (materialSet != set || faceGraph.coloring != coloring || !faceGraph.faceColor.equals(ambient)
                || lineGraph.coloring != lineColoring || !lineGraph.faceColor.equals(lineAmbient)
                || pointGraph.coloring != markerColoring || !pointGraph.faceColor.equals(markerAmbient)
                || opacity != opac) {
            // material changed ->
            // 1. update field & opacity
            materialSet = set;
            opacity = opac;
            // 2. update per-graph coloring
            faceGraph.coloring = coloring;
            faceGraph.faceColor = ambient;
            faceGraph.updateSinglePassMaterial(lineAmbient, lineColoring, matElement.transparency);

            lineGraph.coloring = lineColoring;
            lineGraph.faceColor = lineAmbient;

            pointGraph.coloring = markerColoring;
            pointGraph.faceColor = markerAmbient;
            // Do not reset colorMappingTimeStamp !

            return true;
        } else
            return false;
    }

    public boolean updateDrawStyle(SoState state) {
        /**
         * Update the drawing style from MoDrawStyleElement in state. Return true if
         * this has resulted in a real change.
         */
        boolean displaySolid;
        boolean displayEdges;
        boolean displayPoints;
        boolean set;
        boolean changed = false;
        float fadingThreshold;

        final MoDrawStyleElement.DrawStyle dsElement = MoDrawStyleElement.getDrawStyle(state);
        set = dsElement.isSet;
        displaySolid = dsElement.displaySolid;
        // Edges and points are hidden when suppressed.
        displayEdges = dsElement.displayEdges && !suppressed;
        displayPoints = dsElement.displayPoints && !suppressed;
        if (set != drawStyleSet || displaySolid != faceGraph.visible
                || displayEdges != (faceGraph.isSinglePassOutlineDisplayed() || lineGraph.visible)
                || displayPoints != pointGraph.visible) {
            changed = true;
            drawStyleSet = set;
            faceGraph.visible = displaySolid;
            lineGraph.visible = displayEdges;
            pointGraph.visible = displayPoints;
        }
        // Draw style mesh features changes single-pass rendering
        if (singlePassEnabled && displaySolid && displayEdges && faceGraph.isSinglePassCompatible(state)) {
            // 1. enable single-pass outline and fading
            faceGraph.enableSinglePassOutline(true);
            fadingThreshold = dsElement.fadingThreshold;
            boolean enableFading = fadingThreshold > 0.f;
            faceGraph.enableSinglePassFading(enableFading);
            faceGraph.bypassOutlineRendering(false);
            // 2. turn off secondary node when outline node is on
            if (lineGraph.visible) {
                lineGraph.visible = false;
                changed = true;
            }
        } else {
            // 1. turn off outline and fading
            faceGraph.enableSinglePassOutline(false);
            faceGraph.enableSinglePassFading(false);
            // 2. hide (unhide) the outline node
            faceGraph.bypassOutlineRendering(!singlePassEnabled);
            // 3. reset line graph visibility
            if (lineGraph.visible != displayEdges) {
                lineGraph.visible = displayEdges;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void doAction(SoAction action) {
        if (surfaceMesh == null) {
            invalidate();
            return;
        }
        SoState state = action.getState();
        enableNotify(false);

        // Application of vertex properties only if update needed
        if (needsUpdate(state)) {
            update(action);
        }

        if (!suppressed) {
            shader.set(surfaceMesh, state);
        }
        // re-enable notification
        enableNotify(true);

        super.doAction(action);
    }

    @Override
    public void rayPick(SoRayPickAction action) {
        super.rayPick(action);

        int index = 0;
        SoPickedPoint pickedPoint;
        while ((pickedPoint = action.getUnsortedPickedPoint(index++)) != null) {
            SoDetail detail = pickedPoint.getDetail();
            if (detail instanceof SoFaceDetail) {
                final SoGeneralPath path = pickedPoint.getPath().full;
                final SoNode node = path.getTail();

                // Replace the face detail with a mesh face detail
                final SoDetail faceDetail = getFaceDetail(node, (SoFaceDetail) detail);
                if (faceDetail != null) {
                    pickedPoint.setDetail(faceDetail, node);
                }
            }
        }
    }

    public SoDetail getFaceDetail(SoNode node, SoFaceDetail detail) {
        if (node == faceGraph.outlineNode) {
            MoSurfaceMeshDetail extracted = null;
            if (surfaceMesh != null) {
                final MeXSurfaceTopologyExplicitI<MeXSurfaceCell> topology = surfaceMesh
                        .getTopology();
                // Retrieve the mesh detail
                if (topology.hasInputCellMapping()) {
                    extracted = new ExtractedSurfaceMeshDetail(surfaceMesh, scalarSet);
                }
            }

            MoFaceDetail mxDetail = null;
            switch (meshDescriptor.getMeshType()) {
                case VOLUME_MESH_UNSTRUCTURED:
                case SURFACE_MESH_UNSTRUCTURED:
                    mxDetail = new UnstructuredFaceDetail(detail, meshDescriptor, cellIndices, extracted);
                break;
                case VOLUME_MESH_HEXAHEDRON_IJK:
                case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                    mxDetail = new HexahedronFaceDetail(detail, meshDescriptor, cellIndices, extracted);
                break;
                case SURFACE_MESH_CURVILINEAR:
                    mxDetail = new CurvilinearFaceDetail(detail, meshDescriptor, cellIndices, extracted);
                break;
                default:
                break;
            }
            return mxDetail;
        } else
            return null;
    }

    // {{ Constructors

    /**
     * Default MoSurfaceMesh constructor.
     */
    public MoSurfaceMesh() {
        boundingBox = new MxBBox();
        boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);
        overallNormal = new SbVec3f(0.f, 0.f, 0.f);
        singlePassEnabled = SoPreferences.getBoolean(MoMeshDetail.j(""), true);
        gpuColormapEnabled = SoPreferences.getBoolean(eB.j(""), true);

        SoPolygonOffset offset = new SoPolygonOffset();
        offset.styles.setValue(SoPolygonOffset.StyleType.FILLED);
        offset.factor.setValue(0.5f);
        offset.units.setValue(15.0f);
        offset.on.setValue(SoPreferences.getBoolean(MoMeshDetail.j(""), true));
        final SoSeparator drawSeparator = new SoSeparator();
        faceGraph = new MxSurfaceSceneGraph(eB.j(""));
        // Wireframe SoSwitch
        sceneSwitch = new SoSwitch();
        sceneSwitch.setName(MoMeshDetail.j(""));
        sceneSwitch.whichChild.setValue(-3);
        // {{ wireframe nodes
        lineGraph = new MxSurfaceSceneGraph(eB.j(""));
        pointGraph = new MxSurfaceSceneGraph(MoMeshDetail.j(""));

        // Edges and points are not pickable
        SoPickStyle pickStyle = new SoPickStyle();
        pickStyle.style.setValue(SoPickStyle.Styles.UNPICKABLE);
        // }}
        drawSeparator.addChild(faceGraph.root);
        sceneSwitch.addChild(shader.getProgram());
        sceneSwitch.addChild(pickStyle);
        sceneSwitch.addChild(lineGraph.root);
        sceneSwitch.addChild(pointGraph.root);

        // Ready to attach a new surface mesh graph
        content.insertChild(boundingBox, 0);
        content.addChild(offset);
        content.addChild(drawSeparator);
        content.addChild(sceneSwitch);
    }
    // }}
}
