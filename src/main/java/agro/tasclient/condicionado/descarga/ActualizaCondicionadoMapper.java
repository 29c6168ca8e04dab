/*
 * Writes to condicionado tables named at runtime: it inserts one row built from a map of items,
 * clears a table, or clears only the rows whose plan and línea columns, given by name, hold the
 * given values.
 */
package agro.tasclient.condicionado.descarga;

import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ActualizaCondicionadoMapper {

    int altaCondicionado(@Param("fichero") String nombreTabla, @Param("mapa") Map<String, Object> mapa);
    
    int limpiezaCondicionado(@Param("fichero") String nombreTabla);
    
    int limpiezaCondicionadoPlanLinea(@Param("fichero") String nombreTabla,
    		@Param("campoPlan") String fplan,
    		@Param("valorPlan") int plan,
    		@Param("campoLinea") String fLinea,
    		@Param("valorLinea") int linea);
}
