/*
 * Serves as the base for cell-extraction managers. createManager picks the concrete manager from
 * the mesh type. Subclasses supply the extractor, its extract and the data sets, while this class
 * adds stamp bookkeeping for two string sets and label placement. recordTimeStamps stores the
 * stamps of the given sets, and isFirstChanged/isSecondChanged compare a current set against those
 * stored values. buildLabels reads whatever getExtract returns, so it labels the latest
 * extraction. The Default string set classes name cells by index, (i,j) or (i,j,k), with a stamp
 * fixed at creation.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.MxTimeStamp;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJ;
import com.calnedor.meshvizxlm.mesh.StorageLayoutIJK;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiStringSet;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetI;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiStringSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXStringSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.MeshCoordinateMapper;

/** 
 * This abstract base class provides common behavior for the implementation
 * <code>MxCellExtractorXXXManager</code>.
 *
 */

public abstract class MxCellExtractorManager extends MxExtractorManager
{
	/** 
	 * Time stamp of the first string set, -1 if there is none.
	 */
    public long firstTimeStamp = -1;
    /** 
     * Time stamp of the second string set, -1 if there is none.
     */
    public long secondTimeStamp = -1;
    
	public void recordTimeStamps( MiStringSet firstStrings, MiStringSet secondStrings )
	{
		// -1 marks an absent set, so a set that appears or disappears is reported as changed by
		// the checks below.
		firstTimeStamp = firstStrings==null ? -1 : firstStrings.getTimeStamp();
		secondTimeStamp = secondStrings==null ? -1 : secondStrings.getTimeStamp();
	}
	
	public boolean isSecondChanged( MiStringSet secondStrings )
	{
		// With no set now, it counts as changed only if a set was recorded last time.
		if( secondStrings==null )
			return secondTimeStamp!=-1;
		else
			return secondTimeStamp!=secondStrings.getTimeStamp();
	}
	
	public boolean isFirstChanged( MiStringSet firstStrings )
	{
		if( firstStrings==null )
			return firstTimeStamp!=-1;
		else
			return firstTimeStamp!=firstStrings.getTimeStamp();
	}
	
	public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

    /**
     * Only the five listed mesh types are handled; any other throws UnsupportedOperationException.
     * For the IJK and curvilinear cases the mesh must implement the matching interface, or the
     * cast throws ClassCastException.
     */
    public static MxCellExtractorManager createManager( MiMesh mesh, MoMeshVizDataMapping.MeshType meshType ) throws UnsupportedOperationException
    {
        switch (meshType)
        {
            case VOLUME_MESH_UNSTRUCTURED: return new MxCellExtractorVolumeUnstructuredManager<>( mesh );
            case VOLUME_MESH_HEXAHEDRON_IJK: return new MxCellExtractorHexaIjkManager<>((MiVolumeMeshHexahedronIjk) mesh);
            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK: return new MxCellExtractorVertexHexaIjkManager<>((MiVolumeMeshVertexHexahedronIjk) mesh);
            case SURFACE_MESH_UNSTRUCTURED: return new MxCellExtractorSurfaceUnstructuredManager<>( mesh );
            case SURFACE_MESH_CURVILINEAR: return new MxCellExtractorCurviSurfaceManager<>((MiSurfaceMeshCurvilinear) mesh);
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }    
    
	abstract public MiBaseExtractor getExtractor();
	
	abstract public MeXVec3dSetI getVec3Set( SoState state, int dataIndex ) throws Exception;
	
	abstract public MiStringSet getStringSet( SoState state );
	
	abstract public MeXScalardSetI scalarSetFromNode( SoState state, SoNode node,  int dataIndex , MeshCoordinateMapper coordinateTransformer   ) throws Exception;
	
	abstract public MeXScalardSetI scalarSetFromElement( SoState state, int dataIndex ) throws Exception;
	
	abstract public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCells( SoState state, SoMFInt64 cellsMFInt64, boolean dependOnCells, double factor, boolean useSwapBuffer );
	
	abstract public List<DisplayName> buildDisplayNames( MiStringSet strings, float offset, boolean relativeOffset, double factor );

	abstract public List<DisplayName> getDisplayNames( MiStringSet strings );

	/** Cached data to display strings */
	class DisplayName
	{
		/**
		 * Keeps the given position array without copying, so later writes by the caller change
		 * this label's position.
		 */
		public DisplayName( String name, double pos[] )
		{
			m_name = name;
			m_pos = pos;
		}
		
		@Override
		public boolean equals( Object object )
		{
			if( object instanceof DisplayName )
			{
				DisplayName other = (DisplayName)object;
				return (other.m_name.equals( m_name ) && Arrays.equals( other.m_pos, m_pos ));
			}
			else
				return false;
		}
		
		public String m_name;
		public double m_pos[];
	}

	class DefaultStringSetI implements MiStringSetI
	{
		/**
		 * The stamp is set once at creation, so a default set never reports a change afterwards.
		 */
		private long timeStamp = MxTimeStamp.getTimeStamp();

		@Override
		public long getTimeStamp()
		{
			return timeStamp;
		}

		@Override
		public String get( long index )
		{
			// The label is the index in decimal, so 42 gives "42".
			return Long.toString( index );
		}

		public String getName()
		{
			return "";
		}

		@Override
		public DataBinding getBinding()
		{
			return DataBinding.PER_CELL;
		}
	}

	class DefaultStringSetIj implements MiStringSetIj
	{
		private long timeStamp = MxTimeStamp.getTimeStamp();
		
		public StorageLayoutIJ getStorageLayout() 
		{
			return StorageLayoutIJ.UNKNOWN;
		}

		@Override
		public long getTimeStamp()
		{
			return timeStamp;
		}

		@Override
		public DataBinding getBinding() 
		{
			return DataBinding.PER_CELL;
		}

		public String getName()
		{
			return "";
		}

		@Override
		public String get( long i, long j )
		{
			// Gives "(3,4)" for i=3, j=4.
			StringBuffer buffer = new StringBuffer();
			buffer.append( '(' );
			buffer.append( i );
			buffer.append( ',' );
			buffer.append( j );
			buffer.append( ')' );
			
			return buffer.toString();
		}
	}

	class DefaultStringSetIjk implements MiStringSetIjk
	{
		private long timeStamp = MxTimeStamp.getTimeStamp();
		
		@Override
		public long getTimeStamp()
		{
			return timeStamp;
		}

		@Override
		public DataBinding getBinding()
		{
			return DataBinding.PER_CELL;
		}

		public StorageLayoutIJK getStorageLayout() 
		{
			return StorageLayoutIJK.UNKNOWN;
		}

		public String getName()
		{
			return "";
		}

		@Override
		public String get( int i, int j, int k )
		{
			// Gives "(1,2,3)" for i=1, j=2, k=3.
			StringBuffer buffer = new StringBuffer();
			buffer.append( '(' );
			buffer.append( i );
			buffer.append( ',' );
			buffer.append( j );
			buffer.append( ',' );
			buffer.append( k );
			buffer.append( ')' );
			
			return buffer.toString();
		}
	}
  public abstract MiStringSet createStringSet( SoState state );

	/**
	 * Labels of the extract: one per input cell at its centre (the mean of its facet centres), or, with
	 * nodes, one per extracted node, moved away from its cell centre by offset (relative: by offset times the
	 * centre-node distance of the unscaled cell).
	 */
	public List<DisplayName> buildLabels( MeXStringSetI names, boolean nodes, float offset, boolean relativeOffset, double factor )
	{
		List<DisplayName> labels = new ArrayList<DisplayName>();
		MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> mesh = getExtract();
		// Without names or an extract, an empty list is returned rather than null.
		if( names==null || mesh==null )
			return labels;
		MeXSurfaceTopologyExplicitI<MeXSurfaceCell> topology = mesh.getTopology();
		MeXGeometryI geometry = mesh.getGeometry();
		// Groups extracted cells by input cell. With an input mapping the key is the input (i,j,k)
		// ids, so all facets of one input cell share one label; without it each extracted cell
		// forms its own group. LinkedHashMap keeps the groups in the order first seen.
		Map<List<Long>, List<Long>> cells = new LinkedHashMap<List<Long>, List<Long>>();
		for( long c=0; c<topology.getNumCells(); ++c )
		{
			List<Long> key = topology.hasInputCellMapping() ? List.of( topology.getInputCellIdI( c ), topology.getInputCellIdJ( c ), topology.getInputCellIdK( c ) ) : List.of( c );
			cells.computeIfAbsent( key, k -> new ArrayList<Long>() ).add( c );
		}
		Set<Long> labelled = new HashSet<Long>();
		for( List<Long> facets : cells.values() )
		{
			// Mean of the group's facet centres; facets centred at (0,0,0) and (2,0,0) give
			// (1,0,0).
			double centre[] = new double[ 3 ];
			for( long c : facets )
			{
				double facetCentre[] = topology.getCell( c ).getCenter( geometry );
				for( int i=0; i<3; ++i )
					centre[ i ] += facetCentre[ i ]/facets.size();
			}
			if( !nodes )
			{
				// The cell label uses the name of the group's first extracted cell index.
				labels.add( new DisplayName( names.get( facets.get( 0 ) ), centre ) );
				continue;
			}
			for( long c : facets )
			{
				MeXSurfaceCell cell = topology.getCell( c );
				for( int n=0; n<cell.getNumNodes(); ++n )
				{
					long node = cell.getNodeIndex( n );
					// A node shared by several facets or cells is labelled once, placed from the
					// first group that reaches it.
					if( !labelled.add( node ) )
						continue;
					double pos[] = geometry.getCoord( node );
					double d[] = { pos[0]-centre[0], pos[1]-centre[1], pos[2]-centre[2] };
					double length = Math.sqrt( d[0]*d[0] + d[1]*d[1] + d[2]*d[2] );
					// shift scales the centre-to-node vector d. Absolute: with centre (1,0,0),
					// node (3,0,0) and offset 0.5, length is 2, shift is 0.25 and the label lands
					// at (3.5,0,0). Relative: with offset 0.2 and factor 0.5, shift is 0.4 and the
					// label lands at (3.8,0,0). A node at the centre stays in place.
					double shift = length==0 ? 0 : relativeOffset ? offset/factor : offset/length;
					labels.add( new DisplayName( names.get( node ), new double[] { pos[0]+shift*d[0], pos[1]+shift*d[1], pos[2]+shift*d[2] } ) );
				}
			}
		}
		return labels;
	}
}
