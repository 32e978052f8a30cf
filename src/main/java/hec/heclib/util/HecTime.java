package hec.heclib.util;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * A date and time of day, counted in minutes since 31 December 1899 00:00
 */
public class HecTime {

	protected static final int UNDEFINED = Integer.MIN_VALUE;
	protected static final LocalDate BASE_DATE = LocalDate.of(1899, 12, 31);

	protected int _date = UNDEFINED;
	protected int _minutes = UNDEFINED;

	public void setUndefined() {
		_date = UNDEFINED;
		_minutes = UNDEFINED;
	}

	/**
	 * Reads an ISO date such as "2009-05-01"
	 */
	public void setDate(String date) {
		try {
			// 1899-12-31 is day 0 and 1900-01-01 is day 1.
			_date = (int)ChronoUnit.DAYS.between(BASE_DATE, LocalDate.parse(date.trim()));
		}
		catch(Exception e) {
			_date = UNDEFINED;
		}
	}

	/**
	 * Reads "hh:mm", where "24:00" is the end of the date, and a signed offset such as "-08:00"
	 */
	public void setTime(String time) {
		// Reset first, so text that does not match the pattern leaves the time undefined.
		_minutes = UNDEFINED;
		String s = time.trim();
		if(s.matches("[+-]?\\d{1,2}:[0-5]\\d")) {
			int idx = s.indexOf(":");
			int hours = Integer.parseInt(s.substring(0, idx));
			// "24:00" is allowed and gives 1440, which is the same instant as 00:00 of the next
			// day.
			if(Math.abs(hours) <= 24) {
				int minutes = Integer.parseInt(s.substring(idx+1));
				// A leading minus applies to both fields: "-08:30" gives -510 and "-0:30" gives
				// -30.
				_minutes = s.startsWith("-") ? hours * 60 - minutes : hours * 60 + minutes;
			}
		}
	}

	public void addDays(int days) {
		if(_date != UNDEFINED) {
			_date += days;
		}
	}

	public boolean isDefined() {
		return _date != UNDEFINED && _minutes != UNDEFINED;
	}

	public boolean isTimeDefined() {
		return _minutes != UNDEFINED;
	}

	public int value() {
		if(!isDefined()) {
			return UNDEFINED;
		}
		return _date * 1440 + _minutes;
	}

	public void set(int value) {
		// floorDiv and floorMod keep the minutes in 0..1439: -1 gives day -1, minute 1439.
		_date = Math.floorDiv(value, 1440);
		_minutes = Math.floorMod(value, 1440);
	}

	public int secondsSinceMidnight() {
		return _minutes * 60;
	}
}
