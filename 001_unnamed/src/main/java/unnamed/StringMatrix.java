/*
 * Stores strings for a two-dimensional cell grid in a flat array and maps (n, m) to a slot through
 * a StrideIndexer whose stride is the first dimension size. clearRange must run before write or
 * get: it sets the stride to sizeN, records sizeM and resizes storage to sizeN times sizeM. reset
 * sets both sizes back to zero. Text output writes each value on its own line and ends with the
 * element count.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.StorageLayoutIJ;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetIj;

public class StringMatrix extends StringDataSet implements MeXStringSetIj, CellDataSink<String> {
	// buffer indexer
	private StrideIndexer indexer = new StrideIndexer(0);
	private long sizeJ;
	
	@Override
	public void clearRange(long sizeN, long sizeM) {
		indexer.setStride(sizeN);
		this.sizeJ = sizeM;
		resize(sizeN*sizeM);		
	}
	
	@Override
	public void write(long n, long m, String value) {
		// The computed index is cast to int, so only slots within int range can be addressed.
		values[(int) indexer.computeIndex(n, m)] = value;
	}
	
	public StringMatrix(String defaultValue, DataBinding binding,
			long defaultCapacity) {
		super(defaultValue, binding, defaultCapacity);
		this.sizeJ = 0;
	}

	public StringMatrix(String defaultValue, DataBinding binding) {
		super(defaultValue, binding);
		this.sizeJ = 0;
	}
	
	@Override
	public String get(long n, long m) {
		return values[(int) indexer.computeIndex(n, m)];
	}

	@Override
	public long getSizeI() {
		return indexer.getStride();
	}

	@Override
	public long getSizeJ() {
		return sizeJ;
	}

	@Override
	public StorageLayoutIJ getStorageLayout() {
		// The layout is reported as UNKNOWN rather than a specific IJ ordering.
		return StorageLayoutIJ.UNKNOWN;
	}
	
	@Override
	public void reset() {
		super.reset();
		this.indexer.setStride(0);
		this.sizeJ = 0;
	}

	@Override
	public void appendFooter(StringBuffer buffer) {
		// write total number of elements
		buffer.append(this.getSizeI() * this.getSizeJ());
	}
	@Override
	public void appendBody(StringBuffer buffer) {
		// write each value on its own line
		if (values != null) {
			for (String value : values) {
				buffer.append(value);
				buffer.append('\n');
			}
		}
	}
}
