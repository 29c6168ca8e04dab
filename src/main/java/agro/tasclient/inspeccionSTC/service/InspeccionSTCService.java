/*
 * Wraps the inspection mapper and the environment mapper to read and write STC inspection data for
 * the inspection held in MainApp.inspeccionSTC, which is the state shared by most methods here.
 * Saving computes a status from MainApp.oListErrores and the signature fields, then writes one XML
 * header row and, for each parcel in the inspection, an inclusion row and a detail status of 10.
 * Removing parcels deletes their inclusion rows, sets the detail status back to 1 and drops them
 * from the in-memory inspection. The multi-step writes run inside begin/commit pairs of the shared
 * TransactionManager.
 */
package agro.tasclient.inspeccionSTC.service;

import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.dao.EntornoMapper;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.validaciones.Validador;
import agro.tasclient.inspeccionSTC.dao.InspeccionSTCMapper;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.inspeccionstc.Parcela;

import java.util.List;

import org.apache.log4j.Logger;

public class InspeccionSTCService {
	
	private Logger LOGGER = Logger.getLogger(InspeccionSTCService.class);

	/**
	 * A new mapper is obtained from DAOFactory on every call instead of being kept in a field.
	 */
	private InspeccionSTCMapper getDao() {
        return DAOFactory.INSTANCE.createDAO(InspeccionSTCMapper.class);
    }

	private EntornoMapper getEntornoDao() {
        return DAOFactory.INSTANCE.createDAO(EntornoMapper.class);
    }
	
	public Integer getUltimaInspeccionSTC() {
		LOGGER.debug("getUltimaInspeccionSTC()");
		return getDao().getUltimaInspeccionSTC();
	}
	
	public String obtenerAnioUltimoNumeroTiposDocumentos() {
		LOGGER.debug("obtenerAnioUltimoNumeroTiposDocumentos()");
		return getDao().obtenerAnioUltimoNumeroTiposDocumentos();
	}
	
	public String obtenerVersionAplicacion() {
		LOGGER.debug("obtenerVersionAplicacion()");
		return getDao().obtenerVersionAplicacion();
	}
	
	public String obtenerEstadoTasacion(String idTasacion) {
		LOGGER.debug("obtenerEstadoTasacion()");
		return getDao().obtenerEstadoTasacion(idTasacion);
	}
	
	public void eliminarParcelasIncluidas(List<Parcela> parcelas) {
		LOGGER.debug("eliminarParcelasIncluidas()");
	
		// All deletions and status resets in the loop share one transaction, which is committed
		// only after every parcel has been handled.
		TransactionManager.INSTANCE.begin();
		for (int i =0 ; i<parcelas.size() ; i++) {			
			// The inclusion row is identified by the current inspection's year and number, plus
			// its plan, reference and NIF, plus the parcel's field sheet number.
			getDao().eliminarParcelaIncluida(MainApp.inspeccionSTC.getIdentificador().getAnio(), 
											 MainApp.inspeccionSTC.getIdentificador().getInspeccion(), 
											 MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getPlan(),
											 MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getReferencia(), 
											 MainApp.inspeccionSTC.getCabecera().getAsegurado().getNif(), 
											 parcelas.get(i).getHojaCampo());			
			// Sets the field sheet's detail status back to 1, the counterpart of the 10 written
			// for included parcels in grabarInspeccionSTC.
			getEntornoDao().actualizarEstadoTasacionDetalle(
					MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getPlan(), 
					MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getReferencia(), 
					MainApp.inspeccionSTC.getCabecera().getAsegurado().getNif(), 
					parcelas.get(i).getHojaCampo(),
					1); 
			// Keeps the in-memory inspection in step with the database, so a later save does not
			// write inclusion rows for these parcels again.
			MainApp.inspeccionSTC.getListParcelas().remove(parcelas.get(i));
			MainApp.inspeccionSTC.getListHojasIncluidas().remove(parcelas.get(i).getHojaCampo());
		}		
		TransactionManager.INSTANCE.commit();
	}
	
	public String consultarInspeccionesSTCXML(Integer anio, Integer inspeccion) {
		return getDao().consultarInspeccionesSTCXML(anio, inspeccion);
	}	

	public void iniciarValidaciones(int idValidacion) {
		new Validador("ISTC", idValidacion).ejecutarValidaciones();					

	}
	
	/**
	 * Returns 1 after a commit, or 0 when any exception was caught and the transaction rolled
	 * back.
	 */
	public int grabarInspeccionSTC() {
		try {			
			TransactionManager.INSTANCE.begin();	
			EntornoService service = new EntornoService();
			// Estado de la inspeccion segun errores y firma: 2 por defecto, 4 o 6
			int estado = 2;
			
			// With errors the status is 2. Without errors: no insured signature, firmado
			// containing "S" and chkFirma "N" gives 4; an insured signature with firmado "S", no
			// signature with firmado "N", or firmado "S" with chkFirma "S" gives 6. A null firmado
			// matches neither branch and leaves 2.
			if (MainApp.oListErrores.size() > 0) {
				estado = 2;				
			} else if (MainApp.oListErrores.size() == 0 && MainApp.inspeccionSTC.getFirma().getFirmaAsegurado() == null 
					&& MainApp.inspeccionSTC.getFirma().getFirmado() != null && MainApp.inspeccionSTC.getFirma().getFirmado().contains("S")
					&& !Utils.stringNullCheck(MainApp.inspeccionSTC.getFirma().getChkFirma()).equals("S")){
				estado = 4;
			} else if (MainApp.oListErrores.size() == 0 && ((MainApp.inspeccionSTC.getFirma().getFirmaAsegurado() != null 
					&& MainApp.inspeccionSTC.getFirma().getFirmado() != null && MainApp.inspeccionSTC.getFirma().getFirmado().contains("S")) 
					|| (MainApp.inspeccionSTC.getFirma().getFirmaAsegurado() == null && MainApp.inspeccionSTC.getFirma().getFirmado() != null
					&& MainApp.inspeccionSTC.getFirma().getFirmado().contains("N"))
					|| (MainApp.inspeccionSTC.getFirma().getFirmado() != null && MainApp.inspeccionSTC.getFirma().getFirmado().contains("S")
					&& Utils.stringNullCheck(MainApp.inspeccionSTC.getFirma().getChkFirma()).equals("S")))) {
				estado = 6;				
			}
			
			// Fixed phone then mobile: both give "fixed;mobile", only the fixed one gives
			// "fixed;", only the mobile one gives "mobile", and neither gives "".
			String telefonos = "";
			if (MainApp.inspeccionSTC.getCabecera().getAsegurado().getDatosContacto().getTelefonoFijo() !=null) {
				telefonos = telefonos +
						MainApp.inspeccionSTC.getCabecera().getAsegurado().getDatosContacto().getTelefonoFijo().toString() + ";";
			}
		
			if (MainApp.inspeccionSTC.getCabecera().getAsegurado().getDatosContacto().getTelefonoMovil() !=null) {
				telefonos = telefonos +
						MainApp.inspeccionSTC.getCabecera().getAsegurado().getDatosContacto().getTelefonoMovil().toString();
			}
			
			// Writes one header row carrying summary columns and the whole inspection serialized
			// to XML, using the status computed above.
			getDao().crearInspeccionesSTCXML(
					MainApp.inspeccionSTC.getIdentificador().getAnio(),
					MainApp.inspeccionSTC.getIdentificador().getInspeccion(),
					estado,
					MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getPlan(),
					MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getLinea(),
					MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getReferencia(),
					MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getModulo(),
					MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getReferenciaColectivo(),
					MainApp.inspeccionSTC.getCabecera().getAsegurado().getNif(), 
					MainApp.inspeccionSTC.getCabecera().getAsegurado().getNombreAsegurado(),
					telefonos,
					InspeccionSTCJAXBService.INSTANCE.InspeccionSTCToXML(MainApp.inspeccionSTC));	

			// Every parcel currently in the inspection gets an inclusion row, and its field sheet
			// is marked with detail status 10 through EntornoService.
			for (Parcela parcela : MainApp.inspeccionSTC.getListParcelas()) {
				getDao().crearInspeccionesSTCIncluidas(
						MainApp.inspeccionSTC.getIdentificador().getAnio(),
						MainApp.inspeccionSTC.getIdentificador().getInspeccion(),
						MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getPlan(),
						MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getReferencia(),
						MainApp.inspeccionSTC.getCabecera().getAsegurado().getNif(), 
						parcela.getHojaCampo());
				
				service.actualizarEstadoTasacionDetalle(
						MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getPlan(), 
						MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getReferencia(), 
						MainApp.inspeccionSTC.getCabecera().getAsegurado().getNif(), 
						parcela.getHojaCampo(),
						10);
			}
			
			TransactionManager.INSTANCE.commit();
			return 1;
			
		} catch (Exception e) {		
			e.printStackTrace();
			TransactionManager.INSTANCE.rollback();
			return 0;
		}		
	}
	
	public List<String> getInspeccionesSTCIncluidas(Integer anio, Integer inspeccion, Integer plan, String referencia, String nif) {
		return getDao().getInspeccionesSTCIncluidas(anio, inspeccion, plan, referencia, nif);
	}
	
	/**
	 * Runs outside any explicit transaction and reports success as 1 and a caught exception as 0.
	 */
	public int actualizaEstadoInspeccionesSTCXML(Integer anio, Integer inspeccion, Integer estado) {
		try{
			getDao().actualizaEstadoInspeccionesSTCXML(anio, inspeccion, estado);
			return 1;
		} catch (Exception e){
			e.printStackTrace();
			return 0;
		}		
	}
	
	public void insertUpdateUltimoNumero(Integer numero) {
		getDao().insertUpdateUltimoNumero(numero);
	}

}
