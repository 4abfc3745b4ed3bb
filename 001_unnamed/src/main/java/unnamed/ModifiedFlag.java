/*
 * Holds a public flag, false at start, that markModified sets to true.
 */
package unnamed;

public abstract class ModifiedFlag {
  public void markModified(int[] ijkref_) {
    modified = true;
  }

  public boolean modified = false;
}
