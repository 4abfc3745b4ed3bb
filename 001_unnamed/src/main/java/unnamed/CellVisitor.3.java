package unnamed;

public interface CellVisitor {
    void visit(int i, int j, int k, BoundingBox box);
}
