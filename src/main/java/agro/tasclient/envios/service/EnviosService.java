/*
 * Service layer over EnviosMapper that logs each call at debug level and forwards it to a mapper
 * obtained from DAOFactory. Updates are the one place with extra logic: the send date becomes a
 * millisecond string id, the enviada record is removed, and then one of two type-specific updates
 * runs according to tipo.
 */
package agro.tasclient.envios.service;

import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.envios.dao.EnviosMapper;
import agro.tasclient.envios.model.Envios;
import agro.tasclient.utils.FechaUtils;
import agro.tasclient.utils.Utils;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class EnviosService {

	/**
	 * Log
	 */
	private static final Logger LOGGER = Logger.getLogger(EnviosService.class);
	
	/**
	 * Asks DAOFactory for a mapper on every call instead of keeping one, so each service method
	 * uses whatever instance the factory returns at that moment.
	 */
	private EnviosMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(EnviosMapper.class);
	}

	/**
	 * Listar Envios.
	 * @return
	 */
	public List<Envios> listadoTodosEnvios() {
		LOGGER.debug("listadoTodosEnvios()");
		return getDao().listadoTodosEnvios();
	}
	
	/**
	 * Recuperar Envio por Clave Primaria.
	 * @param idEnvio
	 * @param tipo
	 * @param plan
	 * @param referencia
	 * @param hojaCampo
	 * @return
	 */
	public Envios recuperarEnvioPorClavePrimaria(Date idEnvio, String tipo, Integer plan, String referencia, Integer hojaCampo) {
		LOGGER.debug("EnviosService.recuperarEnvioPorClavePrimaria(" + FechaUtils.dateToStringFormatted(idEnvio, "yyyy-MM-dd HH:mm:ss.SSS") + ", " + tipo + ", " + Utils.integerToString(plan) + ", " + referencia + ", " + Utils.integerToString(hojaCampo) + ");");
		return getDao().recuperarEnvioPorClavePrimaria(idEnvio, tipo, plan, referencia, hojaCampo);
	}
	
	/**
	 * Crear Envio.
	 * @param envios
	 */
	public void crearEnvio(Envios envios) {
		// envios must be non-null, since its getters are called to build the log line before the
		// insert.
		LOGGER.debug("EnviosService.crearEnvio(" + FechaUtils.dateToStringFormatted(envios.getIdEnvio(), "yyyy-MM-dd HH:mm:ss.SSS") + ", " + envios.getTipo() + ", " + Utils.integerToString(envios.getPlan()) + ", " + envios.getReferencia() + ", " + Utils.integerToString(envios.getHojaCampo()) + ");");
		getDao().crearEnvio(envios);
	}
	
	/**
	 * Borrar el registro de enviada y modificar el Envio según su tipo (TASACION o ISTC).
	 * @param envios
	 */
	public void modificarEnvio(Envios envios) {
		LOGGER.debug("modificarEnvio(" + FechaUtils.dateToStringFormatted(envios.getIdEnvio(), "yyyy-MM-dd HH:mm:ss.SSS") + ", " + envios.getTipo() + ", " + Utils.integerToString(envios.getPlan()) + ", " + envios.getReferencia() + ", " + Utils.integerToString(envios.getHojaCampo()) + ", " + envios.getEstado() + ");");
		// Formatted once and reused so the delete and the update match on the same key text,
		// milliseconds included.
		String id = FechaUtils.dateToStringFormatted(envios.getIdEnvio(), "yyyy-MM-dd HH:mm:ss.SSS");
		
		// Runs before the tipo check, so for a tipo other than "TASACION" or "ISTC" only this
		// deletion happens and no update follows.
		getDao().borrarRegistroEnviada(envios, id);	
		
		// tipo must be non-null: equals is called on it, so a null throws NullPointerException
		// here after the deletion has been issued.
		if (envios.getTipo().equals("TASACION")) {
			getDao().modificarEnvioTD(envios, id);
		} else if (envios.getTipo().equals("ISTC")) {
			getDao().modificarEnvioISTC(envios, id);
		}
	}
	
	/**
	 * Borrar Envio.
	 * @param plan
	 * @param referencia
	 * @param hojaCampo
	 * @param tipo
	 */
	public void borrarEnvio(Integer plan, String referencia, Integer hojaCampo, String tipo) {
		LOGGER.debug("borrarEnvio(" + Utils.integerToString(plan) + ", " + referencia + ", " + Utils.integerToString(hojaCampo) + ");");
		getDao().borrarEnvio(plan, referencia, hojaCampo, tipo);
	}
}
