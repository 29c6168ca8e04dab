package agro.tasclient.hojaCampo.conjunta.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.controller.HojaCampoFirmaController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.PopupUtils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.math.BigDecimal;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Popup controller that confirms either distributing the sample or closing the joint appraisal
 * (TC). Which one it does depends on MainApp.TC_distribuir_cerrar.
 */
public class HojaCampoConjuntaController
{

	private static final Logger LOGGER = Logger.getLogger(HojaCampoConjuntaController.class);

	// Reference to the main application.
	private MainApp mainApp;

	@FXML
	Label labelMensaje;

	@FXML
	Button botonAceptar;

	@FXML
	Button botonCancelar;

	HojaCampoFirmaController objHojaCampoFirmaController;
	HojaCampoController objHojaCampoController;
	
	private final String POPUP_MENSAJE_CIERRE_TC = "/agro/tasclient/hojaCampo/conjunta/view/MensajeCierreRealizado.fxml";

	private String errores = "";
	
	private boolean mostrarAvisoDistribucionCorrecta = true;
	
	private int modelo = 0;	
	
	private boolean distribucionCorrecta = true;

	/**
	 * Each init overload sets only some references. "distribuir" mode needs
	 * objHojaCampoFirmaController, and closing needs objHojaCampoController and mainApp.
	 */
	public void init(HojaCampoFirmaController objHojaCampoFirmaController, String mensaje)
	{
		this.objHojaCampoFirmaController = objHojaCampoFirmaController;
		labelMensaje.setText(mensaje);
	}

	public void init(HojaCampoController objHojaCampoController, String mensaje, MainApp mainApp)
	{
		this.objHojaCampoController = objHojaCampoController;
		labelMensaje.setText(mensaje);
		this.mainApp = mainApp;
	}

	public void init(HojaCampoFirmaController objHojaCampoFirmaController, String mensaje, MainApp mainApp)
	{
		this.objHojaCampoFirmaController = objHojaCampoFirmaController;
		labelMensaje.setText(mensaje);
		this.mainApp = mainApp;
	}

	public void init(HojaCampoController objHojaCampoController, HojaCampoFirmaController objHojaCampoFirmaController, String mensaje, MainApp mainApp)
	{
		this.objHojaCampoController = objHojaCampoController;
		this.objHojaCampoFirmaController = objHojaCampoFirmaController;
		labelMensaje.setText(mensaje);
		this.mainApp = mainApp;
	}

	/**
	 * This overload leaves labelMensaje with whatever text the FXML gives it.
	 */
	public void init(HojaCampoFirmaController objHojaCampoFirmaController, MainApp mainApp)
	{
		this.objHojaCampoFirmaController = objHojaCampoFirmaController;
		this.mainApp = mainApp;
	}

	public MainApp getMainApp()
	{
		return mainApp;
	}

	public void setMainApp(MainApp mainApp)
	{
		this.mainApp = mainApp;
	}

	/**
	 * Al pulsar en "Cancelar" se cancela la distribución o el cierre de la TC,
	 * según la operación en curso.
	 */
	@FXML
	public void cancelar()
	{
		// Any value other than "distribuir", including a different spelling, takes the close
		// branch.
		if (MainApp.TC_distribuir_cerrar.equals("distribuir"))
		{
			objHojaCampoFirmaController.cancelarTCDistribuir();
		}
		else
		{
			objHojaCampoController.cancelarCerrarTC();
		}

	}

	/**
	 * Al pulsar en "Aceptar".
	 * 
	 */
	@FXML
	public void aceptar()
	{
		if (MainApp.TC_distribuir_cerrar.equals("distribuir"))
		{
			// The distribution is applied before the table is reloaded, so loadTablaTC shows the
			// new values. The cancel step comes last.
			objHojaCampoFirmaController.aceptarTCDistribuir();
			objHojaCampoFirmaController.loadTablaTC();
			objHojaCampoFirmaController.cancelarTCDistribuir();
			
			// Callers can turn this off with setMostrarAvisoDistribucionCorrecta. It defaults to
			// true.
			if (mostrarAvisoDistribucionCorrecta) {
				AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "Mensaje informativo", "", "El muestreo se ha distribuido correctamente.", true, null, getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(),"alert");
			}
		}
		else
		{
			// The transaction manager is closed here on the FX thread before the task starts. The
			// task closes it again once the close work is done.
			TransactionManager.INSTANCE.close();

			/*
			 * Cerrar el popup actual
			 */
			PopupUtils.hidePopUpGeneric(MainApp.popupStage);

			// The close runs off the FX thread, through mainApp.taskProgressBar. For that reason
			// cerrarTasacionConjunta shows its result popups with Platform.runLater.
			Task<Void> tarea = new Task<Void>() {
                @Override
                protected Void call() throws Exception {
                	// Cerrar tasacion conjunta
                	cerrarTasacionConjunta();
                								
					TransactionManager.INSTANCE.close();
                	
                    return null;
                }
            };

            if (MainApp.popupStage != null)
    		{
    			PopupUtils.hidePopUpGeneric(MainApp.popupStage);
    		}
   
            mainApp.taskProgressBar(tarea);	
		}

	}
	
	/**
	 * Always returns true. It checks nothing.
	 */
	public boolean distribuirMuestreo() {
		// La distribucion sera axiomatica
		return true;	
	}

	/**
	 * Works out the per-field-sheet factors, then picks a distribution class by model. Any
	 * exception is logged and recorded, so cerrarTasacionConjunta does not go on with the close.
	 */
	public void distribuirCalculos()
	{
		distribucionCorrecta = true;
		HashMap<Integer, Double> factorValorProrrateo = calculoFactorProrrateo();
		if (!distribucionCorrecta)
		{
			return;
		}
		modelo = MainApp.tasacionHC.getCabecera().getModelo();
		
		try
		{	

			// Se decide en función del modelo qué tipo distribución muestreo
			// implementar. 
			switch (modelo) {
			
			// Models 101, 109 and 105 use no-argument constructors. Models 104, 103, 106, 107 and
			// 114 also receive the field sheet, the model, the sampling type and the calculation
			// type as strings.
			case 101:
				DistribucionMuestreoVinaInmediata objDistribucionVina = new DistribucionMuestreoVinaInmediata();
				objDistribucionVina.distribuirMuestreo(factorValorProrrateo);
				break;
			case 109:
				DistribucionMuestreoVinaDefinitiva objDistribucionVinaDef = new DistribucionMuestreoVinaDefinitiva();
				objDistribucionVinaDef.distribuirMuestreo(factorValorProrrateo);
				break;
			case 104:
				DistribucionMuestreoFrutalDefinitiva objDistribucionFrutal = new DistribucionMuestreoFrutalDefinitiva(
						MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo().toString()
						,String.valueOf(modelo)
						,MainApp.tasacionHC.getPeritacion().getTipoMuestreo().toString()
						,MainApp.tasacionHC.getPeritacion().getTipoCalculo().toString()
						);
				objDistribucionFrutal.distribuirMuestreo(factorValorProrrateo);
				break;
			case 103:
				DistribucionMuestreoFrutalesInmediata objDistribucionFrutaInmediata = new DistribucionMuestreoFrutalesInmediata(
						MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo().toString()
						,String.valueOf(modelo)
						,MainApp.tasacionHC.getPeritacion().getTipoMuestreo().toString()
						,MainApp.tasacionHC.getPeritacion().getTipoCalculo().toString()
						);				
			
				objDistribucionFrutaInmediata.distribuirMuestreo(factorValorProrrateo);
				break;
			case 106:
				DistribucionMuestreoCitricosInmediata objDistribucionCitricosMuestreoInmediato = new DistribucionMuestreoCitricosInmediata(
						MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo().toString()
						,String.valueOf(modelo)
						,MainApp.tasacionHC.getPeritacion().getTipoMuestreo().toString()
						,MainApp.tasacionHC.getPeritacion().getTipoCalculo().toString()
						);				
			
				objDistribucionCitricosMuestreoInmediato.distribuirMuestreo(factorValorProrrateo);
				break;
			case 107:
				DistribucionMuestreoCitricosDefinitiva objDistribucionCitricosMuestreoDefinitivo = new DistribucionMuestreoCitricosDefinitiva(
						MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo().toString()
						,String.valueOf(modelo)
						,MainApp.tasacionHC.getPeritacion().getTipoMuestreo().toString()
						,MainApp.tasacionHC.getPeritacion().getTipoCalculo().toString()
						);		
				objDistribucionCitricosMuestreoDefinitivo.distribuirMuestreo(factorValorProrrateo);
				break;
			case 114:
				DistribucionMuestreoOlivarDefinitiva objDistribucionOlivar = new DistribucionMuestreoOlivarDefinitiva(
						MainApp.tasacionHCConjunta.getIdentificador().getHojaCampo().toString()
						,String.valueOf(modelo)
						,MainApp.tasacionHC.getPeritacion().getTipoMuestreo().toString()
						,MainApp.tasacionHC.getPeritacion().getTipoCalculo().toString()
						);				
			
				objDistribucionOlivar.distribuirMuestreo(factorValorProrrateo);
				break;
			case 105:
				DistribucionMuestreoCereales objDistribucionCereales = new DistribucionMuestreoCereales();
				objDistribucionCereales.distribuirMuestreo(factorValorProrrateo);
				break;				
				
			// Any model not listed falls back to the generic distribution.
			default:
				DistribucionMuestreoGenerica objDefectoGenerico = new DistribucionMuestreoGenerica();
				objDefectoGenerico.distribuirMuestreo(factorValorProrrateo);		
				break;
				
			}			
			

		}
		catch (Exception e)
		{
			LOGGER.error("Error al distribuir calculos() : " + e);
			distribucionCorrecta = false;
			e.printStackTrace();
		}
	}

	/**
	 * Calcula el factor de prorrateo de cada hoja de campo según el concepto
	 * de reparto de la tasación conjunta. Si el total de referencia es 0, el
	 * factor de la hoja de campo es 0.
	 * 
	 * @return factor de prorrateo por hoja de campo
	 */
	private HashMap<Integer, Double> calculoFactorProrrateo()
	{
		// Returns a map keyed by field sheet number. If two included appraisals share a sheet
		// number, the later one overwrites the earlier. If the reparto concept is not one of the
		// five codes, no entry is added. If an exception occurs, the entries computed so far are
		// returned and the distribution is not carried out.
		double valorAsegurado = 0;
		HashMap<Integer, Double> factorValorProrrateo = new HashMap<Integer, Double>();

		try
		{
			// Suma de la superficie y de las unidades de cada hoja de campo.
			Double superficie = sumarSuperficieTasaciones();
			Long unidadesReales = sumarUnidadesRealesTasaciones();

			/*
			 * Recorrer cada tasación incluida en la tasación conjunta y
			 * calcular su factor según el concepto de reparto.
			 */
			for (TasacionIncluidasHC tasacion : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC())
			{				
				switch (MainApp.tasacionHCConjunta.getTasadasConjuntamente().getConceptoReparto())
				{
				case 337:
					// Share of the summed real surface. Example: surfaces 2.5 and 7.5 give factors
					// 0.25 and 0.75.
					double superficieReal = tasacion.getSuperficieReal().doubleValue();
					if (superficie == 0)
					{
						factorValorProrrateo.put(tasacion.getHojaCampo(), 0.0);
						continue;
					}
					factorValorProrrateo.put(tasacion.getHojaCampo(), superficieReal / superficie);
					break;
				case 582:
					valorAsegurado = tasacion.getValorAsegurado().doubleValue();
					// The divisor is the first insured capital of the current sheet (tasacionHC),
					// not a sum over all included appraisals. So these factors need not add up to
					// 1.
					double capacidadValorAsegurado = ((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getValorAsegurado().doubleValue();
					if (capacidadValorAsegurado == 0)
					{
						factorValorProrrateo.put(tasacion.getHojaCampo(), 0.0);
						continue;
					}
					factorValorProrrateo.put(tasacion.getHojaCampo(), valorAsegurado / capacidadValorAsegurado);
					break;
				case 5072:
					double cantidadPrincipal = tasacion.getCantidadPrincipal().doubleValue();
					double capacidadCantidadPrincipal = ((CapitalAsegurado) MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).getCantidadPrincipal().doubleValue();
					if (capacidadCantidadPrincipal == 0)
					{
						factorValorProrrateo.put(tasacion.getHojaCampo(), 0.0);
						continue;
					}
					factorValorProrrateo.put(tasacion.getHojaCampo(), cantidadPrincipal / capacidadCantidadPrincipal);
					break;
				case 5098:
					double numeroUnidades = tasacion.getNumeroUnidades().doubleValue();
					// The division is done in double, so 3 units out of a total of 4 gives 0.75.
					if (unidadesReales == 0)
					{
						factorValorProrrateo.put(tasacion.getHojaCampo(), 0.0);
						continue;
					}
					factorValorProrrateo.put(tasacion.getHojaCampo(), numeroUnidades / unidadesReales);
					break;
				case 5096:
					double numeroUnidadesM2 = tasacion.getNumeroUnidadesM2().doubleValue();
					// This sum is recomputed, and stored again, on every loop pass.
					Long unidadesM2 = sumarUnidadesM2Tasaciones();
					if (unidadesM2 == 0)
					{
						factorValorProrrateo.put(tasacion.getHojaCampo(), 0.0);
						continue;
					}
					factorValorProrrateo.put(tasacion.getHojaCampo(), numeroUnidadesM2 / unidadesM2);
					break;
				}
			}

		}
		catch (Exception e)
		{
			LOGGER.error("Error al calcular el factor de de prorrateo." + e.getMessage());
			distribucionCorrecta = false;
		}
		return factorValorProrrateo;
	}

	/**
	 * Runs on the worker thread. The order is: distribute, duplicate the TC, close it, delete the
	 * joint appraisal. Each step runs only if the previous one succeeded.
	 */
	public void cerrarTasacionConjunta()
	{		
		int contador = 1;	
		distribuirCalculos();
		
		CierreTasacionConjunta objCierre = new CierreTasacionConjunta();	
		boolean correcto = distribucionCorrecta && objCierre.duplicarTC();
		if (correcto)
		{
			errores = objCierre.cerrarConjunta(); 
			// "Excepcion" is a failure marker and is turned into an empty error string. Any other
			// non-empty text names the field sheets to review and is shown to the user.
			if (errores.equals("Excepcion")) {
				correcto = false;
				errores = "";
			}
		}

				
		if (correcto){
			correcto = objCierre.eliminarTasacionConjunta();
			// The included list is cleared even if eliminarTasacionConjunta returns false.
			MainApp.listTasacionesIncluidas = null;
		}
		

		/*
		 * Si el cierre es correcto y no hay errores, se muestra el mensaje de
		 * que todo ha ido bien.
		 */		
		if (correcto && errores.equals(""))
		{
			// The popup is built through runLater because this method runs outside the FX thread.
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					
					MainApp.popupStage = PopupUtils.showPopUpGeneric(
							POPUP_MENSAJE_CIERRE_TC, 
							new Stage(), mainApp,
							-1, -1, 
							getHojaCampoConjuntaController(), 
							new MensajeCierreRealizadoController(),
							"Tasación conjunta cerrada correctamente", false, "Mensaje TC", mainApp, "init");
				}
			});
		}
		/*
		 * Si el cierre es correcto pero hay errores de validacion en alguna
		 * hoja de campo de la tc
		 */
		else if (correcto && !errores.equals(""))
		{
			Platform.runLater(new Runnable() {
		        @Override
		        public void run() {
		        	
		        	MainApp.popupStage = PopupUtils.showPopUpGeneric(
							POPUP_MENSAJE_CIERRE_TC, 
							new Stage(), mainApp,
							-1, -1, 
							getHojaCampoConjuntaController(), 
							new MensajeCierreRealizadoController(),
							"Tasación conjunta cerrada correctamente. Por favor, revise las hojas de campo: " + errores, false, "Mensaje TC", mainApp, "init");
		        }
		    });
		}		
		else
		{
			Platform.runLater(new Runnable() {
		        @Override
		        public void run() {
		        	
		        	MainApp.popupStage = PopupUtils.showPopUpGeneric(
							POPUP_MENSAJE_CIERRE_TC, 
							new Stage(), mainApp,
							-1, -1, 
							getHojaCampoConjuntaController(), 
							new MensajeCierreRealizadoController(),
							"Tasación conjunta cerrada INcorrectamente", false, "Mensaje TC", mainApp, "init");
		        }
		    });
		}
	}
	
	
	/**
	 * Ocultar el popup del mensaje de cierre
	 */
	public void hidePopupMensajeEncargo()
	{
		/*
		 * Cerrar el popup del mensaje
		 */
		PopupUtils.hidePopUpGeneric(MainApp.popupStage);

		// After the close message, the user goes back to the environments view, and the error,
		// warning and observation lists are emptied.
		MainApp.tipologia = 1;

		mainApp.showEntornos();

		MainApp.oListErrores.clear();
		MainApp.oListAvisos.clear();
		MainApp.oListObservacionesValidaciones.clear();
	}
	
	private HojaCampoConjuntaController getHojaCampoConjuntaController(){
		return this;
	}
	
		
	
	/**
	 * Also writes the total into the joint appraisal and into sheet 1, where they have a unit field.
	 * A null unit count counts as 0, as a null surface does.
	 */
	private Long sumarUnidadesRealesTasaciones()
	{
		Long unidades = 0L;
		for (TasacionIncluidasHC tasacion : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC())
		{
			unidades += (tasacion.getNumeroUnidades() == null ? 0L : tasacion.getNumeroUnidades());
		}

		// Guardar el total de unidades reales
		if (MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null)
			MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(unidades);
		// Hoja 1,para posteriormente renderizar con estos datos
		if (MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales() != null)
			MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidReales().setValor(unidades);

		return unidades;
	}

	private Long sumarUnidadesM2Tasaciones()
	{
		Long unidades = 0L;
		for (TasacionIncluidasHC tasacion : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC())
		{
			unidades += tasacion.getNumeroUnidadesM2();
		}

		// Guardar el total de unidades por m2
		MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getNumUnidM2().setValor(unidades);
		// Hoja 1,para posteriormente renderizar con estos datos
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getNumUnidM2().setValor(unidades);

		return unidades;
	}

	private Double sumarSuperficieTasaciones()
	{
		Double superficie = 0.0;
		for (TasacionIncluidasHC tasacion : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC())
		{
			// A null surface counts as 0.
			superficie += (tasacion.getSuperficieReal() == null ? 0.0 : tasacion.getSuperficieReal().doubleValue());
		}

		// Guardar el total de superficie real
		MainApp.tasacionHCConjunta.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor(Calculos.redondearBigdecimal(new BigDecimal(superficie), 2));
		// Hoja 1,para posteriormente renderizar con estos datos
		MainApp.tasacionHC.getPeritacion().getDatosVariablesPeritacion().getSuperficieReal().setValor(Calculos.redondearBigdecimal(new BigDecimal(superficie), 2));

		return superficie;
	}

	public boolean isMostrarAvisoDistribucionCorrecta() {
		return mostrarAvisoDistribucionCorrecta;
	}

	public void setMostrarAvisoDistribucionCorrecta(
			boolean mostrarAvisoDistribucionCorrecta) {
		this.mostrarAvisoDistribucionCorrecta = mostrarAvisoDistribucionCorrecta;
	}

	
}
