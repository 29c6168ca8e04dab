/*
 * Declares the MyBatis mapper that reads and rewrites the view configuration kept per document
 * type. The view configuration covers document types, the views under each type, a view's detail
 * concepts and its selection flag. Each method is bound to a mapped statement of the same name,
 * and each @Param string is the placeholder key that statement uses. Lookups go both ways between
 * numeric codes and descriptive texts. Write methods return nothing, so callers get no row count
 * back.
 */
package agro.tasclient.entorno.dao;

import agro.tasclient.entorno.model.DiccionarioTasaciones;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;

public interface ConfiguradorTablaMapper {

	List<String> cargarDatosTipoDocumentos();

	String descriptivoTipoDocumento(@Param("tipo_documento") int tipoDocuemento );

	/**
	 * Returns a primitive int, so a query that finds no matching descriptive text makes MyBatis
	 * throw rather than return a value.
	 */
	int codigoTipoDocumento(@Param("descriptivo") String descriptivoDocumento );

	String descriptivoTipoVista(@Param("tipo_vista") int tipoVista, @Param("tipo_documento") int tipoDocumento );

	int codigoTipoVista(@Param("descriptivo") String descriptivo, @Param("tipo_documento") int tipoDocumento );

	List<String> cargarDescriptivoVistas(@Param("tipo_documento") int tipoDocumento );

	List<String> cargarDatosCompletos(@Param("tipo_documento") int tipoDocumento );

	List<String> cargarDatosVistasDetalle(@Param("tipo_documento") int tipoDocumento, @Param("tipo_vista") int tipoVista );

	String comprobarProteccionVista(@Param("tipo_vista") int tipoVista, @Param("tipo_documento") int tipoDocumento );


    /**
     * Copies each column into the DiccionarioTasaciones property of the same name, so a renamed
     * column or property silently leaves that field null.
     */
    @Results({
        @Result(property = "identificador", column = "identificador"),
        @Result(property = "nombre", column = "nombre"),
        @Result(property = "idNaturaleza", column = "idNaturaleza"),
        @Result(property = "longitud", column = "longitud"),
        @Result(property = "numDecimales", column = "numDecimales"),
        @Result(property = "etiquetaXML", column = "etiquetaXML"),
        @Result(property = "nombreCorto", column = "nombreCorto"),
        @Result(property = "fichero", column = "fichero")
    })
	List<DiccionarioTasaciones> cargarDatosDiccionarioTasaciones(@Param("tipo_documento") int tipoDocumento,
																 @Param("tipo_vista") int tipoVista); 

	int maximoCodConf(@Param("tipo_documento") int tipoDocumento);

	int codigoVistaDetalle(@Param("descriptivo") String descriptivo);

	void deleteVista(@Param("tipo_vista") int tipoVista, @Param("tipo_documento") int tipoDocumento);

	void deleteVistaDetalle(@Param("tipo_vista") int tipoVista, @Param("tipo_documento") int tipoDocumento);

	void insertConfiguracionVista(@Param("tipo_documento") int tipoDocumento, 
								   @Param("tipo_vista") int tipoVista, 
								   @Param("nombreVista") String nombreVista);

	void insertConfiguracionVistaDetalle(@Param("tipo_documento") int tipoDocumento, 
										  @Param("tipo_vista") int tipoVista, 
										  @Param("cod_concepto") int codConcepto, 
										  @Param("orden") int orden);

	/**
	 * These last three methods use camelCase keys tipoVista and codConfiguracion, unlike the
	 * snake_case keys above, and their statements must match them.
	 */
	void actualizarVistaSeleccionada(@Param("tipoVista") int tipoVista, @Param("codConfiguracion") int codConfiguracion);

	void actualizarQuitarSeleccion(@Param("tipoVista") int tipoVista);

	/**
	 * Boxed Integer, so a view with no configuration row yields null and callers must check for
	 * it.
	 */
	Integer obtenerCodConfiguracion(@Param("tipoVista") int tipoVista);
}
