/*
 * Counts samples into equal-width bins over min to max and estimates quantiles by scanning the
 * cumulative counts.
 */
package unnamed;

import java.util.Arrays;

/**
 * A class for gathering summary statistics.
 *
 */
public class Histogram
{
    public Histogram(int nBins, double min_, double max_) {
        this.min = min_;
        this.max = max_;
        // For example, 10 bins over 0 to 5 give a binWidth of 0.5.
        this.binWidth = (max_ - min_)/nBins;
        this.counts = new int[nBins];
        Arrays.fill(counts, 0);
    }
    
    public double getValueAt(double fraction) {
        int total = getTotal();
        // Returns the lower edge of the bin just past where the running count reaches target; e.g.
        // counts {2,3,5}, min 0, width 1 and fraction 0.5 give target 5, the sum hits 5 after two
        // bins, and the result is 2.0.
        int target = (int)(fraction*total);
        int i=0;
        int sum=0;
        for (; i<counts.length && sum < target; ++i) {
            sum += counts[i];
        } 
        
        return min + i*binWidth;
    }
    
    public void addSample(double value) {
        int bin;
        if (value < max) {
            // Values below min fall into bin 0, and values at or above max go into the last bin.
            bin = Math.min(counts.length - 1, Math.max(0, (int)((value-min)/binWidth)));
        } else {
            bin = counts.length - 1;
        }
        
        ++counts[bin];
    }
    
    public int getTotal() {
        int total = 0;
        for (int count : counts) {
            total += count;
        }
        return total;
    }
    
    public double min;
    public double max;
    public double binWidth;
    public int[] counts;
}
