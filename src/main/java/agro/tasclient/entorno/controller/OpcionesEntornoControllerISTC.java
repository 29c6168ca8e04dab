/*
 * Drives the options popup shown for one selected ISTC row of the environment list, letting the
 * user open, consult, delete or print that inspection. The host calls setMainApp,
 * setRootController and init before any button handler runs, because every action reads the
 * selected row and uses the main app. Opening and consulting load the inspection into the shared
 * static MainApp.inspeccionSTC and replace the central panel with the inspection view. Deleting
 * shows a modal confirmation popup that calls back into this controller. Printing runs on a
 * background task and reports back to the user on the JavaFX thread.
 */
package agro.tasclient.entorno.controller;

import agro.impresionistc.sisco.pdf.Impresion;
import agro.impresionistc.sisco.pdf.dto.PlantillaInspeccionSTC;
import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.constants.ConstantesEntorno.Trazas;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.inspeccionSTC.controller.InspeccionSTCController;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCJAXBService;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.AlertUtils;
import agro.tasclient.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

public class OpcionesEntornoControllerISTC implements Initializable {
		
	private Logger LOGGER = Logger.getLogger(OpcionesEntornoControllerISTC.class);
	private final String PATH_POPUP = "/agro/tasclient/entorno/view/dialog/";
	private final String POPUP_OPCIONES_ELIMINARHC_CORROBORAR_ISTC = PATH_POPUP + "OpcionesDialog_CorroborarEliminarISTC.fxml";
	
	private Stage corroborarEliminarStage = null;	
	private MainApp mainApp;
	private RootController rootController;
	/**
	 * Owner of the options popup; each action closes the popup through it.
	 */
	private EntornoController entornoControllerInstance;
	
	/**
	 * The row whose year, inspection number, plan, policy reference and insured NIF feed every
	 * load, delete and print call; set only by init.
	 */
	private Entorno rowSelected;
	
	@FXML
	Label labelNombres;
	@FXML
	Label labelCantidades;
	@FXML
	Pane panelAbrir;
	@FXML
	Pane panelConsultar;
	@FXML
	Pane panelEliminar;
	@FXML
	Pane panelImprimir;
	@FXML
	Pane panelCerrar;
	
	@FXML
	private HBox hBoxOpciones;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	public void setRootController(RootController rootController) {
		this.rootController = rootController;
	}
	
	/**
	 * Hides option panes by index according to the row's ESTADO_ISTC, leaving the box unchanged
	 * for any other state. Indices are removed from highest to lowest so earlier removals do not
	 * shift later targets: for state "5", removing 3, then 2, then 0 from four panes leaves only
	 * the pane originally at index 1. A null state throws here, since equals is called on it.
	 */
	public void init(EntornoController entornoControllerInstance, Entorno rowSelected){
		
		this.entornoControllerInstance = entornoControllerInstance;
		this.rowSelected = rowSelected;
		
		if(this.rowSelected.getESTADO_ISTC().equals("2") || this.rowSelected.getESTADO_ISTC().equals("4")) {
			hBoxOpciones.getChildren().remove(2);
		} else if(this.rowSelected.getESTADO_ISTC().equals("5")) {
			hBoxOpciones.getChildren().remove(3);
			hBoxOpciones.getChildren().remove(2);
			hBoxOpciones.getChildren().remove(0);
		}  else if(this.rowSelected.getESTADO_ISTC().equals("6")) {
			hBoxOpciones.getChildren().remove(3);
		}  else if(this.rowSelected.getESTADO_ISTC().equals("7")) {
			hBoxOpciones.getChildren().remove(3);
			hBoxOpciones.getChildren().remove(0);
		} 
	}
	
	/**
	 * Errors are logged and swallowed, so callers go on even if the popup could not be hidden.
	 */
	public void cerrarMensaje() {
		try {
			entornoControllerInstance.hidePopupOpcionesEntorno();
		} catch (Exception e) {
			Utils.printTrace(LOGGER, Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	
	@FXML
	public void entornoAbrir() {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "entornoAbrir()"); 
		// Edit mode: abrir passes false to deshabilitarGuardar, leaving saving enabled.
		ConstantesEntorno.aperturaConsulta = false;		
		Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(AlertType.CONFIRMATION, "CREAR ISTC", "", "En caso de estar firmada,\nse perderá la firma.", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");

		if(result.get() == ButtonType.OK) {	
			abrir();
			
			// Runs after abrir, so it clears the signature of the freshly loaded inspection; if
			// abrir failed, inspeccionSTC is null and this is skipped.
			if(MainApp.inspeccionSTC != null && MainApp.inspeccionSTC.getFirma() != null) {
				MainApp.inspeccionSTC.getFirma().setFirmaAsegurado(null);
				MainApp.inspeccionSTC.getFirma().setChkFirma("N");
			}
		} else {
			// Cancelling drops any inspection still held in the shared static field.
			MainApp.inspeccionSTC = null;
		}
		
		
	}
	
	@FXML
	public void entornoConsultar() {
		Utils.printTrace(LOGGER, Trazas.DEBUG.getTipo(), "entornoConsultar()"); 
		// Read-only mode: abrir passes true to deshabilitarGuardar.
		ConstantesEntorno.aperturaConsulta = true;
		abrir();
	}
	
	/**
	 * Shared by open and consult; the mode comes from ConstantesEntorno.aperturaConsulta, which
	 * the caller must set first.
	 */
	private void abrir(){
		rootController.deshabilitarGuardar(ConstantesEntorno.aperturaConsulta);
		try {
			Utils.printTrace(LOGGER, Trazas.ERROR.getTipo(), "Abrir ISTC existente.");
			// The popup is closed before loading, so it is gone even if loading then fails.
			cerrarMensaje();
			
			InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(Integer.parseInt(rowSelected.getANIO()), Integer.parseInt(rowSelected.getINSPECCION()));
			MainApp.inspeccionSTC = InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC();
			
			MainApp.controlHojaCampo = "AbrirISTC";
			
			List<String> hc = new ArrayList<String>();
			List<Entorno> hojasSeleccionadas = new ArrayList<Entorno>();
			
			InspeccionSTCService inspeccionSTCService = new InspeccionSTCService();
			// Returns the identifiers of the field sheets included in this inspection, looked up
			// by year, inspection number, plan, policy reference and insured NIF.
			hc = inspeccionSTCService.getInspeccionesSTCIncluidas(Integer.parseInt(rowSelected.getANIO()), Integer.parseInt(rowSelected.getINSPECCION()), Integer.parseInt(rowSelected.getPLAN()), this.rowSelected.getREFERENCIA_POLIZA(), this.rowSelected.getNIF_ASEGURADO());
						
			// Each sheet identifier becomes a minimal Entorno carrying the row's plan, policy and
			// NIF plus the sheet, with ESTADO_HC fixed at "10"; an empty result gives the
			// inspection view an empty list.
			for(String h : hc) {
				Entorno e = new Entorno();
				e.setPLAN(rowSelected.getPLAN());
				e.setREFERENCIA_POLIZA(rowSelected.getREFERENCIA_POLIZA());
				e.setNIF_ASEGURADO(rowSelected.getNIF_ASEGURADO());
				e.setHOJA_CAMPO(h.toString());
				e.setESTADO_HC("10");
				hojasSeleccionadas.add(e);
			}
			

			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/inspeccionSTC/view/InspeccionSTC.fxml"));
			// The central panel is cleared before the new view is added, so only the inspection
			// view stays visible.
			mainApp.getRootController().panelCentral.getChildren().clear();
			mainApp.getRootController().panelCentral.getChildren().addAll((VBox) loader.load());
		
			// The controller is wired to the environment controller and main app before init, and
			// is registered on mainApp so other screens can reach it.
			InspeccionSTCController controller = (InspeccionSTCController) loader.getController();
			controller.setEntornoController(entornoControllerInstance);
			controller.setMainApp(mainApp);
			mainApp.setObjInspeccionSTCController(controller);
			controller.setHojasCampoSeleccionadas(hojasSeleccionadas);			
			controller.init(entornoControllerInstance, hojasSeleccionadas);
			
			// Breadcrumb text is "ISTC " plus the loaded year, a dash and the inspection number,
			// so year 24 and inspection 7 give "ISTC 24-7".
			mainApp.getRootController().setBread(mainApp.getRootController().getMigaHojaCampo(), "ISTC " + MainApp.inspeccionSTC.getIdentificador().getAnio() + "-" + MainApp.inspeccionSTC.getIdentificador().getInspeccion());
			
		} catch (Exception e) {
			Utils.printTrace(LOGGER, Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
			// On any failure the partly loaded inspection is discarded before the error alert is
			// shown.
			MainApp.inspeccionSTC = null;
			AlertUtils.generarVentanaEmergente(AlertType.ERROR, "ERROR ABRIR ISTC", null, "Error al abrir la ISTC.", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
		}
	}
	
	@FXML
	public void entornoEliminar() {	
		try {
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource(POPUP_OPCIONES_ELIMINARHC_CORROBORAR_ISTC));
			AnchorPane popup = (AnchorPane) loader.load();
			
			// The stage is kept in a field so the confirmation controller can later close it
			// through hidePopUpConfirmarEliminar.
			corroborarEliminarStage = new Stage();
			corroborarEliminarStage.centerOnScreen();
			// Window-modal and owned by the primary stage, so the main window is blocked until the
			// confirmation popup closes.
			corroborarEliminarStage.initModality(Modality.WINDOW_MODAL);
			corroborarEliminarStage.initOwner(mainApp.getPrimaryStage());
			corroborarEliminarStage.setResizable(false);		
			corroborarEliminarStage.initStyle(StageStyle.UNDECORATED);
			Scene scene = new Scene(popup);
			scene.getStylesheets().add(MainApp.rutaEstiloSeleccionado);
			corroborarEliminarStage.setScene(scene);
	 
			OpcionesCorroborarEliminarISTC controller = (OpcionesCorroborarEliminarISTC) loader.getController();
			// Passes this controller and the selected row so the confirmation popup can act on the
			// row and call back here.
			controller.init(this, rowSelected);
			corroborarEliminarStage.show();
			cerrarMensaje();
		} catch (Exception e) {
			Utils.printTrace(LOGGER, Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	/**
	 * Only valid after entornoEliminar has created the stage; before that the field is null.
	 */
	public void hidePopUpConfirmarEliminar(){
		corroborarEliminarStage.hide();
	}
	
	@FXML
	public void entornoOpcionesCerrar() {	
		try {
			cerrarMensaje();
		} catch (Exception e) {
			Utils.printTrace(LOGGER, Trazas.ERROR.getTipo(), "Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	@FXML
	public void entornoImprimir(){
						
		cerrarMensaje();
		// Marks the current operation as printing in the shared MainApp state before the
		// background work starts.
		MainApp.controlHojaCampo = "ImprimirISTC";
		
		Task<Object> tarea =  new Task<Object>() {
	        @Override protected Void call() throws Exception  {

				// One-second pause before the PDF work begins on the task's background thread.
				Thread.sleep(1000);
				hiloImpresionPDF();
	        	return null;
	        }
	    };
	    // mainApp runs the task and shows its progress bar.
	    mainApp.taskProgressBar(tarea);
	}
	
	/**
	 * Runs off the JavaFX thread, so every alert it raises is posted with Platform.runLater.
	 */
	public void hiloImpresionPDF() {

		try {					
			InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(Integer.parseInt(rowSelected.getANIO()), Integer.parseInt(rowSelected.getINSPECCION()));
			MainApp.inspeccionSTC = InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC();
			
			PlantillaInspeccionSTC plantillaInspeccionSTC = new EntornoService().cargarInformacionISTC(MainApp.inspeccionSTC);
			// The inspection is needed only to build the template, so the shared field is cleared
			// and no inspection stays current after printing.
			MainApp.inspeccionSTC = null;
			// Element 0: success flag, element 1: path of the generated PDF
			final List<?> resultado = new Impresion().imprimirInspeccionSTC(plantillaInspeccionSTC);
			
			// Success needs both a TRUE flag and a non-null path; otherwise the error alert is
			// shown.
			if (resultado.get(0).equals(Boolean.TRUE) && resultado.get(1) != null){					
				
				Platform.runLater(new Runnable() {
					  @Override 
					  public void run() {
						  
							
							Optional<ButtonType> result = AlertUtils.generarVentanaEmergente(AlertType.INFORMATION, "IMPRESION PDF", null, "Impresión PDF realizada correctamente", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
							if (result.isPresent() && result.get() == ButtonType.OK) {
								try {
									final String pdfFileName = (String) resultado.get(1);
									// The PDF is opened only if the user confirms the success
									// alert, using the Windows rundll32 file handler for the path.
									Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + pdfFileName);

									File f = new File((String) resultado.get(1));
									// The generated PDF is deleted when the JVM exits, not right
									// after it is opened.
									f.deleteOnExit();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
					  }
				});
			} else {
				Platform.runLater(new Runnable() {
					  @Override 
					  public void run() {
						  AlertUtils.generarVentanaEmergente(AlertType.ERROR, "ERROR IMPRESION PDF", null, "Error en la impresión ISTC.", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
					  }
				});
			}
		} catch(Exception e) {
			// Any failure while loading, building or printing is logged and reported to the user
			// on the JavaFX thread.
			LOGGER.error("ERROR EN imprimirISTC: ", e);
			Platform.runLater(new Runnable() {
				  @Override 
				  public void run() {
					  AlertUtils.generarVentanaEmergente(AlertType.ERROR, "ERROR IMPRESION PDF", null, "Error en la impresión de ISTC.", true, null, this.getClass().getResource(MainApp.rutaEstiloSeleccionado).toExternalForm(), "alert");
				  }
			});
		}
	}
}
