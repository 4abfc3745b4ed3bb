package unnamed;

import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// Grid of per-cell flag bytes, stored in the order of a storage layout.
public class CellFlagGrid
{
	private byte[][][] cells;
	public static final byte FLAG_HIGH_BIT = -128; // 10000000 sign bit
	public static final byte VISITED_BIT = 64; // 01000000
	public static final byte VALUE_MASK = 127;// 01111111

	public final ReadWriteLock lock = new ReentrantReadWriteLock();
	public final Lock readLock = lock.readLock();
	public final Lock writeLock = lock.writeLock();
	public long version;
	private StorageLayoutIJK layout;
	public int sizeI, sizeJ, sizeK;
	private int[] indexMap;

	public boolean testBitAt(int[] ijk, byte bit)
	{
		try
		{
			readLock.lock();
			return hasBit(this.cells[ijk[indexMap[0]]][ijk[indexMap[1]]][ijk[indexMap[2]]], bit);
		}
		finally
		{
			readLock.unlock();
		}
	}// testBitAt

	public void resize(int i, int j, int k, StorageLayoutIJK layout)
	{
		// Initialize every cell with VALUE_MASK
		this.resizeFilled(i, j, k, VALUE_MASK, layout);
	}// resize

	public long getTimeStamp()
	{
		try
		{
			readLock.lock();
			return this.version;
		}
		finally
		{
			readLock.unlock();
		}
	}// getTimeStamp

	public boolean isHighBitSet(int[] ijk)
	{
		return isVisited(this.cells[ijk[this.indexMap[0]]][ijk[this.indexMap[1]]][ijk[this.indexMap[2]]]);
	}

	public int getSizeI()
	{
		return this.sizeI;
	}

	public boolean isVisitedAt(int[] ijk)
	{
		try
		{
			readLock.lock();
			return isVisited(this.cells[ijk[this.indexMap[0]]][ijk[this.indexMap[1]]][ijk[this.indexMap[2]]]);
		}
		finally
		{
			readLock.unlock();
		}
	}// isVisitedAt

	public void setHighBit(int[] ijk)
	{
		this.cells[ijk[this.indexMap[0]]][ijk[this.indexMap[1]]][ijk[this.indexMap[2]]] |= FLAG_HIGH_BIT;
	}// setHighBit

	public static boolean hasBit(byte value, byte bit)
	{
		return ((value & (1 << bit)) != 0);
	}

	public boolean hasHighBit(int[] ijk)
	{
		return (this.cells[ijk[this.indexMap[0]]][ijk[this.indexMap[1]]][ijk[this.indexMap[2]]] & FLAG_HIGH_BIT) != 0;
	}

	public boolean hasHighBitLocked(int[] ijk)
	{
		try
		{
			readLock.lock();
			return (this.cells[ijk[this.indexMap[0]]][ijk[this.indexMap[1]]][ijk[this.indexMap[2]]] & FLAG_HIGH_BIT) != 0;
		}
		finally
		{
			readLock.unlock();
		}
	}// hasHighBitLocked

	public int getSizeJ()
	{
		return this.sizeJ;
	}

	public int getSizeK()
	{
		return this.sizeK;
	}// getSizeK

	public void markVisited(int[] ijk)
	{
		this.cells[ijk[indexMap[0]]][ijk[indexMap[1]]][ijk[indexMap[2]]] |= VISITED_BIT;
	}

	public CellFlagGrid()
	{
		this.cells = null;
		this.version = MxTimeStamp.getTimeStamp();
		this.sizeI = 0;
		this.sizeJ = 0;
		this.sizeK = 0;
		this.layout = StorageLayoutIJK.UNKNOWN;
		this.indexMap = CellStrideTable.getStrides(layout);
	}// constructor

	public int getCellCount()
	{
		return this.sizeI * this.sizeJ * this.sizeK;
	}// getCellCount

	public static boolean isVisited(byte value)
	{
		return ((value & VISITED_BIT) != 0);
	}

	public boolean isUnknownAt(int[] ijk)
	{
		try
		{
			readLock.lock();
			return isUnknown(this.cells[ijk[this.indexMap[0]]][ijk[this.indexMap[1]]][ijk[this.indexMap[2]]]);
		}
		finally
		{
			readLock.unlock();
		}
	}// isUnknownAt

	/* ---------------------------------------------------------------------
	 * Utility: true for a cell holding the all-ones byte (-1)
	 * ------------------------------------------------------------------- */
	public static boolean isUnknown(byte value)
	{
		return (value == (byte) 0xFF);
	}

	public void clearBit(int[] ijk, byte bit)
	{
		this.cells[ijk[indexMap[0]]][ijk[indexMap[1]]][ijk[indexMap[2]]] &= (byte) ~(1 << bit);
	}// clearBit

	public void clearVisited(int[] ijk)
	{
		this.cells[ijk[indexMap[0]]][ijk[indexMap[1]]][ijk[indexMap[2]]] &= (byte) ~VISITED_BIT;
	}

	public void resizeFilled(int i, int j, int k, byte defValue, StorageLayoutIJK layout)
	{
		if (i != this.sizeI || j != this.sizeJ || k != this.sizeK || layout != this.layout)
		{
			this.sizeI = i;
			this.sizeJ = j;
			this.sizeK = k;
			this.layout = layout;
			this.indexMap = CellStrideTable.getStrides(layout);

			// Allocate in the index order of the storage layout
			switch (layout)
			{
			case IJK:
				// Flat order: [i][j][k] (k varies fastest)
				this.cells = new byte[i][j][k];
				break;
			case IKJ:
				this.cells = new byte[i][k][j];
				break;
			case JKI:
				this.cells = new byte[j][k][i];
				break;
			case JIK:
				this.cells = new byte[j][i][k];
				break;
			case KIJ:
				// Flat order: [k][i][j] (j varies fastest)
				this.cells = new byte[k][i][j];
				break;
			default:
				// Flat order: [k][j][i] (i varies fastest)
				this.cells = new byte[k][j][i];
				break;
			}
		}// if update case
			// Fill all cells using parallel fill
		this.fillAll(defValue);
	}// resizeFilled()

	/* ---------------------------------------------------------------------
	 * Utility: getValueAt
	 * ------------------------------------------------------------------- */
	public byte getValueAt(int[] ijk)
	{
		try
		{
			readLock.lock();
			return this.cells[ijk[this.indexMap[0]]][ijk[this.indexMap[1]]][ijk[this.indexMap[2]]];
		}
		finally
		{
			readLock.unlock();
		}
	}// getValueAt

	public StorageLayoutIJK getLayout()
	{
		return this.layout;
	}// getLayout

	private void fillAll(byte value)
	{
		if (this.cells == null)
			return;

		// Use parallel stream for efficient filling
		Arrays.stream(this.cells).parallel().forEach(jk -> Arrays.stream(jk).forEach(k -> Arrays.fill(k, value)));
		this.version = MxTimeStamp.getTimeStamp();
	}

}// class CellFlagGrid
