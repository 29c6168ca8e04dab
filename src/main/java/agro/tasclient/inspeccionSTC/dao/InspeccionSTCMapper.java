package agro.tasclient.inspeccionSTC.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *         Se encarga de todas las SELECTs,UPDATEs, ... al servidor a la BBDD
 *         cliente
 */
public interface InspeccionSTCMapper {


    /**
     * Recoge la última InspeccionSTC tasada en el cliente
     */
    Integer getUltimaInspeccionSTC();

    /**
     * Cogemos el año del último numero que hemos tenido en la tabla de tipos de
     * documentos
     *
     * @return año ultimo número tipo de documento si esta, si no el de la fecha
     *         actual
     */
    String obtenerAnioUltimoNumeroTiposDocumentos();

    /**
     * Obtenemos la versión de la aplicación
     */
    String obtenerVersionAplicacion();
    
	/*-----------------------------------------------------------------------------*
	 * 			----------	--------	TABLAS INSPECCION_STC_XML 	--------	----------			*
	 *-----------------------------------------------------------------------------*/

	/**
	 * Obtenemos el estado de la tasacion
	 * @param ptasacion código de la tasación
     */
    String obtenerEstadoTasacion(@Param("codigo") String ptasacion);

    /**
	 * Añadiendo INSPECCIONES_STC que se va a realizar
     */
    void crearInspeccionesSTCXML(@Param("anio") Integer anio, @Param("inspeccion") Integer inspeccion, @Param("estado") Integer estado,
                                 @Param("plan") Integer plan, @Param("linea") Integer linea, @Param("referencia") String referencia,
                                 @Param("modulo") String modulo, @Param("ref_colectivo") String refColectivo, @Param("dni") String dni,
                                 @Param("nombre_asegurado") String nombreAsegurado, @Param("telefonos_contacto") String telefonosContacto,
                                 @Param("xml") byte[] xml);

    /**
	 * Anyadir parcelas a la inspeccion STC
     */
    void crearInspeccionesSTCIncluidas(@Param("anio") Integer anio, @Param("inspeccion") Integer inspeccion,
                                       @Param("plan") Integer plan, @Param("referencia") String referencia, @Param("dni") String dni,
                                       @Param("hojacampo") Integer hojacampo);

    /**
	 * Elimina parcelas de la inspeccion STC
     */
    void eliminarParcelaIncluida(@Param("anio") Integer anio, @Param("inspeccion") Integer inspeccion, @Param("plan") Integer plan,
                                 @Param("referencia") String referencia, @Param("dni") String dni, @Param("hojacampo") Integer hojacampo);

    /**
	 * Consulta la inspección STCXML en BBDD
	 * 
     */
    String consultarInspeccionesSTCXML(@Param("anio") Integer anio, @Param("inspeccion") Integer inspeccion);

    /**
	 * En la tabla inspecciones stc incluidas para una documentacion obtienes
	 * esa documentación y sus incluidas
	 * 
     */
    List<String> getInspeccionesSTCIncluidas(@Param("anio") Integer anio, @Param("inspeccion") Integer inspeccion,
                                                    @Param("plan") Integer plan, @Param("referencia") String referencia, @Param("nifAsegurado") String nifAsegurado);

    void eliminarInspeccionSTC(@Param("anio") Integer anio, @Param("inspeccion") Integer inspeccion);

    /**
     * Returns the number of rows the update changed, so 0 means no inspection row matched this
     * year and number.
     */
    int actualizaEstadoInspeccionesSTCXML(@Param("anio") Integer anio, @Param("inspeccion") Integer inspeccion,
                                          @Param("estado") Integer estado);

    
    /**
	 * inserta o actualiza último número en de los documentos tipo
	 * 
     */
    void insertUpdateUltimoNumero(@Param("ultimo_numero") Integer ultimoNumero);
    
}
