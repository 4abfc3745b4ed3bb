/*
 * Base node for mesh representations that keep their generated scene graph in a content separator
 * added as an internal child. Traversal and writing are forwarded into that content. A node sensor
 * attached to this node is reset after each doAction, and subclasses query it through
 * isSensorPending.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SoOutput;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.actions.SoWriteAction;
import com.calnedor.inventor.nodes.SoSeparator;

public abstract class MoMeshBaseRepresentation extends MoActionNode
{
  public SoSeparator content = new SoSeparator();
  
  public MoMeshBaseRepresentation()
  {
    internalAddChild(this.content);
    
    this.sensor = new MxNodeSensor(this);
  }
  
  @Override
  public void write(SoWriteAction wr)
  {
    // In the reference-counting pass the node itself is counted, and its content is walked only
    // while the node has a single write reference. In the other stages only the content is
    // forwarded.
    if (wr.getOutput().getStage() == SoOutput.Stages.COUNT_REFS) {
      super.write(wr);
      if (!hasMultipleWriteRefs()) {
        wr.forwardTraversal(content);
      }
    }
    else
      wr.forwardTraversal(content); 
  }
  
  public boolean affectsState() { return false; }
  
  public boolean isSensorActive()
  {
    return sensor.isActive();
  }
  
  public boolean isSensorPending()
  {
    return sensor.isPending();
  }
  
  @Override
  public void doAction(SoAction action)
  {
    action.forwardTraversal(this.content);
    this.sensor.reset();
  }
  
  /**
   * Empty hook; subclasses such as MoMeshCellShape override it to drop cached extraction results.
   */
  public void invalidate() {}
  
  private MxNodeSensor sensor;
}
