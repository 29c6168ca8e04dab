/*
 * Builds a popup table of average assessment results for one or several selected entorno rows.
 * Each init variant loads a tasación through HojaCampoJAXBService into the shared static
 * MainApp.tasacionHC, and the private helpers then read risks, states and peritación results from
 * that object by reflective getter paths, so every load must come before those reads. Running
 * totals sit in the Double fields, and insertarEtiquetasDetalle turns the current totals into one
 * table row under the header from insertarEtiquetasCabecera. When the selection fails the
 * document-type or line check, the table is hidden and a red message is shown instead.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesValidaciones;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;
import agro.tasclient.utils.ValidacionesUtils;

import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.net.URL;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ResultadoMedioController implements Initializable{
	private Logger LOGGER = Logger.getLogger(ResultadoMedioController.class);
	
	private MainApp mainApp;
	private EntornoController entornoController;
	
	private Integer opcion=0;

	@FXML
	Label lblError;
	@FXML
    ScrollPane panelResultadoMedio;
	@FXML
	VBox tablaResultadoMedio;
	
	/**
	 * Running totals for the crop row being built; all start at 0.0, and the multi-row init resets
	 * them after each row it emits.
	 */
	Double superficieReal=0.0;
	Double prodAsegurada=0.0;
	/**
	 * PRE and PRF are sums of integer peritación results and datosControl is PRE minus PRF; the
	 * three per-hectare fields divide those by superficieReal and stay 0.0 while the surface is
	 * zero.
	 */
	Double PRE=0.0;
	Double PRF=0.0;
	Double datosControl=0.0;
	Double PRE_Ha=0.0;
	Double PRF_Ha=0.0;
	Double KilosPerdidos_Ha=0.0;
	
	

	DecimalFormat df2 = new DecimalFormat("0.00");
	
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	/**
	 * Single-row version: when the model maps to a definitive document, it loads that tasación and
	 * emits one header row and one data row for its crop. Surface and insured production are added
	 * only if every risk is countable, while PRE and PRF are added in either case.
	 */
	public void init(EntornoController entornoController, Entorno rowSelected) {
		
		
		this.entornoController = entornoController;
		
		Identificador identificador;
		// MODELO must be numeric, since Integer.valueOf throws NumberFormatException otherwise.
		if(!new HojaCampoService().obtenerTipoDocumento(Integer.valueOf(rowSelected.getMODELO())).equals("Definitiva")){
			//ocultar panel
			lblError.setText("Para mostrar los resultados medios, deben ser: Tasaciones Definitivas de la misma Línea.");
			lblError.setStyle("-fx-text-fill: #FF0000;");
			tablaResultadoMedio.setVisible(false);
			
		}else{
			lblError.setText("Resultado Medio.");
			identificador = new Identificador();
			identificador.setHojaCampo(Integer.parseInt(rowSelected.getHOJA_CAMPO()));
			identificador.setPlan(Integer.parseInt(rowSelected.getPLAN()));
			identificador.setReferencia(rowSelected.getREFERENCIA_POLIZA());
			// Load first, then publish to MainApp.tasacionHC; getRiesgoTasar, rutaTasacion and
			// getPeritacion all read that static field.
			HojaCampoJAXBService.INSTANCE.cargarTasacion(identificador, rowSelected.getESTADO_HC());
			MainApp.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();
			
			int ind2;
			String src;
			
			
					
					ind2=0;
					//bucle para el número de parcelas
					
					List<RiesgoTasar> riesgoTasar = getRiesgoTasar();
					for (int j=0;j<riesgoTasar.size();j++) {
						// Keeps only the text before the first dash of each risk's state, so a
						// state "X-Y" is checked as "X".
						src= Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoTasar.get(j),rutaTasacion() + ".getEstadoTasacion()")).split("-")[0];
						
						if (seDebeContabilizar(src)) {
							ind2++;
						}
						
							
					}
					
					// ind2 equals the size only when every risk passed seDebeContabilizar; an
					// empty risk list also passes, because 0 equals 0.
					if (riesgoTasar.size() == ind2) {//contabilizar siempre que esten todas calculadas
						//Añadir datos si es totalmente valida
						//Superficie Real
						
						if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion() != null){
							
							if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal() != null) {
								
								superficieReal += MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue();
							}
							
						}
						// CANTIDAD_PRINCIPAL is parsed as a double and throws
						// NumberFormatException if it is not numeric.
						prodAsegurada += Double.parseDouble(rowSelected.getCANTIDAD_PRINCIPAL());
					}
					
					//PRE
					PRE += Utils.integerNullCheckToZero(Integer.valueOf(getPeritacion(".getPre()")));
				
					//PRF
					PRF +=  Utils.integerNullCheckToZero(Integer.valueOf(getPeritacion(".getPrf()"))) ;
								
					// datos control = PRE-PRF
					datosControl =  PRE-PRF;
					
					//PRE/ha
					if(superficieReal>0){
						// Example: PRE 1200, PRF 800 and surface 4.0 give PRE_Ha 300, PRF_Ha 200
						// and KilosPerdidos_Ha 100.
						PRE_Ha = PRE/superficieReal;
						//PRF/ha
						PRF_Ha=PRF/superficieReal;
						//Kilos perdidos / ha
						KilosPerdidos_Ha=datosControl/superficieReal;
					}
			
					// The header row goes in first; the data row then starts with an 80-wide crop
					// cell, matching the header's "Cultivo" column, before the detail cells.
					HBox linea = new HBox();
					linea.setSpacing(20);
					
					insertarEtiquetasCabecera(linea);
					tablaResultadoMedio.getChildren().add(linea);
					// fila con los datos del cultivo
					
					linea = new HBox();
					linea.setSpacing(20);
					linea.setId(rowSelected.getCULTIVO());	
					insertarEtiquetaTabla(""+rowSelected.getCULTIVO(), 80, linea, false);				
					
					insertarEtiquetasDetalle(linea);
					
					tablaResultadoMedio.getChildren().add(linea);

				
			
		}
		
		
	}
	
	/**
	 * Multi-row version: validates the whole selection, then walks the rows sorted by crop and
	 * emits one totals row per crop, counting only tasaciones whose risks are all countable.
	 */
	public void init(EntornoController entornoController, List<Entorno> entornosSelected) {
		this.entornoController = entornoController;
		//Vamos a ordenar la lista con orden de cultivo
		Collections.sort(entornosSelected, new Comparator<Entorno>() {
			  public int compare(Entorno p1, Entorno p2) {
			    // Sorting by numeric crop puts rows of the same crop next to each other, which the
			    // change check against anterior2 depends on; a non-numeric CULTIVO throws
			    // NumberFormatException.
			    return new Integer(Integer.parseInt(p1.getCULTIVO())).compareTo(new Integer(Integer.parseInt(p2.getCULTIVO())));
			  }
			});
		
		Integer ind=0;
		String src;
		Identificador identificador;
		
		
		//Comprobamos que todas sean definitivas y de la misma línea
		String linea="";
		int num=0;
		// Stops at the first row that is not definitive or whose LINEA differs from the row before
		// it, setting ind to 1. Because each row is compared with its predecessor, passing means
		// all lines are equal; an empty list passes.
		for(Entorno entorno : entornosSelected){
			if(!new HojaCampoService().obtenerTipoDocumento(Integer.valueOf(entorno.getMODELO())).equals("Definitiva")){
				ind=1;
				break;
					
			}
			if (num > 0) {
				if (!linea.equals(entorno.getLINEA())) {
					ind=1;
					break;					
					
				}
			}
			
			linea=entorno.getLINEA();
			num++;
			
		}
		
		//Si todo ok, vamos a comprobar cada una de las tasaciones
		if(ind==0){
			
			lblError.setText("Resultado Medio.");
			int num2=0;
			int ind2;
			String anterior2="";
			
			
			
			
			HBox todolineas = new HBox();
			todolineas.setSpacing(20);
			
			insertarEtiquetasCabecera(todolineas);
			tablaResultadoMedio.getChildren().add(todolineas);
			
			for(Entorno entorno : entornosSelected){
				
				identificador = new Identificador();
				identificador.setHojaCampo(Integer.parseInt(entorno.getHOJA_CAMPO()));
				identificador.setPlan(Integer.parseInt(entorno.getPLAN()));
				identificador.setReferencia(entorno.getREFERENCIA_POLIZA());
				HojaCampoJAXBService.INSTANCE.cargarTasacion(identificador, entorno.getESTADO_HC());
				MainApp.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();
				
				// ind2 starts at 1 and drops to 0 at the first uncountable risk. A skipped
				// tasación does not advance num2 or anterior2.
				ind2=1;
				//bucle para el número de parcelas
				
				List<RiesgoTasar> riesgoTasar = getRiesgoTasar();
				for (int j=0;j<riesgoTasar.size();j++) {
					src= Utils.nullCheck(ClaseObjetoUtils.getValueFromNestedGetterMethod(riesgoTasar.get(j),rutaTasacion() + ".getEstadoTasacion()")).split("-")[0];
					
					
					if (!seDebeContabilizar(src)) {
						ind2=0;
						break;
					}
					
					
						
				}
				
				if(ind2==1){
					//solo se suman las tasaciones con todos los riesgos contabilizables
					if (num2 > 0) {
						//cambio de cultivo calculo y linea de ese cultivo y reset

						if (!anterior2.equals(entorno.getCULTIVO())) {
							//incluir cultivo
							if(superficieReal>0){
								// On a crop change, the previous crop's totals are finalised and
								// emitted before the current tasación is added. Example: crops 1,
								// 1, 2 emit the crop 1 row when the third entry is reached.
								PRE_Ha = PRE/superficieReal;
								//PRF/ha
								PRF_Ha=PRF/superficieReal;
								//Kilos perdidos / ha
								KilosPerdidos_Ha=datosControl/superficieReal;
							}

							// The row id and first cell use anterior2, the crop just finished; the
							// reset that follows makes the current tasación start the new crop's
							// totals.
							HBox linea2 = new HBox();
							linea2.setSpacing(20);
							linea2.setId(anterior2);
							insertarEtiquetaTabla(""+anterior2, 80, linea2, false);
							
							insertarEtiquetasDetalle(linea2);
							
							tablaResultadoMedio.getChildren().add(linea2);
							//reset
							superficieReal=0.0;
							prodAsegurada=0.0;
							PRE=0.0;
							PRF=0.0;
							datosControl=0.0;
							PRE_Ha=0.0;
							PRF_Ha=0.0;
							KilosPerdidos_Ha=0.0;
						}
					}
					
					//PRE
					PRE += Utils.integerNullCheckToZero(Integer.valueOf(getPeritacion(".getPre()")));
				
					//PRF
					PRF +=  Utils.integerNullCheckToZero(Integer.valueOf(getPeritacion(".getPrf()"))) ;
								
					// datos control = PRE-PRF
					datosControl =  PRE-PRF;
					
					if(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion()!=null){
						if(MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal()!=null){
							superficieReal += MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().getValor().doubleValue();
						}
					}
					prodAsegurada += Double.parseDouble(entorno.getCANTIDAD_PRINCIPAL());
					//Si hemos llegado al final de la lista
					if(num2==entornosSelected.size()-1){
						// num2 counts only included tasaciones, so this branch runs only on the
						// last entry when none before it was skipped.
						if(superficieReal>0){
							PRE_Ha = PRE/superficieReal;
							//PRF/ha
							PRF_Ha=PRF/superficieReal;
							//Kilos perdidos / ha
							KilosPerdidos_Ha=datosControl/superficieReal;
						}

						
						HBox linea2 = new HBox();
						linea2.setSpacing(20);
						linea2.setId(entorno.getCULTIVO());						
						insertarEtiquetaTabla(""+entorno.getCULTIVO(), 80, linea2, false);	
						
						insertarEtiquetasDetalle(linea2);
						
						tablaResultadoMedio.getChildren().add(linea2);
						
						//reset
						superficieReal=0.0;
						// Zeroing after the last row leaves the fields clean once the loop ends.
						prodAsegurada=0.0;
						PRE=0.0;
						PRF=0.0;
						datosControl=0.0;
						PRE_Ha=0.0;
						PRF_Ha=0.0;
						KilosPerdidos_Ha=0.0;
					}
					// Updated only for counted tasaciones, so skipped rows never decide where a
					// crop row starts.
					anterior2=entorno.getCULTIVO();
					num2++;	
				}
				
						
			}
			// Emits a row for anterior2 with the current totals when at least one tasación was
			// counted but not all of them, since the loop only emits the last row when all are.
			if (num2 > 0 && num2 < entornosSelected.size()) {
				//Sacar el que queda
				if(superficieReal>0){
					PRE_Ha = PRE/superficieReal;
					//PRF/ha
					PRF_Ha=PRF/superficieReal;
					//Kilos perdidos / ha
					KilosPerdidos_Ha=datosControl/superficieReal;
				}
				
				HBox linea2 = new HBox();
				linea2.setSpacing(20);
				linea2.setId(anterior2);					
				insertarEtiquetaTabla(""+anterior2, 80, linea2, false);
				
				insertarEtiquetasDetalle(linea2);
				
				tablaResultadoMedio.getChildren().add(linea2);

			}
		
		}else{
			//ocultar panel
			lblError.setText("Para mostrar los resultados medios, deben ser: Tasaciones Definitivas de la misma Línea.");
			// On this failure branch no header has been added, and the whole table is hidden.
			lblError.setStyle("-fx-text-fill: #FF0000;");
			tablaResultadoMedio.setVisible(false);
			
		}
		
	}
	
	/**
	 * Message-only version: it shows the given text and stores opcion, and it builds no table.
	 */
	public void init(EntornoController entornoController, String mensaje, Integer opcion) {
		this.entornoController = entornoController;
		this.opcion = opcion;
		//Poner el mensaje
		lblError.setText(mensaje);
	}
	
	public void cerrarMensaje() {
		try {
			// An init must have set entornoController first; a null reference throws here, and the
			// catch only logs the error and prints the stack trace.
			this.entornoController.hidePopupResultadoMedio();
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),"Se ha producido un error en la clase " + this.getClass().getName()+ ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**Mirar estado de tasación y devolver si hay que contabilizar o no
	 * true contabilizar
	 * false no contabilizar
	 * @param estado primera parte del estado
	 * @return true si se debe contabilizar
	 */
	public boolean seDebeContabilizar(String estado){
		// Returns false for a fixed list of state codes, compared after trimming and ignoring
		// case, and true for any other code. Two codes appear in both a zero-padded and a
		// one-digit form, so either spelling is excluded.
		if (estado.trim().equalsIgnoreCase("13")||
				estado.trim().equalsIgnoreCase("35")||
				estado.trim().equalsIgnoreCase("36")||
				estado.trim().equalsIgnoreCase("37")||
				estado.trim().equalsIgnoreCase("40")||
				estado.trim().equalsIgnoreCase("41")||
				estado.trim().equalsIgnoreCase("42")||
				estado.trim().equalsIgnoreCase("56")||
				estado.trim().equalsIgnoreCase("69")||
				estado.trim().equalsIgnoreCase("18")||
				estado.trim().equalsIgnoreCase("03")||
				estado.trim().equalsIgnoreCase("02")||
				estado.trim().equalsIgnoreCase("3")||
				estado.trim().equalsIgnoreCase("2")
				) {
			return false;
		}
		return true;
	}
	
	/**
	 * cabecera selects bold, used for header labels. The max width is always 80, whatever size is.
	 */
	private void insertarEtiquetaTabla(String valor, int size, HBox hbox, boolean cabecera) {
		Label label = new Label(valor);
		label.setAlignment(Pos.CENTER);
		if(cabecera){
			label.setStyle("-fx-font-size: 15; -fx-text-alignment: CENTER; -fx-font-weight: bold;");
		}else{
			label.setStyle("-fx-font-size: 15; -fx-text-alignment: CENTER;");
		}
		label.setMinWidth(size);
		label.setMaxWidth(80);
		label.setPrefWidth(size);
		
		hbox.getChildren().add(label);
	}
	
	/**
	 * Returns "0" for a blank node or a missing value. Otherwise it reads the value at the result
	 * path prefix of MainApp.tasacionHC followed by modelNode.
	 */
	private String getPeritacion(String modelNode) {
		String classSource = "0";
		
		if (StringUtils.isNotBlank(modelNode)) {
			// The prefix from getSourceByModel is joined directly to modelNode, so callers pass
			// nodes that begin with a dot, such as ".getPre()". Callers pass the result to
			// Integer.valueOf, so a non-integer value makes them throw NumberFormatException.
			String classMethod = ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, "getPeritacion().getResultadoPeritacion().", 
					ConstantesValidaciones.LISTADO_METODOS_ACCESO_RESULTADO);
			
			//Obtenemos el valor de la propiedad
			classSource = Utils.nullCheckWithDefaultValue(ClaseObjetoUtils.getValueFromNestedGetterMethod(
					MainApp.tasacionHC, classMethod + modelNode), "0");
		}
		
		return classSource;
	}
	
	/**
	 * Callers append ".getEstadoTasacion()" to this prefix and apply the path to each RiesgoTasar,
	 * not to tasacionHC itself.
	 */
	private String rutaTasacion() {
		return ValidacionesUtils.getSourceByModel(MainApp.tasacionHC, 
				"getDatosTasacionRiesgos().", 
				ConstantesValidaciones.LISTADO_METODOS_ACCESO_TASACION);
	}
	
	private List<RiesgoTasar> getRiesgoTasar() {
		// Unchecked cast: the result of the getter chain is taken to be a list of RiesgoTasar, and
		// callers call size() on it directly.
		return (List<RiesgoTasar>) ClaseObjetoUtils.getValueFromNestedGetterMethod(
				MainApp.tasacionHC, "getPeritacion().getRiesgosPeritacion().getRiesgoTasar()");
	}
	
	/**
	 * Column widths here (80, 100, 100, 100, 100, 120, 100, 100, 120) match, cell for cell, the
	 * crop cell the callers add plus the widths in insertarEtiquetasDetalle.
	 */
	private void insertarEtiquetasCabecera(HBox hbox){
		if(hbox!=null){
			this.insertarEtiquetaTabla("Cultivo", 80, hbox, true);
			this.insertarEtiquetaTabla("Sup. Real", 100, hbox, true);
			this.insertarEtiquetaTabla("Prod. Aseg", 100, hbox, true);
			this.insertarEtiquetaTabla("PRE", 100, hbox, true);
			this.insertarEtiquetaTabla("PRF", 100, hbox, true);
			this.insertarEtiquetaTabla("Dat. Control", 120, hbox, true);
			this.insertarEtiquetaTabla("PRE / Ha", 100, hbox, true);
			this.insertarEtiquetaTabla("PRF / Ha", 100, hbox, true);
			this.insertarEtiquetaTabla("Kg. Perd. / Ha", 120, hbox, true);
		}
	}
	
	private void insertarEtiquetasDetalle(HBox hbox){
		if(hbox!=null){
			// The cells follow the header order exactly, so adding or moving a total means
			// changing both methods together.
			this.insertarEtiquetaTabla(FormatUtils.doubleToLocalCurrencyStringFormatted(superficieReal,
					false), 100, hbox, false);
			this.insertarEtiquetaTabla(FormatUtils.doubleToLocalCurrencyStringFormatted(prodAsegurada,
					false), 100, hbox, false);

			this.insertarEtiquetaTabla(FormatUtils.doubleToLocalCurrencyStringFormatted(PRE,
					false), 100, hbox, false);
			this.insertarEtiquetaTabla(FormatUtils.doubleToLocalCurrencyStringFormatted(PRF,
					false), 100, hbox, false);
			this.insertarEtiquetaTabla(FormatUtils.doubleToLocalCurrencyStringFormatted(datosControl,
					false), 120, hbox, false);
			this.insertarEtiquetaTabla(FormatUtils.doubleToLocalCurrencyStringFormatted(PRE_Ha,
					false), 100, hbox, false);
			this.insertarEtiquetaTabla(FormatUtils.doubleToLocalCurrencyStringFormatted(PRF_Ha,
					false), 100, hbox, false);
			this.insertarEtiquetaTabla(FormatUtils.doubleToLocalCurrencyStringFormatted(KilosPerdidos_Ha,
					false), 120, hbox, false);

		}
	}

}
