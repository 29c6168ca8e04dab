package agro.tasclient.clientestablet;

import agro.tasclient.constants.ConstantesProperties;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Cliente REST compartido por todas las API. La URL base se lee de la clave urlServicios de
 * resources/properties/config.properties (relativa al directorio de trabajo).
 */
public class Configuration {

	static Logger logger = Logger.getLogger(Configuration.class);

	private static ApiClient defaultApiClient;

	public static synchronized ApiClient getDefaultApiClient() {
		if (defaultApiClient == null) {
			Properties prop = new Properties();
			try (InputStream input = new FileInputStream(ConstantesProperties.PATH_PROP_CONFIG)) {
				prop.load(input);
			} catch (Exception e) {
				logger.error("Error al leer urlServicios de config.properties: ", e);
			}
			defaultApiClient = new ApiClient(prop.getProperty("urlServicios", ""));
		}
		return defaultApiClient;
	}
}
