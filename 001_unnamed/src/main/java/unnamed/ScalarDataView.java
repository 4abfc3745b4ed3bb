package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;

public class ScalarDataView extends DataSetIjWrapper<Double, MiScalardSetIj>
{
	@Override
	public Double readValue(long i, long j)
	{
		return this.dataSet.get(i, j);
	}
	public ScalarDataView(MiScalardSetIj delegate)
	{
		this.dataSet = delegate;
		this.result = new DoubleAccumulator(0.0);
	}
}
