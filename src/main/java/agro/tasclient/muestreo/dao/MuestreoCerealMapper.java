/*
 * MyBatis mapper that returns a single calculation-system string for a given risk code.
 */
package agro.tasclient.muestreo.dao;

import org.apache.ibatis.annotations.Param;

public interface MuestreoCerealMapper {

	String obtenerSistemaCalculo(@Param("codigoRiesgo") String codigoRiesgo);
}
