/*
 * Round-trips the stored configuration. The test saves the folder of id 5 twice and changes the
 * last number of the first document type filtered with "S". It checks that the reads return the
 * new values, then puts both original values back in finally so the shared store is left as it was
 * found.
 */
package agro.tasclient.configuracion.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.configuracion.model.Configuracion;
import agro.tasclient.configuracion.model.TiposDocumentos;

import org.junit.jupiter.api.Test;

/** Configuración: the folders (ids 1-5, saved again on every save) and the numbering are read back. */
class ConfiguracionServiceTest {

	@Test
	void rutasYNumeracionGuardadasSeLeenDeNuevo() {
		ConfiguracionService rutas = new ConfiguracionService();
		TiposDocumentosService tipos = new TiposDocumentosService();
		String importacion = rutas.recuperarRutaConfiguracionPorID(5).getRuta();
		TiposDocumentos tipo = tipos.listadoTiposDocumentosFiltrados(new TiposDocumentos(null, null, null, null, "S", null)).get(0);
		Integer numero = tipo.getUltimoNumero();
		try {
			rutas.crearRutaConfiguracion(new Configuracion(5, "/tmp/importacion"));
			// The second save of id 5 must replace the first one, so the assertion expects the
			// second path.
			rutas.crearRutaConfiguracion(new Configuracion(5, "/tmp/importacion2"));
			tipo.setUltimoNumero(12345007);
			tipos.modificarTipoDocumento(tipo);
			assertEquals("/tmp/importacion2", rutas.recuperarRutaConfiguracionPorID(5).getRuta());
			assertEquals(12345007, tipos.recuperarTipoDocumento(tipo.getTipoDocumento()).getUltimoNumero());
		} finally {
			// Restores the values captured before the try, so a failed assertion still leaves the
			// stored data unchanged.
			rutas.crearRutaConfiguracion(new Configuracion(5, importacion));
			tipo.setUltimoNumero(numero);
			tipos.modificarTipoDocumento(tipo);
		}
	}
}
