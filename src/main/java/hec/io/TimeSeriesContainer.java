package hec.io;

import java.util.Arrays;
import java.util.Comparator;

/**
 * One time series: its pathname, times in minutes, values and what describes them
 */
public class TimeSeriesContainer {

	public String fullName;
	public String units;
	public String type;
	public String timeZoneID;
	public int[] times;
	public double[] values;
	public int numberValues;
	public int startTime;
	public int endTime;
	public int interval;
	public int precision;
	public int coordinateSystem;
	public int timeZoneRawOffset;
	public double xOrdinate;
	public double yOrdinate;

	/**
	 * Sorts the times ascending, each value staying with its time
	 */
	public void makeAscending() {
		// Sorting indexes rather than the times lets each value follow its time. values needs at
		// least times.length entries.
		Integer[] order = new Integer[times.length];
		for(int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		// Sorting objects is stable, so equal times keep their input order.
		Arrays.sort(order, Comparator.comparingInt(i -> times[i]));
		int[] sortedTimes = new int[order.length];
		double[] sortedValues = new double[order.length];
		for(int i = 0; i < order.length; i++) {
			sortedTimes[i] = times[order[i]];
			sortedValues[i] = values[order[i]];
		}
		times = sortedTimes;
		values = sortedValues;
		// With no times, startTime and endTime keep their earlier values.
		if(times.length > 0) {
			startTime = times[0];
			endTime = times[times.length-1];
		}
	}
}
