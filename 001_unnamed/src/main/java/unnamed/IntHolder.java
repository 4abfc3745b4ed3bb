package unnamed;

/**
 * Interface giving access to an integer value and its integer array,
 * similar to {@link FloatHolder}
 */
public interface IntHolder extends StateHolder {
	public void setIntValue(int value);
	public int getIntValue();
	public int[] getIntValues();
}
