/*
 * Loads the validation rules that apply to the current document and runs them. The constructor
 * picks the source: the field sheet in MainApp.tasacionHC, the inspección in MainApp.inspeccionSTC
 * for "ISTC", or nothing for "firmaConjunta". It then asks ValidacionesService for the matching
 * rule rows. Each row becomes a ValidacionBean in the shared ValidacionListaService list, and rows
 * naming a package and class also go into listaValidaciones. Call ejecutarValidaciones afterwards
 * to create each class by reflection and run it with its error code. The notify and remove methods
 * here work on instance lists and leave MainApp's lists alone.
 */
package agro.tasclient.hojaCampo.validaciones;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.hojaCampo.validaciones.service.ValidacionesService;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Validador {

	// Atributos e inicializacion del mapa de las validaciones
	HashMap<String, Object> mapValidaciones = new HashMap<String, Object>();
	/**
	 * Entries have the form paquete.clase-codigo-tipo-genObservaciones, and ejecutarValidaciones
	 * reads only the first two '-' fields.
	 */
	ArrayList<String> listaValidaciones = new ArrayList<>();
	ArrayList<String> errores = new ArrayList<>();
	ArrayList<String> alertas = new ArrayList<>();
	String ficheroValidaciones = "";
	String documentosAplicar = ""; // Predocumentos y documentos
	
	private Logger LOGGER = Logger.getLogger(Validador.class);

	// Constructores
	public Validador(String pdocumentosAplicar, int tipoDocumento) {
		this.documentosAplicar = pdocumentosAplicar;
		// "firmaConjunta" loads no rules, so ejecutarValidaciones then has nothing to run.
		if (pdocumentosAplicar.equals("firmaConjunta")) {
			return;
		} else if (pdocumentosAplicar.equals("ISTC")) {
			// Document type 0 starts from empty global error, warning and observation lists. Other
			// types add to what earlier runs left.
			if (tipoDocumento == 0) {
				MainApp.oListErrores.clear();
				MainApp.oListAvisos.clear();
				MainApp.oListObservacionesValidaciones.clear();
			}
			
			// Without a model no rules are loaded, and listaValidaciones stays empty.
			if (MainApp.inspeccionSTC != null &&
					MainApp.inspeccionSTC.getCabecera() != null && 
					MainApp.inspeccionSTC.getCabecera().getModelo() != null) {

				cargarValidaciones(tipoDocumento);
			}
			
		} else {
			if (tipoDocumento == 0) {
				MainApp.oListErrores.clear();
				MainApp.oListAvisos.clear();
				MainApp.oListObservacionesValidaciones.clear();
			}
			
			if (MainApp.tasacionHC != null &&
					MainApp.tasacionHC.getCabecera() != null && 
					MainApp.tasacionHC.getCabecera().getModelo() != null) {
				// Sets the sheet's predocument-modified flag before the rules are loaded and later
				// run.
				verificarPredocumentoModificado();
				cargarValidaciones(tipoDocumento);
			} 
		}
	}
	
	/**
	 * Consulta al Servicio de Validaciones por la lista de Validaciones que tiene que comprobar
	 */
	@SuppressWarnings("unused")
	private void cargarValidaciones(int tipoDocumento) {
		try {
			// Each filter array holds the document's own value, with a default used when it is
			// null. Several arrays also carry the default constant as a second element.
			Integer[] plan = null;
			Integer[] linea = null;
			String[] modulo = null;
			Integer[] tipoCapital = null;
			Integer[] cultivo = null;
			String[] riesgo = null;
			Integer[] tipoDocumentos = null;
			Integer[] tipoModelo = null;
			String tipoTrabajo = "";
			String esCopia = "";
			String modoPeritacion = "";
			List<String> datosDevolver = new ArrayList<>();
			ValidacionesService validaciones = new ValidacionesService();
			
			// The ISTC path reads the inspección even when a sheet is still loaded.
			if (MainApp.tasacionHC != null && !documentosAplicar.equals("ISTC")) {
				plan = new Integer[] {Utils.integerNullCheckWitDefaultValue(MainApp.tasacionHC.getIdentificador().getPlan(), ConstantesValidaciones.PLAN)};
				linea = new Integer[] {Utils.integerNullCheckWitDefaultValue(MainApp.tasacionHC.getCabecera().getLinea(), ConstantesValidaciones.LINEA)};
				String modulo1 = Utils.stringNullCheckWithDefaultValue(MainApp.tasacionHC.getCabecera().getReferContratacion().getModulo(), ConstantesValidaciones.MODULO);
				String modulo2 = ConstantesValidaciones.MODULO;
				modulo = new String[] {modulo1, modulo2};
				// The first insured capital gives the type; a sheet without one takes the default.
				tipoCapital =  new Integer[] {Utils.integerNullCheckWitDefaultValue(Utils.collectionNullCheck(ValidacionesUtils.getCapitalAsegurado()) ? ValidacionesUtils.getCapitalAsegurado().get(0).getTipo() : null, ConstantesValidaciones.TIPO_CAPITAL), ConstantesValidaciones.TIPO_CAPITAL};
				cultivo = new Integer[] {Utils.integerNullCheckWitDefaultValue(MainApp.tasacionHC.getParcelaReal().getCosecha().getCultivo(), ConstantesValidaciones.CULTIVO), ConstantesValidaciones.CULTIVO};
				riesgo = ConstantesValidaciones.RIESGOS;
				
				// Recalculo de riesgos a partir de los riesgos a tasar
				if (Utils.collectionNullCheck(MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar())) {
					      
					int tam = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().size();
					// For example, two risks to assess give a three-slot array: their two codes
					// followed by "". With no risks, the default RIESGOS stays.
					riesgo = new String[tam + 1]; //Controlado que el tamaño minimo de la array sera de 1
					int i = 0;
		    		while (i < tam) {   
		    			riesgo[i] = MainApp.tasacionHC.getPeritacion().getRiesgosPeritacion().getRiesgoTasar().get(i).getCodigo();
		    			i++;
		    		}
		    		riesgo[tam] = "";
				}
				
				// A null server work type or model becomes 0 rather than a default constant.
				tipoDocumentos = new Integer[] {Utils.integerNullCheckToZero(MainApp.tasacionHC.getIdentificador().getTipoTrabajoServidor()), ConstantesValidaciones.TIPOS_DOCUMENTOS[1]};
				tipoModelo = new Integer[] {Utils.integerNullCheckToZero(MainApp.tasacionHC.getCabecera().getModelo()), ConstantesValidaciones.MODELOS[1]};
				tipoTrabajo = "I";
				
				// A missing copy flag reads as "N", and a missing appraisal mode reads as "I".
				esCopia = Utils.stringNullCheckWithDefaultValue(MainApp.tasacionHC.getCabecera().getEsHojaCampoCopiaCrear(), "N");
				modoPeritacion = Utils.stringNullCheckWithDefaultValue(MainApp.tasacionHC.getCabecera().getModoPeritacion(), "I");

				datosDevolver = validaciones.cargarValidaciones(plan, linea, modulo, tipoCapital, cultivo, riesgo, tipoDocumentos, tipoModelo, tipoTrabajo, esCopia, modoPeritacion, tipoDocumento);
			
			} else {
				// With neither a sheet nor an inspección the load stops here, before the shared
				// list is cleared, so that list keeps its previous rows.
				if (MainApp.inspeccionSTC == null) {
					LOGGER.error(" ERROR - No se ha identificado Tipo de documento de Tasación. " + this.getClass().getName());
					return;
				}
				
				plan = new Integer[] {Utils.integerNullCheckWitDefaultValue(MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getPlan(),ConstantesValidaciones.PLAN)};
				linea = new Integer[] {Utils.integerNullCheckWitDefaultValue(MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getLinea(),ConstantesValidaciones.LINEA)};
				modulo = new String[] {Utils.stringNullCheckWithDefaultValue(MainApp.inspeccionSTC.getCabecera().getDatosSeguro().getModulo(), ConstantesValidaciones.MODULO), ConstantesValidaciones.MODULO};
				// An inspección supplies only plan, line, module and model. The other filters use
				// defaults and a single empty risk.
				tipoCapital =  new Integer[] {ConstantesValidaciones.TIPO_CAPITAL};
				cultivo = new Integer[] {ConstantesValidaciones.CULTIVO};
				riesgo = new String[] {""};
				tipoDocumentos =  new Integer[] {ConstantesValidaciones.TIPO_DOCUMENTO_ISTC};
				tipoModelo = new Integer[] {Utils.integerNullCheckToZero(MainApp.inspeccionSTC.getCabecera().getModelo()), ConstantesValidaciones.MODELOS[1]};
				tipoTrabajo = "I";
				esCopia = "N";
				modoPeritacion = "I";
				
				// Only on this path is document type 3 sent to the service as 6.
				if (tipoDocumento == 3) {
					tipoDocumento = 6;
				}

				datosDevolver = validaciones.cargarValidaciones(plan, linea, modulo, tipoCapital, cultivo, riesgo, tipoDocumentos, tipoModelo, tipoTrabajo, esCopia, modoPeritacion, tipoDocumento);
				
			}
			
			// This line is reached only after the query returns, so from here the shared list
			// holds just this load's rows.
			ValidacionListaService.INSTANCE.getListaValidaciones().clear();
			
			for (int i=0; i < datosDevolver.size(); i++) {
				// A row needs 8 '#' fields. The limit -1 keeps trailing empty fields, so an empty
				// last field reads as "".
				String paquete = datosDevolver.get(i).split("#", -1)[0];
				String clase = datosDevolver.get(i).split("#", -1)[1];
				String codigoError = datosDevolver.get(i).split("#", -1)[2];
				String docAplicar = datosDevolver.get(i).split("#", -1)[3];
				String leyenda = datosDevolver.get(i).split("#", -1)[4];
				String tipoError = datosDevolver.get(i).split("#", -1)[5];	
				String gerenerarObservaciones = datosDevolver.get(i).split("#", -1)[6];
				String descriptivoError = datosDevolver.get(i).split("#", -1)[7];
				ValidacionListaService.INSTANCE.getListaValidaciones().add(new ValidacionBean(paquete,clase,codigoError, docAplicar,leyenda,tipoError,gerenerarObservaciones,descriptivoError));
			
					// Rows without a package or class stay as beans for lookup but are never
					// executed.
					if (!paquete.equals("") && !clase.equals("")) {
							 // The key is the simple class name, so two rows with the same class
							 // keep only the last package.
							 mapValidaciones.put(clase, paquete + "." + clase);
							 listaValidaciones.add(paquete + "." + clase + "-" + codigoError + "-" + tipoError + "-" + gerenerarObservaciones);
					}
			}
					
		} catch (Exception ex) {
			// Any failure, including a row with fewer than 8 fields, ends the load. Rows added
			// before it stay in both lists.
			LOGGER.error(" ERROR - " + this.getClass().getName());
			ex.printStackTrace();
		}
	}


	public void ejecutarValidaciones() {
		// Runs in load order. Each class needs an accessible no-argument constructor and must
		// implement IValidacion, or the cast fails.
		for (int i=0; i<listaValidaciones.size(); i++) {

			String clase = listaValidaciones.get(i).split("-")[0];
			try {
				Class<?> aux = Class.forName(clase);
				IValidacion validacion = (IValidacion) aux.newInstance();
				// The second '-' field of the entry is the row's error code.
				validacion.ejecutar(listaValidaciones.get(i).split("-")[1]);
			} catch (InstantiationException e) {
				e.printStackTrace();
				LOGGER.error(this.getClass().getName(), e);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				LOGGER.error(this.getClass().getName(), e);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				LOGGER.error(this.getClass().getName(), e);
			} catch (Throwable e) {
				e.printStackTrace();	
				LOGGER.error(this.getClass().getName(), e);
			}

		}
	}

	// Métodos
	public void notificarAlert(String alerta) {
		// The instance list holds no duplicates: an equal string is added only once.
		if (!alertas.contains(alerta)) {
			alertas.add(alerta);
		}
	}

	public void quitarNotificacionAlert(String alerta) {
		// remove takes out the first equal entry, which is the only one, since notificarAlert
		// never adds duplicates.
		if (alertas.contains(alerta)) {
			alertas.remove(alerta);
		}
	}

	public void notificarError(String error) {
		// Same duplicate-free rule as the alert list.
		if (!errores.contains(error)) {
			errores.add(error);
		}
	}

	public void quitarNotificacionError(String error) {
		if (errores.contains(error)) {
			errores.remove(error);
		}
	}

	public ArrayList getAlertas() {
		return alertas;
	}

	public void setAlertas(ArrayList alertas) {
		this.alertas = alertas;
	}

	public ArrayList getErrores() {
		return errores;
	}

	public void setErrores(ArrayList errores) {
		this.errores = errores;
	}

	public String getFicheroValidaciones() {
		return ficheroValidaciones;
	}

	public void setFicheroValidaciones(String ficheroValidaciones) {
		this.ficheroValidaciones = ficheroValidaciones;
	}

	public HashMap getMapValidaciones() {
		return mapValidaciones;
	}

	public void setMapValidaciones(HashMap mapValidaciones) {
		this.mapValidaciones = mapValidaciones;
	}

	public ArrayList<String> getListaValidaciones() {
		return listaValidaciones;
	}
	
	/**
	 * Marks the sheet's predocument as modified ("S") when any contracting factor, the species or
	 * the scope reports a change, and as "N" otherwise.
	 */
	private void verificarPredocumentoModificado() {
		
		HashMap datos = new HashMap();

		ValidacionesUtils.putFactoresContratacion("campoFactoresContratacion", datos);
		ValidacionesUtils.putCambioEspecie("campoEspecie", datos);
		ValidacionesUtils.putCambioAmbito("campoAmbito", datos);
		
		String factoresContratacion = Utils.nullCheck(datos.get("campoFactoresContratacion"));
		String especie = Utils.nullCheck(datos.get("campoEspecie"));
		String ambito = Utils.nullCheck(datos.get("campoAmbito"));
		String[] listaFactores = factoresContratacion.split(",");

		// For example, factors "false,true" print as "[false, true]", which contains "true", so
		// the flag becomes "S". Factors match as a substring, while species and scope must equal
		// "true" exactly.
		if (Arrays.toString(listaFactores).contains("true") || especie.equals("true") || ambito.equals("true")) {
			MainApp.tasacionHC.getCabecera().setPredocumentoModificado("S");
		} else {
			MainApp.tasacionHC.getCabecera().setPredocumentoModificado("N");
		}
		
		Object objContratacion = null;
	}

}
