/*
 * Base for lazily filled IJK data sets whose constructors only forward to LazyDataSet. It reports
 * its storage layout as UNKNOWN and ends its text with the total value count.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeXDataSetIjk;

public abstract class VolumeData<DataT> extends LazyDataSet<DataT> implements MeXDataSetIjk, IjkDataSetter<DataT>
{
	public VolumeData()
	{
		super();
	}


	public VolumeData( String dataName, DataBinding dataBinding )
	{
		super( dataName, dataBinding );
	}


	public VolumeData( String dataName, DataBinding dataBinding, long dataSetId )
	{
		super( dataName, dataBinding, dataSetId );
	}


	@Override
	public void appendFooter( StringBuffer buf )
	{
		// The product of the three sizes, so a 2 by 3 by 4 set writes 24.
		buf.append( getSizeI() * getSizeJ() * getSizeK() );
	}


	@Override
	public StorageLayoutIJK getStorageLayout()
	{
		return StorageLayoutIJK.UNKNOWN;
	}
}
