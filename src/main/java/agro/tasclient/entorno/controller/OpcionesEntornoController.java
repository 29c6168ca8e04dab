/*
 * Drives the options popup for one row of the document list: once init receives the selected
 * Entorno row, the handlers open it for editing or viewing, print it to PDF, copy it into a new
 * document, delete it, or create an appointment for it. Opening and copying load the document
 * through the HojaCampoJAXBService singleton, publish it in MainApp's static fields, run the
 * Validador and put the HojaCampo view into the root controller's central panel. Printing runs
 * inside a Task and reports back through Platform.runLater. Deletion copies the rows to trash
 * tables and then deletes them inside a TransactionManager transaction, and also cleans the
 * agenda. setMainApp, setRootController and init must be called before the handlers, because most
 * of them read rowSelected, mainApp or rootController.
 */
package agro.tasclient.entorno.controller;

import agro.impresionhc.sisco.pdf.Impresion;
import agro.impresionhc.sisco.pdf.dto.PlantillaTasacionHC;
import agro.tasclient.MainApp;
import agro.tasclient.configuracion.service.TiposDocumentosService;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.comun.Cargador;
import agro.tasclient.hojaCampo.controller.HojaCampoController;
import agro.tasclient.hojaCampo.service.HojaCampoJAXBService;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import agro.tasclient.hojaCampo.validaciones.Validador;
import agro.tasclient.muestreo.service.MuestreoService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.predocumento.CapitalAsegurado;
import es.agroseguro.tablet2020.model.predocumento.Identificador;
import es.agroseguro.tablet2020.model.tasacionhc.Perito;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 
 * Controlador de la ventana emergente de opciones del entorno
 * 
 */
public class OpcionesEntornoController implements Initializable {

	/**
	 * Used by every trace and error path in this controller, mostly through Utils.printTrace.
	 */
	private Logger LOGGER = Logger.getLogger(OpcionesEntornoController.class);
	private final String PATH_POPUP = "/agro/tasclient/entorno/view/dialog/";
	/**
	 * Absolute classpath resource of the popup that lets the user choose between viewing and
	 * editing a document whose state offers both.
	 */
	private final String POPUP_TASACIONES_LISTAS = PATH_POPUP + "EntornoDialog_AbrirTasacionesListas.fxml";
	/**
	 * Stays null until mostrarPopUpTasacionesListas runs, so calling ocultarPopUpTasacionesListas
	 * before that throws a NullPointerException.
	 */
	private Stage abrirTasacionesListasStage = null;

	// Referencia al MainApp
	private MainApp mainApp;
	private RootController rootController;
	private EntornoController entornoControllerInstance;
	/**
	 * The list row this popup acts on. It is set only in init, and its plan, policy reference,
	 * document number and state drive every operation below.
	 */
	private Entorno rowSelected;
	@FXML
	Label labelNombres;
	@FXML
	Label labelCantidades;
	@FXML
	private Pane panelImprimir;
	@FXML
	private HBox hBoxOpciones;
	
	/**
	 * Comienzo
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
	}

	// Recibo del mainApp la referencia a mi mismo para poder después poder acceder a sus elementos
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public void setRootController(RootController rootController) {
		this.rootController = rootController;
	}

	/**
	 * Removes option buttons by index, so the order of the removals matters because each removal
	 * shifts later children left. With state "1", child 3 goes. With state "2", child 2 is removed
	 * twice, which takes away the original children 2 and 3. With state "7", child 2 goes, then
	 * child 3 (originally 4), then child 0. Any other state loses only child 2. A null state
	 * throws a NullPointerException at the first equals.
	 */
	public void init(EntornoController entornoControllerInstance, Entorno rowSelected) {
		this.entornoControllerInstance = entornoControllerInstance;
		this.rowSelected = rowSelected;
		if (this.rowSelected.getESTADO_HC().equals("1")) {
			hBoxOpciones.getChildren().remove(3);
		} else {
			hBoxOpciones.getChildren().remove(2);
			if (this.rowSelected.getESTADO_HC().equals("2")) {
				hBoxOpciones.getChildren().remove(2);
			} else if (this.rowSelected.getESTADO_HC().equals("7")) {
				hBoxOpciones.getChildren().remove(3);
				hBoxOpciones.getChildren().remove(0);
			}
		}
	}

	/**
	 * Hides the popup through the list controller. Any failure is logged and swallowed, so callers
	 * go on with their own work either way.
	 */
	public void cerrarMensaje() {
		try {
			this.entornoControllerInstance.hidePopupOpcionesEntorno();
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),
					"Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Entorno hoja de campo: Abrir el fichero que corresponda al registro seleccionado
	 */
	@FXML
	public void entornoAbrir() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "entornoAbrir()");
		MainApp.setComboMuestreoSeleccionado(null);
		// matches() must match the whole string, so states "3", "6" and "7" offer the view-or-edit
		// popup, and other states open directly for editing.
		if (Utils.stringNullCheck(rowSelected.getESTADO_HC()).matches("3||6||7")) {
			mostrarPopUpTasacionesListas();
		} else {
			ConstantesEntorno.aperturaConsulta = false;
			abrir("Modificar");
		}
	}
	
	@FXML
	public void entornoConsultar() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "entornoConsultar()");
		// State "1" has no INMEDIATA or DEFINITIVA type yet, so viewing is refused with an error
		// dialog and nothing is loaded.
		if("1".equals(rowSelected.getESTADO_HC())) {
        	AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "HOJA DE CAMPO SIN TIPO", null,
					"Documento de Tasación no tiene tipo INMEDIATA o DEFINITIVA. ", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
        } else {
        	ConstantesEntorno.aperturaConsulta = true;
    		abrir("Consultar");
        }
	}
	
	/**
	 * Callers must set ConstantesEntorno.aperturaConsulta first, because the save button is
	 * enabled or disabled from it here. modo only decides whether the signature is cleared at the
	 * end.
	 */
	private void abrir(String modo) {

		rootController.deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);
		MainApp.tipologia = 1;
		boolean abierto = false;

		try {

			// Replaces the shared list with a new empty one before the document view takes over
			// the central panel.
			MainApp.oListEntornos = FXCollections.observableArrayList();

			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Abrir hoja de campo existente.");
			cerrarMensaje();
			// Hoja de Campo: se abre como existente el mismo documento que se ha seleccionado en el entorno

			Identificador identificador = new Identificador();
			// Plan and document number are parsed with Integer.parseInt, so a non-numeric value
			// throws and ends in the error dialog below.
			identificador.setHojaCampo(Integer.parseInt(rowSelected.getHOJA_CAMPO()));
			identificador.setPlan(Integer.parseInt(rowSelected.getPLAN()));
			identificador.setReferencia(rowSelected.getREFERENCIA_POLIZA());

			HojaCampoJAXBService.INSTANCE.cargarTasacion(identificador, rowSelected.getESTADO_HC());

			MainApp.setRevisarTasado(new HojaCampoService().consultarRevisarTasado(identificador.getPlan(), identificador.getReferencia(), identificador.getHojaCampo()));
			MainApp.setUltimaTasacionConjunta(new HojaCampoService().consultarUltimaTasacionConjunta(identificador.getPlan(), identificador.getReferencia(), identificador.getHojaCampo()));
			
			MainApp.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();
			MainApp.controlHojaCampo = "AbrirHC";
	
			// parseInt on the state means a non-numeric state also fails the whole opening.
			// Peritos are loaded only for state "1" documents.
			if(Integer.parseInt(rowSelected.getESTADO_HC()) == 1) {
				// LOAD PERITOS
				new Cargador().loadPeritos();
			}

			// A missing risk approval flag is defaulted to "N" before validation runs.
			if (MainApp.tasacionHC.getPeritacion() != null && MainApp.tasacionHC.getPeritacion().getVistoBuenoRiesgos() == null)  
				MainApp.tasacionHC.getPeritacion().setVistoBuenoRiesgos("N");
			
			// Sampling and calculation combos come from the chosen sampling when there is one.
			// Otherwise they come from the header model, where the first sampling entry is used
			// and its text before the first "-" is parsed as the sampling number; for example
			// "2-..." queries the calculation systems with 2. An empty result list throws at
			// get(0).
			if (MainApp.tasacionHC.getPeritacion() != null && MainApp.tasacionHC.getPeritacion().getMuestroElegido() != null) {
				MainApp.setComboMuestreoSeleccionado(new MuestreoService().cargarMuestreoXTipoMuestreo(MainApp.tasacionHC.getPeritacion().getMuestroElegido().getMuestreo()));
		        MainApp.comboCalculoSeleccionado = (new MuestreoService().cargarCalculoXTipoCalculo(MainApp.tasacionHC.getPeritacion().getTipoCalculo()));
			} else if(MainApp.tasacionHC.getCabecera().getModelo() != null && MainApp.tasacionHC.getCabecera().getModelo().intValue() != 0) {
				MainApp.setComboMuestreoSeleccionado((new MuestreoService().cargarMuestreo(MainApp.tasacionHC.getCabecera().getModelo())).get(0).toString());
		        MainApp.comboCalculoSeleccionado = (String) (new MuestreoService().cargarSistemaCalculo(MainApp.tasacionHC.getCabecera().getModelo(), Integer.parseInt(MainApp.getComboMuestreoSeleccionado().split("-")[0]))).get(0);
			}
			
			// State "1" is validated as a new document and its copy and predocument-modified flags
			// are reset to "N"; other states are validated as an opened document.
			if("1".equals(rowSelected.getESTADO_HC())) {
				new Validador("Nuevo", 0).ejecutarValidaciones();
				if(MainApp.tasacionHC.getCabecera() != null) {
					MainApp.tasacionHC.getCabecera().setEsHojaCampoCopiaCrear("N");
					MainApp.tasacionHC.getCabecera().setPredocumentoModificado("N");
				}
			} else {
				new Validador("Abrir", 0).ejecutarValidaciones();
			}
			
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo.fxml"));

			// Clearing before adding leaves only the HojaCampo view in the central panel.
			mainApp.getRootController().panelCentral.getChildren().clear();
			mainApp.getRootController().panelCentral.getChildren().addAll((VBox) loader.load());

			// The controller only exists after loader.load(), so it is wired after the view is
			// added.
			HojaCampoController controller = loader.getController();
			controller.setEntornoController(entornoControllerInstance);
			controller.setMainApp(mainApp);

			mainApp.getRootController().setBread(mainApp.getRootController().getMigaHojaCampo(), "Documento Tasación " + MainApp.tasacionHC.getIdentificador().getHojaCampo().toString());
			// Reached only when every step above succeeded, so the signature clearing below is
			// skipped on any failure.
			abierto = true;
			
		} catch (Exception e) {

			MainApp.hojaCampo = "P_2018_J175305_55270440.xml";

			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),
					"Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
			AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR APERTURA", null,
					"Error al abrir el documento de tasación.", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		}
		
		// This runs only when opening succeeded. In modify mode the signature is cleared, so the
		// reopened document must be signed again.
		if (modo.equals("Modificar") && abierto && MainApp.tasacionHC != null && MainApp.tasacionHC.getFirma() != null) {

			MainApp.tasacionHC.getFirma().setFirmaAsegurado(null);
			MainApp.tasacionHC.getFirma().setChkFirma("N");
		}
	}

	/**
	 * Opens the popup with this controller and the selected row among its arguments, and keeps the
	 * Stage so that ocultarPopUpTasacionesListas can hide it later.
	 */
	private void mostrarPopUpTasacionesListas() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "mostrarPopUpTasacionesListas()");
		abrirTasacionesListasStage = PopupUtils.showPopUpGeneric(POPUP_TASACIONES_LISTAS, new Stage(), mainApp, -1, -1, this, new TasacionesListasController(), rowSelected, false, "Tasaciones listas", null, "init");
	}
	
	/**
	 * Same path as entornoConsultar but without the state "1" check; the read-only flag is set
	 * before abrir reads it.
	 */
	public void consultarTasacionesListas() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "consultarTasacionesListas()");
		ConstantesEntorno.aperturaConsulta = true;
		abrir("Consultar");
	}
	
	/**
	 * Same as the direct editing path of entornoAbrir, and it also clears the signature in abrir
	 * once opening succeeds.
	 */
	public void modificarTasacionesListas() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificarTasacionesListas()");
		ConstantesEntorno.aperturaConsulta = false;
		abrir("Modificar");
	}

	public void ocultarPopUpTasacionesListas() {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "ocultarPopUpTasacionesListas()");
		abrirTasacionesListasStage.hide();
	}
	
	/**
	 * Entorno hoja de campo: Imprimir PDF
	 */
	@FXML
	public void entornoImprimir() {
		// The popup is closed first in both branches, so an error dialog appears without the popup
		// behind it.
		cerrarMensaje();
		MainApp.controlHojaCampo = "ImprimirHC";
		if ("1".equals(rowSelected.getESTADO_HC())) {
			     AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR IMPRESION PDF", null,
					"Hoja de campo no tiene tipo INMEDIATA o DEFINITIVA. ", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		} else {	
				
				// The load and PDF generation run inside a Task handed to mainApp.taskProgressBar.
				// call() waits one second and then does the whole work.
				Task tarea = new Task() {
				@Override
				protected Void call() throws Exception {
					
					Thread.sleep(1000);
                    
					hiloImpresionPDF();
					
					return null;
				}};
			    mainApp.taskProgressBar(tarea);	
		}
	}

	/**
	 * Loads the document into the singleton again without touching MainApp.tasacionHC, builds the
	 * print template from it and generates the PDF. Dialogs are posted with Platform.runLater
	 * because JavaFX controls must be used on the FX application thread.
	 */
	private void hiloImpresionPDF() {
		
		try{
			Object objeto = null;
			
			Identificador identificador = new Identificador();
			identificador.setHojaCampo(Integer.parseInt(rowSelected.getHOJA_CAMPO()));
			identificador.setPlan(Integer.parseInt(rowSelected.getPLAN()));
			identificador.setReferencia(rowSelected.getREFERENCIA_POLIZA());

			HojaCampoJAXBService.INSTANCE.cargarTasacion(identificador, rowSelected.getESTADO_HC());

			MainApp.setRevisarTasado(new HojaCampoService().consultarRevisarTasado(identificador.getPlan(), identificador.getReferencia(), identificador.getHojaCampo()));
			MainApp.setUltimaTasacionConjunta(new HojaCampoService().consultarUltimaTasacionConjunta(identificador.getPlan(), identificador.getReferencia(), identificador.getHojaCampo()));
			
			if (HojaCampoJAXBService.INSTANCE.getTasacionHC().getPeritacion() != null && HojaCampoJAXBService.INSTANCE.getTasacionHC().getPeritacion().getVistoBuenoRiesgos() == null)
				HojaCampoJAXBService.INSTANCE.getTasacionHC().getPeritacion().setVistoBuenoRiesgos("N");
			
			// Default for the risk approval flag, set just as abrir does, so the template sees "N"
			// rather than null.
			PlantillaTasacionHC hc = new EntornoService().cargarInformacionTasacionHC(HojaCampoJAXBService.INSTANCE.getTasacionHC());
					
			// The result list carries a success flag at index 0 and the generated file path at
			// index 1; both must hold for the success branch.
			List resultado = new Impresion().imprimirTasacionHC(hc);			
							
			if (resultado.get(0).equals(true) && resultado.get(1) != null) {
				
				// Kept in a final local so the anonymous Runnable can read the path.
				final List listaResultado = resultado;
				
				Platform.runLater(new Runnable() {
    		        @SuppressWarnings("unchecked")
					@Override
    		        public void run() {
    					Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.INFORMATION, "IMPRESION PDF", null,
    							"Impresión PDF realizada correctamente", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

    					// The PDF opens only when the user accepts the dialog with OK; closing it
    					// any other way leaves the file unopened.
    					if (result.isPresent() && result.get() == ButtonType.OK) {
    						try {

    							// Hands the path to the Windows file protocol handler through
    							// rundll32, so the default viewer opens it. The file is then
    							// marked for deletion when the JVM exits, not immediately, so the
    							// viewer can still read it.
    							Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "+ listaResultado.get(1));
    							File pdfFile = new File((String)listaResultado.get(1));
    							pdfFile.deleteOnExit();

    						} catch (IOException e1) {
    							e1.printStackTrace();
    						}
    					}
    		        }
				});
			} else {
				
				Platform.runLater(new Runnable() {
    		        @Override
    		        public void run() {
    		        	AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR IMPRESION PDF", null,
    							"Error en la impresión de la hoja de campo.", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
    		        }
    		    });
			}
					
		} catch (Exception e) {
			// Any failure in loading, template building or printing ends here with the same error
			// dialog that a false result produces.
			LOGGER.error("ERROR EN imprimirPDFHojaCampo: ", e);
			
			Platform.runLater(new Runnable() {
		        @Override
		        public void run() {
		        	AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR IMPRESION PDF", null,
							"Error en la impresión de la hoja de campo.", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		        }
		    });
		}
	
	}

	/**
	 * Entorno hoja de campo: Copiar el fichero que corresponda al registro seleccionado
	 */
	@FXML
	public void entornoCopiar() {

		// Any exception in this method is logged and swallowed. Because the counter update is the
		// last step, a failed copy never advances the stored document number.
		try {

			MainApp.tipologia = 1;
			ConstantesEntorno.aperturaConsulta = false;
			rootController.deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Copiar una hoja de campo. Opción con temas pendientes de ser implementados.");
			cerrarMensaje();

			// Al ser copiar debemos generar una nueva Hoja de Campo:

			MainApp.controlHojaCampo = "CopiarHC";

			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/hojaCampo/view/HojaCampo.fxml"));
			
			// Número de la siguiente hoja de campo
			
			TiposDocumentosService tiposDocumentosService = new TiposDocumentosService();
			// The new document number is the last stored number plus one; for example, 120 gives
			// 121. When nothing is stored, the number comes from the first perito further down.
			Integer numHoj = tiposDocumentosService.obtenerUltimoNumero();
			
			if (numHoj != null) {
				numHoj++;
			}
			
			Identificador identificador = new Identificador();
			identificador.setHojaCampo(Integer.parseInt(rowSelected.getHOJA_CAMPO()));
			identificador.setPlan(Integer.parseInt(rowSelected.getPLAN()));
			identificador.setReferencia(rowSelected.getREFERENCIA_POLIZA());

			// The source document is loaded and then changed in place into the copy: new number,
			// copy flag "S" and zeroed plot data.
			HojaCampoJAXBService.INSTANCE.cargarTasacion(identificador, rowSelected.getESTADO_HC());

			MainApp.tasacionHC = HojaCampoJAXBService.INSTANCE.getTasacionHC();
			new Cargador().loadPeritos();
			if (numHoj == null) {
				// This runs after the copied document is loaded, so it reads the first perito of
				// the copied document. Digit 4 and code 27 give "427001", which becomes 427001.
				// A result beyond the int range throws NumberFormatException.
				numHoj = Integer.valueOf(((Perito) MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().get(0)).getDigito().toString() + ((Perito) MainApp.tasacionHC.getPeritacion().getPeritos().getPerito().get(0)).getCodigo().toString() + "001");
			}
			MainApp.tasacionHC.getIdentificador().setHojaCampo(numHoj);
			MainApp.tasacionHC.getCabecera().setEsHojaCampoCopiaCrear("S");

			// Hoja and parcela are reset to 0, and the first insured capital's surface and both
			// quantities go to zero, but only when that list exists, has items and its first item
			// is not null.
			MainApp.tasacionHC.getParcelaContratacion().setHoja(0);
			MainApp.tasacionHC.getParcelaContratacion().setParcela(0);
			if (MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados() != null && MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado() != null 
					&& MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().size()>0 && MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0) != null) {
	        	((CapitalAsegurado)MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setSuperficie(BigDecimal.ZERO);
	            ((CapitalAsegurado)MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setCantidadPrincipal(BigDecimal.ZERO);
	            ((CapitalAsegurado)MainApp.tasacionHC.getParcelaContratacion().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setCantidadComplementaria(BigDecimal.ZERO); 
        	}

			// The real plot gets the same reset without the guards, so a missing or empty capital
			// list here throws and the catch logs it before the view is replaced.
			MainApp.tasacionHC.getParcelaReal().setHoja(0);
			MainApp.tasacionHC.getParcelaReal().setParcela(0);
			((CapitalAsegurado)MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setSuperficie(BigDecimal.ZERO);
            ((CapitalAsegurado)MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setCantidadPrincipal(BigDecimal.ZERO);
            ((CapitalAsegurado)MainApp.tasacionHC.getParcelaReal().getCosecha().getCapitalesAsegurados().getCapitalAsegurado().get(0)).setCantidadComplementaria(BigDecimal.ZERO);

            // Validation runs in copy mode on the modified document before the view is built from
            // it.
            new Validador("Copiar", 0).ejecutarValidaciones();
            
			mainApp.getRootController().panelCentral.getChildren().clear();
			mainApp.getRootController().panelCentral.getChildren().addAll((VBox) loader.load());

			HojaCampoController controller = loader.getController();
			controller.setEntornoController(entornoControllerInstance);
			controller.setMainApp(mainApp);

			// The breadcrumb shows the new number, not the number of the source document.
			mainApp.getRootController().setBread(mainApp.getRootController().getMigaHojaCampo(), "Hoja de campo " + MainApp.tasacionHC.getIdentificador().getHojaCampo().toString());
			
			// Stores the number used, so the next copy starts from it; when the number was built
			// from the perito, that value is stored.
			tiposDocumentosService.insertUpdateUltimoNumero(numHoj);
		} catch (Exception e) {
			
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),
					"Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Entorno admin: Eliminar el fichero que corresponda al registro seleccionado
	 */
	@FXML
	public void entornoEliminar() {

		try {
			// States "3", "5", "7" and "9" cannot be deleted, and only an error dialog is shown.
			if (Arrays.asList(new String[]{"3","5","7","9"}).contains(rowSelected.getESTADO_HC())) {
				AlertUtils.generarVentanaEmergente(Alert.AlertType.ERROR, "ERROR ELIMINAR", "Eliminación hoja de campo", "El estado de hoja de campo no permite su eliminación",
						true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
			} else {
				Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(Alert.AlertType.CONFIRMATION, "ELIMINACIÓN DE PARCELAS", "Se ha seleccionado una tasación",
						"¿Desea eliminar la tasación seleccionada?", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				// Only OK deletes; any other button closes the popup and logs the cancellation. An
				// empty Optional throws at get() and ends in the catch below.
				if (result.get() == ButtonType.OK) {
					Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Se ha aceptado la operación de eliminación");
					cerrarMensaje();
					// A RuntimeException rethrown by eliminarHojasDeCampo after its rollback also
					// lands in this catch and is only logged.
					eliminarHojasDeCampo();
				} else {
					cerrarMensaje();
					Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "Se ha cancelado la operación de eliminación");
				}
			}
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),
					"Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}

	}

	/**
	 * Removes the selected document from the list, moves its detail and XML to the trash tables,
	 * deletes them, and updates the agenda. The database steps run inside one transaction that is
	 * committed at the end, or rolled back when a step fails.
	 */
	private void eliminarHojasDeCampo() {

		// La lista se va eliminando a la vez que el entorno
		entornoControllerInstance.quitarFiltro = false;
		// quitarFiltro stays false while the tables change and the row is removed, and is set back
		// to true afterwards, whether the deletion is committed or rolled back.

		Integer hojaCampo = Integer.parseInt(rowSelected.getHOJA_CAMPO());
		Integer plan = Integer.parseInt(rowSelected.getPLAN());
		String referenciaPoliza = rowSelected.getREFERENCIA_POLIZA();
		String nifAsegurado = rowSelected.getNIF_ASEGURADO();

		try {
			// Copia de seguridad en la papelera
			EntornoService entornoService = new EntornoService();
			TransactionManager.INSTANCE.begin();
			// Both trash inserts come before the deletes, so the detail and XML rows are copied
			// while they still exist. The values pass through Utils.stringToInteger and
			// Utils.stringNullCheck, not through parseInt.
			entornoService.insertarPapeleraDetalle(Utils.stringToInteger(rowSelected.getPLAN()), Utils.stringNullCheck(rowSelected.getREFERENCIA_POLIZA()), 
					Utils.stringNullCheck(rowSelected.getNIF_ASEGURADO()), Utils.stringToInteger(rowSelected.getHOJA_CAMPO()));
			entornoService.insertarPapeleraXML(Utils.stringToInteger(rowSelected.getPLAN()), Utils.stringNullCheck(rowSelected.getREFERENCIA_POLIZA()), 
					Utils.stringNullCheck(rowSelected.getNIF_ASEGURADO()), Utils.stringToInteger(rowSelected.getHOJA_CAMPO()));

			// ELIMINA TABLAS BBDD
			entornoService.deleteHCTasacionDetalle(Utils.stringToInteger(rowSelected.getHOJA_CAMPO()), Utils.stringToInteger(rowSelected.getPLAN()),
					Utils.stringNullCheck(rowSelected.getREFERENCIA_POLIZA()), Utils.stringNullCheck(rowSelected.getNIF_ASEGURADO()));
			entornoService.deleteHCTasacionXML(Utils.stringToInteger(rowSelected.getHOJA_CAMPO()), Utils.stringToInteger(rowSelected.getPLAN()),
					Utils.stringNullCheck(rowSelected.getREFERENCIA_POLIZA()), Utils.stringNullCheck(rowSelected.getNIF_ASEGURADO()));

			// ELIMINA DE LA AGENDA
			refrescarAgenda(rowSelected);
		
			TransactionManager.INSTANCE.commit();
			// The row leaves the shared list only after a successful commit.
			MainApp.oListEntornos.remove(rowSelected);
		} catch (RuntimeException e) {
			// Nothing of a deletion that fails is kept, and the row stays listed.
			TransactionManager.INSTANCE.rollback();
			throw e;
		} finally {
			entornoControllerInstance.quitarFiltro = true;
		}
	}

	/**
	 * Does nothing unless the row has both an appointment date and an hour. The date is read with
	 * LocalDate.parse, so it must be ISO text such as "2020-05-14"; other text throws
	 * DateTimeParseException, a RuntimeException that makes eliminarHojasDeCampo roll back.
	 */
	private void refrescarAgenda(Entorno entorno) {
		if (StringUtils.isNotBlank(entorno.getCita_fecha()) && StringUtils.isNotBlank(entorno.getCita_hora())) {
			EntornoService entornoService = new EntornoService();
			// La cita solo se borra de la agenda si no le quedan otras tasaciones pendientes
			if (entornoService.contarDatosAgendaPendientes(LocalDate.parse(entorno.getCita_fecha()), entorno.getCita_hora()) <= 1) {
				entornoService.deleteDatosEntornoAgendaDetalle(LocalDate.parse(entorno.getCita_fecha()), entorno.getCita_hora(), Integer.parseInt(entorno.getPLAN()),
						Integer.parseInt(entorno.getHOJA_CAMPO()));
				entornoService.deleteDatosEntornoAgenda(LocalDate.parse(entorno.getCita_fecha()), entorno.getCita_hora());
			} else {
				entornoService.deleteDatosEntornoAgendaDetalle(LocalDate.parse(entorno.getCita_fecha()), entorno.getCita_hora(), Integer.parseInt(entorno.getPLAN()),
						Integer.parseInt(entorno.getHOJA_CAMPO()));
			}
			// Set only when an appointment was touched; rows without an appointment leave it
			// unchanged.
			MainApp.cargaDatosAgenda = true;
		}
	}

	/**
	 * Entorno admin: citar fecha
	 */
	@FXML
	public void entornoCitar() {
		try {
			// Delegates to the list controller with the selected row; any failure is logged and
			// swallowed.
			entornoControllerInstance.showCitaCrearEntorno(rowSelected);
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),
					"Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

	/**
	 * Entorno admin: Cierra mensaje Opciones de tipo popup
	 */
	@FXML
	public void entornoOpcionesCerrar() {

		try {
			// cerrarMensaje already catches its own errors, so this catch sees only what escapes
			// it.
			cerrarMensaje();
		} catch (Exception e) {
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),
					"Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
}
