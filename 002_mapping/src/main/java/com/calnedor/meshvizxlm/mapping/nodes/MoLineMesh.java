/*
 * Builds and refreshes an Open Inventor scene graph that draws a line mesh as polylines, with an
 * optional point view of the same vertices, colored from scalar data through the current color
 * mapping. doAction checks the mesh, scalar and color-mapping timestamps and the material and
 * draw-style elements, sets dirty flags, and then rebuilds only what changed. The order is
 * coordinate indices, then vertices, then colors. The point graph sits under a switch and shares
 * the line graph's index and vertex fields by connection, or by the same buffer. Ray picks on the
 * line set are turned into mesh-aware details using the live cell list and meshInfo.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.SoGeneralPath;
import com.calnedor.inventor.SoPickedPoint;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoLineDetail;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoBBox;
import com.calnedor.inventor.nodes.SoDrawStyle;
import com.calnedor.inventor.nodes.SoIndexedLineSet;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoPickStyle;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoSwitch;
import com.calnedor.inventor.nodes.SoVertexProperty;
import com.calnedor.meshvizxlm.internal.ColorUtils;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoLineDetail;
import com.calnedor.meshvizxlm.mapping.details.MoLineMeshDetail;
import com.calnedor.meshvizxlm.mapping.details.MoMeshDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoColorMappingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mapping.elements.MoMaterialElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.awt.Color;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import unnamed.FloatHolder;
import unnamed.IntHolder;
import unnamed.MeshCoordinateMapper;
import unnamed.FloatArrayBuffer2;
import unnamed.UnstructuredLineDetail;
import unnamed.VertexGeometry;
import unnamed.CellMappingDetail;
import unnamed.LineMesh2;
import unnamed.ByteBufferIntStream;
import unnamed.LineTopologyMesh;
import unnamed.LineCell2;
import unnamed.ExplicitTopology;
import unnamed.HexahedronLineDetail;

/**
	 Class to display line meshes in MeshViz<br>
	 
	 This node displays line meshes with associated data.
	 */

public class MoLineMesh extends MoMeshBaseRepresentation {

	/**
	 * Mirrors the material element's isSet flag; when false, setColors writes no base color at
	 * all.
	 */
	private boolean materialSet;
	/**
	 * When true, updateScene shows the switch with the point graph and applies explicit LINES and
	 * POINTS styles; when false, the switch hides the points and the inherited draw style applies.
	 */
	public boolean drawStyleSet;
	/**
	 * One minus the material transparency; packedColor scales each color's transparency by it.
	 */
	private float opacity;

	// shaders
	private MxFadingShader fadingShader;

	// graphic nodes
	private SoSwitch switchNode;

	/**
	 * Owns the index and vertex data; the point graph reads them from here through field
	 * connections or shared buffers.
	 */
	private MxLineSceneGraph lineGraph;

	/**
	 * Lives under switchNode after the unpickable pick style, so it draws points but never yields
	 * picks.
	 */
	private MxLineSceneGraph pointGraph;

	// end graphic nodes

	public MxBBox boundingBox;

	/**
	 * Indices of the cells that were drawn, filled only when the topology has dead cells; the pick
	 * details use it to map a picked polyline back to its cell.
	 */
	private ArrayList<Long> liveCellIds;

	public MoMeshVizDataMapping.MeshType meshType;
	private MeshCoordinateMapper meshInfo;

	public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> lineMesh;

	public LineMesh2 curvilinearMesh;
	public MeXScalardSetI scalarData;

	/**
	 * Applied to the line graph only while vertices are rebuilt, that is, when geometryDirty is
	 * set.
	 */
	public ByteBuffer tangents;

	/**
	 * Scratch array handed to setColors during updateColors and then dropped again.
	 */
	public int[] packedColors;
	public long cellCount = 0;

	/**
	 * -1 means no stamp seen yet, so the first isUpToDate call always reports a change.
	 */
	public long topologyTimeStamp = -1;
	public long geometryTimeStamp = -1;
	public long scalarTimeStamp = -1;
	public long colorMappingTimeStamp = -1;

	/**
	 * All start true so the first updateScene builds every part.
	 */
	public boolean geometryDirty = true;
	public boolean colorsDirty = true;
	public boolean topologyDirty = true;

	/**
	 * One separator holding a draw style and an indexed line set with its own vertex property. The
	 * style starts INVISIBLE, and its other fields are ignored so inherited values for width, size
	 * and pattern still apply.
	 */
	private class MxLineSceneGraph {
		public SoDrawStyle drawStyle;
		public boolean visible = false;
		public MoMaterial.ColoringType coloring = MoMaterial.ColoringType.COLOR;
		public SbColor baseColor;
		public SoSeparator root;
		public SoIndexedLineSet lineSet;
		public SoVertexProperty vertexProperty;

		public MxLineSceneGraph(String name) {
			baseColor = new SbColor(0, 0, 0);

			drawStyle = new SoDrawStyle();
			drawStyle.pointSize.setIgnored(true);
			drawStyle.lineWidth.setIgnored(true);
			drawStyle.linePattern.setIgnored(true);
			drawStyle.linePatternScaleFactor.setIgnored(true);
			drawStyle.style.setValue(SoDrawStyle.Styles.INVISIBLE);

			lineSet = new SoIndexedLineSet();
			vertexProperty = new SoVertexProperty();
			lineSet.vertexProperty.setValue(vertexProperty);
			root = new SoSeparator();
			root.setName(name);
			root.addChild(drawStyle);
			root.addChild(lineSet);
		}

		/**
		 * Contour colors matter only for a graph that is both visible and set to CONTOURING;
		 * updateColors skips the scalar work otherwise.
		 */
		public boolean isContouringEnabled() {
			return visible && (coloring == MoMaterial.ColoringType.CONTOURING);
		}

		/**
		 * A hidden graph is forced to INVISIBLE whatever style is asked for, so visibility changes
		 * need no separate node.
		 */
		public void setDrawStyle(SoDrawStyle.Styles style) {
			drawStyle.style.setIgnored(false);
			drawStyle.style.setValue(visible ? style : SoDrawStyle.Styles.INVISIBLE);
		}

		/**
		 * The value passed is 1 - transparency * opacity; for transparency 1.0 and opacity 0.6
		 * that is 1 - 0.6 = 0.4.
		 */
		private int packedColor(SbColor color, float transparency) {
			transparency *= opacity;
			return color.getPackedValue(1 - transparency);

		}

		/**
		 * Falls back to one OVERALL color unless this graph is contouring and updateColors has
		 * filled packedColors. With no material set, the color list is emptied instead of holding
		 * the base color.
		 */
		public void setColors(SoVertexProperty.Bindings colorBinding) {
			if (coloring != MoMaterial.ColoringType.CONTOURING || packedColors == null || packedColors.length <= 0) {
				if (materialSet)
					vertexProperty.orderedRGBA.set1Value(0, packedColor(baseColor, 1.0f));
				else
					vertexProperty.orderedRGBA.setNum(0);

				vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
				return;
			}

			// Colors go in at the binding chosen by updateColors: PER_FACE gives one color per
			// polyline, and PER_VERTEX_INDEXED gives one color per node.
			vertexProperty.orderedRGBA.setValues(0, packedColors);
			vertexProperty.materialBinding.setValue(colorBinding);
		}
	}

	/**
	 * Create a line mesh. If the parameter is true a fading shader is added
	 * to the scene graph.
	 * 
	 * @param enableFading
	 */
	public MoLineMesh(boolean enableFading) {
		// Both graphs, the switch and the bounding box are built once here; later updates only
		// change their fields.
		super();

		meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
		meshInfo = null;
		liveCellIds = new ArrayList<Long>();

		lineMesh = null;
		curvilinearMesh = null;
		scalarData = null;
		tangents = null;

		topologyTimeStamp = -1;
		geometryTimeStamp = -1;
		scalarTimeStamp = -1;
		colorMappingTimeStamp = -1;

		geometryDirty = true;
		colorsDirty = true;
		topologyDirty = true;
		boundingBox = new MxBBox();

		// Stays off until updateVertices computes a box from real geometry.
		boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);

		lineGraph = new MxLineSceneGraph(MoMeshDetail.decode(""));
		pointGraph = new MxLineSceneGraph(MoMeshVizDataMapping.decode(""));

		fadingShader = null;

		// Placed before the point graph inside the switch, so only the line graph's line set can
		// be picked.
		final SoPickStyle pickStyle = new SoPickStyle();
		pickStyle.style.setValue(SoPickStyle.Styles.UNPICKABLE);

		switchNode = new SoSwitch();
		switchNode.setName(MoMeshDetail.decode(""));
		// -3 shows all children
		switchNode.whichChild.setValue(-3);

		cellCount = 0;

		if (enableFading) {
			// The shader program is the switch's first child, so it comes before the point graph
			// in traversal.
			fadingShader = new MxFadingShader();
			switchNode.addChild(fadingShader.getProgram());
		}

		switchNode.addChild(pickStyle);
		switchNode.addChild(pointGraph.root);

		// Index 0 puts the bounding box ahead of the line graph in the content group.
		content.insertChild(boundingBox, 0);
		content.addChild(lineGraph.root);

		content.addChild(switchNode);

		materialSet = false;
		drawStyleSet = false;
		opacity = 1f;
	}

	/**
	 * Create a line mesh.
	 */
	public MoLineMesh() {
		this(false);
	}

	/**
	 Set the line mesh to display using a curvilinear mesh.
	 @param mesh
	 @param data
	 @param meshInfo
	 */
	public void setCurvilinearMesh(
			MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI> mesh,
			MeXScalardSetI data, MeshCoordinateMapper meshInfo) {
		// A null mesh clears the whole node, as setLineMesh does.
		if (mesh == null) {
			invalidate();
			return;
		}

		if (meshType != MoMeshVizDataMapping.MeshType.LINE_MESH_CURVILINEAR) {
			curvilinearMesh = null;
		}

		// The existing LineMesh2 wrapper is kept only when the type is still curvilinear, the cell
		// count matches the last call and it wraps this same mesh. Any new wrapper is a new
		// reference, so setLineMesh marks topology and geometry dirty.
		if (meshType == MoMeshVizDataMapping.MeshType.LINE_MESH_CURVILINEAR
				&& mesh.getTopology().getNumCells() == cellCount && (curvilinearMesh == null || curvilinearMesh
				.getMesh() == mesh))
			curvilinearMesh.getMesh();
		else
			curvilinearMesh = new LineMesh2(mesh);

		// setLineMesh sets meshType to LINE_MESH_UNSTRUCTURED, so the curvilinear type must be set
		// after it returns.
		setLineMesh((MeXLineMeshUnstructured) curvilinearMesh, data, meshInfo);
		meshType = MoMeshVizDataMapping.MeshType.LINE_MESH_CURVILINEAR;

		// Remembered for the reuse test on the next call.
		cellCount = mesh.getTopology().getNumCells();

	}

	/**
	 * Set the line mesh to display.
	 * 
	 * @param mesh
	 * @param data
	 * @param meshInfo
	 */
	public void setLineMesh(
			MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> mesh,
			MeXScalardSetI data, MeshCoordinateMapper meshInfo) {
		if (mesh == null) {
			invalidate();
			return;
		}

		// Set when the mesh or data reference changes, even if their timestamps are unchanged.
		boolean dataUpdated = false;

		if (lineMesh != mesh) {
			dataUpdated = true;
			topologyDirty = true;
			geometryDirty = true;
			lineMesh = mesh;
		}

		if (scalarData != data) {
			dataUpdated = true;
			colorsDirty = true;
			scalarData = data;
		}

		// isUpToDate runs first and records new stamps and dirty flags as a side effect, so it is
		// called even when a reference changed.
		if (!isUpToDate() || dataUpdated) {
			touch();
		}

		// meshInfo is replaced on every call and read later by getPickDetail.
		meshType = MoMeshVizDataMapping.MeshType.LINE_MESH_UNSTRUCTURED;
		this.meshInfo = meshInfo;
	}

	public MoMeshVizDataMapping.MeshType getMeshType() {
		return meshType;
	}

	public void setTangents(ByteBuffer buffer) {
		setTangentsWithBinding(buffer, SoVertexProperty.Bindings.PER_VERTEX_INDEXED);

	}

	/**
	 * The buffer is only stored here; updateVertices hands it to the line graph when the vertices
	 * are rebuilt next.
	 */
	public void setTangentsWithBinding(ByteBuffer buffer, SoVertexProperty.Bindings bind) {
		tangents = buffer;
		geometryDirty = true;
		lineGraph.vertexProperty.tangentBinding.setValue(bind);
	}

	/**
	 * Compares the material and draw-style elements with the cached copies, updates the cache and
	 * returns true on any difference. Lines show when edges are requested, or when no draw style
	 * is set and solid display is on. For example, displayEdges false, isSet false and
	 * displaySolid true gives visible lines, while the same with isSet true hides them.
	 */
	public boolean updateMaterial(SoState state) {
		boolean needsRebuild = false;

		MoMaterialElement.Material material = MoMaterialElement
				.getMaterial(state);

		boolean materialIsSet = material.isSet;
		float opacity = 1f - material.transparency;

		SbColor lineColor = material.lineColor;
		SbColor pointColor = material.markerColor;

		if ((materialSet != materialIsSet) || (this.opacity != opacity)) {
			needsRebuild = true;
			materialSet = materialIsSet;
			this.opacity = opacity;
		}

		if ((lineGraph.coloring != material.lineColoring)
				|| (!lineGraph.baseColor.equals(lineColor))
				|| (pointGraph.coloring != material.markerColoring)
				|| (!pointGraph.baseColor.equals(pointColor))
		) {
			needsRebuild = true;

			lineGraph.coloring = material.lineColoring;
			lineGraph.baseColor = lineColor;

			pointGraph.coloring = material.markerColoring;
			pointGraph.baseColor = pointColor;
		}

		MoDrawStyleElement.DrawStyle drawStyle = MoDrawStyleElement
				.getDrawStyle(state);

		boolean drawStyleIsSet = drawStyle.isSet;

		boolean showLine = drawStyle.displayEdges
				|| (!drawStyle.isSet && drawStyle.displaySolid);
		boolean showPoints = drawStyle.displayPoints;
		if ((drawStyleIsSet != drawStyleSet)
				|| (showLine != lineGraph.visible)
				|| (showPoints != pointGraph.visible)) {
			needsRebuild = true;
			drawStyleSet = drawStyleIsSet;

			lineGraph.visible = showLine;
			pointGraph.visible = showPoints;
		}

		return needsRebuild;
	}

	/**
	 * Returns true if any part must be rebuilt. The color-mapping check and updateMaterial run
	 * even when the flags already demand a rebuild, so their cached values stay current. A missing
	 * color mapping counts as stamp -1.
	 */
	public boolean needsUpdate(SoState state) {
		boolean needsRebuild = false;

		if (geometryDirty || topologyDirty || colorsDirty || !isUpToDate())
			needsRebuild = true;

		MiColorMapping colorMapping = MoColorMappingElement
				.getColorMapping(state);
		long timeStamp = (colorMapping != null) ? colorMapping.getTimeStamp()
				: -1;

		if (colorMappingTimeStamp != timeStamp) {
			needsRebuild = true;
			colorMappingTimeStamp = timeStamp;
			colorsDirty = true;
		}

		if (updateMaterial(state)) {
			needsRebuild = true;
			colorsDirty = true;
		}

		return needsRebuild;
	}

	@Override
	public void doAction(SoAction action) {
		// Without a mesh nothing is updated and the children are not traversed.
		if ((lineMesh == null) && (curvilinearMesh == null))
			return;

		SoState state = action.getState();

		if (needsUpdate(state)) 
			updateScene(state);

		if(fadingShader!=null)
			fadingShader.set(lineMesh, state);

		super.doAction(action);

	}

	/**
	 * Indices, vertices and colors are rebuilt in that order; each step checks its own dirty flag,
	 * and colors are rebuilt only when colorsDirty is set.
	 */
	public void updateScene(SoState state) {
		if (lineMesh == null)
			return;

		if (lineGraph.vertexProperty == null)
			return;

		if (drawStyleSet) {
			// -3 shows all children
			switchNode.whichChild.setValue(-3);
			lineGraph.setDrawStyle(SoDrawStyle.Styles.LINES);
			pointGraph.setDrawStyle(SoDrawStyle.Styles.POINTS);
		} else {
			// Ignoring the style lets the draw style inherited from the scene decide how the line
			// graph is drawn.
			lineGraph.drawStyle.style.setIgnored(true);
			// -1 shows no child
			switchNode.whichChild.setValue(-1);
		}

		MiLineTopologyExplicitI<MeXLineCell> topology = lineMesh.getTopology();
		long numCells = topology.getNumCells();

		// Passing zero cells empties the index field and leaves the topology flag unchanged.
		updateCoordIndex(numCells, topology);
		updateVertices(state);

		if (colorsDirty) {
			updateColors(state, numCells, topology);
			colorsDirty = false;
		}

	}

	/**
	 * Returns at once when no mesh is set, so repeated calls and setLineMesh(null) on a fresh node
	 * do nothing.
	 */
	@Override
	public void invalidate() {
		if (meshType == MoMeshVizDataMapping.MeshType.UNDEFINED_MESH)
			return;

		meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
		meshInfo = null;
		liveCellIds.clear();
		lineMesh = null;
		curvilinearMesh = null;
		scalarData = null;
		tangents = null;

		topologyTimeStamp = -1;
		geometryTimeStamp = -1;
		scalarTimeStamp = -1;
		colorMappingTimeStamp = -1;

		geometryDirty = true;
		colorsDirty = true;
		topologyDirty = true;

		// Reconnecting first makes the point graph follow the emptied line fields again, in case
		// direct buffers had disconnected it.
		connectCoordIndex();
		connectPointVertices();

		lineGraph.vertexProperty.vertex.setNum(0);
		lineGraph.vertexProperty.tangent.setNum(0);
		lineGraph.lineSet.coordIndex.setNum(0);
		lineGraph.vertexProperty.orderedRGBA.setNum(0);
		pointGraph.vertexProperty.orderedRGBA.setNum(0);

		lineGraph.vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
		pointGraph.vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);

		boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);

		if (fadingShader != null)
			fadingShader.reset();
	}

	/**
	 * A zero or negative size leaves packedColors null, which setColors treats as no contour
	 * colors.
	 */
	private void allocateColors(int size) {
		if (size <= 0)
			packedColors = null;
		else
			packedColors = new int[size];
	}

	/**
	 * Appends one polyline to indices, with node ids made relative to indexBegin and a -1
	 * separator at the end. For example, with indexBegin 10 and nodes 12, 13, 14 it adds 2, 3, 4,
	 * -1. In the cell-mapping case only nodes 0 and 1 are used.
	 */
	private void addCellIndices(MiLineCell cell, long indexBegin,
			ArrayList<Integer> indices, boolean isCellMapping) {
		int numNodes = cell.getNumNodes();

		if (!isCellMapping) {

			for (int i = 0; i < numNodes; ++i) {
				indices.add((int) (cell.getNodeIndex(i) - indexBegin));

			}

			indices.add(-1);
		} else {
			LineCell2 cellConverted = (LineCell2) cell;
				indices.add((int) (cellConverted.getNodeIndex(0) - indexBegin));

				indices.add((int) (cellConverted.getNodeIndex(1) - indexBegin));

				indices.add(-1);
		}
	}

	
	
	/**
	 * Connects only when no connection exists, so repeated calls do not stack connections.
	 */
	private void connectCoordIndex() {
		if (pointGraph.lineSet.coordIndex.getNumConnections() == 0)
			pointGraph.lineSet.coordIndex.connectFrom(lineGraph.lineSet.coordIndex);
	}

	private void connectPointVertices() {
		if (pointGraph.vertexProperty.vertex.getNumConnections() == 0)
			pointGraph.vertexProperty.vertex.connectFrom(lineGraph.vertexProperty.vertex);

	}

	/**
	 * Picks PER_CELL or PER_NODE colors from the scalar binding; any other binding, missing data
	 * or mapping, or no contouring graph falls back to one overall color. PER_CELL skips dead
	 * cells, so the colors follow the drawn polylines in order. PER_NODE indexes colors by node
	 * offset from the begin node, which matches the vertex array.
	 */
	public void updateColors(SoState state, long numCells,
			MiLineTopologyExplicitI<MeXLineCell> topology) {
		MiColorMapping colorMapping = MoColorMappingElement
				.getColorMapping(state);

		boolean isContoured = lineGraph.isContouringEnabled()
				|| pointGraph.isContouringEnabled();

		if ((scalarData == null) || (colorMapping == null) || !isContoured) {
			packedColors = null;
			lineGraph.setColors(SoVertexProperty.Bindings.OVERALL);
			pointGraph.setColors(SoVertexProperty.Bindings.OVERALL);
			return;
		}

		DataBinding binding = scalarData.getBinding();
		if (binding == DataBinding.PER_CELL) {
			boolean hasDeadCells = topology.hasDeadCells();
			ArrayList<Integer> colorRGBA = new ArrayList<Integer>((int) numCells);
			for (long i = 0; i < numCells; ++i) {
				if (hasDeadCells&&topology.isDead(i))
					continue;

				Color color = (Color) colorMapping.getColor(scalarData.get(i));
				colorRGBA.add(ColorUtils.getPackedValueRGBA(color));
			}

			int colorRGBASize = colorRGBA.size();
			allocateColors(colorRGBASize);

			for (int i = 0; i < colorRGBASize; ++i)
				packedColors[i] = colorRGBA.get(i);

			lineGraph.setColors(SoVertexProperty.Bindings.PER_FACE);
			pointGraph.setColors(SoVertexProperty.Bindings.PER_FACE);
			packedColors = null;

		} else if (binding == DataBinding.PER_NODE) {

			long beginNode = lineMesh.getTopology().getBeginNodeId();
			long endNode = lineMesh.getTopology().getEndNodeId();

			int size = (int) (endNode - beginNode);

			allocateColors(size);

			for (long i = beginNode; i < endNode; ++i) {
				Color color = (Color) colorMapping.getColor(scalarData.get(i));

				int offset = (int) (i - beginNode);
				packedColors[offset] = ColorUtils.getPackedValueRGBA(color);
			}

			lineGraph.setColors(SoVertexProperty.Bindings.PER_VERTEX_INDEXED);
			pointGraph.setColors(SoVertexProperty.Bindings.PER_VERTEX_INDEXED);
			packedColors = null;
		} else {
			packedColors = null;
			lineGraph.setColors(SoVertexProperty.Bindings.OVERALL);
			pointGraph.setColors(SoVertexProperty.Bindings.OVERALL);
		}
	}

	/**
	 * Returns the wrapped original mesh for a curvilinear type, the unstructured mesh itself
	 * otherwise, and null when no mesh is set.
	 */
	public MiMesh getMesh() {
		switch (meshType) {
		case LINE_MESH_UNSTRUCTURED:
			return lineMesh;

		case LINE_MESH_CURVILINEAR:
			return curvilinearMesh.getMesh();

		default:
			;
		}

		return null;
	}

	/**
	 * Rebuilds the index field only when topologyDirty is set. liveCellIds is cleared on every
	 * call and filled again only by the dead-cell loop below.
	 */
	public void updateCoordIndex(long numCells, MiLineTopologyExplicitI<MeXLineCell> topology) {
		liveCellIds.clear();
		if (numCells == 0) {
			connectCoordIndex();
			lineGraph.lineSet.coordIndex.setNum(0);
		} else {
			if (topologyDirty) {

				topologyDirty = false;
				boolean isCellMapping = topology instanceof LineTopologyMesh;
				boolean isIndexed = topology instanceof ExplicitTopology;

				if (isIndexed) {
					ExplicitTopology topo = (ExplicitTopology) topology;
					IntHolder nodeIndexes = topo.getCellNodes();

					// A finished buffer is shared directly by both line sets, and the point field
					// is disconnected first so it can take the buffer. Otherwise the ints are
					// copied into the line field, and the point field follows it through the
					// connection.
					if(nodeIndexes.isDone()){
						pointGraph.lineSet.coordIndex.disconnect();
						lineGraph.lineSet.coordIndex.setValuesBuffer(((ByteBufferIntStream) nodeIndexes).getBuffer());
						pointGraph.lineSet.coordIndex.setValuesBuffer(((ByteBufferIntStream) nodeIndexes).getBuffer());
					}else{
						connectCoordIndex();
						lineGraph.lineSet.coordIndex.setNum(0);

						int[] indexes = nodeIndexes.getIntValues();								
						lineGraph.lineSet.coordIndex.setNum(indexes.length);

						IntBuffer buffer = lineGraph.lineSet.coordIndex.startEditing();
						buffer.put(indexes);
						lineGraph.lineSet.coordIndex.finishEditing();
					}
				} else {
					ArrayList<Integer> indices = new ArrayList<Integer>();

					boolean hasDeadCells = topology.hasDeadCells();
					long indexBegin = topology.getBeginNodeId();

					// The dead-cell loop also records each live cell id for picking; the loop
					// below does the same work without that bookkeeping.
					if (hasDeadCells) {
						for (long i = 0; i < numCells; ++i) {
							if (topology.isDead(i))
								continue;

							MiLineCell cell = topology.getCell(i);
							addCellIndices(cell, indexBegin, indices,isCellMapping);
							liveCellIds.add(i);
						}
					} else {
						for (long i = 0; i < numCells; ++i) {
							MiLineCell cell = topology.getCell(i);
							addCellIndices(cell, indexBegin, indices,isCellMapping);
						}
					}

					// The connection is restored before writing, and the field is cleared and then
					// resized to the exact index count before editing.
					connectCoordIndex();
					lineGraph.lineSet.coordIndex.setNum(0);

					
					int numIndices = indices.size();
					lineGraph.lineSet.coordIndex.setNum(numIndices);

					IntBuffer buffer = lineGraph.lineSet.coordIndex.startEditing();

					for (int i : indices)
						buffer.put(i);

					lineGraph.lineSet.coordIndex.finishEditing();
				}
			}
		}
	}

	/**
	 * The vertex array covers the node range from the begin id to the end id; for example, begin 5
	 * and end 8 give 3 vertices and 9 floats. Nothing is rebuilt unless geometryDirty is set, and
	 * an empty range clears vertices and tangents and turns the bounding box off.
	 */
	public void updateVertices(SoState state) {
		MeXGeometryI geometry = lineMesh.getGeometry();
		MeXLineTopologyExplicitI topology = lineMesh.getTopology();
		boolean isCellMapping = topology instanceof LineTopologyMesh;
		
		long indexBegin = topology.getBeginNodeId();
		long indexEnd = topology.getEndNodeId();

		int size = (int) (indexEnd - indexBegin);
		if(size==0){
			connectPointVertices();
			lineGraph.vertexProperty.vertex.setNum(0);
			lineGraph.vertexProperty.tangent.setNum(0);
			boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);
		} else {

			if (geometryDirty) {
				// Recomputing the box and resetting the fading shader are tied to geometry
				// changes.
				boundingBox.compute(topology, geometry);
				if (fadingShader != null)
					fadingShader.reset();

				geometryDirty = false;
				if ((geometry instanceof VertexGeometry)&&(!isCellMapping)) {
					FloatHolder floatBufferData = ((VertexGeometry) geometry)
							.getCoordinates();

					
					// The direct path needs the geometry size to equal the node range, since the
					// coordinates are used as they are.
					if (geometry.getSize() != size)
						throw new IllegalArgumentException(
								MoMeshVizDataMapping.decode(""));
					if(floatBufferData.isDone()){
						pointGraph.vertexProperty.vertex.disconnect();
						lineGraph.vertexProperty.vertex.setValuesBuffer(((FloatArrayBuffer2) floatBufferData).getBuffer());						
						pointGraph.vertexProperty.vertex.setValuesBuffer(((FloatArrayBuffer2) floatBufferData).getBuffer());
						
					}else{
						
						connectPointVertices();
						lineGraph.vertexProperty.vertex.setNum(0);			
						lineGraph.vertexProperty.vertex.setNum(size);
						FloatBuffer buffer = lineGraph.vertexProperty.vertex.startEditing();
						buffer.put(floatBufferData.getValues());
						
						lineGraph.vertexProperty.vertex.finishEditing();
						
					}
				} else {

					// The generic path reads each node's coordinate as doubles and narrows it to
					// three floats.
					connectPointVertices();
					lineGraph.vertexProperty.vertex.setNum(0);			
					lineGraph.vertexProperty.vertex.setNum(size);
					FloatBuffer buffer = lineGraph.vertexProperty.vertex.startEditing();
					for (long i = indexBegin; i < indexEnd; ++i) {
						double[] coord = geometry.getCoord(i);

						buffer.put((float) coord[0]);
						buffer.put((float) coord[1]);
						buffer.put((float) coord[2]);

					}

					lineGraph.vertexProperty.vertex.finishEditing();
				}

				if (tangents != null)
					lineGraph.vertexProperty.tangent.setValuesBuffer(tangents);
			}
		}
	}

	/**
	 * Only picks on the line graph's line set get a detail, and the detail class is chosen by
	 * meshInfo's mesh type; other types give null. A cell-mapping detail is attached when the
	 * topology has an input cell mapping.
	 */
	public SoDetail getPickDetail(final SoNode pickRoot,
			final SoLineDetail pickedDetail) {
		if (pickRoot == lineGraph.lineSet) {
			MoLineDetail lineDetail;

			MoLineMeshDetail cellMappingDetail = null;

			if ((lineMesh != null)
					&& lineMesh
							.getTopology().hasInputCellMapping())
				cellMappingDetail = new CellMappingDetail(lineMesh, scalarData);

			switch (meshInfo.getMeshType()) {

			case VOLUME_MESH_UNSTRUCTURED:
			case SURFACE_MESH_UNSTRUCTURED: {
				lineDetail = new UnstructuredLineDetail(pickedDetail, meshInfo,
						liveCellIds, cellMappingDetail);
				break;
			}

			case VOLUME_MESH_HEXAHEDRON_IJK:
				lineDetail = new HexahedronLineDetail(pickedDetail, meshInfo,
						liveCellIds, cellMappingDetail);
				break;

			default:
				lineDetail = null;
				break;

			}

			return lineDetail;
		}

		return null;
	}

	/**
	 * After the normal pick, each unsorted picked point whose detail is an SoLineDetail has that
	 * detail replaced by the mesh detail, stored against the path's tail node.
	 */
	@Override
	public void rayPick(SoRayPickAction action) {
		super.rayPick(action);

		int index = 0;
		SoPickedPoint pickPoint;

		while ((pickPoint = action.getUnsortedPickedPoint(index++)) != null) {
			SoDetail detail = pickPoint.getDetail();
			if (detail instanceof SoLineDetail) {
				SoGeneralPath path = pickPoint.getPath().full;
				SoDetail meshDetail = getPickDetail(path.getTail(),
						(SoLineDetail) detail);

				if (meshDetail != null)
					pickPoint.setDetail(meshDetail, path.getTail());

			}
		}
	}

	/**
	 * Compares the topology, geometry and scalar stamps with the stored ones, marks the matching
	 * parts dirty and stores the new stamps, so a second call returns true. A topology change also
	 * dirties colors, because per-cell colors follow the live cells. With no mesh it returns true.
	 */
	private boolean isUpToDate() {
		boolean isUpToDate = true;

		if (lineMesh != null) {
			long topologyStamp = lineMesh.getTopology().getTimeStamp();
			long geometryStamp = lineMesh.getGeometry().getTimeStamp();

			if (topologyStamp != topologyTimeStamp) {
				topologyDirty = true;
				colorsDirty = true;
				isUpToDate = false;

				topologyTimeStamp = topologyStamp;
			}

			if (geometryStamp != geometryTimeStamp) {
				geometryDirty = true;
				isUpToDate = false;

				geometryTimeStamp = geometryStamp;
			}

			long timestamp = (scalarData == null) ? -1 : scalarData
					.getTimeStamp();
			if (timestamp != scalarTimeStamp) {
				colorsDirty = true;
				isUpToDate = false;

				scalarTimeStamp = timestamp;
			}
		}
		return isUpToDate;
	}

}
