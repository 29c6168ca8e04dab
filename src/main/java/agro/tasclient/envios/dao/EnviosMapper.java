/*
 * MyBatis mapper interface whose SQL lives outside the Java code; each @Param name is the key the
 * statement uses to reach that argument, so renaming one breaks the binding.
 */
package agro.tasclient.envios.dao;

import agro.tasclient.envios.model.Envios;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface EnviosMapper {
	
	public List<Envios> listadoTodosEnvios();
	
	/**
	 * Takes all five identifying values of an envío and returns a single row, or null when none
	 * matches.
	 */
	public Envios recuperarEnvioPorClavePrimaria(
			@Param("idEnvio") Date idEnvio, 
			@Param("tipo") String tipo, 
			@Param("plan") Integer plan, 
			@Param("referencia") String referencia, 
			@Param("hojaCampo") Integer hojaCampo);
	
	public void crearEnvio(@Param("envio") Envios envio);
	
	/**
	 * The update methods get idEnvio twice: inside envio, and as the millisecond-formatted String
	 * id that EnviosService builds.
	 */
	public void modificarEnvio(@Param("envio") Envios envio, @Param("id") String id);
	public void modificarEnvioTD(@Param("envio") Envios envio, @Param("id") String id);
	public void modificarEnvioISTC(@Param("envio") Envios envio, @Param("id") String id);

	public void borrarEnvio(
			@Param("plan") Integer plan,
			@Param("referencia") String referencia, 
			@Param("hojaCampo") Integer hojaCampo,
			@Param("tipo") String tipo);
	
	public void borrarRegistroEnviada(@Param("envio") Envios envio, @Param("id") String id);

}
