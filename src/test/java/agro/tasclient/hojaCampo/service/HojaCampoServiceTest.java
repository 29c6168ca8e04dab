/*
 * Drives HojaCampoService on downloaded hoja HCPRU1/901 through validation, save and reopen.
 * Through HojaCampoPrueba.estado it checks the state number that each save leaves. Separately, it
 * checks that TasacionHCService.construirDatosRiesgo adds a riesgo's row to a cereal resumen.
 * Validation results are read from MainApp.oListErrores, whose entries start with the error code
 * and a colon.
 */
package agro.tasclient.hojaCampo.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.HojaCampoPrueba;

import es.agroseguro.tablet2020.model.tasacionhc.Cabecera;
import es.agroseguro.tablet2020.model.tasacionhc.Peritacion;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgosTasar;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.MuestreoCerealDefinitiva2037;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.ResumenMuestreo2037;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Hoja descargada abierta, validada, grabada y reabierta; el estado que deja la grabación. */
class HojaCampoServiceTest {

	private static final String REF = "HCPRU1";
	private final HojaCampoService servicio = new HojaCampoService();

	@AfterEach
	void borrar() {
		HojaCampoPrueba.borrar(REF, 901);
	}

	private boolean hayError(String codigo) {
		// For example "00014: Descriptivo de la variedad obligatorio." matches hayError("00014");
		// the colon stops a code from matching a longer one.
		return MainApp.oListErrores.stream().anyMatch(e -> e.startsWith(codigo + ":"));
	}

	@Test
	void hojaDescargadaSeValidaSeGrabaYSeReabreConSusDatos() throws Exception {
		HojaCampoPrueba.descargada(REF, 901, 1);
		// A freshly downloaded hoja is in state 1.
		assertEquals(1, HojaCampoPrueba.estado(REF, 901));
		TasacionHC hoja = HojaCampoPrueba.abrir(REF, 901);
		HojaCampoPrueba.inmediata(hoja);

		// A single space counts as missing, so 00014 is raised; setting "Blando" and validating
		// again clears it.
		hoja.getParcelaReal().getCosecha().setVariedadDescriptivo(" ");
		servicio.iniciarValidaciones(0);
		assertTrue(hayError("00014"), MainApp.oListErrores.toString());
		hoja.getParcelaReal().getCosecha().setVariedadDescriptivo("Blando");
		servicio.iniciarValidaciones(0);
		assertFalse(hayError("00014"), MainApp.oListErrores.toString());

		hoja.getFirma().setObservaciones("Parcela visitada");
		// grabarTasacionHC returns 1 here. The reopen then shows that the edits survived and that
		// the saved hoja carries modelo 110 and tipoTrabajoServidor 1.
		assertEquals(1, servicio.grabarTasacionHC(hoja));
		TasacionHC reabierta = HojaCampoPrueba.abrir(REF, 901);
		assertEquals("Blando", reabierta.getParcelaReal().getCosecha().getVariedadDescriptivo());
		assertEquals("Parcela visitada", reabierta.getFirma().getObservaciones());
		assertEquals(110, reabierta.getCabecera().getModelo());
		assertEquals(1, reabierta.getIdentificador().getTipoTrabajoServidor());
	}

	@Test
	void elEstadoGrabadoDependeDeErroresYFirma() throws Exception {
		HojaCampoPrueba.descargada(REF, 901, 1);
		TasacionHC hoja = HojaCampoPrueba.abrir(REF, 901);
		// The error is added by hand instead of by validating, so the save alone decides the
		// state: with an error pending it stores 2.
		MainApp.oListErrores.add("00014: Descriptivo de la variedad obligatorio.");
		servicio.grabarTasacionHC(hoja);
		assertEquals(2, HojaCampoPrueba.estado(REF, 901));

		MainApp.oListErrores.clear();
		// No errors and firmado "S" give 4; adding the asegurado's signature bytes then turns it
		// into 3.
		hoja.getFirma().setFirmado("S");
		servicio.grabarTasacionHC(hoja);
		assertEquals(4, HojaCampoPrueba.estado(REF, 901));

		hoja.getFirma().setFirmaAsegurado(new byte[] {1});
		servicio.grabarTasacionHC(hoja);
		assertEquals(3, HojaCampoPrueba.estado(REF, 901));
	}

	/** Cereal (105): a riesgo added while the summary has no riesgo list yet leaves its row in the summary. */
	@Test
	void elRiesgoAnyadidoQuedaEnElResumenCereal() {
		// Builds just enough tasación for construirDatosRiesgo: modelo 105, the riesgo in
		// riesgosPeritacion, and a cereal 2037 resumen with no riesgo list.
		MainApp.tasacionHC = new TasacionHC();
		MainApp.tasacionHC.setCabecera(new Cabecera());
		MainApp.tasacionHC.getCabecera().setModelo(105);
		MainApp.tasacionHC.setPeritacion(new Peritacion());
		MainApp.tasacionHC.getPeritacion().setRiesgosPeritacion(new RiesgosTasar());
		RiesgoTasar riesgo = new RiesgoTasar();
		riesgo.setCodigo("01");
		MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().add(riesgo);
		MainApp.tasacionHC.setMuestreo(new Muestreo());
		MainApp.tasacionHC.getMuestreo().setMuestreoCerealDefinitiva2037(new MuestreoCerealDefinitiva2037());
		MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().setResumenMuestreo(new ResumenMuestreo2037());

		// The resumen has no resumenRiesgos beforehand, so the call must create it before adding
		// the row for "01".
		TasacionHCService.INSTANCE.construirDatosRiesgo(0, riesgo);

		assertEquals("01", MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getResumenMuestreo().getResumenRiesgos().getResumenRiesgo().get(0).getRiesgo());
	}
}
