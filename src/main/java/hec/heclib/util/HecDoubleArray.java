package hec.heclib.util;

import java.util.Arrays;

public class HecDoubleArray {

	protected double[] _values;
	// The most decimal places among the values set, -1 while none was read
	protected int _precision = -1;

	public HecDoubleArray(int size) {
		_values = new double[size];
	}

	/**
	 * Copies the value, so the caller may reuse value
	 */
	public void set(int i, HecDouble value) {
		_values[i] = value.value();
		// Keeps the largest precision seen. Undefined values carry -1, so they never change it.
		_precision = Math.max(_precision, value._precision);
	}

	public void resize(int size) {
		// Growing pads with 0.0. Shrinking drops the tail.
		_values = Arrays.copyOf(_values, size);
	}

	public double[] getDoubleArray() {
		return _values;
	}

	public int precision() {
		return _precision;
	}
}
