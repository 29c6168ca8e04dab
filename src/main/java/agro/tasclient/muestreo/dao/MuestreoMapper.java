/*
 * MyBatis mapper for sampling lookups. Given a model, it lists sampling types, or calculation
 * systems for a model and sampling pair. Given a sampling-type or calculation-type code, it
 * returns one string.
 */
package agro.tasclient.muestreo.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MuestreoMapper {
	
	List<String> cargarMuestreo(@Param("modelo") Integer modelo);
	List<String> cargarSistemaCalculo(@Param("modelo") Integer modelo, @Param("muestreo") Integer muestreo);
	String cargarMuestreoXTipoMuestreo(@Param("tipoMuestreo") Integer tipoMuestreo);
	String cargarCalculoXTipoCalculo(@Param("tipoCalculo") Integer tipoCalculo);
}
