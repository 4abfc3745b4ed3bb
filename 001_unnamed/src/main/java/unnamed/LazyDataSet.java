package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeEmptyDataSetException;

import java.util.Arrays;

// Data set whose prepare and compute steps run once until the next touch().
public abstract class LazyDataSet<DataT> extends AbstractDataSet
{
	public boolean prepared;
	public boolean computed;
	public DataT maxValue;
	public DataT meanValue;
	public DataT minValue;
	public DataT standardDeviation;
	public double[] values;
	@Override
	public void reset()
	{	
		this.values = null;
		this.touch();
	}
	
	@Override
	public void touch()
	{
		super.touch();
		this.prepared = false;
		this.computed = false;
	}

	public abstract void compute();
	public abstract void prepare();

	public void ensurePrepared()
	{
		if (this.prepared == false)
		{
			if (this.values == null || this.values.length < 1)
				throw new MeEmptyDataSetException(LongPair.decode(""));
			this.prepare();
			this.prepared = true;
		}

	}

	public void computeOnce()
	{
		if (!this.computed)
		{
			if (this.values == null || this.values.length < 1)
				throw new MeEmptyDataSetException(BoundingBox2.decodeText(""));
			this.compute();
			this.computed = true;
		}
	}

	public void resize(long size)
	{
		if (this.values == null || size != this.values.length)
			this.values = new double[(int) size];
		this.touch();
	}

	@Override
	public void appendHeader(StringBuffer buffer)
	{
		if (this.values == null || this.values.length <= 0)
			return;
		this.writeDescription(buffer);
	}

	public void fillValues(double value)
	{
		Arrays.fill(this.values, value);
	}

	public abstract void writeDescription(StringBuffer header);

	public LazyDataSet(String name, DataBinding binding, long size)
	{
		super(name, binding);
		if (size < 0)
		{
			this.values = null;
		}
		else
		{
			this.values = new double[(int) size];
		}
		this.minValue = null;
		this.maxValue = null;
		this.prepared = false;
		this.meanValue = null;
		this.standardDeviation = null;
		this.computed = false;
	}

	public LazyDataSet(String name, DataBinding binding)
	{
		this(name, binding, -1);
	}

	/**
	 * Copying constructor: copies the data and state of an existing instance.
	 *
	 * @param other the instance to copy
	 */
	public LazyDataSet(LazyDataSet<DataT> other)
	{
		super(new String(other.name), other.binding);
		// Deep-copy the underlying data array so mutations on the copy do
		// not affect the source.
		this.values = (other.values == null) ? null : Arrays.copyOf(other.values, other.values.length);

		// Shallow references for the cache/state fields.
		this.minValue = other.minValue;
		this.maxValue = other.maxValue;
		this.prepared = other.prepared;
		this.meanValue = other.meanValue;
		this.standardDeviation = other.standardDeviation;
		this.computed = other.computed;
	}

	public LazyDataSet(String name)
	{
		this(name, DataBinding.PER_NODE);
	}

	public LazyDataSet()
	{
		this("", DataBinding.PER_NODE);
	}

}// class LazyDataSet
