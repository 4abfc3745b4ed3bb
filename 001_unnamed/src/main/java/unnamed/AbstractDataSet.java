/*
 * Base for named data sets that carry a binding, a modification time stamp and a remembered index
 * range. Subclasses supply header, footer and body text, and toString joins these with the name in
 * a fixed order: header, footer, then body. onRange records a range and refreshes the time stamp.
 * accept reports whether a later request matches exactly the last recorded start and size.
 */
package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.cell.MxPolyhedronCellExtract;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;

public abstract class AbstractDataSet
    implements MiDataSet, RangeListener
{

    public abstract void appendHeader(StringBuffer buffer);

    @Override
    public long getTimeStamp()
    {
        return timeStamp;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public AbstractDataSet()
    {
        // Defaults to an empty name with per-node binding.
        this("", DataBinding.PER_NODE);
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(MxPolyhedronCellExtract.j(""));
        buffer.append('\n');
        buffer.append(getName());
        buffer.append('\n');
        appendHeader(buffer);
        buffer.append(MeshExporter.unscramble(""));
        buffer.append('\n');
        appendFooter(buffer);
        buffer.append('\n');
        appendBody(buffer);
        return buffer.toString();
    }

    public AbstractDataSet(String includedMetadata)
    {
        this(includedMetadata, DataBinding.PER_NODE);
    }

    @Override
    public DataBinding getBinding()
    {
        return binding;
    }

    public abstract void appendFooter(StringBuffer buffer);

    public abstract void appendBody(StringBuffer buffer);

    public AbstractDataSet(String metadata, DataBinding dataBinding)
    {
        binding = dataBinding;
        name = metadata;
        // The time stamp is taken at construction; onRange and touch renew it so consumers can
        // tell the data changed.
        timeStamp = MxTimeStamp.getTimeStamp();
        // -1 marks that no range has been recorded yet, so accept fails for any non-negative start
        // until onRange runs.
        rangeStart = -1L;
        rangeEnd = -1L;
    }

    @Override
    public void onRange(long start, long size)
    {
        rangeStart = start;
        rangeEnd = size;
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    @Override
    public boolean accept(long start, long size)
    {
        // Both values must match; after onRange(10, 5), accept(10, 5) is true but accept(10, 6) is
        // false.
        return start == rangeStart && size == rangeEnd;
    }

    public void touch()
    {
        timeStamp = MxTimeStamp.getTimeStamp();
    }

    public long timeStamp;
    public DataBinding binding;
    public String name;
    public long rangeEnd;
    public long rangeStart;
}
