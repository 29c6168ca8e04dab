/*
 * Round-trips a TasacionHC holding fruta and viña muestreos, and a TasacionHCConjunta with one
 * included hoja, through the Utils copy methods, and checks that the values set before copying
 * come back. Two further checks cover stringListToString with a blank separator and
 * ImagenUtils.obtenerTamanioImagen on bytes that are not an image.
 */
package agro.tasclient.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import es.agroseguro.tablet2020.model.tasacionhc.Cabecera;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.Muestreo;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.Estrato19X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestraProduccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosfruta.definitivadobleafeccion.MuestreoFrutaDefinitivaDobleAfeccion;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosvinia.MuestreoViniaDefinitivaUnica;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionHCConjunta;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionesIncluidasHC;
import es.agroseguro.tipostablet2020.SiNo;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Las tasaciones conjuntas se reparten sobre copias hechas escribiendo y leyendo el XML de la
 * hoja (TasacionHC) y de la conjunta (TasacionHCConjunta): la copia ha de traer lo escrito.
 */
class UtilsClonarTasacionTest {

	@Test
	void copiaDeTasacionHCConMuestreo() {
		TasacionHC hc = new TasacionHC();
		hc.setMuestreo(new Muestreo());
		hc.getMuestreo().setMuestreoFrutaDefinitivaDobleAfeccion(new MuestreoFrutaDefinitivaDobleAfeccion());
		// Nested path muestreo, fruta doble afección, estrato: 40 trees and one sample of 12.50 kg
		// per tree.
		Estrato19X estrato = new Estrato19X();
		estrato.setNumeroArboles(40);
		MuestraProduccion muestra = new MuestraProduccion();
		muestra.setFrutosKgArbol(new BigDecimal("12.50"));
		estrato.getMuestrasProduccion().add(muestra);
		hc.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().add(estrato);
		// An empty viña muestreo sits beside the fruta one; only its class is checked.
		hc.getMuestreo().setMuestreoViniaDefinitivaUnica(new MuestreoViniaDefinitivaUnica());

		TasacionHC copia = Utils.clonarObjetoTasacionHC(hc);

		Estrato19X leido = copia.getMuestreo().getMuestreoFrutaDefinitivaDobleAfeccion().getEstrato().get(0);
		assertEquals(40, leido.getNumeroArboles());
		// BigDecimal.equals also compares scale, so 12.50 must come back with two decimals, not as
		// 12.5.
		assertEquals(new BigDecimal("12.50"), leido.getMuestrasProduccion().get(0).getFrutosKgArbol());
		// assertSame needs exactly the muestreosvinia MuestreoViniaDefinitivaUnica class, not a
		// subclass.
		assertSame(MuestreoViniaDefinitivaUnica.class, copia.getMuestreo().getMuestreoViniaDefinitivaUnica().getClass());
	}

	@Test
	void copiaDeTasacionConjunta() {
		TasacionHCConjunta tc = new TasacionHCConjunta();
		tc.setCabecera(new Cabecera());
		// Three values of different kinds (modelo, hojaCampo number, SiNo enum) checked after the
		// copy.
		tc.getCabecera().setModelo(104);
		tc.setTasacionesIncluidasHC(new TasacionesIncluidasHC());
		TasacionIncluidasHC incluida = new TasacionIncluidasHC();
		incluida.setHojaCampo(1234002);
		incluida.setExtensionGarantias(SiNo.SI);
		tc.getTasacionesIncluidasHC().getTasacionIncluidasHC().add(incluida);

		TasacionHCConjunta copia = Utils.clonarObjetoTasacionHCConjunta(tc);

		assertEquals(104, copia.getCabecera().getModelo());
		assertEquals(1234002, copia.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(0).getHojaCampo());
		assertEquals(SiNo.SI, copia.getTasacionesIncluidasHC().getTasacionIncluidasHC().get(0).getExtensionGarantias());
	}

	@Test
	void listaUnidaConElSeparadorPorDefecto() {
		// With a blank separator the items are joined by a plain pipe, as separateValues reads them.
		assertEquals("01 - 10|02 - 20", Utils.stringListToString(List.of("01 - 10", "02 - 20"), " "));
	}

	@Test
	void tamanioDeUnCroquisDeFormatoDesconocido() {
		// Bytes ImageIO cannot read give a 0 x 0 size, as an unreadable stream does.
		assertArrayEquals(new int[] { 0, 0 }, ImagenUtils.obtenerTamanioImagen("croquis".getBytes()));
	}
}
