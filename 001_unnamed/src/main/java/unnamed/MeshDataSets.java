/*
 * Keeps the scalar, vector and string data sets attached to an extracted unstructured mesh, each
 * in a DataSetCollection keyed by name and binding. Every typed getter reduces to a find-or-create
 * on its collection, whatever the dimensionality of the input set type (I, IJ or IJK). So sets
 * with the same name and binding share one entry. The index-based accessors and the counts read
 * the same collections, and toString walks all three to list them.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;

public abstract class MeshDataSets<GeometryT extends MeXGeometryI> implements MeXMeshUnstructured<GeometryT> {

    public Vec3dDataSet getVec3Set(MiVec3dSetI name, DataBinding binding){
        // Only the input set's name is read here.
        return findOrCreateVec3Set(name.getName(), binding);
    }

    public ScalarDataSet3 getScalarSetIjk(MiScalardSetIjk name, DataBinding binding) {
        return findOrCreateScalarSet(name.getName(), binding);
    }

    public ScalarDataSet3 getScalarSet(MiScalardSetI name, DataBinding binding){
        return findOrCreateScalarSet(name.getName(), binding);
    }

    @Override
    public String toString() {
        // Each section is a decoded header, the count, then a decoded label, the index and the
        // set's own text for each set. Vector sets follow the same pattern as scalar sets.
        int scalarCount = getScalarSetCount();
        StringBuffer output = new StringBuffer();
        output.append(RunningStatistics.decode(""));
        output.append('\n');
        output.append(scalarCount);
        output.append('\n');
        for(int i = 0; i < scalarCount; ++i) {
            MiScalardSetI scalarSet = getScalarSetAt(i);
            output.append(RunningStatistics.decode(""));
            output.append(String.valueOf(i));
            output.append('\n');
            output.append(scalarSet.toString());
        }
        scalarCount = getVec3SetCount();
        output.append(RunningStatistics.decode(""));
        output.append('\n');
        output.append(scalarCount);
        output.append('\n');
        for(int i = 0; i < scalarCount; ++i) {
            MiVec3dSetI vec3Set = getVec3SetAt(i);
            output.append(RunningStatistics.decode(""));
            output.append(String.valueOf(i));
            output.append('\n');
            output.append(vec3Set.toString());
        }
        scalarCount = getStringSetCount();
        // Unlike the scalar and vector sections, the string section is left out entirely when
        // there are no string sets.
        if(scalarCount > 0){
            output.append(RunningStatistics.decode(""));
            output.append('\n');
            output.append(scalarCount);
            output.append('\n');
            for(int i = 0; i < scalarCount; ++i){
                MiStringSetI stringSet = getStringSetAt(i);
                output.append(RunningStatistics.decode(""));
                output.append(String.valueOf(i));
                output.append('\n');
                output.append(stringSet.toString());
            }
        }
        return output.toString();
    }

    public StringDataSet2 getStringSetIj(MiStringSetIj name, DataBinding binding) {
        return findOrCreateStringSet(name.getName(), binding);
    }

    public MiVec3dSetI getVec3SetAt(int index){
        return vec3Sets.getDataSetAt(index);
    }

    public void clear(){
        // Calls updateAll on all three collections rather than removing them.
        scalarSets.updateAll();
        vec3Sets.updateAll();
        stringSets.updateAll();
    }

    public DataSetCollection<Vec3dDataSet, double[]> vec3Sets;
    public DataSetCollection<ScalarDataSet3, Double> scalarSets = new DataSetCollection<ScalarDataSet3, Double>();

    private ScalarDataSet3 findOrCreateScalarSet(String name, DataBinding binding){
        // Example: asking twice for "pressure" with the same binding returns the first object,
        // while a different binding creates a second set.
        ScalarDataSet3 result = scalarSets.findDataSet(name, binding);
        if(result == null){
            result = new ScalarDataSet3(name, binding);
            scalarSets.addDataSet(result);
        }
        return result;
    }

    private Vec3dDataSet findOrCreateVec3Set(String name, DataBinding binding){
        Vec3dDataSet result = vec3Sets.findDataSet(name, binding);
        if(result == null){
            result = new Vec3dDataSet(name, binding);
            vec3Sets.addDataSet(result);
        }
        return result;
    }

    public MeshDataSets (){
        // vec3Sets and stringSets are created here and scalarSets at its declaration, so all three
        // exist before any getter runs.
        vec3Sets = new DataSetCollection<Vec3dDataSet, double[]>();
        stringSets = new DataSetCollection<StringDataSet2, String>();
    }

    public ScalarDataSet3 getScalarSetIj (MiScalardSetIj name, DataBinding binding){
        return findOrCreateScalarSet(name.getName(), binding);
    }

    public Vec3dDataSet getVec3SetIj(MiVec3dSetIj name, DataBinding binding){
        return findOrCreateVec3Set(name.getName(), binding);

    }

    public MiScalardSetI getScalarSetAt(int index){
        return scalarSets.getDataSetAt(index);
    }

    public int getVec3SetCount(){
        return vec3Sets.size();
    }

    public Vec3dDataSet getVec3SetIjk(MiVec3dSetIjk name, DataBinding perCell) {
        return findOrCreateVec3Set(name.getName(), perCell);
    }

    public DataSetCollection<StringDataSet2, String> stringSets;

    public StringDataSet2 getStringSet(MiStringSetI aName, DataBinding perNode) {
        // String sets follow the same find-or-create rule, and the binding is passed through
        // whatever its value.
        return findOrCreateStringSet(aName.getName(), perNode);
    }

    public int getScalarSetCount(){
        return scalarSets.size();
    }

    public int getStringSetCount() {
        return stringSets.size();
    }

    public MiStringSetI getStringSetAt(int index) {
        return stringSets.getDataSetAt(index);
    }

    private StringDataSet2 findOrCreateStringSet(String name, DataBinding perNode) {
        StringDataSet2 s = stringSets.findDataSet(name, perNode);
        if(s == null){
            s = new StringDataSet2(name, perNode);
            stringSets.addDataSet(s);
        }
        return s;
    }
}
