/*
 * Runs WaterMlImport on a bundled two-series file and on small files written to a temporary
 * folder, then checks the TimeSeriesContainer objects from getData and the text of getMessage. One
 * case overrides openDataFile so that begin runs without the file dialog and the observer notice
 * can be checked. Expected times count minutes from 31 December 1899, so one day is 1440.
 */
package hec.importExport;

import static org.junit.Assert.*;

import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WaterMlImportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * new File(URI) takes only file URIs, so the resource must lie on disk under the test
	 * classpath root rather than inside a jar.
	 */
	protected File resource(String name) throws Exception {
		return new File(getClass().getResource("/" + name).toURI());
	}

	/**
	 * The TemporaryFolder rule deletes each new file after the test.
	 */
	protected File write(String xml) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), xml.getBytes("UTF-8"));
		return file;
	}

	/**
	 * Wraps the fragment with no XML declaration or root element and returns only the first
	 * series.
	 */
	protected TimeSeriesContainer importOne(String siteName, String values) throws Exception {
		WaterMlImport importer = new WaterMlImport();
		importer.startImport(write("<siteName>" + siteName + "</siteName><values>" + values + "</values>"));
		return (TimeSeriesContainer)importer.getData().get(0);
	}

	protected String value(String dateTime, String value) {
		return "<value dateTime=\"" + dateTime + "\">" + value + "</value>";
	}

	@Test
	public void importsEverySeriesOfAFile() throws Exception {
		WaterMlImport importer = new WaterMlImport();
		importer.startImport(resource("two-series.xml"));
		Vector data = importer.getData();
		assertEquals(2, data.size());
		assertEquals("", importer.getMessage());

		TimeSeriesContainer flow = (TimeSeriesContainer)data.get(0);
		assertEquals("/MILL CREEK/TOWN/FLOW//1DAY/USGS/", flow.fullName);
		assertEquals("PER-AVER", flow.type);
		assertEquals("cfs", flow.units);
		assertEquals(38.5, flow.yOrdinate, 0);
		assertEquals(-121.25, flow.xOrdinate, 0);
		assertEquals(1, flow.coordinateSystem);
		assertEquals("PST", flow.timeZoneID);
		assertEquals(-28800000, flow.timeZoneRawOffset);
		// 2009-05-01T00:00 is read as 24:00 of 30 April, the same instant
		assertArrayEquals(new int[] {57503520, 57504960, 57506400}, flow.times);
		// -901 is HecDouble.UNDEFINED, the value given to text that does not read as a number.
		assertArrayEquals(new double[] {12.5, -901, 7}, flow.values, 0);
		assertEquals(3, flow.numberValues);
		assertEquals(57503520, flow.startTime);
		assertEquals(57506400, flow.endTime);
		assertEquals(1440, flow.interval);
		// This is the most decimal places among the values, so 12.5 gives 1.
		assertEquals(1, flow.precision);

		TimeSeriesContainer stage = (TimeSeriesContainer)data.get(1);
		assertEquals("/BEAR CREEK/LAKEVIEW/STAGE//15MIN/NRCS/", stage.fullName);
		assertEquals("INST-VAL", stage.type);
		assertEquals("ft", stage.units);
		assertEquals("MST", stage.timeZoneID);
		assertEquals(-25200000, stage.timeZoneRawOffset);
		// These are 01:00 and 01:15 on 1 May, 60 and 75 minutes past 57503520, and the 15-minute
		// step gives 15MIN.
		assertArrayEquals(new int[] {57503580, 57503595}, stage.times);
		assertEquals(15, stage.interval);
		assertEquals(2, stage.precision);
	}

	@Test
	public void reportsFilesItCannotImport() throws Exception {
		WaterMlImport importer = new WaterMlImport();
		// The file is well-formed XML but not WaterML, so the message names the file.
		File other = write("<?xml version=\"1.0\"?><response><siteName>X</siteName></response>");
		importer.startImport(other);
		assertTrue(importer.getMessage().contains("File " + other.getAbsolutePath() + " not recognized as a WaterML file."));

		importer = new WaterMlImport();
		File missing = new File(folder.getRoot(), "missing.xml");
		importer.startImport(missing);
		assertTrue(importer.getMessage().startsWith("Unable to load file " + missing.getAbsolutePath()));
		assertEquals(0, importer.getData().size());
	}

	@Test
	public void beginTellsTheObserversThatRemain() throws Exception {
		final File file = resource("two-series.xml");
		// Overriding openDataFile hands begin the resource instead of showing a chooser.
		WaterMlImport importer = new WaterMlImport() {
			@Override
			public File[] openDataFile() {
				return new File[] {file};
			}
		};
		final List<Object> kept = new ArrayList<Object>();
		final List<Object> removed = new ArrayList<Object>();
		Observer removedObserver = (o, arg) -> removed.add(arg);
		importer.addObserver((o, arg) -> kept.add(arg));
		importer.addObserver(removedObserver);
		// Only the observer still registered should get the one importComplete event.
		importer.removeObserver(removedObserver);
		importer.begin();

		assertEquals(1, kept.size());
		assertEquals("importComplete", ((ActionEvent)kept.get(0)).getActionCommand());
		assertEquals(0, removed.size());
		assertEquals(2, importer.getData().size());
	}

	@Test
	public void splitsSiteNamesIntoAAndBParts() throws Exception {
		String values = value("2009-05-01T00:00:00", "1");
		// The site name is expected to split at the word "at" into A and B parts, uppercased; "by"
		// does not split it, and a name without "at" goes wholly to B.
		assertEquals("/SALT RIVER/PHOENIX///IR-MONTH//", importOne("Salt River at Phoenix", values).fullName);
		assertEquals("/MILL CREEK/BY TOWN///IR-MONTH//", importOne("Mill Creek by Town", values).fullName);
		assertEquals("//LAKE POWELL///IR-MONTH//", importOne("Lake Powell", values).fullName);
	}

	@Test
	public void choosesTheEPartFromTheSpacing() throws Exception {
		// The two values arrive out of order and are expected sorted with their values, 01:00
		// before 02:00, and the 60-minute step gives 1HOUR.
		TimeSeriesContainer regular = importOne("X", value("2009-05-01T02:00:00", "2") + value("2009-05-01T01:00:00", "1"));
		// Splitting on "/" yields an empty string first, so index 5 is the E part.
		assertEquals("1HOUR", regular.fullName.split("/")[5]);
		assertEquals(60, regular.interval);
		assertArrayEquals(new int[] {57503580, 57503640}, regular.times);
		assertArrayEquals(new double[] {1, 2}, regular.values, 0);

		TimeSeriesContainer uneven = importOne("X", value("2009-05-01T01:00:00", "1") + value("2009-05-01T02:00:00", "2")
			+ value("2009-05-01T04:00:00", "4"));
		// Steps of 60 and then 120 minutes differ, so the E part falls back to IR-MONTH, whose
		// interval is 0.
		assertEquals("IR-MONTH", uneven.fullName.split("/")[5]);
		assertEquals(0, uneven.interval);
	}
}
