/*
 * Tracks an axis-aligned box over short integer coordinates. The box starts empty, with every min
 * at Short.MAX_VALUE and every max at Short.MIN_VALUE, and grows through extendToPoint. intersects
 * and containsPoint test against the bounds inclusively. Only reset or the no-argument constructor
 * bring back the empty state; set and the six-argument constructor store any bounds as given.
 */
package unnamed;

public class BoundingBox2 {
    private short minX;

    private short minY;

    private short minZ;

    private short maxX;

    private short maxY;

    private short maxZ;

    /**
     * Same values as the no-argument constructor. Afterwards the first extendToPoint call sets
     * every min and max to that point, since every short is at most MAX_VALUE and at least
     * MIN_VALUE.
     */
    public void reset() {
        this.minX = Short.MAX_VALUE;
        this.minY = Short.MAX_VALUE;
        this.minZ = Short.MAX_VALUE;
        this.maxX = Short.MIN_VALUE;
        this.maxY = Short.MIN_VALUE;
        this.maxZ = Short.MIN_VALUE;
    }

    /**
     * Only the x bounds are compared. The empty state has minX > maxX, and the first extendToPoint
     * sets x, y and z together, so checking x is enough there. A box from set with inverted y or z
     * but valid x is not reported empty.
     */
    public boolean isEmpty() {
        return this.minX > this.maxX;
    }

    /**
     * Decodes an obfuscated string by XOR-ing its characters, from the last one
     * backwards, with two alternating keys.
     */
    public static String decodeText(Object encoded) {
        Object value = encoded;
        int unusedKey = 4 << 4 ^ (2 << 2 ^ 3);
        String text;
        // The argument must actually be a String; anything else makes the cast throw
        // ClassCastException.
        int length = (text = (String) value).length();
        char[] chars = new char[length];
        int secondKey = (3 ^ 5) << 3 ^ (4 ^ 5);
        int index;
        int next = index = length - (4 ^ 5);
        int firstKey = 5 << 4 ^ (3 << 2 ^ 5 >> 2);
        for (; next >= 0; next = index) {
            int position = index;
            char current = text.charAt(position);
            index--;
            chars[position] = (char) (current ^ firstKey);
            if (index < 0) {
                break;
            }
            int otherPosition = index;
            index--;
            chars[otherPosition] = (char) (text.charAt(otherPosition) ^ secondKey);
        }
        return new String(chars);
    }

    /**
     * Each bound is tested on its own, not with else-if, so one point can move both min and max.
     * From empty, point (3,-2,7) gives min = max = (3,-2,7); a further point (1,5,7) then lowers
     * minX to 1 and raises maxY to 5.
     */
    public void extendToPoint(short x, short y, short z) {
        if (x < this.minX) {
            this.minX = x;
        }
        if (y < this.minY) {
            this.minY = y;
        }
        if (z < this.minZ) {
            this.minZ = z;
        }
        if (x > this.maxX) {
            this.maxX = x;
        }
        if (y > this.maxY) {
            this.maxY = y;
        }
        if (z > this.maxZ) {
            this.maxZ = z;
        }
    }

    public short getMinX() {
        return this.minX;
    }

    public short getMaxX() {
        return this.maxX;
    }

    /**
     * No ordering check: min greater than max on x yields a box that isEmpty reports empty.
     */
    public BoundingBox2(short minX, short minY, short minZ, short maxX, short maxY, short maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /**
     * An empty other never intersects, and touching faces count as intersecting. This box's own
     * emptiness is not checked: for an empty this, the test passes only if other spans the whole
     * short range on every axis.
     */
    public boolean intersects(BoundingBox2 other) {
        if (other.isEmpty()) {
            return false;
        }
        return other.maxX >= this.minX && other.maxY >= this.minY && other.maxZ >= this.minZ
                && other.minX <= this.maxX && other.minY <= this.maxY && other.minZ <= this.maxZ;
    }

    /**
     * An empty box prints a single helper-produced text. Otherwise it prints minX, minY, minZ and
     * then maxX, maxY, maxZ, with helper-produced separators between them.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (isEmpty()) {
            sb.append(MeshExporter.unscramble(""));
        } else {
            sb.append(RunningStatistics.decode(""));
            sb.append(this.minX);
            sb.append(MeshExporter.unscramble(""));
            sb.append(this.minY);
            sb.append(RunningStatistics.decode(""));
            sb.append(this.minZ);
            sb.append(MeshExporter.unscramble(""));
            sb.append(RunningStatistics.decode(""));
            sb.append(this.maxX);
            sb.append(MeshExporter.unscramble(""));
            sb.append(this.maxY);
            sb.append(RunningStatistics.decode(""));
            sb.append(this.maxZ);
            sb.append(MeshExporter.unscramble(""));
        }
        return sb.toString();
    }

    public short getMaxZ() {
        return this.maxZ;
    }

    public short getMinZ() {
        return this.minZ;
    }

    public short getMinY() {
        return this.minY;
    }

    /**
     * Inclusive on both ends. An empty box contains no point, because px >= Short.MAX_VALUE and px
     * <= Short.MIN_VALUE cannot both hold.
     */
    public boolean containsPoint(short px, short py, short pz) {
        return px >= this.minX && py >= this.minY && pz >= this.minZ
                && px <= this.maxX && py <= this.maxY && pz <= this.maxZ;
    }

    public BoundingBox2() {
        this.minX = Short.MAX_VALUE;
        this.minY = Short.MAX_VALUE;
        this.minZ = Short.MAX_VALUE;
        this.maxX = Short.MIN_VALUE;
        this.maxY = Short.MIN_VALUE;
        this.maxZ = Short.MIN_VALUE;
    }

    public short getMaxY() {
        return this.maxY;
    }

    /**
     * Stores the bounds unchecked; inverted x bounds make the box count as empty.
     */
    public void set(short minX, short minY, short minZ, short maxX, short maxY, short maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }
}
