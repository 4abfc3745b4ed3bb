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
        
        // For example, with sizeI 4 and sizeJ 5, strideJ is 20, and node (1,2,3) has offset
        // (60+10+1)*3 = 213.
        int offset = index( index_I, index_J, index_K );
        
        // A new array is returned on each call, so changing it does not alter the grid.
        return new double[] { values[ offset   ],
                              values[ offset+1 ],
                              values[ offset+2 ] };
    }

    @Override
    public double[] getMaxVec() throws MeEmptyDataSetException {
        ensurePrepared();
        return maxValue;
    }

    @Override
    public double[] getMeanVec() throws MeEmptyDataSetException {
        computeOnce();
        return meanValue;
    }

    @Override
    public double[] getMinVec() throws MeEmptyDataSetException {
        ensurePrepared();
        return minValue;
    }

    @Override
    public double[] getStandardDeviationVec() throws MeEmptyDataSetException {
        computeOnce();
        return standardDeviation;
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
        // strideJ is the number of nodes in one K layer.
        strideJ = sizeI*sizeJ;
        
        // The array holds three doubles per node, so a 4 by 5 by 6 grid needs 360.
        resize( strideJ*sizeK*3 );
    }

    
    @Override
    public void setValue(int index_I, int index_J, int index_K, double[] v) {
        int offset = index( index_I, index_J, index_K );
        
        // Only the first three components of v are read.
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
        // The node number is computed in long because strideJ is long, then cast to int and
        // multiplied by three.
        return (int) (index_K*strideJ + index_J*sizeI + index_I)*3;
    }
    
    
    
    @Override
    public void writeDescription(StringBuffer buf) {
        // Reading the range through the getters can run prepare first.
        calc.appendRange( buf, getMinVec(), getMaxVec() );
    }

    @Override
    public void appendBody(StringBuffer buf) {
        calc.appendPoints( buf, values );
    }

    @Override
    public void prepare() {
    
        // Row 0 of the result holds the minimum of each component and row 1 the maximum.
        double[][] vals = calc.findExtremes( values );
        
        // The arrays are allocated once and then refilled, so an array returned by an earlier
        // getter shows the new values.
        if (minValue == null)
            minValue = new double[3];

        minValue[0] = vals[0][0];
        minValue[1] = vals[0][1];
        minValue[2] = vals[0][2];

        if (maxValue == null)
            maxValue = new double[3];
        
        maxValue[0] = vals[1][0];
        maxValue[1] = vals[1][1];
        maxValue[2] = vals[1][2];
    }

    @Override
    public void compute() {
    
        // Row 0 holds the per-component mean and row 1 the standard deviation.
        double[][] vals = calc.computeStatistics( values );
        
        if (meanValue == null)
            meanValue = new double[3];

        meanValue[0] = vals[0][0];
        meanValue[1] = vals[0][1];
        meanValue[2] = vals[0][2];

        if (standardDeviation == null)
            standardDeviation = new double[3];
        
        standardDeviation[0] = vals[1][0];
        standardDeviation[1] = vals[1][1];
        standardDeviation[2] = vals[1][2];
        
    }

    @Override
    public void reset() {
        super.reset();
        // The dimensions go back to zero after the superclass reset, so setSize must be called
        // again before indexing.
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
