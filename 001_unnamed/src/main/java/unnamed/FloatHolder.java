package unnamed;

/**
 * Interface giving access to a float value and its float array.
 */
public interface FloatHolder extends StateHolder {
	public void setValue(float value);
	public float getValue();
	public float[] getValues();
}
