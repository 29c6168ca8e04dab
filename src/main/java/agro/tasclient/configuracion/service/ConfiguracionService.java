package agro.tasclient.configuracion.service;

import agro.tasclient.configuracion.dao.ConfiguracionMapper;
import agro.tasclient.configuracion.model.Configuracion;
import agro.tasclient.dao.mybatis.DAOFactory;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.annotations.Param;
import org.apache.log4j.Logger;

/**
 * Objeto que se encarga del acceso a BBDD del objeto CONFIGURACION
 * 
 *
 */
public class ConfiguracionService {

	private static final Logger LOGGER = Logger.getLogger(ConfiguracionService.class);

	/**
	 * A mapper is requested from DAOFactory.INSTANCE on every call. This class keeps no mapper of
	 * its own.
	 */
	private ConfiguracionMapper getDao() {
		return DAOFactory.INSTANCE.createDAO(ConfiguracionMapper.class);
	}

	/**
	 * Se recuperan la lista que contiene los objetos CONFIGURACION existentes en BBDD
	 *
	 * @return List<Configuracion>
	 */
	public List<Configuracion> listadoRutasConfiguracion() {
		return getDao().listadoRutasConfiguracion();
	}

	/**
	 * Se recupera el valor del objeto CONFIGURACION filtrado por su identificador
	 *
	 * @param id
	 * @return Configuracion
	 */
	public Configuracion recuperarRutaConfiguracionPorID(@Param("id") Integer id) {
		// @Param takes effect only on mapper interface methods, so here it binds nothing. A null
		// id is passed to the mapper unchecked.
		LOGGER.info("ConfiguracionService.recuperarRutaConfiguracionPorID(" + id + ")");
		return getDao().recuperarRutaConfiguracionPorID(id);
	}

	/**
	 * Se crea el objeto pasado por parámetro como un nuevo CONFIGURACION en BBDD
	 *
	 * @param configuracion
	 */
	public void crearRutaConfiguracion(@Param("configuracion") Configuracion configuracion) {
		// A null argument is ignored without logging or error, so callers cannot tell the insert
		// was skipped.
		if (configuracion != null) {
			LOGGER.info("ConfiguracionService.crearRutaConfiguracion(" + configuracion.getId() + ", " + configuracion.getRuta() + ")");
			getDao().crearRutaConfiguracion(configuracion);
		}
	}

	/**
	 * Se modifica el objeto pasado por parámetro como un existente en BBDD del objeto CONFIGURACION
	 *
	 * @param configuracion
	 */
	public void modificarRutaConfiguracion(@Param("configuracion") Configuracion configuracion) {
		// Same silent skip on null as in creation, but nothing is logged.
		if (configuracion != null) {
			getDao().modificarRutaConfiguracion(configuracion);
		}
	}

	/**
	 * Se borra el CONFIGURACION de BBDD filtrando por el identificador pasado por parámetro
	 *
	 * @param id del objeto CONFIGURACION
	 */
	public void borrarRutaConfiguracion(@Param("id") String id) {
		// isNotBlank skips null, "" and whitespace such as "  ", so none of those reaches the
		// delete.
		if (StringUtils.isNotBlank(id)) {
			getDao().borrarRutaConfiguracion(id);
		}
	}
}
