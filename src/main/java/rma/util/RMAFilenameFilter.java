/*
 * A Swing file-chooser filter. Folders always pass, so they can still be browsed, and a file
 * passes when its name ends with a dot and one of the extensions.
 */
package rma.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and files with one of the extensions, "*" accepting every file
 */
public class RMAFilenameFilter extends FileFilter {

	protected String[] _extensions;
	protected String _description;

	public RMAFilenameFilter(String[] extensions, String description) {
		_extensions = extensions;
		_description = description;
	}

	@Override
	public boolean accept(File file) {
		if(file.isDirectory()) {
			return true;
		}
		for(int i = 0; i < _extensions.length; i++) {
			// The match is case-sensitive, so "xml" does not accept "DATA.XML".
			if(_extensions[i].equals("*") || file.getName().endsWith("." + _extensions[i])) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return _description;
	}
}
