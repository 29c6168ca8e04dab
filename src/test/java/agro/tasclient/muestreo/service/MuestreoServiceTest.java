/*
 * Cross-checks the muestreo catalogue against resources and the calculation factory. For each
 * listed modelo, every muestreo text MuestreoService offers is paired with each calculo text it
 * offers for that muestreo. Each pair must map through ConstantesMuestreos to an existing view
 * resource and, outside muestreos 31 to 35, to a non-null Calculo.
 */
package agro.tasclient.muestreo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesMuestreos;
import agro.tasclient.muestreo.calculo.FactoriaCalculos;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Muestreo step: per modelo the combos offer the muestreo texts the step's switch reads, each muestreo +
 * calculo pair has its view, and FactoriaCalculos reaches the Calculo class through its NTFC205 row.
 */
class MuestreoServiceTest {

	/**
	 * Takes the number before the first dash, so "12-HUESO (EST.DIRECTA)" gives 12; a text without
	 * a leading number throws NumberFormatException.
	 */
	private static int codigo(String texto) {
		return Integer.parseInt(texto.split("-")[0]);
	}

	@Test
	void cadaMuestreoOfrecidoTieneVistaYCalculo() {
		MuestreoService service = new MuestreoService();
		assertEquals(List.of("8-PEDRISCO", "9-PEPITA (EST.DIRECTA)", "12-HUESO (EST.DIRECTA)", "45-HELADA HUESO"),
				service.cargarMuestreo(103));
		for (int modelo : new int[] { 101, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114 }) {
			assertFalse(service.cargarMuestreo(modelo).isEmpty(), "modelo " + modelo);
			for (String muestreo : service.cargarMuestreo(modelo)) {
				for (String calculo : service.cargarSistemaCalculo(modelo, codigo(muestreo))) {
					// The key joins the two codes as digits with no separator, so muestreo 4 with
					// calculo 12 and muestreo 41 with calculo 2 would both read "412".
					String vista = ConstantesMuestreos.LISTADO_SISTEMA_CALCULO.get("" + codigo(muestreo) + codigo(calculo));
					assertNotNull(MainApp.class.getResource("/agro/tasclient/muestreo/" + vista), muestreo + " " + calculo);
					// 31 to 35 calculate in their own controllers.
					if (codigo(muestreo) < 31 || codigo(muestreo) > 35) {
						assertNotNull(FactoriaCalculos.getInstance().obtenerCalculo(modelo, codigo(muestreo), codigo(calculo)),
								modelo + " " + muestreo + " " + calculo);
					}
				}
			}
		}
	}

	@Test
	void sistemaDeCalculoDeLosRiesgosDeCereal() {
		MuestreoService service = new MuestreoService();
		assertTrue(service.esSistemaCalculoNoNascencia("32"));
		assertFalse(service.esSistemaCalculoNoNascencia("01"));
		assertEquals("Explotaci\u00f3n", service.obtenerSistemaCalculo("04"));
	}
}
