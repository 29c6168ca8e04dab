/*
 * Fills a popup for one agenda row. init stores the dashboard controller, asks
 * AgendaService.cargarDatosAsegurados for the strings tied to the row's date and time, and writes
 * them into labelNombres. cerrarMensaje then uses the stored controller to hide the popup, so init
 * must run first. Either method logs and prints any exception and leaves the popup as it is.
 */
package agro.tasclient.agenda.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.agenda.service.AgendaService;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.utils.Utils;

import java.net.URL;
import java.time.LocalDate;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.apache.log4j.Logger;

public class AseguradoAgendaController implements Initializable {

	private Logger LOGGER = Logger.getLogger(AseguradoAgendaController.class);
	private MainApp mainApp;
	private DashboardController dashboardControllerInstance;

	@FXML
	Label labelNombres;
	@FXML
	Label labelCantidades;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	public void init(DashboardController dashboardControllerInstance, Agenda rowSelected) {
		try {

			this.dashboardControllerInstance = dashboardControllerInstance;

			String textoAsegurados = "";
			String textoCantidades = "";
			// getFecha must be ISO yyyy-MM-dd for LocalDate.parse; any other format throws before
			// the label is set.
			List<String> asegurados = new AgendaService().cargarDatosAsegurados(LocalDate.parse(rowSelected.getFecha()),
					rowSelected.getHora());


			// Each entry gets a trailing newline, so ["A", "B"] gives "A\nB\n"; an empty list
			// leaves the label empty.
			for (int i = 0; i < asegurados.size(); i++) {
				textoAsegurados = textoAsegurados + asegurados.get(i)+"\n";
			}

			labelNombres.setText(textoAsegurados);

		} catch (Exception ex) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}
	}

	public void cerrarMensaje() {
		try {
			dashboardControllerInstance.hidePopupAgendaDashboardAsegurado();
		} catch (Exception ex) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}
	}
	
	

	
	
}
