/*
 * Controls the popup that edits an agenda appointment. initialize sets up the hour and minute
 * spinners, and init fills the date picker, spinners and note from the selected row.
 * comprobarCitaEntorno asks EntornoService whether the chosen date and time already hold an
 * appointment. aceptarCitaAgenda saves the change and refreshes the dashboard list. The row kept
 * by init supplies the original date and time that identify the record to update.
 */
package agro.tasclient.agenda.controller;

import agro.tasclient.agenda.model.Agenda;
import agro.tasclient.agenda.service.AgendaService;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXDatePicker;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.TextArea;
import javafx.scene.layout.Pane;

import org.apache.log4j.Logger;

public class CitaAgendaController {

	private Logger LOGGER = Logger.getLogger(CitaAgendaController.class);
	private DashboardController dashboardControllerInstance;
	@FXML
	private JFXDatePicker fechaCita = new JFXDatePicker();
	@FXML
	private TextArea notaCita = new TextArea();
	@FXML
	private Spinner horaCita;
	@FXML
	private Spinner minutoCita;
	@FXML
	private Pane pnl_notaCita;
	@FXML
	private Label mensajeCita;

	String horaCitacompleta = "";

	Agenda rowSelected;

	final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	@FXML
	private void initialize() {
		try {
			fechaCita.setShowWeekNumbers(false);

			horaCita.getStyleClass().add("split-arrows-vertical");
			horaCita.setId("horaCita");
			// Hours run from 0 to 23, starting at 12, in steps of 1.
			SpinnerValueFactory<Integer> valueFactory = new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 23, 12, 1);
			horaCita.setValueFactory(valueFactory);

			minutoCita.getStyleClass().add("split-arrows-vertical");
			minutoCita.setId("minutoCita");
			// Minutes run from 0 to 55, starting at 0, and the arrows move in steps of 5.
			SpinnerValueFactory<Integer> valueFactory1 = new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 55, 0, 5);
			minutoCita.setValueFactory(valueFactory1);
		} catch (Exception ex) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}
	}

	public void init(DashboardController dashboardControllerInstance) {
		this.dashboardControllerInstance = dashboardControllerInstance;
	}

	/**
	 * The row's fecha must be ISO yyyy-MM-dd and its hora HH:mm, which the spinners take.
	 */
	public void init(DashboardController dashboardControllerInstance, Agenda rowSelected) {
		try {
			this.dashboardControllerInstance = dashboardControllerInstance;
			this.rowSelected = rowSelected;

			fechaCita.setPromptText(this.rowSelected.getFecha());
			fechaCita.setValue(LocalDate.parse(this.rowSelected.getFecha()));
			// Hour and minute come from fixed positions in the time text, so "09:45" gives 9 and
			// 45.
			horaCita.getValueFactory().setValue(Integer.valueOf(this.rowSelected.getHora().substring(0, 2)));
			minutoCita.getValueFactory().setValue(Integer.valueOf(this.rowSelected.getHora().substring(3, 5)));
			notaCita.setText(this.rowSelected.getNota());
			pnl_notaCita.setVisible(true);

		} catch (Exception ex) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}
	}

	@FXML
	public void closeCitaAgenda() {
		dashboardControllerInstance.hidePopupModificarCitaAgenda();
	}

	@FXML
	public void aceptarCitaAgenda() {

		try {

			String horaCitaTotal = "";
			String horaCitaHora = "";
			String horaCitaMinutos = "";

			// Single-digit values get a leading zero, so hour 7 and minute 5 build "07:05".
			if (horaCita.getValue().toString().length() == 1) {
				horaCitaHora = "0" + horaCita.getValue();
			} else {
				horaCitaHora = horaCita.getValue() + "";
			}

			if (minutoCita.getValue().toString().length() == 1) {
				horaCitaMinutos = "0" + minutoCita.getValue();
			} else {
				horaCitaMinutos = minutoCita.getValue() + "";
			}

			AgendaService agendaService = new AgendaService();
			
					
			// The original date and time from rowSelected locate the record, and the picker date,
			// the padded new time and the note text replace it. The list is reloaded before the
			// popup is hidden.
			agendaService.updateDatosAgenda(LocalDate.parse(rowSelected.getFecha()), rowSelected.getHora(), fechaCita.getValue(), horaCitaHora+":"+horaCitaMinutos, notaCita.getText());

			dashboardControllerInstance.agendaVerCitasPendientes();
			dashboardControllerInstance.hidePopupModificarCitaAgenda();

		} catch (Exception ex) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}

	}
	
	@FXML
	public void comprobarCitaEntorno() {

		try {
			// Without a date only the warning is shown and the note panel is hidden, so no lookup
			// runs.
			if (fechaCita.getValue() == null) {
				mensajeCita.setText("Seleccione una fecha");
				mensajeCita.setStyle("-fx-text-fill: #FF0000;");
				pnl_notaCita.setVisible(false);
			} else {

				EntornoService entornoServicio = new EntornoService();

				String horaCitaTotal = "";
				String horaCitaHora = "";
				String horaCitaMinutos = "";

				if (horaCita.getValue().toString().length() == 1) {
					horaCitaHora = "0" + horaCita.getValue();
				} else {
					horaCitaHora = horaCita.getValue() + "";
				}

				if (minutoCita.getValue().toString().length() == 1) {
					horaCitaMinutos = "0" + minutoCita.getValue();
				} else {
					horaCitaMinutos = minutoCita.getValue() + "";
				}

				// SI LA FECHA / HORA YA ESTÁ OCUPADA, MOSTRAR LA NOTA EXISTENTE
				if (entornoServicio.comprobarCitaEntorno(fechaCita.getValue(),
						horaCitaHora + ":" + horaCitaMinutos) != null
						&& entornoServicio.comprobarCitaEntorno(fechaCita.getValue(), horaCitaHora + ":" + horaCitaMinutos)
								.length() > 0) {

					// The occupied branch needs a non-null, non-empty result; the same lookup runs
					// again here to copy that text into the note area.
					notaCita.setText(entornoServicio.comprobarCitaEntorno(fechaCita.getValue(),
							horaCitaHora + ":" + horaCitaMinutos));
					mensajeCita.setText("Fecha / Hora ya ocupada");
					mensajeCita.setStyle("-fx-text-fill: #FF0000;");
				} else {
					mensajeCita.setText("Fecha / Hora disponible");
					mensajeCita.setStyle("-fx-text-fill: #368FE9;");
				}

				// Shown in both outcomes so the note can be read or edited next to the
				// availability message.
				pnl_notaCita.setVisible(true);

			}

		} catch (Exception ex) {
			LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
			ex.printStackTrace();
		}
	}
}
