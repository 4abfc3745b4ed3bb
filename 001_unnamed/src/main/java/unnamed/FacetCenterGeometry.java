/*
 * Builds one coordinate list from cell centers and facet centers, with every point added under
 * time stamp -1. facetIndices records the facet number at the same position as each facet center.
 * Points added through addCell get a null entry there, so that a list position always matches a
 * point position.
 */
package unnamed;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;
import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;

import java.util.ArrayList;

public class FacetCenterGeometry extends CoordListGeometry implements MeXGeometryI {

    public void addCell(MiCell cell, MiGeometryI pointCoords) {
        super.addTimeStamp(-1);
        super.addCoord( ((MiCell)cell).getCenter( pointCoords ));
    }
    
    public void addFacet(MiVolumeCell cell, int iFacet, MiGeometryI pointCoords)
    {
        // The list is created lazily, so a geometry filled only through addCell keeps facetIndices
        // null.
        if (facetIndices == null)
            facetIndices = new ArrayList<>();
        
        // Padding to points.size() before the add puts iFacet at the new point's position. For
        // example, three cell centers followed by a facet give nulls at 0 to 2 and the facet
        // number at 3.
        padFacets( points.size() );
    
        facetIndices.add( iFacet );
        
        super.addTimeStamp(-1);
        super.addCoord( cell.getFacetCenter( iFacet, pointCoords ));
    }

    @Override
    public void clear() {
            
        if (facetIndices != null)
            facetIndices.clear();

        super.clear();
    }
    
    private void padFacets(int count)
    {
        for(int i=facetIndices.size(); i<count; i++) {
            facetIndices.add(null);
        }
        markModified();
    }
    
    public ArrayList<Integer> facetIndices;
}
