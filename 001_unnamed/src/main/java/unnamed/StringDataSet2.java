/*
 * String data set that is filled through the DataWriter interface: setSize resizes the value
 * array, setValue stores by index, and get reads back. Text output appends the size as the footer
 * and each value on its own line as the body.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;

public class StringDataSet2 extends StringDataSet
    implements MeXStringSetI, DataWriter<String>
{

    @Override
    public void appendFooter(StringBuffer buffer)
    {
        buffer.append(getSize());
    }

    public StringDataSet2(String name, DataBinding binding, long size)
    {
        super(name, binding, size);
    }

    @Override
    public void setSize(long newSize)
    {
        resize(newSize);
    }

    @Override
    public void appendBody(StringBuffer buffer)
    {
        if(values != null)
        {
            for(String value : values)
            {
                buffer.append(value);
                buffer.append('\n');
            }

        }
    }

    @Override
    public void setValue(long index, String value)
    {
        // The index is narrowed to int and must lie below the current size.
        values[(int)index] = value;
    }

    @Override
    public String get(long position)
    {
        return values[(int)position];
    }

    @Override
    public long getSize()
    {
        // A null array counts as size zero.
        return values != null ? (long)values.length : 0L;
    }

    public StringDataSet2(String name, DataBinding binding)
    {
        super(name, binding);
    }
}
