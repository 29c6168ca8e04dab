/*
 * MyBatis mapper interface whose SQL lives in mapped statements bound by method name. Each @Param
 * value, not the Java parameter name, is the name a statement uses to refer to that argument.
 * Several methods take XML payloads as byte arrays alongside plan, reference, dni and sheet keys.
 * Others are lookups returning a String, an int or a list of CondicionadoBody.
 */
package agro.tasclient.encargos.dao;

import agro.tasclient.encargos.model.CondicionadoBody;
import agro.tasclient.encargos.model.TasacionDetalle;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface EncargosMapper {
	
	public void crearTasacionesXML(@Param("plan") Integer plan,@Param("referencia") String referencia, @Param("dni") String dni, 
    		@Param("hojacampo") Integer hojacampo, @Param("xml") byte[] xml);
	
	public void crearTasacionesDetalleXML(@Param("tasacionDetalle") TasacionDetalle tasacionDetalle);
	
	/**
	 * The SQL sees the second argument as seleccionado whatever the Java parameter is called. If
	 * the statement is an update, the int result is the count of rows changed.
	 */
	public int modificarInfoADescargar(@Param("id") Integer id, @Param("seleccionado") String seleccinado);
	
	public String obtenerInfoADescargar(@Param("id") Integer id);
	
	public void copiarTasacionDetalle(@Param("plan") Integer plan, @Param("referencia_poliza") String referencia_poliza, @Param("nif_asegurado") String nif_asegurado, @Param("hoja_campo") Integer hoja_campo, @Param("ultimoNumero") Integer ultimoNumero);
	
	public String obtenerVersion();
		
	/**
	 * MyBatis maps each result row onto a CondicionadoBody, whose properties are plan, linea,
	 * fecha_cliente and fecha_servidor.
	 */
	public List<CondicionadoBody> obtenerCondicionados();
	
	public void updateInstante(@Param("instante") String instante, @Param("tipo") Integer tipo);
	
	public void insertOrReplaceInstante(@Param("instante") String instante, @Param("tipo") Integer tipo);
	
	public void insertDetalleAviso(@Param("tipo") Integer tipo, @Param("detalle") Integer detalle, @Param("descripcion") String descripcion);
	
	/**
	 * With a primitive int return type, MyBatis throws if the query yields no value instead of
	 * returning null.
	 */
	public int obtenerDetalleAvisoTipo(@Param("tipo") Integer tipo);
	
	public void eliminarAvisosActivos(@Param("tipo") Integer tipo);
	
	public void eliminarDetalleAvisoTipo(@Param("tipo") Integer tipo);
	
	public void insertDetalleCondicionado(@Param("plan") Integer plan,@Param("linea") Integer linea ,@Param("fecha_cliente") String fecha_cliente ,@Param("fecha_servidor") String fecha_servidor);
	
	public void crearPolizasXML(@Param("plan") Integer plan,@Param("referencia") String referencia,@Param("dni") String dni,@Param("xml") byte[] xml);
	
	public void crearSiniestrosXML(@Param("serie") Integer serie,@Param("siniestro") Integer siniestro,@Param("xml") byte[] xml);
	
	public void crearTasacionesAnterioresXML(@Param("plan") Integer plan,@Param("referencia") String referencia,@Param("dni") String dni,
			@Param("hoja") Integer hoja, @Param("parcela") Integer parcela, @Param("tCapital") Integer tCapital ,@Param("hojacampo") Integer hojacampo, @Param("xml") byte[] xml);
	
	public void crearHistorialXML(@Param("plan") Integer plan,@Param("referencia") String referencia,@Param("dni") String dni,
			@Param("hoja") Integer hoja, @Param("parcela") Integer parcela, @Param("tCapital") Integer tCapital ,@Param("xml") byte[] xml);
	
	public String obtenerVersionFecha();	
}
