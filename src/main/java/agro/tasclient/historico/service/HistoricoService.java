/*
 * Service layer for historic records: each data call asks DAOFactory for a HistoricoMapper, most
 * write a debug trace through Utils.printTrace, and then forward to the matching mapper method.
 * Updates also regenerate the record's PDF on disk. modificarHistorico and modificarHistoricoISTC
 * save the row, then generarArchivoHistorico reads the PDF back by key, takes the output folder
 * from configuration entry 4 and names the file with generarNombreFichero. The tipo string shared
 * by those two methods picks both the lookup key and the name layout.
 */
package agro.tasclient.historico.service;

import agro.tasclient.MainApp;
import agro.tasclient.configuracion.service.ConfiguracionService;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.historico.dao.HistoricoMapper;
import agro.tasclient.historico.model.TablaHistorico;
import agro.tasclient.utils.ErrorUtils;
import agro.tasclient.utils.FilesUtils;
import agro.tasclient.utils.Utils;

import java.util.List;
import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HistoricoService {

	private Logger LOGGER;
	/**
	 * Used only to read the output folder for regenerated PDFs.
	 */
	private ConfiguracionService configuracionService;
		
	public HistoricoService(){
		LOGGER = Logger.getLogger(HistoricoService.class);
		configuracionService = new ConfiguracionService();
	}
	
	/**
	 * Asks the factory for a mapper on every call instead of keeping one in a field.
	 */
	private HistoricoMapper getDao(){
		return DAOFactory.INSTANCE.createDAO(HistoricoMapper.class);
	}
	
	
	public List<TablaHistorico> listadoHistoricos(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "listadoHistoricos()");
		return getDao().listadoHistoricos();
	}
	
	/**
	 * The Utils conversions only shape the trace text; the raw arguments, nulls included, go to
	 * the mapper.
	 */
	public TablaHistorico recuperarHistoricoPorClavePrimaria(Integer hojaCampo,  Integer plan, String nif, String referencia){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "HistoricoService.recuperarHistoricoPorClavePrimaria(" +
				Utils.integerToString(hojaCampo) + ", " + Utils.integerToString(plan) + ", " + Utils.stringNullCheck(nif) + ", " + Utils.stringNullCheck(referencia) + ");");
		return getDao().recuperarHistoricoPorClavePrimaria(hojaCampo,plan,nif,referencia);
	}
	
	public TablaHistorico recuperarPDFPorClavePrimaria (Integer hojaCampo,  Integer plan, String nif, String referencia){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "HistoricoService.recuperarPDFPorClavePrimaria(" +
				Utils.integerToString(hojaCampo) + ", " + Utils.integerToString(plan) + ", " + Utils.stringNullCheck(nif) + ", " + Utils.stringNullCheck(referencia) + ");");
		return getDao().recuperarPDFPorClavePrimaria(hojaCampo, plan, nif, referencia);
	}
	
	/**
	 * The insert statement depends on the global MainApp.tipologia: value 3 takes the ISTC insert
	 * and any other value the standard one. Only this method checks it; for updates, deletes and
	 * lookups, the caller picks the ISTC or standard method.
	 */
	public void crearHistorico(TablaHistorico historico){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "HistoricoService.crearHistorico(" +
				Utils.stringNullCheck(historico.getHojaCampo()) + ", " + Utils.stringNullCheck(historico.getPlan()) + ", " + Utils.stringNullCheck(historico.getNif()) + ", " +
				Utils.stringNullCheck(historico.getReferencia()) + ");");
		//Tipologia 3: ISTC
		if(MainApp.tipologia==3){
			getDao().crearHistoricoISTC(historico);
		}else{
			getDao().crearHistorico(historico);
		}			
	}
	
	/**
	 * Updates the row before rebuilding the file. generarArchivoHistorico reads the PDF from the
	 * database rather than from this object, so the file reflects what the update stored.
	 */
	public void modificarHistorico (TablaHistorico historico){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "HistoricoService.modificarHistorico(" +
				Utils.stringNullCheck(historico.getHojaCampo()) + ", " + Utils.stringNullCheck(historico.getPlan()) + ", " + Utils.stringNullCheck(historico.getNif()) + ", " +
				Utils.stringNullCheck(historico.getReferencia()) + ");");
		getDao().modificarHistorico(historico);

		generarArchivoHistorico(historico, "Documento Tasación");
	}
	
	public void borrarHistorico(Integer hojaCampo,  Integer plan, String nif, String referencia){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "HistoricoService.borrarHistorico(" +
				Utils.integerToString(hojaCampo) + ", " + Utils.integerToString(plan) + ", " + Utils.stringNullCheck(nif) + ", " + Utils.stringNullCheck(referencia) + ");");
		getDao().borrarHistorico(hojaCampo, plan, nif, referencia);
	}
	
	/**
	 * Does nothing for a null record. Only the exact string "Documento Tasación", accent included,
	 * selects the hojaCampo key and name layout; any other tipo, such as the "Inspeccion STC"
	 * passed by modificarHistoricoISTC, uses the anio and inspeccion key. The file is written to
	 * ruta + "/" + the generated name only when both ErrorUtils checks return true, and because of
	 * && the byte check is skipped once the path check fails.
	 */
	public void generarArchivoHistorico(TablaHistorico historico, String tipo){
		if(historico !=null){
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "HistoricoService.generarArchivoHistorico(" +
					Utils.stringNullCheck(historico.getHojaCampo()) + ", " +Utils.stringNullCheck(historico.getPlan()) + ", " +
					Utils.stringNullCheck(historico.getNif()) + ", " +Utils.stringNullCheck(historico.getReferencia()) + ");");
			
			//Recuperamos el array de bytes del PDF en BBDD
			byte []pdf = tipo.equals("Documento Tasación") ? 
					recuperarPDFPorClavePrimaria(Utils.stringToInteger(historico.getHojaCampo()), Utils.stringToInteger(historico.getPlan()), historico.getNif(), historico.getReferencia()).getPdf() : 
						recuperarPDFPorClavePrimariaISTC(Utils.stringToInteger(historico.getAnio()), Utils.stringToInteger(historico.getInspeccion()), Utils.stringToInteger(historico.getPlan()), historico.getNif(), historico.getReferencia()).getPdf();
			
			//Recuperamos la ruta donde guardar el PDF
			String ruta = configuracionService.recuperarRutaConfiguracionPorID(4).getRuta();

			//Generamos el nombre del documento:
			String nombreFichero= generarNombreFichero(historico,"_", null, ".pdf", tipo);
			
			//Comprobamos los parametros necesarios
			if(ErrorUtils.checkString(ruta, "La ubicación donde se quiere guardar el ".concat(nombreFichero).concat(".PDF de histórico NO está informada en la pantalla de configuración"), true) 
					&& ErrorUtils.checkByteArray(pdf, "El ".concat(nombreFichero).concat(".PDF de histórico que se quiere guardar es nulo"), true)){
				//Generamos el PDF
				FilesUtils.byteArrayToPDF(pdf, ruta + "/", nombreFichero);
			}
		}
	}
	
	/**
	 * Joins the key fields with separadorFinal between them, prefijoFinal before and sufijoFinal
	 * after. Null, empty or whitespace-only arguments fall back to "_", nothing and ".pdf". For a
	 * tasación record with referencia R1, hoja 2, parcela 5 and hojaCampo 100, the arguments ("_",
	 * null, ".pdf") give R1_2_5_100.pdf; a null record gives sinseleccion.pdf.
	 */
	public String generarNombreFichero(TablaHistorico historico, String separador, String prefijo, String sufijo, String tipo){
		//Asignamos un valor por defecto al separador del nombre
		String separadorFinal = StringUtils.isNotBlank(separador) ? separador : "_";

		//Asignamos un valor por defecto al prefijo
		String prefijoFinal = StringUtils.isNotBlank(prefijo) ? prefijo : "";

		//Asignamos un valor por defecto al sufijo
		String sufijoFinal = StringUtils.isNotBlank(sufijo) ? sufijo : ".pdf";

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "HistoricoService.generarNombreFichero(" + separadorFinal + ", " + prefijoFinal + ", " + sufijoFinal +");");
		
		//Creamos el objeto StringJoiner para montar el nombre del fichero
		StringJoiner joiner = new StringJoiner(separadorFinal, prefijoFinal, sufijoFinal);
		
		//Comprobamos si existe un historico seleccionado
		if(historico !=null){
			//Comprobamos si es un documento de tasación
			if(tipo.equals("Documento Tasación")){
				//Añadimos cada uno de los parametros al objeto y comprobamos si contienen datos para añadir uno por defecto
				joiner.add(Utils.stringNullCheckWithDefaultValue(historico.getReferencia(), "sinreferencia"));
				joiner.add(Utils.stringNullCheckWithDefaultValue(historico.getHoja(), "sinhoja"));
				joiner.add(Utils.stringNullCheckWithDefaultValue(historico.getParcela(), "sinparcela"));
				joiner.add(Utils.stringNullCheckWithDefaultValue(historico.getHojaCampo(), "sindocumento"));
			}else{
				//Añadimos cada uno de los parametros al objeto y comprobamos si contienen datos para añadir uno por defecto
				joiner.add(Utils.stringNullCheckWithDefaultValue(historico.getReferencia(), "sinreferencia"));
				// The ISTC layout swaps hoja, parcela and hojaCampo for anio and inspeccion, so
				// the name has three parts instead of four.
				joiner.add(Utils.stringNullCheckWithDefaultValue(historico.getAnio(), "sinanio"));
				joiner.add(Utils.stringNullCheckWithDefaultValue(historico.getInspeccion(), "sininspeccion"));			
			}
		}else{
			//Si no hay historico seleccionado se asigna un nombre por defecto
			joiner.add("sinseleccion");			
		}

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Nombre generado: " + joiner.toString());

		// toString() rebuilds the same joined text each time, so the logged name and the returned
		// one are equal.
		return joiner.toString();
	}
	
	//--------------------------------ISTC-----------------------------------------------------------
	public List<TablaHistorico> listadoHistoricosISTC(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "listadoHistoricosISTC()");
		return getDao().listadoHistoricosISTC();
	}
	
	/**
	 * Unlike the standard methods, the ISTC lookup, delete and update write no trace.
	 */
	public TablaHistorico recuperarPDFPorClavePrimariaISTC(Integer anio, Integer inspeccion, Integer plan, String nif, String referencia){
		return getDao().recuperarPDFPorClavePrimariaISTC(anio, inspeccion, plan, nif, referencia);
	}
	
	public void borrarHistoricoISTC(Integer anio,  Integer inspeccion, Integer plan, String nif, String referencia){
		getDao().borrarHistoricoISTC(anio,inspeccion,plan,nif,referencia);
	}
	
	/**
	 * Same order as modificarHistorico: save first, then rebuild the file from the stored bytes.
	 * "Inspeccion STC" doesn't match "Documento Tasación", so the ISTC key and name layout are
	 * used.
	 */
	public void modificarHistoricoISTC(TablaHistorico historico){
		getDao().modificarHistoricoISTC(historico);
		generarArchivoHistorico(historico, "Inspeccion STC");
	}
	
}
