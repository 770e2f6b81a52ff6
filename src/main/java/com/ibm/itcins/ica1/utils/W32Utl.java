package com.ibm.itcins.ica1.utils;

import com.ibm.itcins.ica1.W32ICATNativeLib;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Windows implementation of Utl: locked-file scanning, file extension parsing and service pack
 * lookup. Methods that build Start Menu and Desktop paths use fixed folder names under the system
 * drive.
 */
public class W32Utl extends Utl {

	/***************************************************************************
	 *                                                                          *
	 * Instance Variables                                                       *
	 ***************************************************************************/
	/**
	 * Maximum time (in milliseconds) to wait for locked files
	 */
	public static long MAX_TIME_LOCKED_FILES = 10000L;

	/**
	 * The time flag of the run
	 */
	private long initialTime = 0;
	
    /***************************************************************************
     *                                                                         *
     * Public methods                                                          *
     *                                                                         *
     **************************************************************************/

    /**
     * Checks if user exists.
     *
     * @param   userName         the name of the user.
     * @return                   always 'false'.
     * @throws  IOException      if an I/O error occurs.
     * @throws  CmdException     if an unexpected error occurs.
     */
    public boolean existUser(final String userName) throws IOException, CmdException {
        // Stub: always reports that the user does not exist, on every input.
        return false;
    }

    /**
     * Returns the drive letter of OS installation.
     *
     * @return                   the drive letter of the system.
     */
    public String getSystemDrive() {
    	final String fs = System.getProperty("file.separator");
    	final String drive = ICAInstGlobals.getServices().resolveString("$D(os_main)");
    	// Assumes the resolved os_main path contains a separator. For example "C:\WINDOWS" gives
    	// "C:". With no separator, indexOf returns -1 and substring throws.
    	int separatorIndex = drive.indexOf(fs,0);
    	return drive.substring(0,separatorIndex);
    }

    /**
     * Returns path to Programs menu.
     *
     * @return                   the path to Programs menu.
     */
    public String programsMenuContext() {
    	return getSystemDrive() + "\\Documents and Settings\\All Users\\Start Menu\\Programs\\";
    }

    /**
     * Returns path to Desktop.
     *
     * @return                   the path to Desktop.
     */
    public String desktop() {
    	return getSystemDrive() + "\\Documents and Settings\\All Users\\Desktop\\";
    }

	/**
	 * Retrieves a list of files in use that match the specified
	 * filters.
	 * 
	 * @param dirsToCheck 
	 * @param dirsToExclude 
	 * @param fileextensions 
	 * @return String[]
	 */
    public String[] getFilesInUse(   
		String[] dirsToCheck,
		String[] dirsToExclude,
		String[] fileextensions
	) {
    	int index = 0;
    	
    	/** List of files in use */
    	Hashtable tmpHashRetValue = new Hashtable();
    	
    	/** Returned list of files in use */
    	String[] retValue;
    	
		/** 
		 * Collected paths of files in use
		 */
		Vector tmpVectorRetValue = new Vector();
		
		// Stamps the scan start. The first matching locked file makes the scan sleep until this
		// time plus MAX_TIME_LOCKED_FILES, then it resets the stamp to 0 so that wait happens at
		// most once per call.
		initialTime = System.currentTimeMillis();
		
		// Check if any input parameter is null
		if (dirsToCheck == null || dirsToCheck.length == 0){
			dirsToCheck = new String[0];
		}
		if (dirsToExclude == null){
			dirsToExclude = new String[0];
		}
		if (fileextensions == null){
			fileextensions = new String[0];
		}
		
		_STARTCHECK: for (index = 0; index < dirsToCheck.length; index++){
			// Check that the looking for directory has a valid 
			if (dirsToCheck[index] == null || dirsToCheck[index].trim().length() == 0){
				// The looking for directory is not valid. Start with next directory
				continue _STARTCHECK;
			}
			// construct the directory to look for files using the correct format
			File dir = new File(dirsToCheck[index].trim());
			String tempDirName = dir.getAbsolutePath();
			dir = new File(tempDirName);
			if (dir.exists()){
				getFilesInUseInDir(dir.getPath(), dirsToExclude, fileextensions, tmpHashRetValue);
			}
		}
		// When arrive up to here. tmpHashRetValue contain the list of files in use.
		// Build the return value using the same order than the input parameter fileextensions
		if (fileextensions.length > 0){
			// Take the extensions one by one and build the return vector
			_EXTIDX: for (index = 0; index < fileextensions.length; index++){
				if (tmpHashRetValue.get(fileextensions[index]) == null){
					continue _EXTIDX;
				} else {
					// Results follow the order of fileextensions, not the order the files were
					// found. An extension listed twice adds its files twice.
					tmpVectorRetValue.addAll( (Vector)tmpHashRetValue.get(fileextensions[index]) );
				}
			}
		} else {
			// With no extension filter, exe, dll, jar, zip and class come first in that order. All
			// other extensions, including "noextension", follow in Hashtable key order, which is
			// unspecified.
			if (tmpHashRetValue.get("exe") != null) {
				tmpVectorRetValue.addAll( (Vector)tmpHashRetValue.get("exe") );
			}
			if (tmpHashRetValue.get("dll") != null) {
				tmpVectorRetValue.addAll( (Vector)tmpHashRetValue.get("dll") );
			}
			if (tmpHashRetValue.get("jar") != null) {
				tmpVectorRetValue.addAll( (Vector)tmpHashRetValue.get("jar") );
			}
			if (tmpHashRetValue.get("zip") != null) {
				tmpVectorRetValue.addAll( (Vector)tmpHashRetValue.get("zip") );
			}
			if (tmpHashRetValue.get("class") != null) {
				tmpVectorRetValue.addAll( (Vector)tmpHashRetValue.get("class") );
			}
			Enumeration extensions = tmpHashRetValue.keys();
			// Take the files list one by one for retrieving extensions different 
			// to exe, dll, jar, zip and class.
			_EXTENSIONSLOOP: while(extensions.hasMoreElements()){
				String extension = (String)extensions.nextElement();
				if (extension.equals("exe") || extension.equals("dll") || extension.equals("jar") ||
					extension.equals("zip") || extension.equals("class")) {
					continue _EXTENSIONSLOOP;
				}
				if (tmpHashRetValue.get(extension) != null) {
					tmpVectorRetValue.addAll( (Vector)tmpHashRetValue.get(extension) );
				}
			}
		}

		/* When arrive here the tmpVectorRetValue vector must contain 
		 *  the paths of all locked files.
		 */
		if (tmpVectorRetValue.size() != 0){
			// Build the return value
			retValue = new String[tmpVectorRetValue.size()];
			// The index is reused here as the write position, so its loop value from above must be
			// reset to 0.
			index = 0;
			Enumeration elements = tmpVectorRetValue.elements();
			while(elements.hasMoreElements()){
				retValue[index] = (String)elements.nextElement();
				index++;
			}
			return retValue; 
		} else {
			// Return empty String array
			retValue = new String[0];
			return retValue;
		}
	}
	
	/**
	 * Retrieves a list of files in use in the specified directory and 
	 * in all its subdirectories that match the specified filters.
	 * 
	 * @param dirOrFile 
	 * @param dirsToExclude 
	 * @param fileextensions 
	 * @param filesInUse A Hashtable containing files in use (key is the extension)
	 */
	private void getFilesInUseInDir(
		final String dirOrFile,
		String[] dirsToExclude,
		String[] fileextensions,
		final Hashtable filesInUse
	) {
		/** Current directory  has locked files */
		boolean currentDirHasLockedFiles = false;
		
		/** Right extension to check */
		boolean rightextension = false;
		
		/** Subdir to exclude */
		boolean excludedDir = false;
		
		/** Windows ICAT Native Library for checking if file is locked */
		 W32ICATNativeLib nativeLib = new W32ICATNativeLib();

		/** Temporal initialTime for calculating timetowait after scanning directory */
		long currentTime=0;
		
		/** time to wait for checking of locked files */
		long timeToWait=0;
		
		/** Extension index looping counter */
		int extIndex = 0;
		
		/** excluded directory looping counter */
		int excludeIndex = 0;
		
		if (fileextensions == null){
			fileextensions = new String[0];
		}
		if (dirsToExclude == null){
			dirsToExclude = new String[0];
		}
		// Check for input parameters
		if (dirOrFile == null || dirOrFile.trim().length() == 0 || filesInUse == null){
			return;
		}

		// Transform the directory to check in absolute path and the file separator char
		File file = new File(dirOrFile.trim());
		String dirOrFileName = file.getAbsolutePath();
		file = new File(dirOrFileName);

		// Check if it is a existing directory
		if (!file.exists()) {
			// Does not exist. Return
			return;
		}
		
		// A plain file passed as the root is tested directly. Only this branch sets
		// currentDirHasLockedFiles, and nothing reads that flag.
		if (!file.isDirectory()) {
			// Parameter 'file' represents a file
			// Check the extension
			rightextension = fileextensions.length == 0;
			_EXTENSIONLOOP: for (extIndex = 0; extIndex < fileextensions.length; extIndex++){
				// "noextension" is a reserved filter token. It matches only names where
				// getExtDotIndex returns -1, never a literal ".noextension" suffix.
				if(fileextensions[extIndex].equals("noextension")){
					// Check if the file has extension
					if (getExtDotIndex(file.getName()) == -1) {
						rightextension = true;
						break _EXTENSIONLOOP;
					} else {
						// Does not match
						continue _EXTENSIONLOOP;
					}
				}
				if (file.getName().endsWith("." + fileextensions[extIndex])) {
					rightextension = true;
					break _EXTENSIONLOOP;
				} else {
					// Does not match
					continue _EXTENSIONLOOP;
				}
			}
			
			// If already reach the call for this file, check the correct time and wait
			if (rightextension && nativeLib.checkFileInUse(file.getPath()) && initialTime > 0){
				currentTime = System.currentTimeMillis();
				// Wait time is the rest of the window since initialTime. For example, with a 10000
				// ms window and 3000 ms gone, it sleeps 7000 ms. The cap only matters if the clock
				// moved backwards.
				if (currentTime < (initialTime + MAX_TIME_LOCKED_FILES)){
					timeToWait = ((initialTime + MAX_TIME_LOCKED_FILES) - currentTime);
					if (timeToWait > MAX_TIME_LOCKED_FILES){
						timeToWait = MAX_TIME_LOCKED_FILES; 
					}
					try{
						Thread.sleep(timeToWait);
					} catch (InterruptedException ex){
						// Nothing to do
					}
				}
				initialTime = 0;
			}
			
			// checkFileInUse runs again here, so a file that was released during the wait is not
			// reported.
			if (rightextension && nativeLib.checkFileInUse(file.getPath())){// file located
				int extDotIndex = getExtDotIndex(file.getName());
				if (extDotIndex == -1){
					if (filesInUse.get("noextension") == null){
						filesInUse.put("noextension", new Vector());
					}
					((Vector)filesInUse.get("noextension")).add(file.getPath());
				} else {
					// The key is the text after the extension dot. For "a.txt." the dot before
					// "txt" is used, so the key is "txt.". Keys are case sensitive, so "EXE" and
					// "exe" are kept apart.
					String extension = file.getName().substring((extDotIndex+1), (file.getName().length()));
					if (filesInUse.get(extension) == null){
						filesInUse.put(extension, new Vector());
					}
					((Vector)filesInUse.get(extension)).add(file.getPath());
				}
				currentDirHasLockedFiles = true;
			}
		} else {
			// Parameter 'file' represents a directory
			String[] subdirs = file.list();
			if (subdirs != null && subdirs.length > 0) {
				for (int dirIdx=0; dirIdx< subdirs.length; dirIdx++){
					File child = new File(file, subdirs[dirIdx]);
					if (child.isDirectory()) {
						// Check if this subdir has to be excluded
						excludedDir = false;
						// Exclusion compares the trimmed entry with the bare child name only, at
						// any depth and case sensitive. An entry containing a path never matches.
						_EXCLUDELOOP: for (excludeIndex = 0; excludeIndex < dirsToExclude.length; excludeIndex++){
							if (dirsToExclude[excludeIndex].trim().equals(subdirs[dirIdx])) {
								excludedDir = true;
								break _EXCLUDELOOP;
							} else {
								continue _EXCLUDELOOP;
							}
						}
						if (!excludedDir){
							// Recursion is depth first with no depth limit. An exclusion entry
							// that is null throws NullPointerException at the trim above.
							getFilesInUseInDir (child.getPath(),dirsToExclude,fileextensions,filesInUse);
						}
					} else {// child is not a dir. IT IS A FILE
						// Check the extension
						rightextension = fileextensions.length == 0;
						_EXTENSIONLOOP: for (extIndex = 0; extIndex < fileextensions.length; extIndex++){
							if(fileextensions[extIndex].equals("noextension")){
								// Check if the file has extension
								if (getExtDotIndex(child.getName()) == -1) {
									rightextension = true;
									break _EXTENSIONLOOP;
								} else {
									// Does not match
									continue _EXTENSIONLOOP;
								}
							}
							// Unlike the root-file branch, this tests the full child path. The
							// results match because the suffix test only looks at the end.
							if (child.getPath().endsWith("." + fileextensions[extIndex])) {
								rightextension = true;
								break _EXTENSIONLOOP;
							} else {
								// Does not match
								continue _EXTENSIONLOOP;
							}
						}
						// If already reach the call for this file, check the correct time and wait
						if (rightextension && nativeLib.checkFileInUse(child.getPath()) && initialTime > 0){
							currentTime = System.currentTimeMillis();
							if (currentTime < (initialTime + MAX_TIME_LOCKED_FILES)){
								timeToWait = ((initialTime + MAX_TIME_LOCKED_FILES) - currentTime);
								if (timeToWait > MAX_TIME_LOCKED_FILES){
									timeToWait = MAX_TIME_LOCKED_FILES; 
								}
								try{
									Thread.sleep(timeToWait);
								} catch (InterruptedException ex){
									// Nothing to do
								}
							}
							initialTime = 0;
						}

						if (rightextension && nativeLib.checkFileInUse(child.getPath())){
							int extDotIndex = getExtDotIndex(child.getName());
							if (extDotIndex == -1){
								if (filesInUse.get("noextension") == null){
									filesInUse.put("noextension", new Vector());
								}
								((Vector)filesInUse.get("noextension")).add(child.getPath());
							} else {
								String extension = child.getName().substring((extDotIndex+1), (child.getName().length()));
								if (filesInUse.get(extension) == null){
									filesInUse.put(extension, new Vector());
								}
								((Vector)filesInUse.get(extension)).add(child.getPath());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gets the index of the file extension dot.
	 * 
	 * @param fileName 
	 * @return int
	 */
	public static int getExtDotIndex(final String fileName){
		// Check if the file has extension
		int lastDotIndex = fileName.lastIndexOf(".");
		int extDotIndex = -1;
		// A dot at index 0 is not an extension, so ".profile" gives -1. A trailing dot is skipped:
		// "a.b." gives 1, while "a." gives -1.
		if (lastDotIndex > 0) {
			// There is a dot in the file name
			if (lastDotIndex == (fileName.length() - 1)){
				// It is the last char in the sting
				lastDotIndex = fileName.lastIndexOf(".", (lastDotIndex-1));
				if (lastDotIndex > 0) {
					extDotIndex = lastDotIndex;
				}
			} else {
				extDotIndex = lastDotIndex;
			}
		}
		return extDotIndex;
	}
	
	/**
	 * Get Windows ServicePack version
	 * Applies to Windows 2000 only
	 * @return int
	 */
	public static int getW2kServiceLevel() throws ServiceException{
		int returnLevel = -1;
		SystemUtilService sysUtilService = (SystemUtilService)ICAInstGlobals.getService("systemUtilService");
		String serviceLevel = sysUtilService.getOSServiceLevel(); 

		if (serviceLevel != null && serviceLevel.length()>0){
			// Takes the last space-separated integer token. For example "Service Pack 4" gives 4.
			// Text with no integer gives -1, and a null or empty level gives 0.
			StringTokenizer token = new StringTokenizer(serviceLevel," ");
			while (token.hasMoreElements()) {
				String nextToken = (String)token.nextElement();
				try {
					returnLevel = Integer.parseInt(nextToken);
				} catch (NumberFormatException nfe) {
				}
			}
			return returnLevel;
		} else {
			returnLevel = 0;
		}
        return returnLevel; 
	}

}
