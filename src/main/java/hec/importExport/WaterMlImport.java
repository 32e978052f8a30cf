/*
 * Reads WaterML XML files picked by the user and turns them into TimeSeriesContainer objects. Each
 * file is split into tag and text tokens, and the tokens are walked in order. Site name, variable,
 * coordinates, data type, agency note, units and time zone fill a pathname and the current
 * container, and each closing values tag turns the collected time/value pairs into a finished
 * series. Containers and error text build up in shared fields across every file, and observers get
 * an "importComplete" event once begin has parsed every selected file.
 */
package hec.importExport;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;
import hec.util.ObservableClass;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;

import rma.util.RMAFilenameFilter;

public class WaterMlImport {

	/**
	 * observers utilized to monitor class state
	 */
	protected ObservableClass _observer= new ObservableClass();
	protected Vector _observers = new Vector();

	/**
	 * Holds every container made by startImport across all files; getData hands out this same
	 * vector.
	 */
	protected Vector _dataContainers = new Vector();
//Contains info regarding import
	protected StringBuffer _errorMessage = new StringBuffer();
	/**
	 * Compared as exact text with each value string; a NoDataValue tag overwrites it, and the new
	 * marker carries over to later files read by this object.
	 */
	protected String _missing = "-901";


public WaterMlImport() {
	System.out.println("WaterML Import, developmental version 1.0");
}

/****************************************************************
//Provide interaction with user
****************************************************************/

public void begin() {
	File[] file;

	file = openDataFile();

	// An empty or absent selection returns before importComplete, so observers are not notified.
	if(file == null || file.length <= 0) {
		return;
	}

	for(int i = 0; i < file.length; ++i) {
		//Open file and import data, adding to a vector of tsc
		startImport(file[i]);
	}
	importComplete();
}

public File[] openDataFile() {
	// The last browsed directory is kept in user preferences for this package so the next chooser
	// opens there.
	Preferences preferences = Preferences.userNodeForPackage(getClass());
	String importdirectory = preferences.get("importdirectory", "");
	JFileChooser chooser;
	if(importdirectory.length() > 0)
		chooser = new JFileChooser(importdirectory);
	else
		chooser = new JFileChooser();

	chooser.setDialogTitle("Enter WaterML data file to import");
	chooser.setFileFilter(new RMAFilenameFilter(new String[] {"xml", "*"}, "xml"));
	chooser.setMultiSelectionEnabled(true);
	chooser.showOpenDialog(null);
	File[] file = chooser.getSelectedFiles();

	if(file != null) {
		File curDir = chooser.getCurrentDirectory();
		preferences.put("importdirectory", curDir.getAbsolutePath());
	}
	return file;
}

/**
 * Parse the tag and text items of a WaterML file into time series containers
 */
public void startImport(File file) {
	// A file that yields no tokens ends here, leaving only any message readFile recorded.
	String[] contents = readFile(file);
	if(contents.length == 0) {
		return;
	}
	int nitems = contents.length;
	Vector<String> times = new Vector<String>();
	Vector<String> values = new Vector<String>();

	TimeSeriesContainer tsc = new TimeSeriesContainer();
	DSSPathname path = new DSSPathname();

	boolean found = false;
	// Closing tags are read against earlier tokens: contents[count-1] is the element's text, and
	// for a value it is contents[count-2] that holds the opening tag and its attributes.
	for(int count = 0; count < nitems; count++) {
		if (contents[count].startsWith("</")) {
			if(contents[count].equalsIgnoreCase("</siteName>")) {
				// Splits the site name at the first location word found. For "BOISE RIVER AT BOISE
				// ID", idx is 11, A is "BOISE RIVER", idx+2 reaches the T, the next space moves
				// idx to 14, and B is "BOISE ID".
				String name = contents[count-1].toUpperCase();
				//Find which way the name goes based on a word
				int len = 0;
				int idx = name.indexOf(" AT ");
				if(idx < 0) idx = name.indexOf(" NEAR ");
				if(idx < 0) idx = name.indexOf(" NR ");
				if(idx < 0) idx = name.indexOf(" ABOVE ");
				if(idx < 0) idx = name.indexOf(" ABV ");
				if(idx < 0) idx = name.indexOf(" AB ");
				if(idx < 0) idx = name.indexOf(" BELOW ");
				if(idx < 0) idx = name.indexOf(" BLW ");
				if(idx < 0) idx = name.indexOf(" BL ");
				if(idx < 0) idx = name.indexOf(" A ");
				if(idx < 0) idx = name.indexOf(" B ");
				if(idx > 0) {
					String aPart = name.substring(0, idx).trim();
					idx += 2;
					int jdx = name.substring(idx).indexOf(" ");
					idx += jdx;
					String bPart = name.substring(idx).trim();
					path.setAPart(aPart);
					path.setBPart(bPart);
				}
				else {
					// Here len is the keyword plus its leading space, so the water-body word stays
					// in A: "DRY CREEK ROAD" gives idx 3+6=9, A "DRY CREEK", B "ROAD". With no
					// keyword the whole name becomes the B part.
					len = 6;
					idx = name.indexOf(" CREEK ");
					if(idx < 0) idx = name.indexOf(" CANAL ");
					if(idx < 0) {idx = name.indexOf(" WASH "); len=5;}
					if(idx < 0) {idx = name.indexOf(" DIV "); len=4;}
					if(idx < 0) {idx = name.indexOf(" CR "); len=3;}
					if(idx < 0) {idx = name.indexOf(" R "); len=2;}
					if(idx < 0) idx = name.indexOf(" C ");
					if(idx > 0) {
						idx += len;
						String aPart = name.substring(0, idx).trim();
						int jdx = name.substring(idx).indexOf(" ");
						idx += jdx;
						String bPart = name.substring(idx).trim();
						path.setAPart(aPart);
						path.setBPart(bPart);
					}
					else {
						path.setBPart(name);
					}
				}
			}
				else if(contents[count].equalsIgnoreCase("</variableName>")) {
					// Two common variable names map to FLOW and STAGE; any other name becomes the
					// C part as written.
					if(contents[count-1].equalsIgnoreCase("discharge")) {
						path.setCPart("FLOW");
					}
					else if(contents[count-1].equalsIgnoreCase("gage height")) {
						path.setCPart("STAGE");
					}
					else {
						path.setCPart(contents[count-1]);
					}
				}
			else if(contents[count].equalsIgnoreCase("</latitude>")) {
				HecDouble lat = new HecDouble(contents[count-1]);
				// A coordinate is stored only when its text parses to a defined number.
				if(lat.isDefined()) {
					tsc.yOrdinate = lat.value();
					tsc.coordinateSystem = 1;
				}
			}
			else if(contents[count].equalsIgnoreCase("</longitude>")) {
				HecDouble lon = new HecDouble(contents[count-1]);
				if(lon.isDefined()) {
					tsc.xOrdinate = lon.value();
					tsc.coordinateSystem = 1;
				}
			}
			else if(contents[count].equalsIgnoreCase("</longitude>")) {
				HecDouble lon = new HecDouble(contents[count-1]);
				if(lon.isDefined()) {
					tsc.xOrdinate = lon.value();
				}
			}
			else if(contents[count].equalsIgnoreCase("</dataType>")) {
				// Only "average", in any case, maps to period-average; every other data type is
				// stored as instantaneous.
				if(contents[count-1].equalsIgnoreCase("average")) {
					tsc.type = "PER-AVER";
				}
				else {
					tsc.type = "INST-VAL";					
				}
			}
			else if(contents[count].equalsIgnoreCase("</note>")) {
				String s = contents[count-1];
				// The F part is everything after "Agency:", with any leading space kept.
				int idx = s.indexOf("Agency:");
				if(idx > -1) {
					s = s.substring(idx+7);
					path.setFPart(s);
				}
			}
			else if(contents[count].equalsIgnoreCase("</NoDataValue>")) {
					_missing = contents[count-1];
				}
			else if(contents[count].equalsIgnoreCase("</value>")) {
					// The time text starts 10 characters after "dateTime=", past the equals sign
					// and opening quote; processValues reads only fixed positions from it.
					String timeItem = contents[count-2];
					int idx = timeItem.indexOf("dateTime=");
					if(idx > 0) {
						times.add(timeItem.substring(idx+10));
						values.add(contents[count-1]);
					}
				}
			else if(contents[count].equalsIgnoreCase("</values>")) {
				// A series is finished only if it has values; tsc and the lists are renewed, but
				// path is kept, so later series reuse its parts unless a tag replaces them.
				if(values.size() > 0) {
					processValues(tsc, path, times, values);
					_dataContainers.add(tsc);
					tsc = new TimeSeriesContainer();
					times.clear();
					values.clear();
					found = true;
				}
			}
		}
		else {
			int idx = contents[count].indexOf("unitsAbbreviation");
			if(idx > 0) {
				idx = contents[count].indexOf("=");
				if(idx > 0) {
					//trim quotes from units
					int len = contents[count].length()-2;
					// For a token ending "cfs">, idx+2 skips =" and length-2 drops the closing
					// quote and '>', leaving cfs.
					tsc.units = contents[count].substring(idx+2,len);
				}
			}
			else if(contents[count].startsWith("<defaultTimeZone")) {
				idx = contents[count].indexOf("ZoneAbbreviation");
				if(idx > 0) {
					// "ZoneAbbreviation" plus =" is 18 characters, so the next three characters
					// are taken as the zone id.
					tsc.timeZoneID = contents[count].substring(idx+18,idx+21);
				}
				idx = contents[count].indexOf("ZoneOffset");
				if(idx > 0) {
					// The six characters after ZoneOffset=" are parsed as a time of day; when
					// defined, its seconds since midnight become the raw offset in milliseconds.
					String zoneOffset = contents[count].substring(idx+12,idx+18);
					HecTime htime = new HecTime();
					htime.setTime(zoneOffset);
					if(htime.isTimeDefined()) {
						tsc.timeZoneRawOffset = htime.secondsSinceMidnight() * 1000;
					}
				}
			}
		}
	}

	// The test uses the shared container vector, so a file with no series adds no message once an
	// earlier file has succeeded.
	if(_dataContainers.size() <= 0) {
		if (!found) {
			_errorMessage.append("\nFile " + file.getAbsolutePath() + " not recognized as a WaterML file.");
		}
		System.out.println("Error in WaterML import");
	}
}

/***
Store the values and compute the interval
*/
protected void processValues(TimeSeriesContainer tsc, DSSPathname path, Vector<String> times, Vector<String> values) {
	//resize to size of times input
	HecTimeArray timeArray = new HecTimeArray(times.size());
	// Both arrays are sized for every pair and shrunk afterwards to the count actually kept.
	HecDoubleArray doubleArray = new HecDoubleArray(values.size());
	HecTime hecTime = new HecTime();
	HecDouble hecDouble = new HecDouble();

	//process values and filter out undefined times
	int count = 0;
	for(int i = 0; i < times.size(); i++) {

		//Get time - discard if undefined

		if(values.elementAt(i).equals(_missing)) {
			hecDouble.setUndefined();
		}
		else {
			hecDouble.set(values.elementAt(i));
		}

		// The date is the text before the first T and the time is the five characters after it, so
		// seconds and any zone suffix are ignored.
		int idx = times.elementAt(i).indexOf("T");
		if(idx > 0) {
			hecTime.setUndefined();
			hecTime.setDate(times.elementAt(i).substring(0,idx));
			String tim = times.elementAt(i).substring(idx+1,idx+6);
			// Midnight is stored as 24:00 of the day before.
			if(tim.equals("00:00")) {
				tim = "24:00";
				hecTime.addDays(-1);
			}
			hecTime.setTime(tim);
			// Only pairs with a defined time are packed at index count; a value whose time fails
			// is dropped with it.
			if(hecTime.isDefined()) {
				timeArray.element(count).set(hecTime.value());
				doubleArray.set(count, hecDouble);
				++count;
			}
		}
	}

	if(count != timeArray.numberElements()) {
			timeArray.resize(count);
			doubleArray.resize(count);
	}

	tsc.times = timeArray.getIntArray();
	tsc.values = doubleArray.getDoubleArray();
	tsc.precision = doubleArray.precision();
	tsc.numberValues = count;
	if(count > 0) {
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[count-1];
	}
	tsc.makeAscending();
	// The E part comes from the spacing of the stored times and the interval from that E part, so
	// the pathname is completed only here.
	String e = HecTimeSeries.getAppropriateEPart(tsc.times);
	path.setEPart(e);
	tsc.fullName = path.pathname();
	tsc.interval = HecTimeSeries.getIntervalFromEPart(e);
}

/**
 * Returns the live vector, so later imports also change what callers hold.
 */
public Vector getData() {
		return _dataContainers;
}

public String[] readFile(File file) {
	// Each '<' starts a token and each '>' ends one, so tags and the text between them become
	// separate trimmed entries; text after the last '>' is never added.
	Vector contents = new Vector();
	try(BufferedReader reader = new BufferedReader(new FileReader(file))) {
		StringBuffer item = new StringBuffer();
		int ichar;

		while((ichar = reader.read()) > -1) {
			char c = (char)ichar;

			if(c == '>') {
				item.append(c);
				String s = item.toString().trim();
				if(s.length() > 0) contents.add(s);
				item.delete(0,item.length());
			}
			else if(c == '<') {
				//Add prior item to content set
				if(item.length() > 0) {
					String s = item.toString().trim();
					if(s.length() > 0) contents.add(s);
					item.delete(0, item.length());
				}
				item.append(c);
			}
			else {
				// Characters with codes 0x1E and below, such as tabs and line breaks, are dropped.
				if(ichar > 0x1E) item.append(c);
			}
		}
	}
	catch(Exception e) {
		// On a read error the tokens gathered so far are still returned.
		_errorMessage.append("Unable to load file " + file.getAbsolutePath() + "\n" + e.toString());
	}
	return (String[])contents.toArray(new String[] {});
}



/**********************************************************************
//Observer functions used to inform other classes of state
**********************************************************************/

public void addObserver(Observer o) {
	if (_observer != null)
		_observer.addObserver(o);
}


public void removeObserver(Observer o) {
	if (_observer != null)
		_observer.deleteObserver( o );
	_observers.remove(o);
}


public void close() {
	if (_observer != null)
		_observer.deleteObservers();
}

protected void importComplete() {
	// Observers receive this ActionEvent with id 0 and command "importComplete".
	ActionEvent event = new ActionEvent(this, 0, "importComplete");

	if (_observer != null)
		_observer.notifyObservers(event);
}

public String getMessage() {
	// Holds every message from all files so far, as nothing here clears it.
	return _errorMessage.toString();
}
}
