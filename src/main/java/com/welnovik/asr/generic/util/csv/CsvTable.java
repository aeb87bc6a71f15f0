package com.welnovik.asr.generic.util.csv;

import com.welnovik.asr.generic.Log;
import com.welnovik.asr.generic.util.csv.annotations.CsvTableHeaderRow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A CSV table consists of a header row and values rows. 
 * The header describes the columns.<br>
 * To load the csv, define a class {@link CsvRow} describing the columns.
 */
public class CsvTable<T extends CsvRow> extends CsvBase<CsvBase<?>> implements Iterable<T>
{

	/**
	 * The csv rows excluding the header
	 */	
	List<T> rows = new ArrayList<T>();
	CsvRow.RowDef rowDef;
	Log log;

	/** the column separator 
	 * Default: ";" 
	 */
	private String seperator = ";";

	/**
	 * Use the header row index specified by the {@link CsvTableHeaderRow} annotation.<br>
	 * If no annotation is present 0 is used by default.
	 * 
	 * @return index of the header row 
	 */
	protected int getHeaderRow()
	{
		int headerRow = 0;
	
		CsvTableHeaderRow headerRowAnnotation = getAnnotation(CsvTableHeaderRow.class);
		if (headerRowAnnotation != null)
			headerRow = headerRowAnnotation.index();
		
		return headerRow;
	}

	public List<T> getRows()
	{
		return rows;
	}
	@Override
	public Iterator<T> iterator()
	{
		return getRows().iterator();
	}
	@Override
	Log Log()
	{
		return log;
	}
	
	@Override
	public boolean validate()
	{
		// errors are encountered while loading the CSV
		return true;
	}

	public CsvTable(String seperator)
	{
		super();
		this.seperator = seperator;
	}
	
	public boolean load(String path, Log log){
		return load(new File(path), log);
	}
	
	public boolean load(File path, Log log){
		try{
			return load(new FileInputStream(path), log);
		}catch(FileNotFoundException e){
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean load(InputStream is, Log log)
	{		 
		this.log = log;
		try (Log logLoad = Log().StartSection("loading and validating csv '%s'", is)){

		        String[] colRow;
		        int linesRead = 1;

		        boolean isValid = true;

		    	try (BufferedReader br = new BufferedReader(new InputStreamReader(is))){

		    		// read the header row
		    		for (int i = 0; i < getHeaderRow(); i++)
		    			br.readLine();
		    		colRow = readLine(br);	    		
		    		
		    		// load the schema
		    		rowDef = new CsvRow.RowDef(this);
		    		isValid &= rowDef.loadHeaderRow(colRow);
		    		
		    		if(!isValid)
		    			return false;

		    		try (Log logLoadRow = Log().StartSection("Loading and Validating values").print()){

		    			
		    			while ((colRow = readLine(br)) != null){
		    				T row = (T) rowDef.loadRow(colRow, linesRead++ ,this);
		    				isValid &= row.isValid;
		    				rows.add(row);
		    			}	    			
		    			return isValid;	    			
		    		}
		    	}catch(IOException | IllegalArgumentException ex){
		    		Log().exception(ex);
		    		return false;
		    	}
		    	
		    }
		
	}

	String[] readLine(BufferedReader br) throws IOException
	{
		String line = br.readLine();
		if(line != null){
			return line.split(seperator, -1);
		}
		return null;
	}

	

	


}
