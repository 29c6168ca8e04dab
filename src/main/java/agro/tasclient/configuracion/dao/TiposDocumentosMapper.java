/*
 * MyBatis mapper for TIPOS_DOCUMENTOS: lookup, filtered listing, create, update and delete by the
 * Integer tipoDocumento key. The statements refer to their arguments by the @Param names.
 */
package agro.tasclient.configuracion.dao;

import agro.tasclient.configuracion.model.TiposDocumentos;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Interfaz que dispone del acceso a BBDD del objeto TIPOS_DOCUMENTOS
 * 
 *
 */

public interface TiposDocumentosMapper {

	List<TiposDocumentos> listadoTiposDocumentos();

	List<TiposDocumentos> listadoTiposDocumentosFiltrados(@Param("tiposDocumentos") TiposDocumentos tiposDocumentos);

	TiposDocumentos recuperarTipoDocumento(@Param("tipoDocumento") Integer tipoDocumento);

	void crearTipoDocumento(@Param("tipoDocumento") TiposDocumentos tiposDoc);

	void modificarTipoDocumento(@Param("tipoDocumento") TiposDocumentos tiposDoc);

	void borrarTipoDocumento(@Param("tipoDocumento") Integer tipoDocumento);

	/**
	 * This method and insertUpdateUltimoNumero take no document type key, unlike the per-row
	 * ultimoNumero field of TiposDocumentos.
	 */
	Integer obtenerUltimoNumero();

	void insertUpdateUltimoNumero(@Param("ultimo_numero") Integer ultimoNumero);
}
