/*
 * MyBatis mapper for CONFIGURACION rows, with each method bound to a mapped statement by name. The
 * @Param names are the names that statement's SQL uses, so renaming one means changing the mapping
 * too.
 */
package agro.tasclient.configuracion.dao;

import agro.tasclient.configuracion.model.Configuracion;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Interfaz que dispone del acceso a BBDD del objeto CONFIGURACION
 * 
 *
 */
public interface ConfiguracionMapper {

	List<Configuracion> listadoRutasConfiguracion();

	Configuracion recuperarRutaConfiguracionPorID(@Param("id") Integer id);

	void crearRutaConfiguracion(@Param("configuracion") Configuracion configuracion);

	void modificarRutaConfiguracion(@Param("configuracion") Configuracion configuracion);

	/**
	 * The delete key is a String, while lookup by ID takes an Integer.
	 */
	void borrarRutaConfiguracion(@Param("id") String id);

}
