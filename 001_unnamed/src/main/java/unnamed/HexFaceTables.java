/*
 * Static lookup tables for the six faces of a hexahedral cell: opposite faces, axis normals and
 * neighbour links. getFaceNodes reads four node ids through the inherited FACETS and nodeIndices.
 */
package unnamed;

public class HexFaceTables extends HexahedronCell
{		
	/**
	 * Faces pair up along each axis, so applying the table twice returns the start face; e.g. face
	 * 2 maps to 3 and 3 back to 2.
	 */
	public static short[] FACE_OPPOSITE = {
	        1, // 0 (min k)
	        0, // 1 (max k)
	        3, // 2
	        2, // 3 
	        5, // 4
	        4  // 5
	    };
	 
	    public static short[][] FACE_NODES = {
	        { 2,  3 }, // 0
	        { 4,  5 }, // 1
	        { 0,  1 }  // 2
	    };
	 
	    public static final byte[][] FACE_NEIGHBORS = {
	        {  1,     3,     4  }, // 0
	        { -1,     2,     5  }, // 1
	        { -1,    -1,     6  }, // 2
	        {  2,    -1,     7  }, // 3
	        {  5,     7,    -1  }, // 4
	        { -1,     6,    -1  }, // 5
	        { -1,    -1,    -1  }, // 6
	        {  6,    -1,    -1  }, // 7
	    };
	 
	    /**
	     * Each row is a unit axis vector, and the normals of opposite faces are negatives of each
	     * other, in line with FACE_OPPOSITE.
	     */
	    public static short[][] NORMALS = {
	        {  0,  0, -1 }, // 0 (min k)
	        {  0,  0,  1 }, // 1 (max k)
	        { -1,  0,  0 }, // 2
	        {  1,  0,  0 }, // 3 
	        {  0, -1,  0 }, // 4
	        {  0,  1,  0 }  // 5
	    };

		public static byte[] getFaceNeighbors(int index)
		{
			return FACE_NEIGHBORS[index];
		}

		public static short[] getNormal(int index)
		{
			return NORMALS[index];
		}

		public static short getOpposite(int index)
		{
			return FACE_OPPOSITE[index];
		}		

		public long[] getFaceNodes(int index)
	    {
			// Each call returns a new four-element array.
			long[] faceNodes = new long[4];

			// Uses the facet opposite the given face.
			int nodeIndex = FACE_OPPOSITE[index];
			// For index 0 this reads row FACETS[1], and its first four entries pick nodes out of
			// nodeIndices.
			short[] indices = FACETS[nodeIndex];
			faceNodes[0] = nodeIndices[indices[0]];
			faceNodes[1] = nodeIndices[indices[1]];
			faceNodes[2] = nodeIndices[indices[2]];
			faceNodes[3] = nodeIndices[indices[3]];
		
			return faceNodes;	        
	    }
}
