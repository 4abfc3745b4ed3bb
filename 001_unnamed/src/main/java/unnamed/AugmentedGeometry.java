package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;

import java.util.Arrays;

// Geometry made of the base geometry's points followed by the added coordinates.
public class AugmentedGeometry extends FacetCenterGeometry implements MeXGeometryI
{
	private MiGeometryI baseGeometry;
	private long baseCount;
	@Override
	public long getSize()
	{
		return this.baseCount + this.points.size();
	}

	@Override
	public double[] getCoord(long i)
	{
		if (i < this.baseCount)
			return this.baseGeometry.getCoord(i);
		else
			return this.points.get((int) (i - this.baseCount));
	}
	

	@Override
	public long getTimeStamp()
	{
		return this.baseGeometry.getTimeStamp();
	}// getTimeStamp()
	
	public void clearCaches()
	{
		this.points.clear();
		this.timeStamps.clear();
		this.normals.clear();
		if (this.facetIndices != null)
			this.facetIndices.clear();
	}

	
	public long getBaseCount()
	{
		return this.baseCount;
	}

	public boolean matchesCellCenter(long id, MiVolumeCell cell)
	{
		double[] point, center;


		point = this.getCoord(id);
		center = cell.getCenter(this);
		return Arrays.equals(point, center);


	}

	@Override
	public void computeBounds()
	{
		if (this.boundsValid)
			return;
		long total = this.getSize();

		Arrays.fill(this.min, Double.POSITIVE_INFINITY);
		Arrays.fill(this.max, Double.NEGATIVE_INFINITY);

		for (long i = 0; i < total; i++)
		{
			double[] coord = this.getCoord(i);
			
			if (coord[0] < this.min[0])
				this.min[0] = coord[0];
			if (coord[1] < this.min[1])
				this.min[1] = coord[1];
			if (coord[2] < this.min[2])
				this.min[2] = coord[2];
			if (coord[0] > this.max[0])
				this.max[0] = coord[0];
			if (coord[1] > this.max[1])
				this.max[1] = coord[1];
			if (coord[2] > this.max[2])
				this.max[2] = coord[2];
		}
		this.boundsValid = true;
	}
	public int findFacetIndex(MiVolumeCell cell, long ptIdx)
	{
		int facetIdx, facetCount;
		facetCount = cell.getNumFacets();

		double[] coord = this.getCoord(ptIdx);
		for (facetIdx = 0; facetIdx < facetCount; facetIdx++)
		{
			if (Arrays.equals(coord, cell.getFacetCenter(facetIdx, this)))
				break;
		}
		return facetIdx;
		
	}

	public AugmentedGeometry(MiGeometryI baseGeometry, long baseCount)
	{
		this.baseGeometry = baseGeometry;
		this.baseCount = baseCount;
	}

	/**
	 * @return the baseGeometry
	 */
	public MiGeometryI getBaseGeometry()
	{
		return this.baseGeometry;
	}

}// class AugmentedGeometry
