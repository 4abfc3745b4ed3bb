/*
 * Streamline extractor for IJK hexahedron meshes. Each call is forwarded to the one
 * HexahedronDataSampler built from the mesh in the constructor. The sampler is the only field, so
 * the integration settings, the cell ranges, the callback and the extracted lines returned by
 * getExtract are all held there. The integration settings are step length factor, maximum length,
 * minimum speed, maximum step number, direction and maximum life time. extractStreamlines passes
 * the vector data, the IJK cell filter and the seed points as given. The vector and scalar set
 * extractions return lists from the same sampler.
 */
package unnamed;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.streamline.IntegrationDirection;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.List;

public class StreamlineIjkExtractor<Topology extends MiTopologyIjk, Geometry extends MiGeometryHexahedronIjk>
        extends MiStreamlineExtractIjk {

    /**
     * The sampler is created once per extractor and is never replaced.
     */
    private HexahedronDataSampler<Topology,Geometry>     sampler;
    
    public StreamlineIjkExtractor( MiVolumeMeshVertexHexahedronIjk<Topology, Geometry> mesh) {
        sampler = new HexahedronDataSampler<>( mesh );
    }

    @Override
    public List<MeXLineMeshCurvilinear<MeXTopologyI,MeXGeometryI>> extractStreamlines(MiVec3dSetIjk vecData, MiCellFilterIjk filter, double[]... seeds) {
        // Each seed is a double array, and the varargs are passed on as one array.
        return sampler.extractLines( vecData, filter, seeds );
    }

    @Override
    public void setIntegrationStepLengthFactor(double lenFactor) {
        sampler.setIntegrationStepLengthFactor( lenFactor );
    }

    @Override
    public void setMaxLength(double maxLength) {
        sampler.setMaxLength( maxLength );
    }

    @Override
    public void setMinSpeed(double minSpeed) {
        sampler.setMinSpeed( minSpeed );
    }

    @Override
    public void setIntegrationMaxStepNumber(int maxNumber) {
        sampler.setIntegrationMaxStepNumber( maxNumber );
    }

    @Override
    public void clearCellRanges() {
        // Forwarded to the sampler's clearRanges, which undoes the ranges added through
        // addCellRange.
        sampler.clearRanges();
    }

    @Override
    public void addCellRange(int cellMin_I, int cellMax_I, int cellMin_J, int cellMax_J,
                               int cellMin_K, int cellMax_K) {
        // The six bounds are forwarded in I, J, K order, with the minimum before the maximum for
        // each axis.
        sampler.addCellRange( cellMin_I, cellMax_I, cellMin_J, cellMax_J, cellMin_K, cellMax_K);
    }

    @Override
    public void setIntegrationDirection(IntegrationDirection dir) {
        sampler.setIntegrationDirection( dir );
    }

    @Override
    public void setMaxLifeTime(double maxLifeTime) {
        sampler.setMaxLifeTime( maxLifeTime );
    }

    @Override
    public List<MeXVec3dSetI> extractVec3Set(MiVec3dSetIjk lds) {
        return sampler.extractVectors( lds );
    }

    @Override
    public List<MeXScalardSetI> extractScalarSet(MiScalardSetIjk fis) {
        return sampler.extractScalars( fis );
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        sampler.setExtractorCallback( callback );
    }

    @Override
    public  List<MeXLineMeshCurvilinear<MeXTopologyI,MeXGeometryI>> getExtract() {
        // No arguments are passed, so the lines returned depend only on the sampler's current
        // state.
        return sampler.getLines();
    }
}
