/*
 * Serves as an extracted IJ mesh that is also its own topology. It holds one collection of scalar
 * data sets and one of vector data sets, both keyed by name and binding.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyIj;

/**
 * Base of an extracted IJ mesh that is its own topology, with the IJ data sets computed on it.
 */
public abstract class IjkMesh implements MeXTopologyIj {

    public DataSetCollection<ScalarDataSet, Double> scalarSets = new DataSetCollection<ScalarDataSet, Double>();
    public DataSetCollection<Vec3dStatsSet, double[]> vec3Sets = new DataSetCollection<Vec3dStatsSet, double[]>();

    public MeXTopologyIj getTopology() {
        return this;
    }

    /**
     * Finds the set with the source's name and this binding, or creates and registers it. Repeated
     * calls therefore return the same set instead of adding duplicates.
     */
    public ScalarDataSet createDataSet(MiScalardSetI source, DataBinding binding) {
        ScalarDataSet result = scalarSets.findDataSet(source.getName(), binding);
        if (result == null) {
            result = new ScalarDataSet(source.getName(), binding);
            scalarSets.addDataSet(result);
        }
        return result;
    }

    public Vec3dStatsSet createDataSet(MiVec3dSetI source, DataBinding binding) {
        Vec3dStatsSet result = vec3Sets.findDataSet(source.getName(), binding);
        if (result == null) {
            result = new Vec3dStatsSet(source.getName(), binding);
            vec3Sets.addDataSet(result);
        }
        return result;
    }

    /**
     * Resets every set but keeps it registered, so later createDataSet calls find and refill it.
     */
    public void clearSets() {
        scalarSets.updateAll();
        vec3Sets.updateAll();
    }
}
