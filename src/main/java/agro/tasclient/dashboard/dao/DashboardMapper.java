/*
 * MyBatis mapper for the dashboard tables: read methods return counts, lists and the stored
 * last-connection row, and write methods clear, insert or update rows. Each @Param name is the
 * placeholder its bound statement refers to, so renaming one means changing that statement too.
 * DashboardService calls these methods and wraps the writes in begin and commit.
 */
package agro.tasclient.dashboard.dao;

import agro.tasclient.dashboard.model.EncargosDashboard;
import agro.tasclient.dashboard.model.ParcelasPendientesTMP;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DashboardMapper {
	
	//Selects
    public EncargosDashboard obtenerDatosEncargosDashboard();	
    /**
     * Returns a boxed Integer that may be null, which DashboardService turns into 0.
     */
    public Integer			   obtenerNumDocumentosAbiertosNuevos(@Param("estado") Integer estado, @Param("compartido") String compartido);
    public Integer			   obtenerNumDocumentosPendientes(@Param("compartido") String compartido);
    public Integer             obtenerNumAvisos();
    public List <String>       obtenerDescriptivoAvisos();
    public List <String>       obtenerAvisos();
    public List <String>       obtenerAvisosDetalle(@Param("descriptivo") String descripcionActiva, @Param("descriptivo_ampliado") String descripcionDetallada);
    public List <ParcelasPendientesTMP> getClavesTasacionesDetalle();

    //Crear
    public void crearDetalleUltimaConexion(@Param("encargo") EncargosDashboard encargo);
    public void crearParcelasPendientesTMP(@Param("parcela") ParcelasPendientesTMP parcela);

    //Borrar
    public void  borrarTablaUltimaConexion();
    void eliminarAvisosActivos(@Param("descriptivo") String descripcionActiva, @Param("descriptivo_ampliado") String descripcionDetallada);
    void eliminarAvisosDetalle(@Param("descriptivo") String descripcionActiva, @Param("descriptivo_ampliado") String descripcionDetallada);
    public void  borrarTablaParcelasPendientesTMP();

    //Update
    int actualizarEstadoTasacionDetalle(@Param("estado")Integer estado, @Param("plan")Integer plan, @Param("referencia_poliza")String referencia, @Param("nif_asegurado")String nif, @Param("hoja_campo")Integer hoja);
    int actualizarRevisarTasadoTasacionDetalle(@Param("revisarTasado")String revisarTasado, @Param("plan")Integer plan, @Param("referencia_poliza")String referencia, @Param("nif_asegurado")String nif, @Param("hoja_campo")Integer hoja);
}
