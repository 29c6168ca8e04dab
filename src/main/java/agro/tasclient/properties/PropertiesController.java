/*
 * Reads a Properties set from a file or from a caller's stream, depending on the constructor, and
 * keeps it in a field. saveProperties writes that same field back and acts only for file-based
 * instances. loadProperties must run first. Errors are logged or printed and never thrown.
 */
package agro.tasclient.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Clase genérica para leer y guardar fichero properties.
 *
 */
public class PropertiesController implements IPropertiesController{

	private Logger LOGGER = Logger.getLogger(PropertiesController.class);
	private final File fileProperties;
	/**
	 * Never closed here, so the caller keeps ownership of the stream.
	 */
	private InputStream inputStreamProperties = null;
	private Properties properties;

	public PropertiesController(File fileProperties) {
		this.fileProperties = fileProperties;
	}

	/**
	 * With no file, saveProperties does nothing.
	 */
	public PropertiesController(InputStream inputStreamProperties) {
		this.inputStreamProperties = inputStreamProperties;
		this.fileProperties = null;
	}

	@Override
	public Properties loadProperties() {
		// A file, when given, takes precedence over a stream.
		if (fileProperties != null) {
			try (FileInputStream in = new FileInputStream(fileProperties)) {
				if (in != null) {
					// Each load replaces the previous object, so stale keys do not survive a
					// reload.
					properties = new Properties();
					properties.load(in);
					LOGGER.debug("Properties cargado correctamente con ruta: "+fileProperties.getAbsolutePath());
				}
			} catch (IOException e) {
				LOGGER.debug("Error en la carga del fichero properties con ruta: "+fileProperties.getAbsolutePath());
				e.printStackTrace();
			}
		} else if (inputStreamProperties != null) {
			try {
				properties = new Properties();
				properties.load(inputStreamProperties);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Stays null if the file could not be opened and no earlier load succeeded.
		return properties;
	}

	@Override
	public void saveProperties() {
		if (fileProperties != null) {
			// Opening the stream truncates the file, and store then rewrites every entry under the
			// header comment.
			try (FileOutputStream out = new FileOutputStream(fileProperties)) {
				properties.store(out, "EMPRESA EJEMPLO");
				LOGGER.debug("Properties guardado correctamente en la ruta: "+fileProperties.getAbsolutePath());
			} catch (IOException e) {
				LOGGER.debug("Error al guardar el properties en la ruta: "+fileProperties.getAbsolutePath());
				e.printStackTrace();
			}
		}
	}
}
