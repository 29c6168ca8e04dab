/*
 * Checks that constructing GeneracionISTC from one Entorno sheet row builds MainApp.inspeccionSTC
 * with the sheet's reference, parcel, included sheet and signer name, and that building again
 * takes the next inspection number. A sheet and a perito are inserted first and both are removed
 * in finally.
 */
package agro.tasclient.inspeccionSTC.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.inspeccionSTC.IstcPrueba;
import agro.tasclient.perfil.dao.PerfilMapper;
import agro.tasclient.perfil.model.Perito;

import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Crear ISTC desde una hoja de campo: cabecera, parcela, hoja incluida, firmante y número siguiente. */
class GeneracionISTCTest {

	@Test
	void creaLaIstcDeLaHojaConElNumeroSiguiente() throws Exception {
		IstcPrueba.hoja("ISTCG1", 911, 1);
		Perito perito = new Perito();
		perito.setNif("99999999R");
		perito.setCodPerito("99999");
		perito.setDcPerito(0);
		perito.setTipo("1");
		// The generation runs with this perito in the profile table; finally removes it by the
		// same NIF.
		DAOFactory.INSTANCE.createDAO(PerfilMapper.class).insertPeritoBBDD(perito);
		try {
			Entorno hoja = new Entorno();
			hoja.setHOJA_CAMPO("911");
			hoja.setPLAN(String.valueOf(IstcPrueba.PLAN));
			hoja.setREFERENCIA_POLIZA("ISTCG1");
			hoja.setNIF_ASEGURADO(IstcPrueba.NIF);
			hoja.setNOMBRE_ASEGURADO("Ana");
			hoja.setLINEA("300");
			hoja.setMODULO("P");
			hoja.setN_HOJA("1");
			hoja.setN_PARCELA("1");
			hoja.setT_CAPITAL("1");

			// The same row is used twice, and the second inspection must be numbered one above the
			// first, so 5 would be followed by 6.
			new GeneracionISTC(List.of(hoja));
			int primera = MainApp.inspeccionSTC.getIdentificador().getInspeccion();
			new GeneracionISTC(List.of(hoja));

			InspeccionSTC istc = MainApp.inspeccionSTC;
			assertEquals(primera + 1, istc.getIdentificador().getInspeccion());
			assertEquals("ISTCG1", istc.getCabecera().getDatosSeguro().getReferencia());
			assertEquals(911, istc.getListParcelas().get(0).getHojaCampo());
			assertEquals(List.of(911), istc.getListHojasIncluidas());
			// The signer name comes from the NOMBRE_ASEGURADO of the row.
			assertEquals("Ana", istc.getFirma().getNombreFirmante());
		} finally {
			DAOFactory.INSTANCE.createDAO(PerfilMapper.class).eliminarPeritoPrincipal("99999999R");
			IstcPrueba.borrarHoja("ISTCG1", 911);
		}
	}
}
