package hec.heclib.util;

/**
 * A number read from text, undefined when the text is not a number
 */
public class HecDouble {

	/**
	 * A text that really reads -901 gets the same value, so isDefined tests the precision instead.
	 */
	public static final double UNDEFINED = -901.0;

	protected double _value = UNDEFINED;
	// Decimal places of the text, -1 while undefined
	protected int _precision = -1;

	public HecDouble() {
	}

	public HecDouble(String value) {
		set(value);
	}

	public void set(String value) {
		String s = value.trim();
		try {
			_value = Double.parseDouble(s);
			int idx = s.indexOf(".");
			// Counts the digits after the point: "12.50" gives 2, and "7" gives 0.
			_precision = idx < 0 ? 0 : s.length() - idx - 1;
		}
		catch(NumberFormatException e) {
			setUndefined();
		}
	}

	public void setUndefined() {
		_value = UNDEFINED;
		_precision = -1;
	}

	public boolean isDefined() {
		return _precision >= 0;
	}

	public double value() {
		return _value;
	}
}
