/*
 * Adapts a DTD file path to the matra DTDSource type so the matra parser can load it and any DTDs
 * it references. The constructor splits the path into a directory prefix and a bare file name. It
 * also derives a readable file-system path by dropping any jar "!" prefix and a "file:" scheme.
 * getAbsolute resolves references against that directory, and read loads the text as UTF-8.
 */
package com.evmeto.framework.component.xml.dtd;

import com.conradroche.matra.data.DTDData;
import com.conradroche.matra.exception.DTDException;
import com.conradroche.matra.io.DTDSource;
import com.evmeto.framework.component.logger.LOG;
import com.evmeto.framework.component.logger.LogFactory;
import com.evmeto.framework.component.util.FileUtil;
import com.evmeto.framework.exception.BaseException;

public class DtdFile extends DTDSource
{

	/** 日志记录器 **/
	protected static final LOG log = LogFactory.getLogger(DtdFile.class.getName());
	
	private String dir = "";
	private String fileName = null;
	private String fullName = null;
	
	public DtdFile( String fileName)
	{
		super(fileName);
		if((fileName == null) || (fileName.equals("")) )
		{
			throw new IllegalArgumentException();
		}
		
		// Backslashes become slashes so Windows paths split on the same separator.
		fileName = fileName.replace('\\', '/');
		
	    int ptr = fileName.lastIndexOf('/');
	    
	    // With ptr > 0 a path whose only slash is at index 0, such as "/a.dtd", keeps dir empty.
	    if(ptr > 0)
	    	dir = fileName.substring(0, ptr+1);
	    this.fileName = fileName.substring(ptr+1);
	    
	    // 去掉"!"之前的部分（如jar包内的路径）
	    ptr = fileName.indexOf("!");
		if(ptr > 0)
			fileName = fileName.substring(ptr+1);
	    
	    if (fileName.startsWith("file:"))
	    {
	      // For example "file:/opt/my%20dtd/a.dtd" gives fullName "/opt/my dtd/a.dtd"; only %20 is
	      // decoded.
	      fullName = fileName.substring(5);
	      fullName = fullName.replaceAll("%20", " ");
	    }
	    else
	      fullName = fileName;
	    
	}
	
	public DTDSource getAbsolute( String relative )
	{
		if( relative == null )
			return null;
			      
		String newFile;
		// A name with no colon and no leading slash counts as relative and is prefixed with dir;
		// for example, dir "conf/" and "sub.dtd" give "conf/sub.dtd".
		if ((relative.indexOf(':') == -1) && (relative.charAt(0) != '/'))
		    newFile = dir + relative;
		else
		      newFile = relative;
		    
		return new DtdFile(newFile);
	}
	
	public String getDTDFilename() { return fileName; }

	
	  public DTDData read()
	    throws DTDException
	  {
	    if ((fullName == null) || (fullName.length() == 0))
	    {
	      throw new IllegalArgumentException();
	    }

	    try
	    {
	      String dtdStr = FileUtil.readFile(fullName, "UTF-8");
	      
	      return new DTDData(dtdStr);
	    }
	    catch (BaseException e) {
	      // Read failures from FileUtil reach the parser as a DTDException naming the source
	      // location.
	      throw new DTDException("Specified DTD file (" + this.location + ") not found."); }
	  }
	}
