/*
 * Static helpers that create or copy IntHolder storage, choosing between an array-backed and a
 * byte-buffer-backed type.
 */
package unnamed;

public final class IndexSetFactory {


   public static IntHolder copyOf(IntHolder list) {
      if (list == null)
         return null;
      else if (list instanceof IntArrayBuffer)
         return new IntArrayBuffer((IntArrayBuffer) list);
      else return new ByteBufferIntStream((ByteBufferIntStream) list);
   }

   public static IntHolder create(int capacity) {
      // The product is computed in long so a large capacity cannot overflow int, e.g. 600,000,000
      // * 4 = 2,400,000,000, which exceeds Integer.MAX_VALUE.
      long memorySize = (long) capacity * 4;
      if (memorySize > Integer.MAX_VALUE) return new IntArrayBuffer(capacity);
      else return new ByteBufferIntStream(capacity);
   }
}
