package agro.tasclient.properties;

import java.util.Properties;

/**
 * Interfaz que define los métodos a implementar por aquellas clases que se encarguen de leer y escribir propiedades.
 *
 */
public interface IPropertiesController {

	/**
	 * Reads and returns the properties; saveProperties writes them back.
	 */
	Properties loadProperties();
	void saveProperties();
	
}
