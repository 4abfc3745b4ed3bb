/*
 * Table of marching-case orderings indexed by each ordering's flip mask; addCase registers an
 * ordering and its reverse in one call. A slot already taken keeps its first ordering and the
 * clash is reported on standard error.
 */
package unnamed;

public class MarchingCaseTable {
    public int caseCount;
    public CellOrdering[] cases;

    public CellOrdering getCase(int index)
    {
        // Returns null for a mask not yet registered; the index must be below the length given at
        // construction.
        return cases[index];
    }

    public MarchingCaseTable(int length) {
        caseCount = 0;
        cases = new CellOrdering[length];
    }
    
    public CellOrdering addCase(CellOrdering cellOrdering) {
        addSingleCase(cellOrdering);
        CellOrdering r = cellOrdering.reverse();
        addSingleCase(r);
        return cellOrdering;
    }
    
    public CellOrdering addSingleCase(CellOrdering cellOrdering) {
        int caseIndex = cellOrdering.getFlipMask();
        if (cases[caseIndex] == null) {
            cases[caseIndex] = cellOrdering;
        }
        else {
            System.err.println("MxTabOfMarchingCase.addMC , " + caseCount + " : error caseId " + caseIndex + " already set !!!");
        }
        // Counts every call, including rejected duplicates, so caseCount can exceed the number of
        // filled slots.
        caseCount++;
        return cellOrdering;
    }
}
