/*
 * Builds a list of (i,j) key pairs with matching coordinates in one of three modes chosen by the
 * setup call: initFixed fills a fixed-size array in order, reserve deduplicates keys through a
 * hash map via indexCells, and initLists buffers keys and coordinates in lists. finish turns map
 * or list contents into the key array and stored coordinates, reading them from the set geometry
 * in map mode; fillData then copies one source value per key.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSetIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects vertices identified by pairs of long keys.
 */
public class MeshBuilder extends  VertexGeometry {

  public MeshBuilder() {
    scratchKey     = null;
    cells               = null;
    coords          = null;
    cellCount        = 0;
    cellKeys      = null;
  }

  /**
   * Reserves vertex storage through the superclass, not the overridden reserve, so map mode isn't
   * switched on.
   */
  public void initFixed( int nCells_ ) {
    cellKeys = null;
    coords = null;
    keyIndex = null;
    scratchKey = null;
    cells = new LongPair[ nCells_ ];
    cellCount = 0;
    super.reserve(nCells_);
  }

  public void addCellWithCoord(long key1, long key2, double x, double y, double z ) {
    addCoord(x,y,z);
    cells [cellCount] = new LongPair( key1, key2 );
    cellCount += 1;
  }

  @Override
  public void release() {
    super.release();
    geometry = null;
    cells     = null;
    cellKeys = null;
    coords      = null;
    keyIndex = null;
    scratchKey = null;
    cellCount = 0;
  }

  @Override
  public void reserve( int nNodes_ ) {
    // Starts map mode: indexCells is only usable after this, and finish clears the map again.
    keyIndex =  new HashMap<>( nNodes_ );
    cellKeys = null;
    coords    = null;
    cells        = null;
    scratchKey = new LongPair();
    cellCount = 0;
  }

  //collects keys and coordinates in lists until finish() is called
  public void initLists( int capacity_ ) {
    keyIndex = null;
    cellKeys = new ArrayList<>( capacity_ );
    coords = new ArrayList<>( capacity_ );
    cells = null;
    scratchKey = new LongPair();
    cellCount = 0;
  }

  public int getCellCount() {
    return cellCount;
  }


  public void indexCells( long [] keys, int[] output_indices_ ) {
    // Keys come in pairs, so a trailing odd entry is left unread and output_indices_ needs
    // length/2 slots; e.g. {1,2, 3,4, 1,2} on an empty map gives {0,1,0} and a count of 2.
    int n = keys.length / 2;
    for( int i=0; i<n; i +=1 ) {
      scratchKey.first     = keys[ i*2];
      scratchKey.second   = keys[ i*2+1];
      Integer cellIndex = keyIndex.get( scratchKey );
      boolean cellNew = cellIndex == null;
      if( cellNew ) {
        output_indices_[i] = cellCount;
        keyIndex.put( scratchKey, cellCount);
        cellCount +=1;
        // The map now holds this instance as a key, so a fresh one is needed before the next
        // lookup overwrites its fields.
        scratchKey = new LongPair();
      }else {
        output_indices_[i] = cellIndex;
      }
    }
  }


  public void addCell( long key1, long key2, double x, double y, double z ) {
    coords.add( x );
    coords.add( y );
    coords.add( z );
    cellKeys.add(new LongPair(key1,key2));
    cellCount += 1;
  }

  public void addCellKey( long key1, long key2 ) {
    double [] coord = geometry.getCoord( key1, key2 );
    addCoord( coord[0], coord[1], coord[2] );
    cells[cellCount] = new LongPair( key1, key2 );
    cellCount +=1 ;
  }

  @Override
  public void finish() {
    if( keyIndex != null) {
      // Indices were handed out as 0 up to size-1, so each slot gets exactly one key.
      cells = new LongPair[ keyIndex.size()];
      for( Map.Entry<LongPair, Integer> e : keyIndex.entrySet() ) {
        cells [ e.getValue() ] = e.getKey();
      }
      keyIndex =  null;
      if( geometry != null ) {
        buildFromGeometry( geometry );
      }
    }else if( coords != null ){
      int n = cellKeys.size();
      cells = new LongPair[n];
      for( int i=0; i<n; i+=1 ) {
        cells[i] = cellKeys.get(i);
      }
      cellKeys = null;
      // Superclass reserve, so vertex storage is sized without entering map mode.
      super.reserve( n );
      n = coords.size();
      for( int i=0; i<n; i+=3 ) {
        addCoord(coords.get(i), coords.get(i+1), coords.get(i+2) );
      }
      coords = null;
    }
    scratchKey = null;
    // Reset here, so getCellCount reads 0 after finish.
    cellCount = 0;
  }

  public void buildFromGeometry(MiGeometryIj geometry_) {
    int n = cells.length;
    super.reserve(n);
    if( n>0 ) {
      for( LongPair p : cells ) {
        double [] coord = geometry_.getCoord( p.first, p.second );
        addCoord(coord[0], coord[1], coord[2] );
      }
    }
  }

  public <DataT,DataSet extends MiDataSetIj> void fillData(DataSetIjWrapper<DataT,DataSet> source_, DataWriter<DataT> dest_) {
    assert ( source_.getBinding() == DataBinding.PER_NODE );
    // When no key array exists, e.g. after release or before finish in map or list mode, the
    // destination is reset.
    if( cells == null ) {
      dest_.reset();
    }else {
      dest_.setSize( cells.length );
      for( int i=0; i<cells.length; i++ ) {
        dest_.setValue(i, source_.readValue(cells[i].first, cells[i].second) );
      }
    }
  }

  public void setGeometry(MiGeometryIj geometry_) {
    geometry  = geometry_;
  }

  private LongPair [] cells ;

    //temporary variables
  private HashMap<LongPair, Integer>  keyIndex  ; //maps a long pair to its index
  private LongPair scratchKey ;
  private ArrayList<Double> coords ;
  private ArrayList<LongPair> cellKeys ;
  private int cellCount ;
  private MiGeometryIj geometry = null;



}
