/*
 * Classifies the running operating system by testing the lower-cased os.name system property for
 * substrings. Each check logs a debug trace and reads the property again through getCurrentOS.
 */
package agro.tasclient.utils;

import agro.tasclient.constants.ConstantesEntorno;

import org.apache.log4j.Logger;

public class ConfigurationUtils {
    private final static Logger LOGGER = Logger.getLogger(ConfigurationUtils.class);

    public static String getCurrentOS(){
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "getCurrentOS");
    	// Lower-casing lets the checks match lower-case fragments only; for example, "Mac OS X"
    	// becomes "mac os x" and passes isMac.
    	String outOpSystem = System.getProperty("os.name").toLowerCase();
        return Utils.stringNullCheckWithDefaultValue(outOpSystem, "no detectado"); 
    }
	public static boolean isWindows(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "isWindows");
		return(getCurrentOS().indexOf("win") >= 0);
	}

	public static boolean isMac(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "isMac");
		return(getCurrentOS().indexOf("mac") >= 0);
	}

	public static boolean isUnix(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "isUnix");
		// This single check can call getCurrentOS up to three times, logging a trace each time.
		return(getCurrentOS().indexOf("nix") >= 0 || getCurrentOS().indexOf("nux") >= 0 || 	getCurrentOS().indexOf("aix") > 0 );
	}

	public static boolean isSolaris(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "isSolaris");
		return(getCurrentOS().indexOf("sunos") >= 0);
	}

}
