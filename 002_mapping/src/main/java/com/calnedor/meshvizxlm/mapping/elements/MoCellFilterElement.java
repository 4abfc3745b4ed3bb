/*
 * Keeps the current cell filter and its filter type in the traversal state, and a node that sets
 * it replaces any earlier value. set stores the filter together with its time stamp, or -1 when
 * the filter is null. getCellFilter reads the element back into a fresh CellFilter holder, or
 * returns null when the state has no such element. matches and copyMatchInfo let a cache check
 * whether the filter seen when it was built still holds, by comparing filter presence, type and
 * time stamp.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;

/**
* Cell filter element.
*
* This element handles the currently set cell filter callback
*/
public class MoCellFilterElement extends SoReplacedElement {
  /**
   * Plain holder that getCellFilter fills with the element's filter and type; the time stamp is
   * not carried over.
   */
  public static class CellFilter {
    public MiCellFilter cellFilter;
    public MoMeshVizDataMapping.CellFilterType cellFilterType;
  }

  public SoElement copyMatchInfo() {
    MoCellFilterElement result = (MoCellFilterElement) super.copyMatchInfo();
    result.cellFilter = this.cellFilter;
    result.timeStamp = this.timeStamp;
    result.cellFilterType = this.cellFilterType;
    return result;
  }

  public static CellFilter getCellFilter(SoState state) {
    MoCellFilterElement element = (MoCellFilterElement) SoElement.getConstElement (state,
        MoCellFilterElement.class);

    if (element == null) {
      return null;
    }

    CellFilter result = new CellFilter();
    result.cellFilter = element.cellFilter;
    result.cellFilterType = element.cellFilterType;
    return result;
  }

  public boolean matches(SoElement element) {
    try {
      MoCellFilterElement otherElement = (MoCellFilterElement) (element);
      // A null filter on either side decides the match at once: two nulls match whatever their
      // types or stamps, and one null never matches.
      if (this.cellFilter == null) {
        return otherElement.cellFilter == null;
      }
      if (otherElement.cellFilter == null) {
        return false;
      }

      // When both filters are set, the filter objects themselves are not compared; super.matches,
      // the type and the stored time stamps decide.
      return super.matches(element) && cellFilterType == otherElement.cellFilterType
          && this.timeStamp == otherElement.timeStamp;
    } catch (ClassCastException e) {
      return false;
    }

  }

  public static void set(SoState state, SoNode node, MoMeshVizDataMapping.CellFilterType cellFilterType,
      MiCellFilter cellFilter) {

    MoCellFilterElement elt = (MoCellFilterElement) SoReplacedElement.getElement(state,
        MoCellFilterElement.class, node);
    if (elt != null) {
      elt.cellFilter = cellFilter;
      elt.cellFilterType = cellFilterType;
      // -1 marks the absence of a filter, the same value the constructor uses.
      elt.timeStamp = cellFilter == null ? -1 : cellFilter.getTimeStamp();
    }

  }

  public MiCellFilter cellFilter;

  public MoMeshVizDataMapping.CellFilterType cellFilterType;
  public long timeStamp;

  public MoCellFilterElement() {
    this.cellFilterType = MoMeshVizDataMapping.CellFilterType.UNDEFINED_CELL_FILTER;
    this.cellFilter = null;
    this.timeStamp = -1;
  }

}
