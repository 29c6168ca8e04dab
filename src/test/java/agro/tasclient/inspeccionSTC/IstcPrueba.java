/*
 * Shared fixtures for the ISTC tests. hoja inserts a field sheet into the detail table and its
 * TasacionHC XML through HojaCampoMapper, and borrarHoja deletes both rows through EntornoService.
 * istc builds an InspeccionSTC and installs it as MainApp's current inspection with fresh error,
 * warning and observation lists. All rows and inspections use the same plan and NIF, so a test
 * that calls hoja must call borrarHoja with the same reference and sheet to leave the database as
 * it was.
 */
package agro.tasclient.inspeccionSTC;

import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.encargos.model.TasacionDetalle;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.dao.HojaCampoMapper;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.utils.FechaUtils;

import es.agroseguro.tablet2020.model.inspeccionstc.Asegurado;
import es.agroseguro.tablet2020.model.inspeccionstc.Cabecera;
import es.agroseguro.tablet2020.model.inspeccionstc.Cosecha;
import es.agroseguro.tablet2020.model.inspeccionstc.DatosSeguro;
import es.agroseguro.tablet2020.model.inspeccionstc.Firma;
import es.agroseguro.tablet2020.model.inspeccionstc.Identificador;
import es.agroseguro.tablet2020.model.inspeccionstc.InspeccionSTC;
import es.agroseguro.tablet2020.model.inspeccionstc.Parcela;
import es.agroseguro.tablet2020.model.inspeccionstc.Perito;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tipostablet2020.Ambito;
import es.agroseguro.tipostablet2020.DatosContacto;
import es.agroseguro.tipostablet2020.Direccion;

import javax.xml.bind.JAXBContext;

import javafx.collections.FXCollections;

/** Datos de prueba de las ISTC: hojas de campo del plan 2099 (detalle y tasación) y una ISTC en MainApp. */
public final class IstcPrueba {

	/**
	 * Used as the key of the sheet rows and as the plan and insured NIF of the built ISTC, so both
	 * sides share the same keys.
	 */
	public static final int PLAN = 2099;
	public static final String NIF = "00000000T";

	/**
	 * Only static helpers; no instances.
	 */
	private IstcPrueba() {
	}

	/** Hoja de campo en TASACION_DETALLE con el estado dado y su tasación en TASACIONHC. */
	public static void hoja(String referencia, int hoja, int estado) throws Exception {
		TasacionDetalle detalle = new TasacionDetalle();
		detalle.setPlan(PLAN);
		detalle.setReferencia_poliza(referencia);
		detalle.setNif_asegurado(NIF);
		detalle.setHoja_campo(hoja);
		detalle.setEstado_hc(estado);
		detalle.setN_hoja(1);
		// The parcel number mirrors the sheet number, so sheet 921 gets parcel 921 and the sheets
		// of one policy differ in both.
		detalle.setN_parcela(hoja);
		detalle.setT_capital(1);
		detalle.setLinea(300);
		HojaCampoMapper mapper = DAOFactory.INSTANCE.createDAO(HojaCampoMapper.class);
		mapper.crearTasacionesDetalle(detalle);
		// The stored XML is a skeleton: header, contract reference, insured with contact and
		// address, and a real parcel with location and harvest, all left empty.
		TasacionHC hc = new TasacionHC();
		hc.setCabecera(new es.agroseguro.tablet2020.model.tasacionhc.Cabecera());
		hc.getCabecera().setReferContratacion(new es.agroseguro.tablet2020.model.predocumento.ReferContratacion());
		hc.getCabecera().setAsegurado(new es.agroseguro.tablet2020.model.predocumento.Asegurado());
		hc.getCabecera().getAsegurado().setDatosContacto(new DatosContacto());
		hc.getCabecera().getAsegurado().setDireccion(new Direccion());
		hc.setParcelaReal(new es.agroseguro.tablet2020.model.tasacionhc.Parcela());
		hc.getParcelaReal().setUbicacion(new Ambito());
		hc.getParcelaReal().setCosecha(new es.agroseguro.tablet2020.model.predocumento.Cosecha());
		// The XML row is keyed by plan, reference, NIF and sheet, the same keys as the detail row
		// above, and these are the keys borrarHoja deletes by.
		mapper.crearTasacionesXML(PLAN, referencia, NIF, hoja, HojaCampoJAXBService.INSTANCE.TasacionHCToXML(hc,
				JAXBContext.newInstance("es.agroseguro.tablet2020.model.tasacionhc")));
	}

	public static void borrarHoja(String referencia, int hoja) {
		// Detail and XML rows are deleted by the same four keys hoja used.
		new EntornoService().deleteHCTasacionDetalle(hoja, PLAN, referencia, NIF);
		new EntornoService().deleteHCTasacionXML(hoja, PLAN, referencia, NIF);
	}

	/** ISTC firmada por el asegurado, con un perito y una parcela por hoja, puesta en MainApp.inspeccionSTC. */
	public static InspeccionSTC istc(int numero, String referencia, int... hojas) {
		// numero becomes the inspection number and PLAN the year of the identifier, the pair the
		// service tests reload and delete by.
		InspeccionSTC istc = new InspeccionSTC();
		istc.setIdentificador(new Identificador());
		istc.getIdentificador().setAnio(PLAN);
		istc.getIdentificador().setInspeccion(numero);
		istc.setCabecera(new Cabecera());
		istc.getCabecera().setModelo(100);
		istc.getCabecera().setDatosSeguro(new DatosSeguro());
		istc.getCabecera().getDatosSeguro().setPlan(PLAN);
		istc.getCabecera().getDatosSeguro().setLinea(300);
		istc.getCabecera().getDatosSeguro().setModulo("P");
		istc.getCabecera().getDatosSeguro().setReferencia(referencia);
		istc.getCabecera().setAsegurado(new Asegurado());
		istc.getCabecera().getAsegurado().setNif(NIF);
		istc.getCabecera().getAsegurado().setDatosContacto(new DatosContacto());
		Perito perito = new Perito();
		perito.setCodigo(99999);
		perito.setDigito(0);
		istc.getListPeritos().add(perito);
		// Each sheet number becomes a parcel and an entry of the included-sheets list, in the
		// order given; with no sheets both lists stay empty.
		for (int hoja : hojas) {
			Parcela parcela = new Parcela();
			parcela.setHojaCampo(hoja);
			parcela.setCosecha(new Cosecha());
			parcela.setUbicacion(new Ambito());
			istc.getListParcelas().add(parcela);
			istc.getListHojasIncluidas().add(hoja);
		}
		// The signature is marked signed, dated today without time, and carries a one-byte insured
		// signature.
		istc.setFirma(new Firma());
		istc.getFirma().setFirmado("S");
		istc.getFirma().setChkFirma("N");
		istc.getFirma().setFechaFirma(FechaUtils.dateWithoutTime());
		istc.getFirma().setFirmaAsegurado(new byte[] {1});
		// The previous sheet is cleared and the three lists are replaced, so messages from an
		// earlier test do not carry into this one.
		MainApp.inspeccionSTC = istc;
		MainApp.tasacionHC = null;
		MainApp.oListErrores = FXCollections.observableArrayList();
		MainApp.oListAvisos = FXCollections.observableArrayList();
		MainApp.oListObservacionesValidaciones = FXCollections.observableArrayList();
		return istc;
	}
}
