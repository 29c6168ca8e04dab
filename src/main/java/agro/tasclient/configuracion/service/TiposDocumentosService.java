package agro.tasclient.configuracion.service;

import agro.tasclient.configuracion.dao.TiposDocumentosMapper;
import agro.tasclient.configuracion.model.TiposDocumentos;
import agro.tasclient.dao.mybatis.DAOFactory;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Objeto que se encarga del acceso a BBDD del objeto TIPOS_DOCUMENTOS
 * 
 *
 */
public class TiposDocumentosService {
	
	private static final Logger LOGGER = Logger.getLogger(TiposDocumentosService.class);

	/**
	 * Each call fetches a mapper from DAOFactory.INSTANCE; none is cached here.
	 */
	private TiposDocumentosMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(TiposDocumentosMapper.class);
	}

	/**
	 * Se recuperan la lista que contiene los objetos TIPOS_DOCUMENTOS existentes en BBDD
	 *
	 * @return List<TiposDocumentos>
	 */
	public List<TiposDocumentos> listadoTiposDocumentos() {
		LOGGER.info("TiposDocumentosService.listadoTiposDocumentos");
		return getDao().listadoTiposDocumentos();
	}

	/**
	 * Se recuperan la lista que contiene los objetos TIPOS_DOCUMENTOS existentes en BBDD que aplican a filtro
	 *
	 * @param tipo
	 * @return List<TiposDocumentos>
	 */
	public List<TiposDocumentos> listadoTiposDocumentosFiltrados(TiposDocumentos tipo) {
		LOGGER.info("TiposDocumentosService.tiposDocumentos");
		// Unlike create, modify and delete, there is no null check: a null filter goes straight to
		// the mapper.
		return getDao().listadoTiposDocumentosFiltrados(tipo);
	}

	/**
	 * Se recupera el valor del objeto TIPOS_DOCUMENTOS filtrado por su identificador
	 *
	 * @param tipoDoc
	 * @return TiposDocumentos
	 */
	public TiposDocumentos recuperarTipoDocumento(Integer tipoDoc) {
		LOGGER.info("TiposDocumentosService.recuperarTipoDocumento");
		// tipoDoc is not checked, so a null value reaches the mapper.
		return getDao().recuperarTipoDocumento(tipoDoc);
	}

	/**
	 * Se crea el objeto pasado por parámetro como un nuevo TIPOS_DOCUMENTOS en BBDD
	 *
	 * @param tipoDoc
	 */
	public void crearTipoDocumento(TiposDocumentos tipoDoc) {
		LOGGER.info("TiposDocumentosService.crearTipoDocumento");
		// Null input is skipped without error. The log line above is written either way.
		if (tipoDoc != null) {
			getDao().crearTipoDocumento(tipoDoc);
		}
	}

	/**
	 * Se modifica el objeto pasado por parámetro como un existente en BBDD del objeto TIPOS_DOCUMENTOS
	 *
	 * @param tipoDoc
	 */
	public void modificarTipoDocumento(TiposDocumentos tipoDoc) {
		LOGGER.info("TiposDocumentosService.modificarTipoDocumento");
		if (tipoDoc != null) {
			getDao().modificarTipoDocumento(tipoDoc);
		}
	}
	
	/**
	 * Se borra el TIPOS_DOCUMENTOS de BBDD filtrando por el identificador pasado por parámetro
	 *
	 * @param tipoDocumento
	 */
	public void borrarTipoDocumento(Integer tipoDocumento) {
		LOGGER.info("TiposDocumentosService.borrarTipoDocumento");
		// Only null is skipped. Any other value, including 0 or a negative one, reaches the
		// delete.
		if (tipoDocumento != null) {
			getDao().borrarTipoDocumento(tipoDocumento);
		}
	}

	/**
	 * Recuperamos el último número introducido
	 *
	 */
	public Integer obtenerUltimoNumero() {
		LOGGER.info("TiposDocumentosService.obtenerUltimoNumero");
		// May return null when the query finds no value, so callers cannot assume 0.
		return getDao().obtenerUltimoNumero();
	}

	// Inserta o actualiza el último número
	public void insertUpdateUltimoNumero(Integer ultimoNumero){
		LOGGER.info("TiposDocumentosService.insertUpdateUltimoNumero");
		// No null check. Nothing here ties this write to an earlier obtenerUltimoNumero read, so a
		// read-increment-write sequence gets no locking from this class.
		getDao().insertUpdateUltimoNumero(ultimoNumero);
	}

}
