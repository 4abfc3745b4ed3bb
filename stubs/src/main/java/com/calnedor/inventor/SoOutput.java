// Stand-in for the outside 3D scene-graph toolkit.
package com.calnedor.inventor;

public class SoOutput {
    public enum Stages {
        COUNT_REFS
    }

    public Stages getStage() {
        return Stages.COUNT_REFS;
    }
}
