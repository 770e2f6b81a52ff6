/*
 * Supplies Windows-specific installer constants as a key/value table. W32ICAInstConst extends
 * ICAInstConst, returns its own table from getContents and, when constructed, links a new
 * ICAInstConst as its parent through setParent. A value is either a single String or a String
 * array, so a caller must know which type each key holds before casting.
 */
package com.ibm.itcins.ica2;

public class W32ICAInstConst extends ICAInstConst {
	
	public W32ICAInstConst() {
		super();
		// Each instance builds its own ICAInstConst for the parent link. This runs after super(),
		// so the parent is attached only once the base part is constructed.
		setParent(new ICAInstConst());
	}

	/**
	 * Returns only the Windows rows; the parent's rows are not merged into the array returned
	 * here.
	 */
	public Object[][] getContents() {
		// Hands back the one static array shared by every instance rather than a copy, so a change
		// to a row is seen through all instances.
		return contentsW32;
	}

	/**
	 * Each row is a pair of key then value. Most single paths start with a backslash, while the
	 * entries inside the batArrayBobcat and filesToDelete arrays do not. Numeric settings such as
	 * ICATDiskSpace and requiredServicePackLevel are stored as strings and must be parsed. Both
	 * uninstall registry keys end with a trailing backslash. cimomServiceDescription keeps a
	 * $GLOBAL(CIMOMNAME) token unexpanded.
	 */
	static final Object[][] contentsW32 = { 
		{"XML",      "\\lib\\xml4j-4_0_3"},
		{"JSSE",	 "\\ibmjava131\\jre\\lib\\ext"},
		{"JLOG",	 "\\lib\\JCE"},
		{"JCE",	 	 "\\lib\\JCE"},
		{"PKCS",	 "\\lib\\JCE"},
		{"JAVA_HOME","\\ibmjava131"},
		{"ESSNI",	 "\\lib"},
		{"_jvm",     "\\_jvm\\bin\\java"},
		{"embeddedWAS","\\embeddedWAS"},
		{"eclipse","\\eclipse"},
		{"lodestone","\\applications"},
		{"batArrayBobcat",  						new String[] {	"bin\\setupCmdLine.bat", //bobcat
																"config\\cells\\DefaultNode\\nodes\\DefaultNode\\node.xml",
																"config\\cells\\DefaultNode\\nodes\\DefaultNode\\serverindex.xml",
																"config\\cells\\DefaultNode\\nodes\\DefaultNode\\variables.xml",
																"config\\cells\\DefaultNode\\cell.xml",
																"properties\\sas.client.props",
																"properties\\wsadmin.properties",
																"config\\cells\\DefaultNode\\nodes\\DefaultNode\\servers\\server1\\server.xml",
																"properties\\sas.stdclient.properties",
																"properties\\sas.tools.properties",
																"properties\\soap.client.props",
																"config\\cells\\DefaultNode\\security.xml",
																"config\\templates\\default\\server-component-templates.xml",
																"config\\templates\\default\\nodes\\servers\\server1\\server.xml",
																"config\\templates\\system\\nodes\\servers\\jmsserver\\server.xml" } 
		},
		{"filesToDelete",							new String[] {	"lib\\bobcatinstall.jar", //bobcat
																"lib\\install.bat",
																"readme.txt",
																"readmepi.txt",} 
		},
		{"fileOrbProp",						"\\java\\jre\\lib\\orb.properties"},
		{"java.install.root",				"\\java"},
		{"cell.name",						"DefaultNode"},
		{"node.name",						"DefaultNode"},
		{"node.host.name",					"localhost"},
		{"slpdInstallCommand",				"slpd -install"},
		{"slpdRemoveCommand",				"slpd -remove"},
		{"batArrayServer", 					new String[] { "setupCmdLine.bat" } },
		{"netStopCmd", 						"net stop" }, 
		{"cimmomUninstallerRegistryKey",	"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" },
		{"cimmomUnistallerPath",			"UninstallString" },
		{"essKey",							"SOFTWARE\\IBM\\IBM 2105 CLI"},
		{"cimomName",						"cimomsvcsrv" },
		{"sshInstallDirectory",				"\\Progra~1\\Networ~1" },
		{"EXT", 							"\\ibmjava131\\jre\\lib\\ext" },
		{"installLocation", 				"Install location" },		
		{"rootKey",							"SOFTWARE"},
		{"ibmKey",							"IBM"},
		{"rootIBMKey", 						"SOFTWARE\\IBM"},
		{"registryUninstall",				"Uninstall"},
		{"Files.ResumeFile",				"\\winnt\\icat\\icatcleanfile"},
		{"ICATDiskSpace",					"100"},
		{"WASBobcatServiceName",			"SVC"},	
		{"WASBobcatInternalServiceName",	"IBMWAS5Service - "},
		{"WASBobcatServerStatusFileName",	"serverStatus.bat"},
		{"WASBobcatStopServerFileName",		"stopServer.bat"},
		{"requiredServicePackLevel",		"3"},
		{"puttyKey",						"PUTTY"},
		{"puttyAppPath",					"Inno Setup: App Path"}, 
		{"puttyUninst",						"UninstallString"},
		{"svcUninstallerRegistryKey", 		"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" },
		{"servicesPathWin",					"\\WINNT\\system32\\drivers\\etc\\services"},
		{"docDirectory",					"doc"},
		{"postInstallInstrunctionFile",		"..\\doc\\postinstall.txt"}, 
		{"runOnceRegKey",					"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\RunOnce" },
		{"cimomServiceDescription",			"Controls the running of the $GLOBAL(CIMOMNAME) server" },
		{"slpdServiceDescription",			"Controls the running of the Service Location Protocol server" },
		{"essCliExe", 						"esscli.exe"}
	};

}
