/*
 * Stores integer triples packed flat in one growable array, with the inherited count holding the
 * number of ints written, so getCount divides by three.
 */
package unnamed;

import java.util.Arrays;

public class IntTripleList extends ResettableCounter {

    private int[] data;

    public void add(int item1, int item2, int item3) {
        // Growth happens when fewer than three free slots remain: count 6 with length 8 gives 8 >=
        // 8, so the array grows to max(9, 13) = 13.
        if (count+2>=data.length) {
            // Grow by half, but always leave room for the new triple.
            int newSize= Math.max(count+3, 1+(data.length*3/2));
            data= Arrays.copyOf(data, newSize);
        }
        data[count++]= item1;
        data[count++]= item2;
        data[count++]= item3;
    }

    /**
     * Copies ints 3t, 3t+1 and 3t+2 into dest, which needs at least three slots.
     */
    public void getTriple(int tripleIndex, int[] dest) {
        int first= tripleIndex*3;
        dest[0]= data[first++];
        dest[1]= data[first++];
        dest[2]= data[first];
    }

    @Override
    public int getCount() {
        return this.count/3;
    }

    /**
     * A zero initial count gives an empty array; the first add then grows it to max(3, 1) = 3
     * ints.
     */
    public IntTripleList(int initialTripleCount) {
        this.data= new int[initialTripleCount*3];
    }

    @Override
    public String toString() {
        StringBuffer b= new StringBuffer();
        if (count==0) {
            b.append(RunningStatistics.decode(""));
        } else {
            b.append(RunningStatistics.decode(""));
            int valueCount= count;
            // Each pass consumes one triple: two increments inside the body plus the loop's own.
            for (int i=0; i<valueCount; i++) {
                b.append(data[i++]);
                b.append(RunningStatistics.decode(""));
                b.append(data[i++]);
                b.append(RunningStatistics.decode(""));
                b.append(data[i]);
                b.append(RunningStatistics.decode(""));
            }
            b.append(RunningStatistics.decode(""));
        }
        return b.toString();
    }
}
