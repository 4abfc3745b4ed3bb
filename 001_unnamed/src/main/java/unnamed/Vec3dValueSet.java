/*
 * Adapts a MiVec3dSetIj to the IJ wrapper: readValue returns the wrapped set's vector at (i, j),
 * and result starts as a zero vector.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;

public class Vec3dValueSet extends DataSetIjWrapper<double[], MiVec3dSetIj>
{
	public Vec3dValueSet( MiVec3dSetIj dataSet )
	{
		this.dataSet = dataSet;
		this.result = new Vector3d( 0d, 0d, 0d );
	}


	@Override
	public double[] readValue( long i, long j )
	{
		return dataSet.get( i, j );
	}
}
