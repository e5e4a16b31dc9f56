/*
 * Lists, copies, reads and deletes files on the local file system through Commons IO, logging
 * failures with log4j. A listing is narrowed in one of two ways: by a case-insensitive regex on
 * file names, or by the nested DateFileFilter, which compares a date found in each name with a
 * start date. Empty arguments give either an empty array or the whole unfiltered directory.
 * copyFiles and getFileContent only log their I/O errors, while delete reports failure through its
 * boolean result.
 */
package com.galvedex.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class FileUtils {
	private static Logger logger = Logger.getLogger(FileUtils.class);
	
	/**
	 * An empty pattern returns every entry of the directory. Otherwise only names that match the
	 * whole regex, ignoring case, are kept; for example "rep.*\.csv" accepts "Report1.CSV".
	 */
	public static File[] listFiles(String pathToDirectory, String pattern){
		if(StringUtils.isNotEmpty(pathToDirectory)){
			File file = new File(pathToDirectory);
			if(StringUtils.isEmpty(pattern)){
				return file.isDirectory()? file.listFiles() : new File[]{};
			}else{
				FileFilter filter = new RegexFileFilter(pattern, Pattern.CASE_INSENSITIVE);
				return file.listFiles(filter);
			}
		}
		return new File[]{};
		
	}

	/**
	 * Creates only the last level of the target directory and then copies the whole tree of src
	 * into it. A blank target does nothing. Any failure is logged, not thrown, so callers cannot
	 * tell that a copy failed.
	 */
	public static void copyFiles(File src, String targetDirectory) {
		try {
			if (StringUtils.isNotBlank(targetDirectory)) {
				File destDirectory = new File(targetDirectory);
				if (!destDirectory.exists()) {
					destDirectory.mkdir();
				}
				org.apache.commons.io.FileUtils.copyDirectory(src, destDirectory);
			}
		} catch (Exception e) {
			logger.error("Copy Files Failed", e);
		}
	}
	
	/**
	 * Reads the whole file with the platform default charset. A missing or unreadable file is
	 * logged at debug level and returns "", which callers cannot tell apart from an empty file.
	 */
	public static String getFileContent(String file){
		try{
			return org.apache.commons.io.FileUtils.readFileToString(new File(file));
		}catch(IOException e){
			logger.debug("Failed to read Contents of file "+file+", "+e.getMessage());
			return "";
		}
	}
	
	/**
	 * Accepts names that contain a date in dateFormat lying strictly after the reference date
	 * (AFTER) or, for any other move value, strictly before it. Names without a matching date are
	 * rejected.
	 */
	private static class DateFileFilter extends AbstractFileFilter {
		private Date date = null;
		public static int BEFORE = 0;
		public static int AFTER = 1;
		private int move;
		private String dateFormat;
		private Pattern pattern;
		
		public DateFileFilter(String date, String dateFormat, int move) throws ParseException {
			this.move = move;
			this.dateFormat = dateFormat;
			// A start date that does not parse throws ParseException from here, so
			// listFilesAfterDate fails before it lists anything.
			this.date = new SimpleDateFormat(dateFormat).parse(date);
			// Because the leading group is greedy, group 2 is the last place in the name where the
			// date regex matches.
			this.pattern = Pattern.compile("(.*)("+DateUtils.getDateRegExPattern(dateFormat)+")(.*)");
		}
		public boolean accept(File dir, String name) {
			Matcher matcher = this.pattern.matcher(name);
			boolean accept = matcher.matches();
			if(accept){
				String fileContainedDateString = matcher.group(2);
				try{
					Date fileDate = new SimpleDateFormat(dateFormat).parse(fileContainedDateString);
					// Equal dates are rejected in both directions. With start 20111110 and
					// yyyyMMdd, a name holding 20111115 passes AFTER and one holding 20111110 does
					// not, provided the DateUtils pattern matches those eight digits.
					accept = (move == AFTER) ? (fileDate.after(this.date))? true : false : ((fileDate.before(this.date))? true : false);
				}catch(ParseException e){
					logger.debug("ERROR while parsing the date for the file "+ name + " and date is "+fileContainedDateString);
					accept = false;
				}
			}
			return accept;
		}

	}
	
	/**
	 * If either the date or the format is empty, no filter is applied and the whole directory is
	 * listed.
	 */
	public static File[] listFilesAfterDate(String pathToDirectory, String startDate, String dateFormat) throws ParseException{
		if(StringUtils.isNotEmpty(pathToDirectory)){
			File file = new File(pathToDirectory);
			if(StringUtils.isEmpty(dateFormat) || StringUtils.isEmpty(startDate)){
				return file.isDirectory()? file.listFiles() : new File[]{};
			}else{
				FileFilter filter = new DateFileFilter(startDate, dateFormat, DateFileFilter.AFTER);
				return file.isDirectory()? file.listFiles(filter) : new File[]{};
			}
		}
		return new File[]{};
		
	}

	/**
	 * Runs the date filter with four formats against one fixed directory, printing each match
	 * count and the matching names, then the unfiltered count.
	 */
	public static void main(String[] args) throws ParseException {
		File[] files = FileUtils.listFilesAfterDate("C:\\Users\\sampleuser\\Desktop\\Sample_Patch\\reports\\testing\\1318424769945_BillingCustomer", "20111110", "yyyyMMdd");
		System.out.println(files.length+" for yyyyMMdd");
		for(File file : files){
			System.out.println(file.getName());
		}
		System.out.println();
		files = FileUtils.listFilesAfterDate("C:\\Users\\sampleuser\\Desktop\\Sample_Patch\\reports\\testing\\1318424769945_BillingCustomer", "2011-11-10", "yyyy-MM-dd");
		System.out.println(files.length+" for yyyy-MM-dd");
		for(File file : files){
			System.out.println(file.getName());
		}
		System.out.println();
		files = FileUtils.listFilesAfterDate("C:\\Users\\sampleuser\\Desktop\\Sample_Patch\\reports\\testing\\1318424769945_BillingCustomer", "11102011", "ddMMyyyy");
		System.out.println(files.length+" for ddMMyyyy");
		for(File file : files){
			System.out.println(file.getName());
		}
		System.out.println();
		files = FileUtils.listFilesAfterDate("C:\\Users\\sampleuser\\Desktop\\Sample_Patch\\reports\\testing\\1318424769945_BillingCustomer", "10112011", "MMddyyyy");
		System.out.println(files.length+" for MMddyyyy");
		for(File file : files){
			System.out.println(file.getName());
		}
		System.out.println();
		System.out.println(new File("C:\\Users\\sampleuser\\Desktop\\Sample_Patch\\reports\\testing\\1318424769945_BillingCustomer").listFiles().length);
	}

	/**
	 * Deletes a file or directory tree depth first. It returns false when the directory still has
	 * entries after each child was tried, for example when one child could not be deleted. A
	 * symbolic link is deleted itself, not followed.
	 */
	public static boolean delete(File file) throws IOException {
	    if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())){
	 
	    	if (file.list().length == 0) {
	    		return file.delete();
	    	} else {
	    		String files[] = file.list();
	    		// The result of deleting each child is ignored; a failure shows up only in the
	    		// re-check of the directory below.
	    		for (String temp : files) {
	    			//construct the file structure
	    			File fileDelete = new File(file, temp);
	    			//recursive delete
	    			delete(fileDelete);
	    		}
	    		//check the directory again, if empty then delete it
	    		if (file.list().length==0) {
	    			return file.delete();
	    		}
	    		return false;
	    	}
	    } else {
	    	//if file, then delete it
	    	return file.delete();
	    }
	}
}
