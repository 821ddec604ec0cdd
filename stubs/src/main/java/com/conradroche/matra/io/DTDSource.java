/*
 * Stand-in replacement for the Matra DTD parser's DTDSource (the Matra library is not served by
 * any package registry). Written from the framework's callers (DtdFile, DtdParser): a place a DTD
 * is read from.
 */
package com.conradroche.matra.io;

import com.conradroche.matra.data.DTDData;
import com.conradroche.matra.exception.DTDException;

public abstract class DTDSource {

	protected String location;

	public DTDSource(String location) {
		this.location = location;
	}

	public abstract DTDData read() throws DTDException;

	public abstract DTDSource getAbsolute(String relative);

	public abstract String getDTDFilename();
}
