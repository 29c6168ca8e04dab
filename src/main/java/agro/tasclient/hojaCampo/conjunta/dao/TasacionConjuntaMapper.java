/*
 * Declares the MyBatis mapper for joint appraisals. It stores and reads back a joint appraisal's
 * XML, its detail row and its links to included field sheets, and it answers lookups by plan and
 * line. TasacionConjuntaService gets a fresh instance from DAOFactory for each call. That service
 * wraps the writes of one save in a single TransactionManager transaction.
 */
package agro.tasclient.hojaCampo.conjunta.dao;

import agro.tasclient.hojaCampo.conjunta.model.TasacionConjuntaDetalle;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TasacionConjuntaMapper {

	Integer getUltimaTasacionConjunta();

	/**
	 * When TasacionConjuntaService saves, numTC receives the joint sheet's own hojaCampo number,
	 * and xml receives the marshalled document bytes.
	 */
	void crearTasacionConjuntaXML(@Param("plan") Integer plan, @Param("referencia") String referenciaPoliza, @Param("dni") String dni,
								  @Param("numTC") Integer numeroTC, @Param("xml") byte[] xml);
	
	void crearTasacionConjuntaDetalle(@Param("tasacionConjuntaDetalle") TasacionConjuntaDetalle tasacionConjuntaDetalle);

	/**
	 * Writes one row per included sheet. numTC is the joint sheet and hojacampo is the included
	 * one.
	 */
	void grabarRelacionIncluidaTC(@Param("plan") Integer plan, @Param("referencia") String referenciaPoliza,
			@Param("dni") String dni, @Param("numTC") Integer numeroTC, @Param("hojacampo") Integer hojacampo);

	/**
	 * Called for each included sheet right after its link row is written, within the same save.
	 */
	void actualizaEstadoIncluidaTC_9(@Param("plan") Integer plan, @Param("referencia") String referenciaPoliza,
									 @Param("dni") String dni, @Param("hojacampo") Integer hojacampo);

	void actualizaEstadoIncluidaTC_1(@Param("plan") Integer plan, @Param("referencia") String referenciaPoliza,
									 @Param("dni") String dni, @Param("hojacampo") Integer hojacampo);

	int comprobarTasacionConjunta(@Param("referencia") String referenciaPoliza, @Param("nifAsegurado") String nifAsegurado,
								  @Param("nHoja") String nHoja, @Param("nParcela") String nParcela,
								  @Param("tCapital") String tCapital);

	String consultarTasacionesConjuntasXML(@Param("plan") Integer plan, @Param("referencia") String referenciaPoliza,
										   @Param("nifAsegurado") String nifAsegurado, @Param("numeroTC") Integer numeroTC);

	List<String> getTasacionesIncluidasTC(@Param("plan") Integer plan, @Param("referencia") String referenciaPoliza,
										  @Param("nifAsegurado") String nifAsegurado, @Param("numeroTC") Integer numeroTC);

	boolean isGenerica();

	/**
	 * The three delete methods bind upper-case parameter names, unlike the other methods, so their
	 * SQL must refer to those exact names.
	 */
	void deleteTasacionConjuntaDetalle(@Param("PLAN") Integer plan, @Param("REFERENCIA_POLIZA") String referenciaPoliza,
									   @Param("NIF_ASEGURADO") String nifAsegurado, @Param("NUMEROTC") Integer numeroTC);

	void deleteTasacionConjuntaXML(@Param("PLAN") Integer plan, @Param("REFERENCIA_POLIZA") String referenciaPoliza,
								   @Param("NIF_ASEGURADO") String nifAsegurado, @Param("NUMEROTC") Integer numeroTC);

	void deleteTasacionConjuntaIncluidas(@Param("PLAN") Integer plan, @Param("REFERENCIA_POLIZA") String referenciaPoliza,
										 @Param("NIF_ASEGURADO") String nifAsegurado, @Param("NUMEROTC") Integer numeroTC);

	int esLineaHerbaceo(@Param("plan") int plan, @Param("linea") int linea);

	int getEsLineaTipoCapitalInstalacionesMapper(int plan, int linea, int tCapital);

	String consultarTasacionesIncluidasXML(@Param("plan") Integer plan, @Param("referencia") String referenciaPoliza,
										   @Param("nifAsegurado") String nifAsegurado, @Param("numeroTC") Integer numeroTC, @Param("hojacampo") Integer hojacampo);
}
