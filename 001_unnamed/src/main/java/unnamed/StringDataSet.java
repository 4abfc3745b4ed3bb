/*
 * Holds string values in a plain array that may be absent. A negative size leaves the array null
 * until resize is called.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;

public abstract class StringDataSet extends AbstractDataSet
{
    public String[] values;

    public StringDataSet(String name, DataBinding binding)
    {
        this(name, binding, -1);
    }

    public StringDataSet(String name, DataBinding binding, long size)
    {
        super(name, binding);
        values = size < 0 ? null : new String[(int)size];
    }

    public void resize(long size)
    {
        // The array is only reallocated when the length differs, but touch runs on every call.
        if(values == null || size != values.length)
            values = new String[(int)size];
        touch();
    }

    @Override
    public void reset()
    {
        values = null;
        touch();
    }

    @Override
    public void appendHeader(StringBuffer buffer)
    {
    }
}
