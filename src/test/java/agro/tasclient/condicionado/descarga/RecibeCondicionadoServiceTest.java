package agro.tasclient.condicionado.descarga;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import agro.tasclient.condicionado.service.CondicionadoService;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.encargos.service.EncargosService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Condicionado update as the avisos popup runs it on its own task: the load and the new dates
 * in one transaction. The next task (an encargo download) must still be able to write.
 */
class RecibeCondicionadoServiceTest {

	@Test
	void trasActualizarOtraTareaEscribe(@TempDir Path carpeta) throws Exception {
		Files.writeString(carpeta.resolve("PCFM250.xml"), "<FicheroHC id=\"PCFM250\" plan=\"2024\" linea=\"398\"><Registro>"
				+ "<Item id=\"CMODM250\">P</Item><Item id=\"DMODM250\">MODULO P</Item></Registro></FicheroHC>");
		CondicionadoService servicio = new CondicionadoService();
		new EncargosService().insertDetalleCondicionado(2024, 398, "1970-01-01 00:00:00", "2024-06-01 08:00:00");
		Executor hiloNuevo = r -> new Thread(r).start();
		CompletableFuture.runAsync(() -> {
			TransactionManager.INSTANCE.begin();
			try {
				RecibeCondicionadoService.INSTANCE.actualizarCondicionado(carpeta.toFile(), "2024", "398");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			assertEquals(1, servicio.actualizarCondicionadoDescargado(2024, 398, "2024-06-01 08:00:00", "2024-06-01 08:00:00"));
			TransactionManager.INSTANCE.commit();
			servicio.obtenerCondicPdtesAct();
		}, hiloNuevo).get(30, TimeUnit.SECONDS);
		assertEquals("MODULO P", servicio.getDescripcionModulo("P", 2024, 398));
		// A transaction left open by the update would hold the lock past the 10 s busy timeout.
		CompletableFuture.runAsync(() -> new EncargosService().insertDetalleCondicionado(2024, 398, "2024-06-01 08:00:00",
				"2024-06-01 08:00:00"), hiloNuevo).get(8, TimeUnit.SECONDS);
	}

	@Test
	void unFicheroConUnaColumnaDesconocidaDejaLoCargado(@TempDir Path carpeta) throws Exception {
		Path fichero = carpeta.resolve("PCFM250.xml");
		Files.writeString(fichero, "<FicheroHC id=\"PCFM250\" plan=\"2024\" linea=\"397\"><Registro>"
				+ "<Item id=\"CMODM250\">P</Item><Item id=\"DMODM250\">MODULO P</Item></Registro></FicheroHC>");
		RecibeCondicionadoService.INSTANCE.actualizarCondicionado(carpeta.toFile(), "2024", "397");
		Files.writeString(fichero, "<FicheroHC id=\"PCFM250\" plan=\"2024\" linea=\"397\"><Registro>"
				+ "<Item id=\"CMODM250\">P</Item><Item id=\"DMODM999\">MODULO Q</Item></Registro></FicheroHC>");
		assertThrows(Exception.class, () -> RecibeCondicionadoService.INSTANCE.actualizarCondicionado(carpeta.toFile(), "2024", "397"));
		assertEquals("MODULO P", new CondicionadoService().getDescripcionModulo("P", 2024, 397));
	}

	@Test
	void unFicheroQueNoSeCargaLlegaComoErrorAlLlamante(@TempDir Path carpeta) throws Exception {
		// No table PCFM999 in the database: the load fails and the condicionado must not count as updated.
		Files.writeString(carpeta.resolve("PCFM999.xml"), "<FicheroHC id=\"PCFM999\" plan=\"2024\" linea=\"396\"><Registro>"
				+ "<Item id=\"CMODM999\">P</Item></Registro></FicheroHC>");
		assertThrows(Exception.class, () -> RecibeCondicionadoService.INSTANCE.actualizarCondicionado(carpeta.toFile(), "2024", "396"));
	}
}
