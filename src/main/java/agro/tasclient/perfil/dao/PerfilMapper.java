package agro.tasclient.perfil.dao;

import agro.tasclient.perfil.model.Perito;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PerfilMapper {

	Perito cargarDatosPerito(@Param("nif") String nif);

	List<Perito> obtenerPeritos();

	List<Perito> obtenerPeritosActivos();

	/**
	 * Inserta en la bbdd un perito.
	 * 
	 * @param perito
	 */
	void insertPeritoBBDD(Perito perito);
	
	/**
	 * Parameters are bound by the names numero and year, which the mapped statement must use.
	 */
	void updateTiposDocumentos(@Param("numero")Integer numero, @Param("year")Integer year);
  
	/**
	 * Elimina de la bbdd un perito secundario.
	 * 
	 * @param nif
	 */
	void eliminarPeritoSecundario(String nif);
	
	void updatePeritoBBDD(Perito perito);

	void eliminarPeritoPrincipal(String perito);

	/**
	 * Returns the tasacionhc Perito type, not the perfil model Perito used above.
	 */
	es.agroseguro.tablet2020.model.tasacionhc.Perito obtenerPeritoXCodigo(@Param("codigo")String codPerito);
}
