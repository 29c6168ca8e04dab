/*
 * Declares the MyBatis queries that read condicionado reference data. These are provincia,
 * comarca, término and subtérmino, then cultivo, variedad, tipo de capital, línea, módulo,
 * honorarios and labels for tasación estados. Each level of a hierarchy is queried with the keys
 * of the levels above it. Lists come back with one entry per row, and single-String lookups return
 * the description for one key. A few methods change data instead: one marks a downloaded plan and
 * línea, and another removes active avisos.
 */
package agro.tasclient.condicionado.dao;

import agro.tasclient.condicionado.model.Comarca;
import agro.tasclient.condicionado.model.Cultivo;
import agro.tasclient.condicionado.model.DescripcionLineaCondicionado;
import agro.tasclient.condicionado.model.DescripcionTipoCapitalCondicionado;
import agro.tasclient.condicionado.model.DescripcionVariedad;
import agro.tasclient.condicionado.model.Honorario;
import agro.tasclient.condicionado.model.Ntfc205Bean;
import agro.tasclient.condicionado.model.Provincia;
import agro.tasclient.condicionado.model.Subtermino;
import agro.tasclient.condicionado.model.TasacionHCPropiedades;
import agro.tasclient.condicionado.model.Termino;
import agro.tasclient.condicionado.model.TipoCapital;
import agro.tasclient.condicionado.model.Variedad;
import agro.tasclient.encargos.model.CondicionadoBody;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CondicionadoMapper {

	/**
	 * Takes no parameters and lists every provincia.
	 */
	List<Provincia> obtenerProvincias();

	String obtenerDescripcionProvincia(@Param("copr02") Integer codProv);

	/**
	 * codProv is bound as fgprovc here but as fgprovm in the término methods, so each key must
	 * match its own statement.
	 */
	List<Comarca> obtenerComarcas(@Param("fgprovc") Integer codProv);

	String obtenerDescripcionComarca(@Param("fgprovc") Integer codProv, @Param("fgcomarc") Integer codComar);

	/**
	 * Términos are narrowed by both provincia and comarca, the two levels above them.
	 */
	List<Termino> obtenerTerminos(@Param("fgprovm") Integer codProv, @Param("fgcomarm") Integer codComar);

	String obtenerDescripcionTermino(@Param("fgprovm") Integer codProv, @Param("fgcomarm") Integer codComar,
			@Param("fgtmunm") Integer codTerm);

	List<Subtermino> obtenerSubterminos(@Param("fgprovm") Integer codProv, @Param("fgcomarm") Integer codComar,
			@Param("fgtmunm") Integer codTerm);

	/**
	 * This is the only geographic key passed as a String; the subtérmino code is not numeric here.
	 */
	String obtenerDescripcionSubtermino(@Param("fgprovm") Integer codProv, @Param("fgcomarm") Integer codComar,
			@Param("fgtmunm") Integer codTerm, @Param("fgsubtm") String codSubt);

	/**
	 * Cultivos belong to a plan and a línea, not to a geographic area.
	 */
	List<Cultivo> obtenerCultivos(@Param("fgplanc") Integer codPlan, @Param("fglineac") Integer codLinea);

	String obtenerDescripcionCultivo(@Param("fgplanc") Integer codPlan, @Param("fglineac") Integer codLinea,
			@Param("fgcultic") Integer codCult);

	List<Variedad> obtenerVariedades(@Param("fgplanc") Integer codPlan, @Param("fglineac") Integer codLinea,
			@Param("fgcultic") Integer codCult);

	/**
	 * Like obtenerDescripcionCultivo, but with the variedad code added as a fourth key.
	 */
	String obtenerVariedadDesc(@Param("fgplanc") Integer codPlan, @Param("fglineac") Integer codLinea,
			@Param("fgcultic") Integer codCult, @Param("varvar") Integer codVari);

	/**
	 * Unlike obtenerVariedades, comarca, cultivo and variedad are passed as Strings under
	 * differently named keys.
	 */
	List<DescripcionVariedad> obtenerDescripcionVariedad(@Param("plan79") Integer plan79,
			@Param("line79") Integer lineaseguroid79, @Param("zona79") String codcomar79,
			@Param("cult79") String cultivo79, @Param("vari79") String fvarie79);

	/**
	 * Tipos de capital depend on the módulo as well as the plan and the línea.
	 */
	List<TipoCapital> obtenerTipoCapital(@Param("plan") Integer codPlan, @Param("linea") Integer codLinea,
			@Param("modum399") String cmodm250);

	String obtenerDescripcionTipoCapital(@Param("plan") Integer codPlan, @Param("linea") Integer codLinea,
			@Param("modum399") String cmodm250, @Param("ccapm213") Integer codCapi);

	String obtenerDescripcionLinea(@Param("lin117") Integer codLinea);

	String obtenerDescripcionModulo(@Param("cmodm250") String cmodm399, @Param("plan") Integer codPlan,
			@Param("linea") Integer codLinea);

	List<Honorario> obtenerHonorarios(@Param("serie") Integer codSerie);

	List<TasacionHCPropiedades> obtenerTasacionHCPropiedades();

	//Funciones para buscar el detalle de la parcela

	List<DescripcionLineaCondicionado> obtenerLineaDescripcionPorPlan(@Param("plan") Integer fplan);

	/**
	 * Here the línea is a String, while most other methods in this interface take it as an
	 * Integer.
	 */
	List<DescripcionTipoCapitalCondicionado> obtenerTipoCapitalPorPlanYLinea(@Param("plan") Integer fplan,@Param("linea") String flinea);

	List<String> obtenerComboModulo(@Param("plan") Integer gmoplan,@Param("linea") String idgrus);

	List<CondicionadoBody> obtenerCondicPdtesAct();
	
	/**
	 * MyBatis returns the number of rows the statement changed; 0 means no row matched the plan
	 * and línea.
	 */
	int actualizarCondicionadoDescargado(@Param("plan") Integer fgplanc, @Param("linea") Integer fgliaseg,
			@Param("fecha_cliente") String fechacliente, @Param("fecha_servidor") String fechaservidor);
	
	/**
	 * Takes no parameters, so it acts on every matching row rather than on one plan or línea.
	 */
	void eliminarCondicionadoAvisosActivos();
	
	String obtenerDescTipoCapitalXCodigo(@Param("plan") Integer plan,
			@Param("linea") Integer linea
			,@Param("modum399") String modulo,
			@Param("codigo") Integer codigo);

	String obtenerDescEstadoTasacion(@Param("codigo") String codigo);

	String obtenerFicheroHTFM080(@Param("etiquetaxml") String etiquetaXml);
	
	/**
	 * Both view names are passed as values, so one method can query different views for a dato
	 * variable.
	 */
	List<String> obtenerDescripcionDatoVariable(
						@Param("nombrevista") String nombrevista,
						@Param("plan") Integer plan,
						@Param("linea") Integer linea,
						@Param("modum399") String modulo,
						@Param("nombreVistaAS400") String nombreVistaAS400,
						@Param("codigoDV") Integer codigoDV);

	/**
	 * A single-object return makes MyBatis fail if the query yields more than one row, and gives
	 * null if it yields none.
	 */
	Ntfc205Bean obtenerCalculo(@Param("modd205") Integer modd205, @Param("tmue205") Integer tmue205, @Param("tcal205")Integer tcal205);

	
}
