/*
 * Service over ConfiguradorTablaMapper for document types, their views, view details and the
 * appraisal dictionary rows. Each public method fetches a mapper through getDao and hands its
 * arguments straight to the mapper method of the same name. Lookups run without any transaction
 * call. The delete, insert and update methods each wrap their single mapper call between begin and
 * commit on the shared TransactionManager singleton, so every write commits on its own and two
 * writes are never grouped in one transaction.
 */
package agro.tasclient.entorno.service;

import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.dao.ConfiguradorTablaMapper;
import agro.tasclient.entorno.model.DiccionarioTasaciones;

import java.util.List;

public class ConfiguradorTablaService {

	/**
	 * Asks the DAOFactory singleton for a mapper on every call instead of keeping one in a field,
	 * so each service method works with whatever mapper the factory hands out at that moment.
	 */
	private ConfiguradorTablaMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(ConfiguradorTablaMapper.class);
	}
	
	public List<String> cargarDatosTipoDocumentos() {
		return getDao().cargarDatosTipoDocumentos();
	}
	
	public String descriptivoTipoDocumento(int codigoTipo) {
		return getDao().descriptivoTipoDocumento(codigoTipo);
	}

	public int codigoTipoDocumento(String descriptivoTipo) {
		return getDao().codigoTipoDocumento(descriptivoTipo);
	}

	public String descriptivoTipoVista(int codigoVista, int codigoTipo) {
		return getDao().descriptivoTipoVista(codigoVista, codigoTipo);
	}

	public int codigoTipoVista(String descriptivo, int codigoTipo) {
		return getDao().codigoTipoVista(descriptivo, codigoTipo);
	}

	public String comprobarProteccionVista(int codigoVista, int codigoTipo) {
		return getDao().comprobarProteccionVista(codigoVista, codigoTipo);
	}

	public List<String> cargarDescriptivoVistas(int codigoTipo) {
		return getDao().cargarDescriptivoVistas(codigoTipo);
	}
	
	public List<String> cargarDatosCompletos(int codigoTipo) {
		return getDao().cargarDatosCompletos(codigoTipo);
	}
	
	public List<String> cargarDatosVistasDetalle(int codigoTipo, int codigoVista) {
		return getDao().cargarDatosVistasDetalle(codigoTipo, codigoVista);
	}
	
	public List<DiccionarioTasaciones> cargarDatosDiccionarioTasaciones(int codigoTipo, int codigoVista) {
		return getDao().cargarDatosDiccionarioTasaciones(codigoTipo, codigoVista);
	}

	
	/**
	 * Passes the mapper's int result through unchanged.
	 */
	public int maximoCodConf(int codigoTipo) {
		return getDao().maximoCodConf(codigoTipo);
	}
	
	public int codigoVistaDetalle(String descriptivo) {
		return getDao().codigoVistaDetalle(descriptivo);
	}

	/**
	 * Argument order here is vista then tipo, the reverse of the insert and update methods, so
	 * callers must not swap them when moving between these methods.
	 */
	public void deleteVista(int codigoVista, int codigoTipo) {
		// getDao runs after begin, so the mapper is requested only once the transaction is open.
		TransactionManager.INSTANCE.begin();
		getDao().deleteVista(codigoVista, codigoTipo);
		TransactionManager.INSTANCE.commit();
	}

	public void deleteVistaDetalle(int codigoVista, int codigoTipo) {
		TransactionManager.INSTANCE.begin();
		getDao().deleteVistaDetalle(codigoVista, codigoTipo);
		TransactionManager.INSTANCE.commit();
	}

	public void insertConfiguracionVista(int codigoTipo, int codigoVista, String descriptivo) {
		TransactionManager.INSTANCE.begin();
		getDao().insertConfiguracionVista(codigoTipo, codigoVista, descriptivo);
		TransactionManager.INSTANCE.commit();
	}

	public void insertConfiguracionVistaDetalle(int codigoTipo, int codigoVista, int codConcepto,
			int orden) {
		TransactionManager.INSTANCE.begin();
		getDao().insertConfiguracionVistaDetalle(codigoTipo, codigoVista, codConcepto, orden);
		TransactionManager.INSTANCE.commit();
	}

	public void actualizarVistaSeleccionada(int codigoTipo, int codigoVista) {
		TransactionManager.INSTANCE.begin();
		getDao().actualizarVistaSeleccionada(codigoTipo, codigoVista);
		TransactionManager.INSTANCE.commit();
	}

	/**
	 * Takes only the tipo, so it applies to the whole document type rather than to one view.
	 */
	public void actualizarQuitarSeleccion(int codigoTipo) {
		TransactionManager.INSTANCE.begin();
		getDao().actualizarQuitarSeleccion(codigoTipo);
		TransactionManager.INSTANCE.commit();
	}

	/**
	 * Declared as boxed Integer, unlike the int lookups above, so callers should check for null
	 * before unboxing.
	 */
	public Integer obtenerCodConfiguracion(int codigoTipo) {
		return getDao().obtenerCodConfiguracion(codigoTipo);
	}
	
}
