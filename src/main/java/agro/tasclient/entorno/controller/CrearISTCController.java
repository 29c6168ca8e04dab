/*
 * Validates a multi-record selection before an ISTC is created, then opens the ISTC view.
 * validarCondicionesISTC compares the selected records pairwise and encodes each failing record as
 * its HOJA_CAMPO plus a marker. It then opens the list dialog with that set and keeps the
 * resulting stage. The dialog calls back either confirmarISTCImpl or hidePopupCancelarCrearISTC,
 * and both close that stage. setMainApp must run before the popup opens, and setEntornoController
 * must run before confirming, since both values are passed on.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.inspeccionSTC.controller.GeneracionISTC;
import agro.tasclient.inspeccionSTC.controller.InspeccionSTCController;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import java.util.List;
import java.util.TreeSet;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class CrearISTCController {

	private Logger LOGGER = Logger.getLogger(CrearISTCController.class);

	private MainApp mainApp;
	private EntornoController entornoController;
	/**
	 * The selection given at construction; it is compared, shown in the dialog and handed to
	 * GeneracionISTC and to the ISTC controller.
	 */
	private List<Entorno> selectedRecordMultiple;
	private final String POPUP_CREAR_DIALOG_ISTC = "/agro/tasclient/entorno/view/dialog/CrearDialog_ISTC.fxml";
	private Stage stageCrearISTC;

	public CrearISTCController(List<Entorno> selectedRecordMultiple) {
		this.selectedRecordMultiple = selectedRecordMultiple;
	}

	public void validarCondicionesISTC() {
		
		String[] camposValidacionesISTC = {"REFERENCIA_POLIZA", "NIF_ASEGURADO", "PLAN", "PARCELA"};
		
		TreeSet<String> parcelasRequisitosNoCumplidos = null ;
		
		// A single record has nothing to compare with, so validation runs only for two or more
		// records.
		if (selectedRecordMultiple.size() > 1) {
			
			parcelasRequisitosNoCumplidos = ejecutarValidacionesISTC(camposValidacionesISTC);
		}
		
		// The set passed on is never null: a skipped validation becomes an empty
		// TreeSet.
		stageCrearISTC = PopupUtils.showPopUpGeneric(POPUP_CREAR_DIALOG_ISTC, new Stage(), mainApp, -1.0, -1.0,
				this, new CrearISTCDialogController(), selectedRecordMultiple, false, null, parcelasRequisitosNoCumplidos == null ? new TreeSet<>() : parcelasRequisitosNoCumplidos, "init", false);
		 
	}


	/**
	 * Función que ejecuta las validaciones necesarias para lanzar la ISTC.
	 * Posibles casos donde no es posible lanzar la ISTC:
	 * - La referencia de seguro + nifasegurado + plan no son iguales en todas las parcelas seleccinadas
	 * - Las parcelas seleccionadas tiene entre ellas el campo: N_HOJA y N_PARCELA identicos
	 * @param camposValidacionesTasacionConjunta
	 * @return parcelasRequisitosNoCumplidos
	 */
	private TreeSet<String> ejecutarValidacionesISTC(String[] camposValidacionesTasacionConjunta) {
		
		TreeSet<String> parcelasRequisitosNoCumplidos = new TreeSet<>();
		
		try {
			
			// Each record is compared only with earlier ones and is flagged on its first mismatch,
			// so the first record is never flagged in this pass. With two records on different
			// policies, only the second one's HOJA_CAMPO gets the "- " marker.
			for (int i = 0; i < selectedRecordMultiple.size(); i++) {

				for (int j = 0; j < i; j++) {
					
					if (!selectedRecordMultiple.get(i).getREFERENCIA_POLIZA().equals(selectedRecordMultiple.get(j).getREFERENCIA_POLIZA()) || 
						!selectedRecordMultiple.get(i).getPLAN().equals(selectedRecordMultiple.get(j).getPLAN()) ||
						!(selectedRecordMultiple.get(i).getNIF_ASEGURADO()).equals(selectedRecordMultiple.get(j).getNIF_ASEGURADO())) {
				
						parcelasRequisitosNoCumplidos.add(selectedRecordMultiple.get(i).getHOJA_CAMPO() + "- ");
						break;
					}
					
				}
			}
			
			// A later record whose N_HOJA and N_PARCELA both equal an earlier one's gets the
			// "-Amarillo" marker, and the first of the pair stays unmarked. A record can carry
			// both markers as two separate set entries.
			for (int i = 0; i < selectedRecordMultiple.size(); i++) {

				for (int j = 0; j < i; j++) {
					
					if (selectedRecordMultiple.get(i).getN_HOJA().equals(selectedRecordMultiple.get(j).getN_HOJA()) &&
						selectedRecordMultiple.get(i).getN_PARCELA().equals(selectedRecordMultiple.get(j).getN_PARCELA())) {
				
						parcelasRequisitosNoCumplidos.add(selectedRecordMultiple.get(i).getHOJA_CAMPO() + "-Amarillo");
						break;
					}
					
				}
			}
			
			return parcelasRequisitosNoCumplidos;
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			// Any exception flags every selected record as not meeting the requirements.
			for (Entorno entorno : selectedRecordMultiple) {
				parcelasRequisitosNoCumplidos.add(entorno.getHOJA_CAMPO() + "- ");
			}
			return parcelasRequisitosNoCumplidos;
		}
		
	}

	public void confirmarISTCImpl() {
		PopupUtils.hidePopUpGeneric(stageCrearISTC);
		
		// Setting tipologia to 3 and clearing the error, warning and observation lists happen
		// before the view loads, so the new view starts with those lists empty.
		MainApp.tipologia = 3;
		MainApp.oListErrores.clear();
        MainApp.oListAvisos.clear();
        MainApp.oListObservacionesValidaciones.clear();
		
		//Carga la vista ISTC
		try {
			// GeneracionISTC is built from the selection before the FXML is loaded; if it throws,
			// the view change is skipped and the error is only logged.
			new GeneracionISTC(selectedRecordMultiple);
			
			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(),
					"Abrir ISTC.");

			// CARGA LA PÁGINA
			FXMLLoader loader = new FXMLLoader();
			loader.setLocation(MainApp.class.getResource("/agro/tasclient/inspeccionSTC/view/InspeccionSTC.fxml"));
			// The central panel is emptied first so the ISTC view replaces whatever was shown.
			mainApp.getRootController().panelCentral.getChildren().clear();

			mainApp.getRootController().panelCentral.getChildren().addAll(new Node[]{(VBox) loader.load()});

			// OBTENEMOS EL CONTROLER
			InspeccionSTCController controller = loader.getController();

			// LO INICIALIZAMOS
			controller.setMainApp(mainApp);
			// The controller is registered with MainApp and then initialised with the
			// EntornoController and the selection, so setEntornoController must have been called
			// earlier.
			mainApp.setObjInspeccionSTCController(controller);
			controller.init(entornoController, selectedRecordMultiple);
			
		} catch (Exception e) {
            Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.ERROR.getTipo(), "Se ha producido un error en la clase "
            		+ this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
         }
	}
	
	public void hidePopupCancelarCrearISTC() {
		PopupUtils.hidePopUpGeneric(stageCrearISTC);
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	public void setEntornoController(EntornoController entornoController) {
		this.entornoController = entornoController;
	}
}
