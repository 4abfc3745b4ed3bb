package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIjk;

public class StringSetView extends WrappedDataSet implements MiStringSetI
{
	private MiStringSetIjk delegate;

	@Override
	public String get(long i)
	{
		unflatten(i, this.coords);
		return this.delegate.get(this.coords[0], this.coords[1], this.coords[2]);
	}

	public StringSetView(MiStringSetIjk delegate, int i, int j, int k)
	{
		super(delegate, i, j, k);
		this.delegate = delegate;
	}
}
