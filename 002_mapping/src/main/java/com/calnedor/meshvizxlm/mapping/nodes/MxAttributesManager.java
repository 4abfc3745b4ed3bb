/*
 * Reads the mesh, cell filters, scalar sets and string sets that earlier nodes put into the
 * traversal state. getMesh is the only stateful part: each instance remembers what it returned
 * last time and flags a new mesh or a new cell range by comparing against that. Each
 * representation therefore needs its own instance and should call getMesh once per traversal,
 * because a second call compares against the first and reports no change. The static helpers are
 * plain lookups that return null when the state holds nothing matching.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoCellFilterElement;
import com.calnedor.meshvizxlm.mapping.elements.MoCellRangesElement;
import com.calnedor.meshvizxlm.mapping.elements.MoMeshElement;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mapping.elements.MoStringSetElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiStringSet;

import java.util.Arrays;

/**
 * Reads the mesh, its cell ranges, cell filters and data sets from the traversal state for one
 * representation, and tells what changed since its previous read.
 */
public class MxAttributesManager {

    /** The mesh in the state, with the cell range to extract (-1: no bound); the flags tell the changes. */
    public static class Mesh {
        public MiMesh mesh;
        public MoMeshVizDataMapping.MeshType meshType;
        public boolean newMesh;
        public long[] begin;
        public long[] end;
        public boolean newCellRange;
    }

    /**
     * True until the first getMesh call, so that call reports both a new mesh and a new cell
     * range.
     */
    private boolean first = true;
    private MiMesh lastMesh;
    private MoMeshVizDataMapping.MeshType lastType;
    /**
     * Time stamp of the mesh element seen last; -1 when the state held no mesh.
     */
    private long lastTimeStamp;
    private long[] lastBegin;
    private long[] lastEnd;

    public Mesh getMesh(SoState state) {
        MoMeshElement.Mesh element = MoMeshElement.getMesh(state);
        Mesh result = new Mesh();
        // With no mesh element, the result keeps a null mesh and the UNDEFINED_MESH type.
        result.meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
        long timeStamp = -1;
        if (element != null) {
            result.mesh = element.mesh;
            result.meshType = element.meshType;
            timeStamp = element.timeStamp;
        }
        // A change in reference, type or time stamp counts as a new mesh, so a mesh edited in
        // place is caught by its time stamp alone.
        result.newMesh = first || result.mesh != lastMesh || result.meshType != lastType || timeStamp != lastTimeStamp;

        // Number of index dimensions of the cell range: a curvilinear surface reads 2-entry
        // begin/end arrays, both hexahedron IJK types read 3, and any other defined type reads 1.
        int dimensions = switch (result.meshType) {
            case UNDEFINED_MESH -> 0;
            case SURFACE_MESH_CURVILINEAR -> 2;
            case VOLUME_MESH_HEXAHEDRON_IJK, VOLUME_MESH_VERTEX_HEXAHEDRON_IJK -> 3;
            default -> 1;
        };
        // With no mesh, begin and end stay null; Arrays.equals treats two nulls as equal, so after
        // the first call a missing mesh is not reported as a new range.
        if (dimensions > 0) {
            result.begin = MoCellRangesElement.getBegin(state, dimensions);
            result.end = MoCellRangesElement.getEnd(state, dimensions);
        }
        result.newCellRange = first || !Arrays.equals(result.begin, lastBegin) || !Arrays.equals(result.end, lastEnd);

        // The remembered values are replaced on every call, whatever changed.
        first = false;
        lastMesh = result.mesh;
        lastType = result.meshType;
        lastTimeStamp = timeStamp;
        lastBegin = result.begin;
        lastEnd = result.end;
        return result;
    }

    private static MiCellFilter getCellFilter(SoState state, MoMeshVizDataMapping.CellFilterType type) {
        MoCellFilterElement.CellFilter filter = MoCellFilterElement.getCellFilter(state);
        // A filter of a type other than the one requested counts as none, so each typed getter
        // below gets null rather than a filter it cannot cast.
        return filter != null && filter.cellFilterType == type ? filter.cellFilter : null;
    }

    public static MiCellFilterI getCellFilter(SoState state) {
        return (MiCellFilterI) getCellFilter(state, MoMeshVizDataMapping.CellFilterType.CELL_FILTER_I);
    }

    public static MiCellFilterIj getCellFilterIj(SoState state) {
        return (MiCellFilterIj) getCellFilter(state, MoMeshVizDataMapping.CellFilterType.CELL_FILTER_IJ);
    }

    public static MiCellFilterIjk getCellFilterIjk(SoState state) {
        return (MiCellFilterIjk) getCellFilter(state, MoMeshVizDataMapping.CellFilterType.CELL_FILTER_IJK);
    }

    public static MiScalardSetI getScalarSetI(SoState state, int id) {
        return MoScalarSetElementI.get(state, id);
    }

    public static MiScalardSetIj getScalarSetIj(SoState state, int id) {
        return MoScalarSetElementIj.get(state, id);
    }

    public static MiScalardSetIjk getScalarSetIjk(SoState state, int id) {
        return MoScalarSetElementIjk.get(state, id);
    }

    /** The first string set of the state with the given binding, or null. */
    public static MiStringSet getStringSet(SoState state, DataBinding binding) {
        // Sets are scanned in state order; null entries and sets with another binding are skipped.
        for (int i = 0; i < MoStringSetElement.getNum(state); i++) {
            MiStringSet set = MoStringSetElement.get(state, i);
            if (set != null && set.getBinding() == binding)
                return set;
        }
        return null;
    }
}
