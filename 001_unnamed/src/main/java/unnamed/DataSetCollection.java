package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The data sets of one value type attached to an extracted mesh, looked up by name and binding.
 */
public class DataSetCollection<DS extends AbstractDataSet, DataT> {
    private List<DS> dataSets = new ArrayList<DS>();

    public DS findDataSet(String name, DataBinding binding) {
        for (DS dataSet : dataSets) {
            if (dataSet.getBinding() == binding && Objects.equals(dataSet.getName(), name)) {
                return dataSet;
            }
        }
        return null;
    }

    public void addDataSet(DS dataSet) {
        dataSets.add(dataSet);
    }

    public DS getDataSetAt(int index) {
        return dataSets.get(index);
    }

    public int size() {
        return dataSets.size();
    }

    public void updateAll() {
        for (DS dataSet : dataSets) {
            dataSet.reset();
        }
    }
}
