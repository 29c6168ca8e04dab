/*
 * Declares the database operations of the zip import feature as a MyBatis mapper interface. Each
 * @Param name binds an argument to the placeholder with the same name in its mapped statement, so
 * the statement never sees the Java parameter name itself. Queries return the model types
 * ImportacionesApp, VerDetalle, Documento, TablaContenidoImportacion and Entorno. The void methods
 * write or delete rows keyed by a zip or file name. insertarCabecera, aniadirDetalle,
 * aniadirDocumentos and the update methods bind the same plan, referencia and hojaCampo names,
 * while the two borrar methods for detail and document take only nombreZip.
 */
package agro.tasclient.importacionApp.dao;

import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.importacionApp.model.Documento;
import agro.tasclient.importacionApp.model.ImportacionesApp;
import agro.tasclient.importacionApp.model.TablaContenidoImportacion;
import agro.tasclient.importacionApp.model.VerDetalle;

import java.time.LocalDate;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ImportacionAppMapper {

	
	
	public List<ImportacionesApp> listadoTodasImportaciones();
	
	public void borrarImportacion (@Param ("nombreZip") String nombreZip);
	
	/**
	 * Neither method takes an argument, so its mapped statement has to produce the path text
	 * without any input.
	 */
	String rutaFichero () ;
	String rutaDocumentosAuxiliares ();
	
	public int buscarFichero (@Param ("nombreFichero") String nombreFichero);
	public VerDetalle buscarDetalle (@Param ("nombreZip") String nombreZip, @Param ("plan") int Plan, @Param ("referencia") String referencia, @Param ("hojaCampo") int hojaCampo);
	public List<VerDetalle> listadoDetalle (@Param ("nombreFichero") String nombreFichero);
	
	public List<Documento> listadoTodosDocumentos (@Param ("nombreFichero")String nombreFichero, @Param ("plan")int Plan, @Param ("referencia")String referencia, @Param ("hojaCampo")int hojaCampo);
	
	public void insertarCabecera(@Param("nombreFichero") String nombreFichero, @Param("estado")String estado,@Param ("contadorTasacionConjunta") int contadorTasacionConjunta,@Param ("numDocumentos") int numDocumentos);
	
	/**
	 * Integer wrapper parameters let callers pass null for plan, hojaCampo, nhoja, nParcela and
	 * tipoCapital, unlike the int parameters elsewhere. The sheet number is bound as nhoja here
	 * but as nHoja in aniadirDocumentos, and binding names are case-sensitive.
	 */
	public void aniadirDetalle (@Param("nombreZip") String nombreZip,@Param("plan")Integer plan,@Param("referencia")String referencia,@Param("hojaCampo")Integer hojaCampo,
			@Param("nhoja")Integer nhoja,@Param("nParcela")Integer nParcela,@Param("estado")String estado,@Param("modoPeritacion")String modoPeritacion,@Param ("num_hojas") int num_hojas,@Param ("fechaFormat") LocalDate fechaFormat,@Param("observaciones")String observaciones,@Param("dni")String dni,@Param("tipoCapital")Integer tipoCapital,@Param("croquis1")byte []croquis1, @Param("croquis2")byte []croquis2);
	
	public void aniadirDocumentos (@Param("nombreZip")String nombreZip,@Param("plan")Integer plan, @Param("referencia")String referencia, @Param("hojaCampo")Integer hojaCampo,
			@Param("hojaCampoTC")Integer hojaCampoTC, @Param("nHoja")Integer nHoja, @Param("nParcela")Integer nParcela);
	
	
	public void borrarDetalle(@Param("nombreZip")String nombreZip);
	public void borrarDocumento(@Param("nombreZip")String nombreZip);
	
	
	public TablaContenidoImportacion buscarFicheroCabecera (@Param ("nombreZip") String nombreZip);
	
	/**
	 * The result is a primitive int, so the mapped statement has to yield exactly one numeric
	 * value. The DNI argument is bound under the lowercase name dni.
	 */
	public int comprobarEstado(@Param ("plan")int plan, @Param ("referencia")String referencia,@Param ("hojaCampoTC")int hojaCampoTC, @Param ("hoja")int hoja, @Param ("parcela")int parcela,@Param ("dni") String DNI, @Param ("tipoCapital") int tipoCapital );
	
	
	
	/**
	 * The estado argument is bound under the name estado_ERR, so the mapped statement refers to it
	 * by that name and not by estado.
	 */
	public void actualizarDetalle(@Param ("nombreZip") String nombreZip, @Param ("plan") int plan, @Param ("referencia") String referencia, @Param ("hojaCampo") int hojaCampo,
			@Param ("estado_ERR") String estado, @Param ("fechaActual") LocalDate fechaActual, @Param ("observaciones") String observaciones);
	
	public void actualizarImportacion(@Param ("nombreZip") String nombreZip,@Param ("estado") String estado);

	public Entorno cargarDatosEntorno(@Param("referencia")String referencia, @Param("plan")int plan, @Param("hojaCampo")int hojaCampo);

	
	public int obtenerNumeroTasaciones(@Param("nombreZip") String nombreZip, @Param("tipoTasacion") String tipoTasacion);

	
	
}
