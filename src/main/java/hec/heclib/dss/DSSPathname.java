package hec.heclib.dss;

/**
 * The six parts of a pathname, written as /A/B/C/D/E/F/ with unset parts empty
 */
public class DSSPathname {

	protected String[] _parts = {"", "", "", "", "", ""};

	public void setAPart(String part) {
		_parts[0] = part;
	}

	public void setBPart(String part) {
		_parts[1] = part;
	}

	public void setCPart(String part) {
		_parts[2] = part;
	}

	public void setEPart(String part) {
		_parts[4] = part;
	}

	public void setFPart(String part) {
		_parts[5] = part;
	}

	public String pathname() {
		// Every part keeps its two slashes even when empty, so an empty D part gives
		// "/A/B/C//1DAY/F/".
		return "/" + String.join("/", _parts) + "/";
	}
}
