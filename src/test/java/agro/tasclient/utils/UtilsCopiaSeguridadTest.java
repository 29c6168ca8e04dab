package agro.tasclient.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Copia de seguridad y restauración: the database goes into "<chosen>.zip" as "<chosen>.s3db";
 * the restore takes it as a zip on this system too and unzips it over the database file.
 */
class UtilsCopiaSeguridadTest {

	@Test
	void copiaYRestauracionDeLaBaseDeDatos(@TempDir Path dir) throws Exception {
		File bd = dir.resolve("DBDocumentos.s3db").toFile();
		Files.write(bd.toPath(), new byte[] { 'S', 'Q', 'L', 1, 2, 3 });
		File elegido = dir.resolve("copia1").toFile();
		assertTrue(Utils.compressFile(bd, elegido.getAbsolutePath(), elegido.getName()));

		Path zip = dir.resolve("copia1.zip");
		assertTrue(List.of("application/x-zip-compressed", "application/zip").contains(Files.probeContentType(zip)));
		ZipInputStream entrada = Utils.fileToZipInputStream(zip.toFile());
		assertTrue(Utils.checkExtensionCompatibility(entrada.getNextEntry(), "DBDocumentos.s3db"));
		Files.write(bd.toPath(), new byte[] { 'c', 'a', 'm', 'b', 'i', 'o', 's' });
		assertTrue(Utils.unzipFile(entrada, bd.getAbsolutePath()));
		assertArrayEquals(new byte[] { 'S', 'Q', 'L', 1, 2, 3 }, Files.readAllBytes(bd.toPath()));
	}
}
