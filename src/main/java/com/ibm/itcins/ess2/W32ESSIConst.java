package com.ibm.itcins.ess2;

/**
 * Implementation of <code>ListResourceBundle</code> class which
 * retrieves windows values from required parameters
 * in a very verbose way.
 * 
 */
public class W32ESSIConst extends ESSIConst {

    public W32ESSIConst() {
        // Keys that this bundle does not define are looked up in the generic ESSIConst parent.
        this.setParent( new ESSIConst() );
    }

    /**
     * Override the getContents() method of the ResourceBundle class
     * to provide the contents of the resource.
     *
     * @return the lookup table for the windows actions
     */
    public Object[][] getContents() {
    	return contentsW32ESS;
    }

    /**
     * The JLOG, JSSE and JAVA_HOME paths start with "\" so that SetVariables appends them to the
     * CIMOM path without adding another separator.
     */
    final static Object[][] contentsW32ESS = {
	/**
    * cimomName is the file name for the CIMOM Service
    */
	{ "cimomName",      "cimomsrv" },
	/**
    * oldBeansToBeDisabled is String Array
    */
	{ "oldBeansToBeDisabled", new String[] {
	                "Install slpd Service",
                    "Bat Replace",
                    "Compile Mof",
                    "Cert Man",
                    "Install CIMOM Service",
                    "Registry Update",
                    "patchSlpFiles",
                    "patchCimomFiles"
                    }
    },
    { "JLOG",           "\\lib"},              
    { "JSSE",           "\\java\\jre\\lib\\ext"},
    { "JAVA_HOME",      "\\java"},              
    
    { "essKey",       "SOFTWARE\\IBM\\IBM ESS CLI" },
    { "essCliPrerequisiteFiles", new String[] {
                        "esscli.exe",
                        "rsQuery.exe"
                    }
	}
          

    };

}
