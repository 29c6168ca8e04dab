/*
 * Declares the MyBatis mapper behind the work-environment screens. It loads row lists and header
 * counters in a plain, a TC and an ISTC variant. The agenda variants of those lists and counters
 * are filtered by a date and hour slot. It also reads and updates appraisal records, identified by
 * plan, policy reference, NIF and field sheet, and moves them into and back out of the papelera
 * tables. Each method maps to a statement of the same name, whose placeholders are the @Param
 * keys. The keys are written in three styles: lower case, camelCase and upper snake case.
 */
package agro.tasclient.entorno.dao;

import agro.tasclient.encargos.model.CondicionadoBody;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.papelera.model.Papelera;

import java.time.LocalDate;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface EntornoMapper {
	
    String buscarEstado(@Param("codigo") int codigo);

    String buscarNombre(@Param("id") int id);

    /**
     * Primitive int return, so a missing id makes MyBatis throw instead of returning zero.
     */
    int buscarAncho(@Param("id") int id);

    int buscarNaturaleza(@Param("id") int id);
    
	// Listas Entorno de Trabajo
	List<Entorno> cargarDatosEntorno();
		
	List<Entorno> cargarDatosEntornoTC();
	
	List<Entorno> cargarDatosEntornoISTC();
	
	List<Papelera> cargarDatosPapelera();
	
	// Listas Entorno de Agenda
	List<Entorno> cargarDatosEntornoAgenda(@Param("fecha") LocalDate fecha,@Param("hora") String hora);
	
	List<Entorno> cargarDatosEntornoAgendaTC(@Param("fecha") LocalDate fecha,@Param("hora") String hora);
	
	String comprobarCitaEntorno(@Param("fecha") LocalDate fecha, @Param("hora") String hora);
	
	String comprobarCitaAgendaEntorno(@Param("fecha") LocalDate fecha, @Param("hora") String hora);
	
	/**
	 * plan and numero are Strings here, but deleteDatosEntornoAgendaDetalle takes them as int, so
	 * callers convert between the two forms.
	 */
	String comprobarCitaAgendaDetalleEntorno(@Param("fecha") LocalDate fecha, 
			 								 @Param("hora") String hora,
			 								 @Param("plan") String plan,
			 								 @Param("numero") String numero);
	
	void deleteDatosEntornoAgendaDetalle(@Param("fecha") LocalDate fecha, 
			   				 			 @Param("hora") String hora,
			   				 			 @Param("plan") int plan,
			   				 			 @Param ("numero") int numero);
	
	void deleteDatosEntornoAgenda(@Param("fecha") LocalDate fecha, @Param("hora") String hora);
	
    /**
     * Returns a primitive count, so the statement must always yield one row.
     */
    int contarDatosAgendaPendientes(@Param("fecha") LocalDate fecha, @Param("hora") String hora);
    
    // Contador cabecera entorno
    int contarEntornoParcelas ();

    int contarEntornoReferencias ();

    /**
     * Superficie is the one header counter returned as double; the parcel, reference and
     * production counters are int.
     */
    double contarEntornoSuperficie ();

    int contarEntornoProduccion ();
    
	int contarEntornoParcelasTC ();

    int contarEntornoReferenciasTC ();

    double contarEntornoSuperficieTC ();

    int contarEntornoProduccionTC ();
    
    int contarEntornoParcelasISTC();
    
    int contarEntornoReferenciasISTC();
    
	// Datos cabecera Entorno de Agenda
	int contarEntornoAgendaParcelas (@Param("fecha") LocalDate fecha, @Param("hora") String hora);

	int contarEntornoAgendaReferencias (@Param("fecha") LocalDate fecha, @Param("hora") String hora);

	double contarEntornoAgendaSuperficie (@Param("fecha") LocalDate fecha, @Param("hora") String hora);

	int contarEntornoAgendaProduccion (@Param("fecha") LocalDate fecha, @Param("hora") String hora);
	
	int contarEntornoAgendaParcelasTC (@Param("fecha") LocalDate fecha, @Param("hora") String hora);

	int contarEntornoAgendaReferenciasTC (@Param("fecha") LocalDate fecha, @Param("hora") String hora);

	double contarEntornoAgendaSuperficieTC (@Param("fecha") LocalDate fecha, @Param("hora") String hora);

	int contarEntornoAgendaProduccionTC (@Param("fecha") LocalDate fecha, @Param("hora") String hora);

	/**
	 * These three state counters take no parameters, while their agenda counterparts below narrow
	 * the same counts to one fecha and hora slot.
	 */
	int contarEntornoNuevas ();

	int contarEntornoAbiertas ();

	int contarEntornoPendientes ();

	int contarEntornoAgendaNuevas (@Param("fecha") LocalDate fecha, @Param("hora") String hora);

	int contarEntornoAgendaAbiertas (@Param("fecha") LocalDate fecha, @Param("hora") String hora);

	int contarEntornoAgendaPendientes (@Param("fecha") LocalDate fecha, @Param("hora") String hora);
    
	List<String> cargarDatosRiesgos();
    
    String obtenerDescripcionRiesgo(@Param("codigoRiesgo") String codigoRiesgo);
    
    //envio tasacion
    String obtenerXMLTasacion(@Param("plan") Integer plan,
            @Param("referencia") String referencia,
            @Param("nif") String codigoNif,
            @Param("hojacampo") Integer hojaCampo);
    
    /**
     * Boxed Integer, so an appraisal without a model row comes back as null.
     */
    Integer obtenerModeloTasacion(@Param("plan") Integer plan,
            @Param("referencia") String referencia,
            @Param("nif") String codigoNif,
            @Param("hojacampo") Integer hojaCampo);
    
	List<CondicionadoBody> obtenerCondicionados();
	
	/**
	 * If this maps to an insert, MyBatis returns the affected row count; tipo and estado are
	 * passed as Strings.
	 */
	int crearEnvio(@Param("idenvio") String idEnvio,
	           @Param("tipo") String tipoEnvio,
	           @Param("plan") Integer plan,
	           @Param("referencia") String refPoliza,
	           @Param("hojacampo") Integer hojaCampo,
	           @Param("estado") String estadoEnvio);

    /**
     * Here the state is an Integer code, while insertarParcelasPendientes takes its estado as a
     * String.
     */
    int actualizarEstadoTasacionDetalle(
        @Param("plan") Integer plan,
        @Param("referencia") String referencia,
        @Param("nif") String codigoNif,
        @Param("hojacampo") Integer hojaCampo,
        @Param("estado") Integer codEstado
    );
	
	//subida al papelera
    void deleteHCTasacionDetalle(
            @Param("HOJA_CAMPO") Integer hojaCampo,
            @Param("PLAN") Integer plan,
            @Param("REFERENCIA_POLIZA") String refPoliza,
            @Param("NIF_ASEGURADO") String nif
    );

    void deleteHCTasacionXML(
            @Param("HOJA_CAMPO") Integer hojaCampo,
            @Param("PLAN") Integer plan,
            @Param("REFERENCIA_POLIZA") String refPoliza,
            @Param("NIF_ASEGURADO") String nif
    );

    void deleteHCPapeleraDetalle(
            @Param("HOJA_CAMPO") Integer hojaCampo,
            @Param("PLAN") Integer plan,
            @Param("REFERENCIA_POLIZA") String refPoliza,
            @Param("NIF_ASEGURADO") String nif
    );

    void deleteHCPapeleraXML(
            @Param("HOJA_CAMPO") Integer hojaCampo,
            @Param("PLAN") Integer plan,
            @Param("REFERENCIA_POLIZA") String refPoliza,
            @Param("NIF_ASEGURADO") String nif
    );

    void insertarPapeleraXML(
            @Param("PLAN") Integer plan,
            @Param("REFERENCIA_POLIZA") String refPoliza,
            @Param("NIF_ASEGURADO") String nif,
            @Param("HOJA_CAMPO") Integer hojaCampo
    );
    
    void insertarPapeleraDetalle(
            @Param("PLAN") Integer plan,
            @Param("REFERENCIA_POLIZA") String refPoliza,
            @Param("NIF_ASEGURADO") String nif,
            @Param("HOJA_CAMPO") Integer hojaCampo
    );

    void insertar_TasacionesXML_DesdePapelera(
            @Param("PLAN") Integer plan,
            @Param("REFERENCIA_POLIZA") String refPoliza,
            @Param("NIF_ASEGURADO") String nif,
            @Param("HOJA_CAMPO") Integer hojaCampo
    );

    void insertar_TasacionesDetalle_DesdePapelera(
            @Param("PLAN") Integer plan,
            @Param("REFERENCIA_POLIZA") String refPoliza,
            @Param("NIF_ASEGURADO") String nif,
            @Param("HOJA_CAMPO") Integer hojaCampo
    );
	
    /**
     * This one binds the field sheet under the key hoja, not hojacampo.
     */
    Integer obtenerEstadoTasacion(@Param("plan") Integer plan,
            @Param("referencia") String referencia,
            @Param("nif") String nif,
            @Param("hoja") Integer hoja);

    /**
     * The key tCapital keeps its lower-case t, and the statement must use exactly that spelling.
     */
    List<String> obtenerDatosVariablesAMostrar(
            @Param("plan") Integer plan,
            @Param("linea") Integer linea,
            @Param("modulo") String modulo,
            @Param("modelo") Integer modelo,
            @Param("tCapital") Integer tCapital);

    /**
     * Binds the field sheet as hojaCampo in camelCase, and records both a state and a perito for
     * the appraisal.
     */
    void insertarParcelasPendientes(
	    @Param("plan") Integer plan,
	    @Param("referencia") String referencia,
	    @Param("nif") String nif,
	    @Param("hojaCampo") Integer hojaCampo,
	    @Param("estado") String estado,
	    @Param("perito") String perito
	);

    /**
     * Looked up by plan, referencia and hojaCampo only, without the NIF used by the other
     * appraisal queries.
     */
    String obtenerEstadoPeritoParcelasPendientes(
	    @Param("plan") Integer plan,
	    @Param("referencia") String referencia,
	    @Param("hojaCampo") Integer hojaCampo);

}
