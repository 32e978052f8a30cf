package hec.heclib.dss;

/**
 * The regular intervals, as E parts and in minutes
 */
public class HecTimeSeries {

	protected static final String[] E_PARTS = {"1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN", "12MIN",
		"15MIN", "20MIN", "30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR", "8HOUR", "12HOUR", "1DAY", "1WEEK"};
	/**
	 * MINUTES[i] is the length of E_PARTS[i]; both arrays must keep the same length and order.
	 */
	protected static final int[] MINUTES = {1, 2, 3, 4, 5, 6, 10, 12,
		15, 20, 30, 60, 120, 180, 240, 360, 480, 720, 1440, 10080};

	/**
	 * The E part of the one step between all the times, or IR-MONTH when they are uneven,
	 * irregular or a single time
	 */
	public static String getAppropriateEPart(int[] times) {
		if(times.length > 1) {
			// The step comes from the first two times, so descending times give a negative step
			// and IR-MONTH.
			int step = times[1] - times[0];
			for(int i = 2; i < times.length; i++) {
				if(times[i] - times[i-1] != step) {
					return "IR-MONTH";
				}
			}
			// A steady step that is not listed, such as 7 minutes, also gives IR-MONTH.
			for(int i = 0; i < MINUTES.length; i++) {
				if(MINUTES[i] == step) {
					return E_PARTS[i];
				}
			}
		}
		return "IR-MONTH";
	}

	/**
	 * Minutes of a regular E part, 0 for any other
	 */
	public static int getIntervalFromEPart(String ePart) {
		for(int i = 0; i < E_PARTS.length; i++) {
			if(E_PARTS[i].equals(ePart)) {
				return MINUTES[i];
			}
		}
		return 0;
	}
}
