/*
 * Holds a fixed number of HecTime objects, each created undefined so callers fill them through
 * element(i), and hands them back as minute counts.
 */
package hec.heclib.util;

import java.util.Arrays;

public class HecTimeArray {

	protected HecTime[] _times;

	public HecTimeArray(int size) {
		_times = new HecTime[size];
		for(int i = 0; i < size; i++) {
			_times[i] = new HecTime();
		}
	}

	public HecTime element(int i) {
		return _times[i];
	}

	public int numberElements() {
		return _times.length;
	}

	/**
	 * Keeps the first size times
	 */
	public void resize(int size) {
		_times = Arrays.copyOf(_times, size);
	}

	public int[] getIntArray() {
		int[] values = new int[_times.length];
		for(int i = 0; i < values.length; i++) {
			// An undefined time comes out as Integer.MIN_VALUE.
			values[i] = _times[i].value();
		}
		return values;
	}
}
