// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

public class SoOutput {
    public enum Stages {
        COUNT_REFS, WRITE
    }

    private Stages stage = Stages.COUNT_REFS;

    public Stages getStage() {
        return stage;
    }
}
