package hec.importExport;

import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.time.LocalDateTime;
import java.util.Observable;
import java.util.Observer;

/**
 * Stands in for the host program that loads the importer: starts the import through its dialog
 * and prints every series it read.
 */
public class WaterMlImportExample {

	public static void main(String[] args) {
		final WaterMlImport importer = new WaterMlImport();
		importer.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				// Only the importComplete event prints. arg must be an ActionEvent.
				if(((ActionEvent)arg).getActionCommand().equals("importComplete")) {
					print(importer);
				}
			}
		});
		// The observer runs inside begin, so printing is done before close.
		importer.begin();
		importer.close();
		// The dialog's hidden owner frame would keep the program running.
		System.exit(0);
	}

	protected static void print(WaterMlImport importer) {
		// Times count minutes from 31 December 1899 00:00.
		LocalDateTime base = LocalDateTime.of(1899, 12, 31, 0, 0);
		for(Object item : importer.getData()) {
			TimeSeriesContainer tsc = (TimeSeriesContainer)item;
			System.out.println(tsc.fullName + "  units " + tsc.units + ", type " + tsc.type + ", interval "
				+ tsc.interval + " min, time zone " + tsc.timeZoneID + " (" + tsc.timeZoneRawOffset
				+ " ms), location x " + tsc.xOrdinate + " y " + tsc.yOrdinate);
			// Only the first numberValues entries are printed.
			for(int i = 0; i < tsc.numberValues; i++) {
				// Example: 57503520 minutes from the base is 2009-05-01 00:00.
				System.out.println("  " + base.plusMinutes(tsc.times[i]) + "  " + tsc.values[i]);
			}
		}
		// The message is printed only when it is non-empty.
		if(importer.getMessage().length() > 0) {
			System.out.println(importer.getMessage());
		}
	}
}
