/*
 * Builds data sets whose values come from a function of position, and cell filters that delegate
 * to a predicate. I-indexed sets map an index to a point through a supplied function and then
 * evaluate f there. IJ and IJK sets compute the point from their indices, adding half a step per
 * axis when bound per cell. Every set and filter captures one time stamp when it is created and
 * returns that same stamp afterwards.
 */
package com.calnedor.meshvizxlm.testmesh;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJ;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

import java.util.function.LongFunction;
import java.util.function.LongPredicate;

/**
 * Data sets whose value is a function of the position, and cell filters from a predicate.
 * I sets take the position of index i from a function (the mesh geometry's getCoord per node,
 * centers(mesh) per cell); IJ and IJK sets are on the unit grids: node (i,j,k) at (i,j,k), cell
 * (i,j,k) centered half a step further (IJ: at z = 0).
 */
public final class DataSets {
	/**
	 * The result type varies by data set kind: Double for scalars, double[] for vectors, String
	 * for string sets.
	 */
	public interface F<T> {
		T at(double x, double y, double z);
	}

	/**
	 * Ij takes long indices and Ijk takes int indices, matching the index types of the IJ and IJK
	 * filter and topology interfaces used here.
	 */
	public interface Ij {
		boolean test(long i, long j);
	}

	public interface Ijk {
		boolean test(int i, int j, int k);
	}

	private DataSets() {
	}

	/**
	 * The returned function looks up cell c and computes its center on every call; nothing is
	 * cached.
	 */
	public static LongFunction<double[]> centers(MiMeshUnstructuredI<?, ?, ?> mesh) {
		return c -> mesh.getTopology().getCell(c).getCenter(mesh.getGeometry());
	}

	public static MiCellFilterI filterI(LongPredicate accept) {
		// The stamp is taken when the filter is built, not on each call, so later changes in the
		// predicate's behavior leave the stamp unchanged.
		long stamp = MxTimeStamp.getTimeStamp();
		return new MiCellFilterI() {
			public boolean acceptCell(long i) {
				return accept.test(i);
			}

			public long getTimeStamp() {
				return stamp;
			}
		};
	}

	public static MiCellFilterIj filterIj(Ij accept) {
		long stamp = MxTimeStamp.getTimeStamp();
		return new MiCellFilterIj() {
			public boolean acceptCell(long i, long j) {
				return accept.test(i, j);
			}

			public long getTimeStamp() {
				return stamp;
			}
		};
	}

	public static MiCellFilterIjk filterIjk(Ijk accept) {
		long stamp = MxTimeStamp.getTimeStamp();
		return new MiCellFilterIjk() {
			public boolean acceptCell(int i, int j, int k) {
				return accept.test(i, j, k);
			}

			public long getTimeStamp() {
				return stamp;
			}
		};
	}

	/**
	 * Base holds the state shared by every set kind. The IJ and IJK subclasses pass a null
	 * position and compute their points themselves instead of calling at.
	 */
	abstract static class Base<T> implements MiDataSet {
		final String name;
		final DataBinding binding;
		final LongFunction<double[]> position;
		final F<T> f;
		final long stamp = MxTimeStamp.getTimeStamp();

		Base(String name, DataBinding binding, LongFunction<double[]> position, F<T> f) {
			this.name = name;
			this.binding = binding;
			this.position = position;
			this.f = f;
		}

		public long getTimeStamp() {
			return stamp;
		}

		public String getName() {
			return name;
		}

		public DataBinding getBinding() {
			return binding;
		}

		/**
		 * This needs a non-null position function returning at least three coordinates, so it only
		 * serves the I-indexed sets. With a null position it throws NullPointerException.
		 */
		T at(long i) {
			double[] p = position.apply(i);
			return f.at(p[0], p[1], p[2]);
		}

		/**
		 * For PER_CELL the offset is 0.5, so cell (2,3) evaluates f at (2.5, 3.5, 0). Any other
		 * binding uses 0.
		 */
		double h() {
			return binding == DataBinding.PER_CELL ? .5 : 0;
		}
	}

	public static final class ScalarI extends Base<Double> implements MiScalardSetI {
		public ScalarI(String name, DataBinding binding, LongFunction<double[]> position, F<Double> f) {
			super(name, binding, position, f);
		}

		public double get(long i) {
			return at(i);
		}
	}

	public static final class ScalarIj extends Base<Double> implements MiScalardSetIj {
		public ScalarIj(String name, DataBinding binding, F<Double> f) {
			super(name, binding, null, f);
		}

		public double get(long i, long j) {
			// z is always 0 and never offset, because IJ sets lie on the flat grid.
			return f.at(i + h(), j + h(), 0);
		}

		public StorageLayoutIJ getStorageLayout() {
			// get computes each value from its indices, so the value does not depend on the
			// declared layout.
			return StorageLayoutIJ.JI;
		}
	}

	public static final class ScalarIjk extends Base<Double> implements MiScalardSetIjk {
		public ScalarIjk(String name, DataBinding binding, F<Double> f) {
			super(name, binding, null, f);
		}

		public double get(int i, int j, int k) {
			// With PER_CELL all three axes shift by 0.5, so cell (1,0,2) evaluates f at (1.5, 0.5,
			// 2.5).
			return f.at(i + h(), j + h(), k + h());
		}

		public StorageLayoutIJK getStorageLayout() {
			return StorageLayoutIJK.KJI;
		}
	}

	public static final class Vec3I extends Base<double[]> implements MiVec3dSetI {
		public Vec3I(String name, DataBinding binding, LongFunction<double[]> position, F<double[]> f) {
			super(name, binding, position, f);
		}

		/**
		 * Returns the array f produces without copying it.
		 */
		public double[] get(long i) {
			return at(i);
		}
	}

	public static final class Vec3Ij extends Base<double[]> implements MiVec3dSetIj {
		public Vec3Ij(String name, DataBinding binding, F<double[]> f) {
			super(name, binding, null, f);
		}

		public double[] get(long i, long j) {
			return f.at(i + h(), j + h(), 0);
		}

		public StorageLayoutIJ getStorageLayout() {
			return StorageLayoutIJ.JI;
		}
	}

	public static final class Vec3Ijk extends Base<double[]> implements MiVec3dSetIjk {
		public Vec3Ijk(String name, DataBinding binding, F<double[]> f) {
			super(name, binding, null, f);
		}

		public double[] get(int i, int j, int k) {
			return f.at(i + h(), j + h(), k + h());
		}

		public StorageLayoutIJK getStorageLayout() {
			return StorageLayoutIJK.KJI;
		}
	}

	public static final class StringI extends Base<String> implements MiStringSetI {
		public StringI(String name, DataBinding binding, LongFunction<double[]> position, F<String> f) {
			super(name, binding, position, f);
		}

		public String get(long i) {
			return at(i);
		}
	}

	public static final class StringIj extends Base<String> implements MiStringSetIj {
		public StringIj(String name, DataBinding binding, F<String> f) {
			super(name, binding, null, f);
		}

		public String get(long i, long j) {
			return f.at(i + h(), j + h(), 0);
		}

		public StorageLayoutIJ getStorageLayout() {
			return StorageLayoutIJ.JI;
		}
	}

	public static final class StringIjk extends Base<String> implements MiStringSetIjk {
		public StringIjk(String name, DataBinding binding, F<String> f) {
			super(name, binding, null, f);
		}

		public String get(int i, int j, int k) {
			return f.at(i + h(), j + h(), k + h());
		}

		public StorageLayoutIJK getStorageLayout() {
			return StorageLayoutIJK.KJI;
		}
	}
}
