package unnamed;

import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.data.MeEmptyDataSetException;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetIjk;

public class Vec3dGrid extends VolumeData<double[]> implements MeXVec3dSetIjk {

    public Vec3dGrid(String meshName, DataBinding b) {
        super(meshName, b);
        calc = new PointStatistics();
    }

    @Override
    public double[] get(int index_I, int index_J, int index_K) {
        
        int offset = index( index_I, index_J, index_K );
        
        return new double[] { values[ offset   ],
                              values[ offset+1 ],
                              values[ offset+2 ] };
    }

    @Override
    public double[] getMaxVec() throws MeEmptyDataSetException {
        ensurePrepared();
        return scratch;
    }

    @Override
    public double[] getMeanVec() throws MeEmptyDataSetException {
        computeOnce();
        return cached;
    }

    @Override
    public double[] getMinVec() throws MeEmptyDataSetException {
        ensurePrepared();
        return aggregate;
    }

    @Override
    public double[] getStandardDeviationVec() throws MeEmptyDataSetException {
        computeOnce();
        return auxiliary;
    }

    @Override
    public int getSizeI() {
        return sizeI;
    }

    @Override
    public int getSizeJ() {
        return sizeJ;
    }

    @Override
    public int getSizeK() {
        return sizeK;
    }

    @Override
    public void setSize(int sizeI_, int sizeJ_, int sizeK_) {
        
        sizeI = sizeI_;
        sizeJ = sizeJ_;
        sizeK = sizeK_;
        strideJ = sizeI*sizeJ;
        
        resize( strideJ*sizeK*3 );
    }

    
    @Override
    public void setValue(int index_I, int index_J, int index_K, double[] v) {
        int offset = index( index_I, index_J, index_K );
        
        values[ offset ] = v[0];
        values[ offset+1 ] = v[1];
        values[ offset+2 ] = v[2];
    }


    public void setValue(int index_I, int index_J, int index_K, double x, double y, double z) {
        int offset = index( index_I, index_J, index_K );
        
        values[ offset ] = x;
        values[ offset+1 ] = y;
        values[ offset+2 ] = z;
    }

    
    // Offset of the first of the three components stored for an (i, j, k) node
    private int index(int index_I, int index_J, int index_K)
    {
        return (int) (index_K*strideJ + index_J*sizeI + index_I)*3;
    }
    
    
    
    @Override
    public void writeDescription(StringBuffer buf) {
        calc.appendRange( buf, getMinVec(), getMaxVec() );
    }

    @Override
    public void appendBody(StringBuffer buf) {
        calc.appendPoints( buf, values );
    }

    @Override
    public void prepare() {
    
        double[][] vals = calc.findExtremes( values );
        
        if (aggregate == null)
            aggregate = new double[3];

        aggregate[0] = vals[0][0];
        aggregate[1] = vals[0][1];
        aggregate[2] = vals[0][2];

        if (scratch == null)
            scratch = new double[3];
        
        scratch[0] = vals[1][0];
        scratch[1] = vals[1][1];
        scratch[2] = vals[1][2];
    }

    @Override
    public void compute() {
    
        double[][] vals = calc.computeStatistics( values );
        
        if (cached == null)
            cached = new double[3];

        cached[0] = vals[0][0];
        cached[1] = vals[0][1];
        cached[2] = vals[0][2];

        if (auxiliary == null)
            auxiliary = new double[3];
        
        auxiliary[0] = vals[1][0];
        auxiliary[1] = vals[1][1];
        auxiliary[2] = vals[1][2];
        
    }

    @Override
    public void reset() {
        super.reset();
        sizeI = 0;
        sizeJ = 0;
        sizeK = 0;
        strideJ = 0;
    }
    
    private PointStatistics calc;
    private int sizeI=0;
    private int sizeJ=0;
    private int sizeK=0;
    
    private long strideJ=0;
    
}
