package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 *
 * Point probe into a hexahedron IJK mesh, delegating to a hex cell interpolator
 *
 */
public class HexPointProbe<T extends MiHexahedronTopologyExplicitIjk, G extends MiGeometryI> extends MiPointProbeHexahedronIjk
{
	private HexCellInterpolator<T, G> probe;

  public HexPointProbe(MiVolumeMeshHexahedronIjk<T, G> mesh) {

		this.probe = new HexCellInterpolator<T, G>(mesh);
	}

	/// Interface for cell range filtering
	@Override
	public void addCellRange(int minI, int maxI, int minJ, int maxJ, int minK, int maxK) {

		// Forward request to the interpolator
		this.probe.addRange(minI, maxI, minJ, maxJ, minK, maxK);
	}

	@Override
	public boolean moveLocation(double[] newLocation, int iCellHint, int jCellHint, int kCellHint, MiCellFilterIjk cellFilter) {

		// Forward request to the interpolator
		return (this.probe.tryCell(newLocation, iCellHint, jCellHint, kCellHint, cellFilter));
	}

	@Override
	public boolean setLocation(double[] newLocation, MiCellFilterIjk cellFilter) {

		// Forward request to the interpolator
		return (this.probe.locate(newLocation, cellFilter));
	}

	@Override
	public void clearCellRanges() {

		// Forward request to the interpolator
		this.probe.clear();
	}

	@Override
	public boolean isFound() {

		return (this.probe.isValid());
	}

	/**
	 * Return the ijk of the currently found cell
	 */
	@Override
	public int[] getCellId() {

		return (this.probe.getCellIndex());
	}

	/**
	 * Return the interpolated scalar value at the current location
	 */
	@Override
	public double getValue(MiScalardSetIjk scalars) {

		return (this.probe.getScalar(scalars));
	}

	@Override
	public double[] getValue(MiVec3dSetIjk vector) {

		return (this.probe.getVec3(vector));
	}

	@Override
	public double getValue(MiScalardSetI scalars) {

		return (this.probe.interpolateScalar(scalars));
	}

	@Override
	public double[] getValue(MiVec3dSetI vector) {

		return (this.probe.interpolateVec(vector));
	}

	@Override
	public String toString() {

		return (this.probe.toString());
	}

	/**
	 * Callback to the user code; forwarded to the interpolator
	 */
	@Override
	public void setExtractorCallback(MiExtractorCallback callback) {

		this.probe.setExtractorCallback(callback);
	}
}
