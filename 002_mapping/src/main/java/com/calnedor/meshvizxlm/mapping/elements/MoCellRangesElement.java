/*
 * Accumulates the cell index ranges set by MoCellRanges nodes during traversal, keeping one begin
 * vector and one end vector per node, and intersects them when they are read. add appends a copy
 * of each node's min and max. push starts each new stack level with copies of the level below, so
 * ranges from outer nodes stay in force. getBegin takes the largest begin per dimension and getEnd
 * the smallest end, which gives the range shared by all the nodes.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.nodes.MoCellRanges;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
* Cell ranges element.
*
* This element handles the range of cell indices to display
*/
public class MoCellRangesElement extends SoAccumulatedElement {

  private List<long[]> begins;
  private List<long[]> ends;

  /**
   * Per-dimension minimum of the stored ends, and -1 marks a dimension with no end. Example: ends
   * {5,10} and {8,4} with size 2 give {5,10}, then {5,4}.
   */
  public static long[] getEnd(SoState state, final int size) {
    MoCellRangesElement element = (MoCellRangesElement) SoElement.getConstElement(state,
        MoCellRangesElement.class);

    long[] result = new long[size];
    for (int i = 0; i < size; i++)
      result[i] = -1;

    if (element != null) {
      for (long[] vec : element.ends) {
        // Only vectors with at least size entries take part; entries beyond size are ignored.
        if (size <= vec.length) {
         for (int i = 0; i < size; i++) {
            if (result[i] == -1)
              result[i] = vec[i];
            else
              result[i] = Math.min(result[i], vec[i]);
          }
        }
      }
    }

    return result;
  }

  /**
   * Per-dimension maximum of the stored begins, starting from -1, so with no usable vector every
   * entry stays -1. Example: begins {2,0} and {1,3} give {2,3}.
   */
  public static long[] getBegin(SoState state, final int size) {
    MoCellRangesElement element = (MoCellRangesElement) SoElement.getConstElement(state,
        MoCellRangesElement.class);

    long[] result = new long[size];
    for (int i = 0; i < size; i++)
      result[i] = -1;

    if (element != null) {
      for (long[] vec : element.begins) {
        if (size <= vec.length) {
          for (int i = 0; i < size; i++) {
            result[i] = Math.max(result[i], vec[i]);
          }
        }
      }
    }

    return result;
  }

  public void push(SoState state) {
    super.push(state);

    MoCellRangesElement prev = (MoCellRangesElement) this.getNextInStack();

    // Fresh lists holding copied arrays, so adds at this level leave the outer level's lists
    // untouched once it is popped back to.
    this.begins.clear();
    for (long[] vec : prev.begins) {
      begins.add(Arrays.copyOf(vec, vec.length));
    }

    this.ends.clear();
    for (long[] vec : prev.ends) {
      ends.add(Arrays.copyOf(vec, vec.length));
    }
  }

  public SoElement copyMatchInfo() {
    MoCellRangesElement result = (MoCellRangesElement) super.copyMatchInfo();

    // The cache copy gets its own arrays, so later adds to this element do not alter what was
    // recorded.
    result.begins.clear();
    for (long[] vec : this.begins) {
      result.begins.add(Arrays.copyOf(vec, vec.length));
    }
    result.ends.clear();

    for (long[] vec : this.ends) {
      result.ends.add(Arrays.copyOf(vec, vec.length));
    }

    return result;
  }

  public static void add(SoState state, MoCellRanges node) {
    MoCellRangesElement element = (MoCellRangesElement) SoAccumulatedElement.getElement(
        state, MoCellRangesElement.class, node);

    if (element != null) {
      long[] vec = node.min.getValues(0);
      // A null or empty min adds no begin vector, so the begin and end lists can differ in length.
      if( vec != null && vec.length > 0) {
        element.begins.add(Arrays.copyOf(vec, vec.length));
      }

      vec = node.max.getValues(0);
      if( vec != null && vec.length > 0) {
        // stored ends are exclusive: max + 1
        long[] vecMax = new long[vec.length];
        // Example: a max of {9,4} is stored as {10,5}.
        for(int i = 0; i < vec.length; i++)
          vecMax[i] = vec[i] + 1;

        element.ends.add(vecMax);
      }
    }
  }

  public MoCellRangesElement() {
    this.begins = new ArrayList<long[]>();
    this.ends = new ArrayList<long[]>();
  }
}
