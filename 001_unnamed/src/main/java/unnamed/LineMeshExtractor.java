package unnamed;

import com.calnedor.meshvizxlm.mesh.MiMeshIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

public abstract class LineMeshExtractor<InputTopology extends MiTopologyIj> extends SubsetBuilder<InputTopology> {
	public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getLineMesh() {
		return surfaceMesh;
	}

	public MeXVec3dSetI extractVec3Set(MiVec3dSetI dataSet) {
		// The adapter supplies the input's time stamp to updateData, while the extract set is
		// looked up with the raw input.
		VectorDataAdapter dataSet2= new VectorDataAdapter(dataSet);

		Vec3dDataSet extract= surfaceMesh.getVec3Set(dataSet, dataSet.getBinding());
		updateData(dataSet2, extract);

		return extract;
	}

	public MeXVec3dSetI extractVec3SetIj(MiVec3dSetIj dataSet) {

		// Any binding other than PER_CELL throws UnsupportedOperationException before the mesh is
		// read.
		if( dataSet.getBinding() != DataBinding.PER_CELL )
			throw new UnsupportedOperationException(RunningStatistics.decode(""));

		long countI= mesh.getTopology().getNumCellsI();
		long countJ= mesh.getTopology().getNumCellsJ();
		Vec3dSetSlice dataSetI= new Vec3dSetSlice(dataSet, countI, countJ);

		return extractVec3Set(dataSetI);
	}

	public abstract MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractCell(MiCellFilterIj filter);

	public MeXScalardSetI extractScalarSet(MiScalardSetI dataSet) {
		ScalarValueAccessor dataSet2= new ScalarValueAccessor(dataSet);

		ScalarDataSet3 extract= surfaceMesh.getScalarSet(dataSet, dataSet.getBinding());
		updateData(dataSet2, extract);

		return extract;
	}

	public MeXScalardSetI extractScalarSetIj(MiScalardSetIj dataSet) {
		if( dataSet.getBinding() != DataBinding.PER_CELL )
			throw new UnsupportedOperationException(RunningStatistics.decode(""));

		long countI= mesh.getTopology().getNumCellsI();
		long countJ= mesh.getTopology().getNumCellsJ();
		ScalarSubset dataSetI= new ScalarSubset(dataSet, countI, countJ);
		return extractScalarSet(dataSetI);
	}

	private <DataT, DataSet extends MiDataSetI> void updateData(DelegatingDataSet<DataT,DataSet> dataSet, ScalarDataSet2<DataT> extract) {
		// test whether extract is up to date or not
		if( !extract.accept(surfaceMesh.getTopology().getTimeStamp(), dataSet.getTimeStamp()) ) {
			// not up to date
			fireBeginCallback(false, false, true);
			surfaceMesh.extractData(dataSet, extract);
			extract.onRange(surfaceMesh.getTopology().getTimeStamp(), dataSet.getTimeStamp());
			fireEndCallback(false, false, true);
		}
	}

	public LineMeshExtractor(MiMeshIj<InputTopology> mesh) {
		super(mesh);
	}

	/**
	 * The constructor does not set this field; it must be assigned before any extract method runs.
	 */
	public AbstractLineMesh surfaceMesh;
	public TimeStampCache extractorCallback= new TimeStampCache();

	@Override
	public void onRangesChanged() {
		// invalidate extract
		extractorCallback.reset();
	}

}
