/*
 * Wraps the import mapper for the app-import screens. Every public method logs its call at debug
 * level, passes its arguments unchanged to one mapper method and returns that method's result as
 * is. Imports are keyed by the zip name. Detail lookups narrow that key with plan, referencia and
 * hojaCampo, and document inserts add sheet and parcel numbers. No state is kept between calls, so
 * the methods may be called in any order, and no argument is checked here for null or empty
 * values.
 */
package agro.tasclient.importacionApp.service;

import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.importacionApp.dao.ImportacionAppMapper;
import agro.tasclient.importacionApp.model.Documento;
import agro.tasclient.importacionApp.model.ImportacionesApp;
import agro.tasclient.importacionApp.model.TablaContenidoImportacion;
import agro.tasclient.importacionApp.model.VerDetalle;

import java.time.LocalDate;
import java.util.List;

import org.apache.log4j.Logger;

public class ImportacionAppService {
	private static final Logger LOGGER = Logger.getLogger(ImportacionAppService.class);
	

	/**
	 * Asks the shared DAOFactory for a mapper on every call instead of keeping one in a field, so
	 * each service method works with the mapper it has just obtained.
	 */
	private ImportacionAppMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(ImportacionAppMapper.class);
	}

	public List<ImportacionesApp> listadoTodosImportes() {
		LOGGER.debug("listadoTodosImportes()");
		return getDao().listadoTodasImportaciones();
	}

	public void borrarImportacion(String nombreZip) {
		// The argument is joined into the message before log4j checks the level, so this string is
		// built even when debug output is off.
		LOGGER.debug("borrarImportacion(" + nombreZip + ");");
		getDao().borrarImportacion(nombreZip);
	}

	public String rutaFichero() {
		LOGGER.debug("rutaFichero()");
		return getDao().rutaFichero();
	}
	
	public String rutaDocumentosAuxiliares() {
		LOGGER.debug("rutaDocumentosAuxiliares()");
		return getDao().rutaDocumentosAuxiliares();
	}

	public int buscarFichero(String nombreFichero) {
		LOGGER.debug("buscarFichero(nombreFichero)");
		return getDao().buscarFichero(nombreFichero);
	}

	public List<VerDetalle> listadoDetalle(String nombreZip){
		LOGGER.debug("listadoDetalle(nombreZip)");
		return getDao().listadoDetalle(nombreZip);
	}

	public List<Documento> listadoTodosDocumentos(String nombreZip, int plan, String referencia, int hojaCampo){
		LOGGER.debug("listadoTodosDocumentos(String nombreZip, String plan, String referencia, String hojaCampo)");
		return getDao().listadoTodosDocumentos(nombreZip, plan, referencia, hojaCampo);
	}


	/**
	 * Writes the header for one zip, and the rows added later by aniadirDetalle and
	 * aniadirDocumentos take the same nombreZip as their first argument.
	 */
	public void insertarCabecera(String nombreZip, String estado, int contadorTasacionConjunta,int numDocumentos) {
		LOGGER.debug("insertarCabecera(String nombreZip, String estado, int contadorTasacionConjunta, int numDocumentos)");
		getDao().insertarCabecera(nombreZip, estado, contadorTasacionConjunta,numDocumentos);
	}

	/**
	 * Boxed Integer parameters may be null and are handed to the mapper as null. The two croquis
	 * byte arrays are passed along without any check here.
	 */
	public void aniadirDetalle(String nombreZip, Integer plan, String referencia, Integer hojaCampo,
			Integer nHoja, Integer nParcela, String estado, String modoPeritacion, int numHojas, LocalDate fechaFormat, 
			String observaciones,String dni, Integer tipoClave,byte[] croquis1,byte[] croquis2) {
		LOGGER.debug("añadirDetalle(String nombreZip, Integer plan, String referencia, Integer hojaCampo, " +
				"Integer nHoja,Integer nParcela, String estado, String modoPeritacion, int num_hojas, Date fechaFormat," +
				"String observaciones, String dni, Integer tipoClave, byte[] croquis1, byte[] croquis2)");
		getDao().aniadirDetalle(nombreZip, plan, referencia, hojaCampo, nHoja, nParcela, estado, modoPeritacion, numHojas, fechaFormat,observaciones,dni,tipoClave,croquis1,croquis2);
	}

	public void aniadirDocumentos(String nombreZip, Integer plan, String referencia, Integer hojaCampo, Integer hojaCampo2
			, Integer nHoja, Integer nParcela) {
		LOGGER.debug("añadirDocumentos(String nombreZip, Integer plan, String referencia, Integer hojaCampo,Integer hojaCampo2, Integer nHoja, Integer nParcela)");
		getDao().aniadirDocumentos(nombreZip,plan, referencia,hojaCampo,hojaCampo2,nHoja,nParcela);
		
	}

	/**
	 * Like borrarImportacion and borrarDocumento, this deletes using nombreZip as its only
	 * argument.
	 */
	public void borrarDetalle(String nombreZip) {
		LOGGER.debug("borrarDetalle(" + nombreZip + ");");
		getDao().borrarDetalle(nombreZip);
	}

	public void borrarDocumento(String nombreZip) {
		LOGGER.debug("borrarDocumento(" + nombreZip + ");");
		getDao().borrarDocumento(nombreZip);
	}

	public TablaContenidoImportacion buscarFicheroCabecera(String nombreZip) {
		LOGGER.debug("buscarFicheroCabecera(nombreZip)");
		return getDao().buscarFicheroCabecera(nombreZip);
	}

	/**
	 * Uses the same four-part key as listadoTodosDocumentos and actualizarDetalle: zip name, plan,
	 * referencia and hojaCampo.
	 */
	public VerDetalle buscarDetalle(String nombreZip, int plan, String referencia, int hojaCampo) {
		LOGGER.debug("buscarDetalle(" + nombreZip + "," +plan+"," +referencia+","+hojaCampo+")");
		return getDao().buscarDetalle(nombreZip, plan, referencia, hojaCampo);
	}

	public int comprobarEstado(int plan, String nombreZip, int hojaCampo, int nHoja, int nParcela, String estado,int tipoClave) {
		LOGGER.debug("comprobarEstado("+plan+","+nombreZip+","+hojaCampo+","+nHoja+","+nParcela+","+estado+","+tipoClave+")");
		return getDao().comprobarEstado(plan,nombreZip,hojaCampo,nHoja,nParcela,estado,tipoClave);
	}
	
	/**
	 * The fecha argument reaches the mapper but is left out of the debug message.
	 */
	public void actualizarDetalle(String nombreZip, int plan, String referencia, int hojaCampo, String estado, LocalDate fecha, String modoPeritacion) {
		LOGGER.debug("actualizarDetalle("+nombreZip+","+plan+","+referencia+","+hojaCampo+","+estado+","+modoPeritacion+")");
		getDao().actualizarDetalle(nombreZip,plan,referencia,hojaCampo, estado,fecha, modoPeritacion);
	}
	
	public void actualizarImportacion(String nombreZip, String estado) {
		LOGGER.debug("actualizarImportacion("+nombreZip+","+estado+")");
		getDao().actualizarImportacion(nombreZip, estado);
	}

	/**
	 * Unlike the detail lookups, this one is keyed on zip, plan and hojaCampo, with no referencia.
	 */
	public Entorno cargarDatosEntorno(String nombreZip, int plan, int hojaCampo) {
		LOGGER.debug("cargarDatosEntorno("+nombreZip+","+plan+","+hojaCampo+")");
	return getDao().cargarDatosEntorno(nombreZip,plan,hojaCampo);
	}

	public int obtenerNumeroTasaciones(String nombreZip,String tipoTasacion) {
		LOGGER.debug("obtenerNumeroTasaciones("+nombreZip+",tipoTasacion"+tipoTasacion+")");
		return getDao().obtenerNumeroTasaciones(nombreZip,tipoTasacion);
	}

	
}
