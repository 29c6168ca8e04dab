/*
 * Handles the popup that picks a date range for the dashboard agenda. aceptarVerMas checks both
 * pickers, replaces the shared appointment list with the records in that range, writes a count
 * into the dashboard title, closes the popup and enables the pending panel. cancelarVerMas only
 * closes the popup. init must supply the dashboard before either action runs.
 */
package agro.tasclient.agenda.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.service.AgendaService;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXDatePicker;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class AgendaVerMasController implements Initializable{
	
	private Logger LOGGER = Logger.getLogger(AgendaVerMasController.class);
	private MainApp mainApp;
	private DashboardController dashboardControllerInstance;
	private @FXML JFXDatePicker fechaInicialAgenda= new JFXDatePicker();
	private @FXML JFXDatePicker fechaFinalAgenda= new JFXDatePicker();
	private @FXML Label mensajeVerMas= new Label();
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		try {
			// If this fails, the error is logged and loading continues.
			fechaInicialAgenda.setShowWeekNumbers(false);
			fechaFinalAgenda.setShowWeekNumbers(false);
		} catch(Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	public void init(DashboardController dashboardControllerInstance) {
		this.dashboardControllerInstance = dashboardControllerInstance;
	}
	
	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}
	
	@FXML 
	public void aceptarVerMas() {
		try {
			// The start date is checked first; the label reports the first missing date and
			// nothing else changes.
			if(fechaInicialAgenda.getValue() == null) {
				mensajeVerMas.setText("Fecha inicial no definida");
			}else if(fechaFinalAgenda.getValue() == null) {
				mensajeVerMas.setText("Fecha final no definida");
			}else {
				AgendaService agendaService = new AgendaService();
				// Replaced in one step so the shared list holds only the chosen range.
				MainApp.oListAgendaCitas.setAll(agendaService.cargarDatosAgendaEntre(fechaInicialAgenda.getValue(), fechaFinalAgenda.getValue()));
				// The count comes from a second service query over the same range, separate from
				// the list load above.
				dashboardControllerInstance.agendaTitulo.setText(
						"Mostrando "+agendaService.contarDatosAgendaEntre(fechaInicialAgenda.getValue(),
								fechaFinalAgenda.getValue())+" parcelas programadas entre "+fechaInicialAgenda.getValue()+
								" y "+fechaFinalAgenda.getValue()
						);
				dashboardControllerInstance.hidePopupVerMasAgenda();
				dashboardControllerInstance.agendaCitasPendientes.setStyle("-fx-text-fill: #288F46;");
				dashboardControllerInstance.panelMostrarPendientes.setDisable(false);
			}			
		}catch(Exception e) {
			// The popup stays open with this message; if the failure came after setAll, the shared
			// list has already been replaced.
			mensajeVerMas.setText("Error al cargar la agenda");
			LOGGER.error("Se ha producido un error en la clase "+getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}
	
	@FXML
	public void cancelarVerMas() {
		try {
			dashboardControllerInstance.hidePopupVerMasAgenda();
		}catch(Exception e) {
			LOGGER.error("Se ha producido un error en la clase "+getClass().getName()+", método: "+Utils.getNombreMetodo());
			e.printStackTrace();
		}
	}

}
