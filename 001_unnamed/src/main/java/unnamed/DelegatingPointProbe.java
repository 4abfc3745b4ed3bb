/*
 * IJK point probe that forwards each overridden operation to one cell locator built over the given
 * hexahedral mesh. Locating a point, moving by an offset, reading scalar or vector values and
 * adding or clearing cell ranges all go to that locator. isFound, getCellId and the value getters
 * read back from that same locator.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

public class DelegatingPointProbe<T extends MiTopologyIjk, G extends MiGeometryHexahedronIjk> extends MiPointProbeIjk
{

    public DelegatingPointProbe(MiVolumeMeshVertexHexahedronIjk<T, G> mesh)
    {
        // The locator is created once here and is not replaced anywhere in this class, so every
        // later call works on the same located-cell state.
        delegate = new HexahedronIjkMesh<>(mesh);
    }

    @Override
    public boolean isFound()
    {
        return delegate.isValid();
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback)
    {
        delegate.setExtractorCallback(callback);
    }

    @Override
    public void clearCellRanges()
    {
        delegate.clear();
    }

    @Override
    public String toString()
    {
        return delegate.toString();
    }

    @Override
    public boolean setLocation(double point[], MiCellFilterIjk filter)
    {
        return delegate.locate(point, filter);
    }

    @Override
    public double getValue(MiScalardSetIjk data)
    {
        return delegate.getScalar(data);
    }

    @Override
    public int[] getCellId()
    {
        return delegate.getCellIndex();
    }

    @Override
    public double[] getValue(MiVec3dSetIjk vecSet)
    {
        return delegate.getVec3(vecSet);
    }

    @Override
    public boolean moveLocation(double offset[], int i, int j, int k, MiCellFilterIjk filter)
    {
        return delegate.tryCell(offset, i, j, k, filter);
    }

    @Override
    public void addCellRange(int iMin, int iMax, int jMin, int jMax, int kMin, int kMax)
    {
        delegate.addRange(iMin, iMax, jMin, jMax, kMin, kMax);
    }

    private IjkCellLocator<T> delegate;
}
