/*
 * Sits between callers and the HojaCampoMapper queries. Most methods pass plan, line and crop keys
 * straight to the mapper and return its lists of strings. The obtener methods read XML text stored
 * in the database and unmarshal it with JAXB into claim, history, policy or earlier-valuation
 * objects. grabarTasacionHC saves a TasacionHC inside a TransactionManager transaction and derives
 * its status from the static state held in MainApp. It then resets MainApp flags, so it depends on
 * that shared state being filled in beforehand. Failures are mostly printed or logged and turned
 * into null, 0 or a fallback list instead of being rethrown.
 */
package agro.tasclient.hojaCampo.service;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.encargos.model.TasacionDetalle;
import agro.tasclient.encargos.service.converter.TasacionDetalleConverter;
import agro.tasclient.hojaCampo.dao.HojaCampoMapper;
import agro.tasclient.utils.HojaCampoUtils;
import agro.tasclient.hojaCampo.validaciones.Validador;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.infoadicional.historialhi.HistorialHI;
import es.agroseguro.tablet2020.model.infoadicional.polizars.PolizaRS;
import es.agroseguro.tablet2020.model.infoadicional.siniestrossi.ObjectFactory;
import es.agroseguro.tablet2020.model.infoadicional.siniestrossi.SiniestrosSI;
import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HojaCampoService {

	private static final Logger LOGGER = Logger.getLogger(HojaCampoService.class);

    /**
     * Asks DAOFactory for a mapper on every call instead of keeping one in a field, so each
     * service method works with whatever the factory hands back at that moment.
     */
    private HojaCampoMapper getDao(){
    	return DAOFactory.INSTANCE.createDAO(HojaCampoMapper.class);
    }

    /**
     * Each row from the mapper is read as "code-text": the part before the first hyphen is parsed
     * as the integer key and the part after it becomes the value. For example, "3-Duplicada" gives
     * 3 → "Duplicada". Only the second segment is kept, so "3-A-B" maps to "A". A non-numeric
     * prefix throws NumberFormatException, and a repeated code keeps the last text. The TreeMap
     * orders keys numerically, so 10 follows 9. A null or empty result returns null, not an empty
     * map.
     */
    public TreeMap<Integer,String> cargarCausasAnulacion(){

    	TreeMap<Integer,String> retorno = null;
    	List<String> causas = getDao().cargarCausasAnulacion();
    	if(causas != null && !causas.isEmpty())
    		{
    		Map<Integer,String> mapaCausas = new HashMap<Integer,String>();
    		for(int i=0;i<causas.size();i++){
    				mapaCausas.put(Integer.parseInt(causas.get(i).split("-")[0]),causas.get(i).split("-")[1]);
    		}    		
    		retorno = new TreeMap<Integer,String>(mapaCausas);
    		}    	
       	return retorno;
    }

	public HojaCampoUtils getActa(Identificador id){
		return null;
	}

	public List<String> cargarSMACultivo(Integer plan, Integer linea, String codCultivo)
	{
		return getDao().cargarSMACultivo(plan, linea, codCultivo);
	}

	public List<String> cargarSMAProduccion(Integer plan, Integer linea, String codCultivo)
	{
		return getDao().cargarSMAProduccion(plan, linea, codCultivo);
	}

	public List<String> cargarDestino(Integer plan, Integer linea, String codCultivo)
	{
		return getDao().cargarDestino(plan, linea, codCultivo);
	}

	public List<String> cargarCodDenOrigen(Integer plan, Integer linea)
	{
		return getDao().cargarCodDenOrigen(plan, linea);
	}

	public List<String> cargarCicloCultivo(Integer plan, Integer linea, String codCultivo)
	{
		return getDao().cargarCicloCultivo(plan, linea, codCultivo);
	}

	public List<String> cargarRotacion(Integer plan, Integer linea, String codCultivo)
	{
		return getDao().cargarRotacion(plan, linea, codCultivo);
	}

	public List<String> cargarReduccionPRE(Integer plan, Integer linea){
		return getDao().cargarReduccionPRE(plan, linea);
	}

	public String cargarReduccionPREValue(Integer plan, Integer linea, Integer modEstTas){
		return getDao().cargarReduccionPREValue(plan, linea, modEstTas);
	}

	public List<String> cargarCompDed(Integer plan, Integer linea){
		return getDao().cargarCompDed(plan, linea);
	}

	/**
	 * Puts an empty string at index 0 ahead of the mapper rows, so the list is never empty. If the
	 * mapper returns null, addAll throws NullPointerException.
	 */
	public List<String> cargarCodEstTas(Integer plan, Integer linea){
		List<String> listado = new ArrayList<String>();
		listado.add("");
		listado.addAll(getDao().cargarCodEstTas(plan, linea));
		return listado;
	}

	public List<String> cargarListadoEspecieCausante(){
		return getDao().cargarListadoEspecieCausante();
	}

	public List<String> cargarInfoAdicionalFactorTasacionHC(Integer plan, Integer linea, Integer tipoCapital, Integer modelo){
		return getDao().cargarInfoAdicionalFactorTasacionHC(plan, linea, tipoCapital, modelo);
	}

	public List<String> cargarInfoAdicionalFactorTasacionTC(Integer plan, Integer linea, Integer tipoCapital, Integer modelo) {
		return getDao().cargarInfoAdicionalFactorTasacionTC(plan, linea, tipoCapital, modelo);
	}

	/**
	 * Runs the Validador for the "Guardar" action in the given mode; this method does not read or
	 * return the outcome itself.
	 */
	public void iniciarValidaciones(int modo){
		Validador validador = new Validador("Guardar",modo);
		validador.ejecutarValidaciones();
	}

	/**
	 * Returns 1 after a commit and 0 after any exception, which rolls back the transaction. The
	 * XML row and the detail row are written inside the same transaction, so a failure in either
	 * one discards both.
	 */
	public int grabarTasacionHC(TasacionHC predoc){
		try{
			// The transaction is opened before any mapper call so that both inserts below fall
			// inside it.
			TransactionManager.INSTANCE.begin();
			JAXBContext context = JAXBContext.newInstance("es.agroseguro.tablet2020.model.tasacionhc");
			// The sketch image is decoded and recompressed at quality 0.3 before the XML is built,
			// so the stored XML carries the compressed bytes.
			if(predoc.getCroquisParcela()!=null && predoc.getCroquisParcela().getFile()!=null) {
				ByteArrayInputStream bis = new ByteArrayInputStream(predoc.getCroquisParcela().getFile());
				BufferedImage img = ImageIO.read(bis);
				predoc.getCroquisParcela().setFile(ImagenUtils.compress(img, 0.3f));
			}
			// Stores the XML form of the valuation, keyed by plan, reference, the insured party's
			// NIF and the field sheet number.
			getDao().crearTasacionesXML(predoc.getIdentificador().getPlan(),predoc.getIdentificador().getReferencia(),predoc.getCabecera().getAsegurado().getNif(),predoc.getIdentificador().getHojaCampo(),HojaCampoJAXBService.INSTANCE.TasacionHCToXML(predoc,context));
			TasacionDetalle tasacion = new TasacionDetalleConverter().tasacionHCATasacionDetalle(predoc);
			// The status stays 0 unless a branch matches. 2 means errors are present or an import
			// is in progress. 6 means no insured signature and firmado contains "N". 4 means no
			// insured signature, firmado contains "S" and chkFirma is not "S". 3 means an insured
			// signature is present or chkFirma is "S". The branches are tested in order, so a
			// firmado containing both letters gets 6. Example: no errors, no insured signature,
			// firmado "S" and chkFirma "S" skips 6 and 4 and ends at 3.
			int estado = 0;
			if(MainApp.oListErrores.size()>0 || MainApp.isEsHojaCampoImportacionApp()){
				estado = 2;
			}else if(MainApp.oListErrores.size()==0 && MainApp.tasacionHC.getFirma().getFirmaAsegurado()==null && MainApp.tasacionHC.getFirma().getFirmado()!=null && MainApp.tasacionHC.getFirma().getFirmado().contains("N")){	//En Pdte Tasar Asegurado (sin Firma Asegurado)
				estado = 6;
			}else if(MainApp.oListErrores.size()==0 && MainApp.tasacionHC.getFirma().getFirmaAsegurado()==null && MainApp.tasacionHC.getFirma().getFirmado()!=null && MainApp.tasacionHC.getFirma().getFirmado().contains("S") && !Utils.stringNullCheck(predoc.getFirma().getChkFirma()).equals("S")){ //Para Firmar (con firma Agente)
				estado = 4;
			}else if((MainApp.oListErrores.size()==0 && MainApp.tasacionHC.getFirma().getFirmaAsegurado()!=null) || Utils.stringNullCheck(predoc.getFirma().getChkFirma()).equals("S")){ //Firmado completo 
				estado = 3;
			}
			tasacion.setEstado_hc(estado);
			getDao().crearTasacionesDetalle(tasacion);
			TransactionManager.INSTANCE.commit();
			// These shared flags are reset only after a successful commit; when an exception
			// occurs they keep their previous values.
			MainApp.setRevisarTasado("N");
			MainApp.setUltimaTasacionConjunta("");
			MainApp.setEsHojaCampoImportacionApp(false);
	    	return 1;
		}catch(Exception e){
			e.printStackTrace();
			TransactionManager.INSTANCE.rollback();
			return 0;
		}
	}

	public String consultarTasacionesXML(Integer plan, String referencia, Integer hojacampo){
		return getDao().consultarTasacionesXML(plan, referencia, hojacampo);
	}

	public String consultarSiniestrosXML(Integer serie, Integer siniestro) {
		return getDao().consultarSiniestrosXML(serie, siniestro);
	}

	public String consultarHistorialXML(Integer plan, String referencia, Integer hoja, Integer parcela, Integer tipoCapital) {
		return getDao().consultarHistorialXML(plan, referencia, hoja, parcela, tipoCapital);
	}
	
	public String consultarPolizasXML(Integer plan, String referencia, String nif){
		return getDao().consultarPolizasXML(plan, referencia, nif);
	}
	
	/**
	 * When the mapper throws, the method returns a single entry, "0-NO EXISTE FICHERO". This has
	 * the same code-hyphen-text shape as the rows parsed in cargarCausasAnulacion.
	 */
	public List<String> cargarCombos(String tabla, Integer plan, Integer linea, String modulo){
		List<String> listado;
		try{
			listado = getDao().cargarCombos(tabla, plan, linea, modulo);
		}catch(Exception e){
			listado = new ArrayList<String>();
			listado.add("0-NO EXISTE FICHERO");			
			e.printStackTrace();
		}
		return listado;
	}

	public List<String> cargarComboDenomOrigen(String codigo, Integer plan, Integer linea)	{
		return getDao().cargarComboDenomOrigen(codigo, plan, linea);
	}
	
	/**
	 * Returns null when either key is null, when no XML is stored, or when parsing fails. The
	 * unmarshaller yields a JAXBElement wrapper, whose value is cast to SiniestrosSI. A new
	 * JAXBContext is built on every call.
	 */
	public SiniestrosSI obtenerListadoSiniestros(Integer serie, Integer siniestro){
		SiniestrosSI objXML = null;
		if(serie != null && siniestro != null)
		{
			LOGGER.debug("obtenerListadoSiniestros(" + serie + ", " + siniestro + ");");
			
			try{
				StringReader reader = null;
				JAXBContext jaxbContext = null;
				Unmarshaller jaxbUnmarshaller = null;
				
				String archivoXML = getDao().consultarSiniestrosXML(serie, siniestro);
				
				// A blank string is treated like a missing row, so nothing is parsed.
				if(StringUtils.isNotBlank(archivoXML)){
					reader = new StringReader(archivoXML);	
					
					LOGGER.debug("Tamaño del archivo XML recuperado de la base de datos: " + archivoXML.length() + " caracteres.");
					
					jaxbContext = JAXBContext.newInstance(ObjectFactory.class);
					jaxbUnmarshaller = jaxbContext.createUnmarshaller();
					objXML = (SiniestrosSI)((JAXBElement)jaxbUnmarshaller.unmarshal(reader)).getValue();
					
					LOGGER.debug("Listado de siniestros: " + (objXML != null && objXML.getSiniestro() != null ? objXML.getSiniestro() : "0"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return objXML;
	}
	
	/**
	 * Follows the same read-and-unmarshal steps as obtenerListadoSiniestros, but all five keys
	 * must be present and referencia must be non-blank. Otherwise null is returned without
	 * touching the database.
	 */
	public HistorialHI obtenerHistorial(Integer plan, String referencia, Integer hoja, Integer parcela, Integer tipoCapital){
		HistorialHI objXML = null;
		
		if(plan != null && StringUtils.isNotBlank(referencia) && hoja != null && parcela != null && tipoCapital != null)
		{
			LOGGER.debug("obtenerHistorial(" + plan + ", " + referencia + ", " + hoja + ", " + parcela + ", " + tipoCapital +");");
			
			try{
				StringReader reader = null;
				JAXBContext jaxbContext = null;
				Unmarshaller jaxbUnmarshaller = null;
				
				String archivoXML = getDao().consultarHistorialXML(plan, referencia, hoja, parcela, tipoCapital);
				
				if(StringUtils.isNotBlank(archivoXML)){
					reader = new StringReader(archivoXML);	
					
					LOGGER.debug("Tamaño del archivo XML recuperado de la base de datos: " + archivoXML.length() + " caracteres.");
					
					jaxbContext = JAXBContext.newInstance(es.agroseguro.tablet2020.model.infoadicional.historialhi.ObjectFactory.class);
					jaxbUnmarshaller = jaxbContext.createUnmarshaller();
					objXML = (HistorialHI)((JAXBElement)jaxbUnmarshaller.unmarshal(reader)).getValue();
					
					LOGGER.debug("Listado resumen por DNI: " + (objXML != null && objXML.getDNIHI() != null && !objXML.getDNIHI().isEmpty() ? objXML.getDNIHI().size() : "0"));
					LOGGER.debug("Listado resumen por parcela: " + (objXML != null && objXML.getParcelaHI() != null && !objXML.getParcelaHI().isEmpty() ? objXML.getParcelaHI().size() : "0"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return objXML;
	}
	
	/**
	 * Needs plan plus a non-blank referencia and nif. It returns null on a missing key, missing
	 * XML or a parse error.
	 */
	public PolizaRS obtenerPolizas(Integer plan, String referencia, String nif){
		PolizaRS objXML = null;
		
		if(plan != null && StringUtils.isNotBlank(referencia) && StringUtils.isNotBlank(nif))
		{
			LOGGER.debug("obtenerPolizas(" + plan + ", " + referencia + ", " + nif +");");
			
			try{
				StringReader reader = null;
				JAXBContext jaxbContext = null;
				Unmarshaller jaxbUnmarshaller = null;
				
				String archivoXML = getDao().consultarPolizasXML(plan, referencia, nif);
				
				if(StringUtils.isNotBlank(archivoXML)){
					reader = new StringReader(archivoXML);	
					
					LOGGER.debug("Tamaño del archivo XML recuperado de la base de datos: " + archivoXML.length() + " caracteres.");
					
					jaxbContext = JAXBContext.newInstance(es.agroseguro.tablet2020.model.infoadicional.polizars.ObjectFactory.class);
					jaxbUnmarshaller = jaxbContext.createUnmarshaller();
					objXML = (PolizaRS)((JAXBElement)jaxbUnmarshaller.unmarshal(reader)).getValue();
					
					LOGGER.debug("Identificador de la póliza recuperada: " + (objXML != null && StringUtils.isNotBlank(objXML.getId()) ? objXML.getId() : "0"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return objXML;
	}

	/**
	 * All seven keys must be present before the mapper is queried. The stored XML is unmarshalled
	 * with the tasacionhc ObjectFactory into a TasacionHC.
	 */
	public TasacionHC obtenerTasacionAnterior(Integer plan, String referencia, String nif, Integer hoja, Integer parcela, Integer tipoCapital, Integer hojaCampo) {
		TasacionHC objXML = null;
				
		if(plan != null && StringUtils.isNotBlank(referencia) && StringUtils.isNotBlank(nif) && hoja != null && parcela != null && tipoCapital != null && hojaCampo != null)
		{
			LOGGER.debug("obtenerTasacionAnterior(" + plan + ", " + referencia + ", " + nif + ", " + hoja + ", " +  parcela + ", " + tipoCapital + ", " + hojaCampo + ");");
			
			try{
				StringReader reader = null;
				JAXBContext jaxbContext = null;
				Unmarshaller jaxbUnmarshaller = null;
				
				String archivoXML = getDao().consultarTasacionesAnterioresXML(plan, referencia, nif, hoja, parcela, tipoCapital, hojaCampo);
				
				if(StringUtils.isNotBlank(archivoXML)){
					reader = new StringReader(archivoXML);	
					
					LOGGER.debug("Tamaño del archivo XML recuperado de la base de datos: " + archivoXML.length() + " caracteres.");
					
					jaxbContext = JAXBContext.newInstance(es.agroseguro.tablet2020.model.tasacionhc.ObjectFactory.class);
					jaxbUnmarshaller = jaxbContext.createUnmarshaller();
					objXML = (TasacionHC)((JAXBElement)jaxbUnmarshaller.unmarshal(reader)).getValue();
					
					LOGGER.debug("Identificador de la tasación recuperada: " + (objXML != null && StringUtils.isNotBlank(objXML.getIdentificador().getReferencia()) ? objXML.getIdentificador().getReferencia() : "0"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return objXML;
	}

	public String calculoModelo(Integer plan, Integer linea, Integer tipoVisita, Integer tipoCapital){
		return getDao().calculoModelo( plan,  linea,  tipoVisita,  tipoCapital);
	}

	/**
	 * Returns "" for type 0 or for any mapper value other than 1 or 2. When the first answer is
	 * not 1, the mapper is queried a second time. A null tipo throws NullPointerException when it
	 * is unboxed for the comparison.
	 */
	public String obtenerTipoDocumento(Integer tipo){
		if(tipo!=0){
			if(getDao().obtenerTipoDocumento(tipo)==1){
				return "Inmediata";
			}else if(getDao().obtenerTipoDocumento(tipo)==2){
				return "Definitiva";
			}
			return "";
		}else{
			return "";
		}
	}
	/**
	 * A null or whitespace-only value becomes "N"; any other value is returned untrimmed. An
	 * exception gives null, so callers see three distinct outcomes.
	 */
	public String consultarRevisarTasado(Integer plan, String referencia, Integer hojaCampo){
		String valor = "";
		try{
			valor = getDao().consultarRevisarTasada(plan, referencia, hojaCampo);
			if(valor ==null || "".equals(valor.trim())){
				valor = "N";
			}
			return valor;
		}catch(Exception e){
			LOGGER.error("ERROR EN consultarRevisarTasado: " + e);
			return null;
		}
	}
	
	/**
	 * Returns the mapper value unchanged, including null. An exception is logged and also gives
	 * null.
	 */
	public String consultarUltimaTasacionConjunta(Integer plan, String referencia, Integer hojaCampo){
		String valor = "";
		try{
			valor = getDao().consultarUltimaTasacionConjunta(plan, referencia, hojaCampo);
			return valor;
		}catch(Exception e){
			LOGGER.error("ERROR EN consultarRevisarTasado: " + e);
			return null;
		}
	}
	
	/**
	 * On an exception this returns null rather than the empty list it starts with.
	 */
	public List<String> obtenerSiniestrosXML(){
		List<String>listaSiniestro= new ArrayList<String>();
		try{
			listaSiniestro = getDao().obtenerSiniestrosXML();
		}catch(Exception e){
			LOGGER.error("ERROR EN obtenerSiniestrosXML: " + e);
			return null;
		}
		return listaSiniestro;
	}
	
	/**
	 * Returns "" without querying the mapper when plan or hoja_campo fails Utils.integerIsNotNull
	 * or when referencia is blank.
	 */
	public String obtenerHojaParcela(Integer plan, String referencia, Integer hoja_campo){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "obtenerHojaParcela");
		if(Utils.integerIsNotNull(plan) && StringUtils.isNotBlank(referencia) && Utils.integerIsNotNull(hoja_campo)){
			return getDao().obtenerHojaParcela(plan, referencia, hoja_campo);
		}else{
			return "";			
		}
	}
	
	public List<String> obtenerCodigosConsorcio(){
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "obtenerCodigosConsorcio");
		return getDao().obtenerCodigosConsorcio();
	}

	/**
	 * True when the mapper's count is above zero, so a count of one or more matching rows counts
	 * as existing.
	 */
	public boolean existePoliza(Integer plan, String referencia, String nif){
		if(getDao().existePoliza(plan, referencia, nif) > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Uses the same count test as existePoliza, over the five history keys.
	 */
	public boolean existeHistorial(Integer plan, String referencia, Integer hoja, Integer parcela, Integer tipoCapital){
		if(getDao().existeHistorial(plan, referencia, hoja, parcela, tipoCapital) > 0){
			return true;
		}else{
			return false;
		}
	}

    public List<String> cargarDatosVariablesContratacionTasacionHC(Integer plan, Integer linea, Integer tipoCapital, Integer modelo){
    	return getDao().cargarDatosVariablesContratacionTasacionHC(plan, linea, tipoCapital, modelo);
    }

    public List<String> obtenerRiesgosPenalizacion(Integer plan, Integer linea, Integer penalizacion){
    	return getDao().obtenerRiesgosPenalizacion(plan, linea, penalizacion);
    }

    /**
     * Passes the module and risk codes straight through to the mapper and returns its list of
     * Double values unchanged.
     */
    public List<Double> obtenerValoresPenalizacionPorRiesgo(Integer plan, Integer linea, String modulo, String riesgo, Integer penalizacion){
    	return getDao().obtenerValoresPenalizacionPorRiesgo(plan, linea, modulo, riesgo, penalizacion);
    }
}
