/*
 * Checks that a value set on the Properties returned by loadProperties is written by
 * saveProperties and is read back by a second PropertiesController opened on the same file.
 */
package agro.tasclient.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The backup date is kept in backup.properties through PropertiesController. */
class PropertiesControllerTest {

	@Test
	void savedValueIsReadBackFromTheFile(@TempDir Path dir) throws Exception {
		File file = dir.resolve("backup.properties").toFile();
		// The file exists but is empty before the first load.
		file.createNewFile();
		IPropertiesController writer = new PropertiesController(file);
		Properties properties = writer.loadProperties();
		properties.setProperty("backup.ultimaCopiaSeguridad", "2026-12-01");
		writer.saveProperties();

		// A new controller rereads the file, so the assertion checks what reached disk, not the
		// writer's in-memory Properties.
		Properties read = new PropertiesController(file).loadProperties();
		assertEquals("2026-12-01", read.getProperty("backup.ultimaCopiaSeguridad"));
	}
}
