/*
 * Backs the popup that edits the occurrence dates of one risk, using the static
 * MainApp.oListRiesgosFechas as the table's data. The FXMLLoader calls initialize first, which
 * empties that list and builds the columns. The two-argument init then copies the risk label and
 * the risk combo's entries into the list. ponerFecha adds checked, non-repeated dates.
 * aceptarEditarRiesgo writes the list back to the combo and replaces the matching RiesgoTasar's
 * dates in MainApp.tasacionHC.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.model.RiesgosFechas;
import agro.tasclient.utils.FechaUtils;

import com.jfoenix.controls.JFXDatePicker;

import es.agroseguro.tablet2020.model.predocumento.FechaOcurrencia;
import es.agroseguro.tablet2020.model.predocumento.FechasOcurrencia;
import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.Callback;

public class HojaCampoInformacionRiesgosPopupEditarRiesgosController implements Initializable {

	private HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosControllerInstance;
	/**
	 * Sibling controller that supplies riesgoLabel and riesgoCombo and is asked to close this
	 * popup.
	 */
	private HojaCampoInformacionRiesgosRiesgosController hojaCampoInformacionRiesgosRiesgosControllerInstance;
	public HojaCampoInformacionRiesgosPopupEditarRiesgosController() {
	}

	private MainApp mainApp;
	/**
	 * Copy of the sibling's label text, shown in riesgosCaja.
	 */
	private String riesgo;
	@FXML
	private JFXDatePicker fechaRiesgos;
	@FXML
	private Label riesgosLabelErrores;
	@FXML
	public Label riesgosCaja;
	@FXML
	public TableView<RiesgosFechas> riesgosTablaFechas;
	@SuppressWarnings("rawtypes")
	TableColumn<RiesgosFechas, String> fecha;
	/**
	 * Holds the ButtonEliminarRiesgosCell for each row.
	 */
	TableColumn<RiesgosFechas, Boolean> eliminar;



	/**
	 * Initializes the controller class. This method is automatically called after
	 * the fxml file has been loaded.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {

		fechaRiesgos.setShowWeekNumbers(false);

		// The list is static and outlives earlier popups, so it is emptied here. The columns are
		// cleared so that a reload does not add them twice.
		MainApp.oListRiesgosFechas.clear();
		if(riesgosTablaFechas!=null){
			riesgosTablaFechas.getColumns().clear();
		}
		addColumnFecha();
		addColumnEliminar();

		// Binding the table to the shared list makes dates added by ponerFecha or init appear in
		// it.
		riesgosTablaFechas.setItems(MainApp.oListRiesgosFechas);

	}

	/**
	 * This method receives by param the actual RiesgosController
	 *
	 * @param paramRiesgosRiesgoController the actual RiesgosController
	 */
	public void init(HojaCampoInformacionRiesgosRiesgosController paramRiesgosRiesgoController) {
	}
	/**
	 * This method receives by param the actual RiesgosController
	 *
	 * @param hojaCampoInformacionRiesgosRiesgosControllerInstance the actual RiesgosController
	 * @param hojaCampoInformacionRiesgosControllerInstance the parent controller
	 */
	public void init(HojaCampoInformacionRiesgosRiesgosController hojaCampoInformacionRiesgosRiesgosControllerInstance,
			HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosControllerInstance) {
		this.hojaCampoInformacionRiesgosControllerInstance = hojaCampoInformacionRiesgosControllerInstance;
		this.hojaCampoInformacionRiesgosRiesgosControllerInstance = hojaCampoInformacionRiesgosRiesgosControllerInstance;

		riesgo = hojaCampoInformacionRiesgosRiesgosControllerInstance.riesgoLabel.getText();
		if (riesgo != null) {

			riesgosCaja.setText(riesgo);
		}
		// Each combo item becomes a row through + "" with its flag set to false. Items must
		// already be "dd-MM-yyyy" text, because aceptarEditarRiesgo parses every row with that
		// pattern.
		for (int i = 0; i < hojaCampoInformacionRiesgosRiesgosControllerInstance.riesgoCombo.getItems().size(); i++) {
			MainApp.oListRiesgosFechas.add(new RiesgosFechas(false,
					hojaCampoInformacionRiesgosRiesgosControllerInstance.riesgoCombo.getItems().get(i) + ""));
		}

	}

	public MainApp getMainApp() {
		return mainApp;
	}

	public void setMainApp(MainApp mainApp) {
		this.mainApp = mainApp;
	}

	@FXML
	private void aceptarEditarRiesgo() {
		riesgosLabelErrores.setVisible(false);
		// An empty list is rejected with "Rellene los datos", and nothing is written back.
		if (MainApp.oListRiesgosFechas.size() > 0) {

			try {
				// The combo is rebuilt in table order, and its prompt shows the first date.
				hojaCampoInformacionRiesgosRiesgosControllerInstance.riesgoCombo.getItems().clear();
				for (int i = 0; i < MainApp.oListRiesgosFechas.size(); i++) {
					hojaCampoInformacionRiesgosRiesgosControllerInstance.riesgoCombo.getItems()
							.add(MainApp.oListRiesgosFechas.get(i).getFecha());
				}
				hojaCampoInformacionRiesgosRiesgosControllerInstance.riesgoCombo
						.setPromptText(MainApp.oListRiesgosFechas.get(0).getFecha().toString());

				for (RiesgoTasar r : MainApp.tasacionHC.getPeritacion()
						.getRiesgosPeritacion().getRiesgoTasar()) {
					// Matches the RiesgoTasar whose code and descriptivo, joined by "-", equal the
					// label. For example, code 3 and descriptivo "ABC" give "3-ABC".
					if((r.getCodigo()+"-"+r.getDescriptivo()).equals(hojaCampoInformacionRiesgosRiesgosControllerInstance.riesgoLabel.getText())){
						// A new FechasOcurrencia replaces the earlier dates. Each loop pass adds
						// entry i and then sets its date, so entry indices follow the table rows.
						r.setFechasOcurrencia(new FechasOcurrencia());
						for(int i=0;i<MainApp.oListRiesgosFechas.size();i++){
							r.getFechasOcurrencia().getFechaOcurrencia().add(new FechaOcurrencia());
							r.getFechasOcurrencia()
							.getFechaOcurrencia().get(i).setFecha(new SimpleDateFormat("dd-MM-yyyy").parse(MainApp.oListRiesgosFechas.get(i).getFecha()));
						}

					}

				}
			} catch (ParseException e) {
				// The catch only prints the error, so the popup still closes after a parse
				// failure, with the combo already rebuilt.
				e.printStackTrace();
			}

			hidePopUp();

		} else {
			riesgosLabelErrores.setText("Rellene los datos");
			riesgosLabelErrores.setVisible(true);
		}
	}

	@FXML
	private void cancelarEditarRiesgo() {
		hidePopUp();
	}

	@FXML
	private void ponerFecha() {
		riesgosLabelErrores.setVisible(false);
		// The typed editor text goes through the picker's converter; if the converter yields null,
		// "Fecha incorrecta" is shown.
		fechaRiesgos.setValue(fechaRiesgos.getConverter().fromString(fechaRiesgos.getEditor().getText()));
		if (fechaRiesgos.getValue() == null) {
			riesgosLabelErrores.setText("Fecha incorrecta");
			riesgosLabelErrores.setVisible(true);

		} else {
			// Dates are compared as "dd-MM-yyyy" strings. On a duplicate, the label shows that the
			// date is repeated.
			boolean repetida = false;
			for (int i = 0; i < MainApp.oListRiesgosFechas.size(); i++) {
				if (MainApp.oListRiesgosFechas.get(i).getFecha()
						.equals(FechaUtils.changeDateFormat(fechaRiesgos.getValue(), "dd-MM-yyyy"))) {
					repetida = true;
				}
			}
			if (repetida == true) {
				riesgosLabelErrores.setText("Fecha repetida");
				riesgosLabelErrores.setVisible(true);

			} else {
				// New dates are added with their flag set to false; refresh redraws the table.
				MainApp.oListRiesgosFechas.add(new RiesgosFechas(false, FechaUtils.changeDateFormat(fechaRiesgos.getValue(), "dd-MM-yyyy")));
				riesgosTablaFechas.refresh();

			}
		}
	}

	@FXML
	private void quitarFecha() {
	}

	@FXML
	private void hidePopUp() {
		hojaCampoInformacionRiesgosRiesgosControllerInstance.hidePopUpRiesgos();
	}

	
	// **** Edicción de tabla fechas ****************************************************************

	private void addColumnFecha() {

		// Shows each row's date string. An edit commit writes the new text back into the row
		// object.
		fecha = new TableColumn<RiesgosFechas, String>("Fechas");
		fecha.setPrefWidth(150);
		fecha.setSortable(true);
		fecha.setEditable(true);
		fecha.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<RiesgosFechas, String>, ObservableValue<String>>() {
			public ObservableValue<String> call(TableColumn.CellDataFeatures<RiesgosFechas, String> p) {
				return new SimpleStringProperty(p.getValue().getFecha());
			}
		});
		fecha.setOnEditCommit(event -> event.getRowValue().setFecha(event.getNewValue()));
		riesgosTablaFechas.getColumns().add(fecha);
	}

	private void addColumnEliminar() {
		eliminar = new TableColumn("");
		eliminar.setPrefWidth(40);

		eliminar.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<RiesgosFechas, Boolean>, ObservableValue<Boolean>>() {
			public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<RiesgosFechas, Boolean> p) {
				// Gives true for every non-null row, so each row gets a button cell.
				return new SimpleBooleanProperty(p.getValue() != null);
			}
		});

		eliminar.setCellFactory(
				new Callback<TableColumn<RiesgosFechas, Boolean>, TableCell<RiesgosFechas, Boolean>>() {
					public TableCell<RiesgosFechas, Boolean> call(TableColumn<RiesgosFechas, Boolean> p) {
						// Each cell gets the table, so its button can reach the rows.
						return new ButtonEliminarRiesgosCell(riesgosTablaFechas);
					}

				});

		riesgosTablaFechas.getColumns().add(eliminar);
	}

}
