/*
 * Drives the appointment popup for one or several environment records. It sets up the date picker
 * and the hour and minute spinners, fills them from a single record when one is given, checks
 * whether a chosen date and time are free, and deletes appointments. One of the three init
 * overloads must run after FXML injection, because each supplies the EntornoController that hides
 * the popup. Deletion also needs either the single record or a non-empty list. After deleting, it
 * refreshes the shared MainApp lists and flags the agenda for reload before closing.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;

import com.jfoenix.controls.JFXDatePicker;

import java.time.LocalDate;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.TextArea;
import javafx.scene.layout.Pane;

import org.apache.log4j.Logger;

public class CitaModificarEliminarController {

	private Logger LOGGER = Logger.getLogger(CitaModificarEliminarController.class);
	private EntornoController entornoController;
	
	@FXML
    private JFXDatePicker fechaCita = new JFXDatePicker();
    @FXML
    private javafx.scene.control.TextArea notaCita = new TextArea();
    @FXML
    private Spinner horaCita, minutoCita;
    @FXML
    private Pane pnl_notaCita;
    @FXML
    private Label mensajeCita;
    @FXML
    private Button aceptarCitaEntorno;
    
    String horaCitacompleta = "";
    
    /**
     * Set only by the single-record init; eliminarCitaEntorno falls back to it when the list is
     * null or empty.
     */
    Entorno selectedRecordSimpleEntornos;
	/**
	 * Set only by the list init; when it holds records, eliminarCitaEntorno works on them and
	 * ignores the single record.
	 */
	List<Entorno> selectedRecordMultipleEntornos;
    
    @FXML
    private void initialize() {
    	
    	fechaCita.setShowWeekNumbers(false);
    	fechaCita.setPromptText("Selecciona fecha");
    	
    	horaCita.getStyleClass().add("split-arrows-vertical");
    	horaCita.setId("horaCita");
        // Hours run from 0 to 23 in steps of 1 and start at 12.
        SpinnerValueFactory.IntegerSpinnerValueFactory valueFactory =
                new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 23, 12, 1);
        horaCita.setValueFactory(valueFactory);

        minutoCita.getStyleClass().add("split-arrows-vertical");
        minutoCita.setId("minutoCita");
        // Minutes run from 0 to 55 in steps of 5 and start at 0, so the arrows only reach
        // multiples of five.
        SpinnerValueFactory.IntegerSpinnerValueFactory valueFactory2 =
        		new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 55, 0, 5);
        minutoCita.setValueFactory(valueFactory2);
    }
    
    public void init(EntornoController entornoController) {
        this.entornoController = entornoController;
    }

    public void init(EntornoController entornoController, Entorno selectedRecordSimpleEntornos) {
        this.entornoController = entornoController;
        
        this.selectedRecordSimpleEntornos = selectedRecordSimpleEntornos;
        
        // The stored date is shown as the prompt and parsed with LocalDate.parse, so it must be in
        // ISO yyyy-MM-dd form or parsing throws.
        fechaCita.setPromptText(selectedRecordSimpleEntornos.getCita_fecha());
    	fechaCita.setValue(LocalDate.parse(selectedRecordSimpleEntornos.getCita_fecha()));
    	
    	// The stored time is split at ':'; for "09:30" the hour spinner gets 9 and the minute
    	// spinner gets 30. A value without ':' throws on index 1.
    	horaCita.getValueFactory().setValue(Integer.parseInt(selectedRecordSimpleEntornos.getCita_hora().split(":")[0]));
    	minutoCita.getValueFactory().setValue(Integer.parseInt(selectedRecordSimpleEntornos.getCita_hora().split(":")[1]));
    	
    	notaCita.setText(selectedRecordSimpleEntornos.getCita_nota());
    	// The note panel is shown so the existing note is visible straight away.
    	pnl_notaCita.setVisible(true);
    	
    }
    
    public void init(EntornoController entornoController, List<Entorno> selectedRecordMultipleEntornos) {
        this.entornoController = entornoController;
        this.selectedRecordMultipleEntornos = selectedRecordMultipleEntornos;
    }
    
    @FXML
	public void closeCitaEntorno() {
		entornoController.hideCitaEntorno();
	}
    
    @FXML
    public void modificarCitaEntorno() {
    	
	}
    
    @FXML
    public void eliminarCitaEntorno() {
    	
    	// For each record, the pending count at its date and time decides whether the agenda entry
    	// goes too. A count of 1 removes both the detail and the agenda entry, while a count of 3
    	// removes only the detail.
    	EntornoService entornoService = new EntornoService();
    	
    	// Si solo queda un detalle pendiente en la agenda, se borra también la agenda
    	if (selectedRecordMultipleEntornos != null && selectedRecordMultipleEntornos.size() > 0) {
    		// Records are handled in list order, and each count is queried just before that
    		// record's own deletions, after those of earlier records have run.
    		for (int i = 0; i < selectedRecordMultipleEntornos.size(); i++) {
    			if(entornoService.contarDatosAgendaPendientes(LocalDate.parse(selectedRecordMultipleEntornos.get(i).getCita_fecha()), selectedRecordMultipleEntornos.get(i).getCita_hora()) <= 1) {
    				
        			// In every branch the detail is removed before the agenda entry. With tipologia 2
        			// the detail is keyed by NUMEROTC, as CitaCrearController stores it.
        			entornoService.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordMultipleEntornos.get(i).getCita_fecha()), selectedRecordMultipleEntornos.get(i).getCita_hora(), Integer.parseInt(selectedRecordMultipleEntornos.get(i).getPLAN()), Integer.parseInt(MainApp.tipologia == 2 ? selectedRecordMultipleEntornos.get(i).getNUMEROTC() : selectedRecordMultipleEntornos.get(i).getHOJA_CAMPO())); 
        			entornoService.deleteDatosEntornoAgenda(LocalDate.parse(selectedRecordMultipleEntornos.get(i).getCita_fecha()), selectedRecordMultipleEntornos.get(i).getCita_hora());
        			
        		} else {
        			
        			entornoService.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordMultipleEntornos.get(i).getCita_fecha()), selectedRecordMultipleEntornos.get(i).getCita_hora(), Integer.parseInt(selectedRecordMultipleEntornos.get(i).getPLAN()), Integer.parseInt(MainApp.tipologia == 2 ? selectedRecordMultipleEntornos.get(i).getNUMEROTC() : selectedRecordMultipleEntornos.get(i).getHOJA_CAMPO()));
        		}
    		}
    		
    	} else {
    		
    		// Single-record path: it relies on the record set by the single-record init.
    		if(entornoService.contarDatosAgendaPendientes(LocalDate.parse(selectedRecordSimpleEntornos.getCita_fecha()), selectedRecordSimpleEntornos.getCita_hora()) <= 1) {
    			
        		entornoService.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordSimpleEntornos.getCita_fecha()), selectedRecordSimpleEntornos.getCita_hora(), Integer.parseInt(selectedRecordSimpleEntornos.getPLAN()), Integer.parseInt(MainApp.tipologia == 2 ? selectedRecordSimpleEntornos.getNUMEROTC() : selectedRecordSimpleEntornos.getHOJA_CAMPO())); 
        		entornoService.deleteDatosEntornoAgenda(LocalDate.parse(selectedRecordSimpleEntornos.getCita_fecha()), selectedRecordSimpleEntornos.getCita_hora());
        		
        	} else {
        		
        		entornoService.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordSimpleEntornos.getCita_fecha()), selectedRecordSimpleEntornos.getCita_hora(), Integer.parseInt(selectedRecordSimpleEntornos.getPLAN()), Integer.parseInt(MainApp.tipologia == 2 ? selectedRecordSimpleEntornos.getNUMEROTC() : selectedRecordSimpleEntornos.getHOJA_CAMPO())); 
        	}
        	
    	}
    	
    	// The environment list is reloaded at once, with the TC rows under tipologia 2. The agenda
    	// list is only emptied, and cargaDatosAgenda is set instead of reloading it here.
    	MainApp.oListEntornos.clear();
		MainApp.oListEntornos.addAll(MainApp.tipologia == 2 ? entornoService.cargarDatosEntornoTC() : entornoService.cargarDatosEntorno());
    	
		MainApp.oListAgendaCitas.clear();
    	MainApp.cargaDatosAgenda = true;
    	
    	// The popup closes only after the deletions and list refreshes have run; an exception
    	// above leaves it open.
    	entornoController.hideCitaEntorno();

	}
    
    @FXML
	public void comprobarCitaEntorno() {
		
		// Without a date nothing is queried and the note panel is hidden; the accept button keeps
		// its previous state.
		if (fechaCita.getValue() == null) {
			
			mensajeCita.setText("Seleccione una fecha");
			mensajeCita.setStyle("-fx-text-fill: #FF0000;");
			
			pnl_notaCita.setVisible(false);
			
		} else {

			EntornoService entornoService = new EntornoService();
			String horaCitaCompleta = "";
			String horaCitaCompletaH = "";
			String horaCitaCompletaM = "";
			
			// Both parts are padded to two digits so the key has the HH:mm form. Hour 9 and minute
			// 5 give "09:05", and hour 14 and minute 30 give "14:30".
			if (horaCita.getValue().toString().length() == 1) {
				horaCitaCompletaH = "0" + horaCita.getValue();
			} else {
				horaCitaCompletaH = "" + horaCita.getValue();
			}

			if (minutoCita.getValue().toString().length() == 1) {
				horaCitaCompletaM = "0" + minutoCita.getValue();
			} else {
				horaCitaCompletaM = "" + minutoCita.getValue();
			}

			horaCitaCompleta = horaCitaCompletaH + ":" + horaCitaCompletaM;
			
			// A non-null, non-empty note from the service means the slot is taken, and that note
			// is then shown in the note area. The service is called again for each use of the
			// result.
			if (entornoService.comprobarCitaEntorno(fechaCita.getValue(), horaCitaCompleta) != null &&
					entornoService.comprobarCitaEntorno(fechaCita.getValue(), horaCitaCompleta).length() > 0) {

				notaCita.setText(entornoService.comprobarCitaEntorno(fechaCita.getValue(), horaCitaCompleta));

				mensajeCita.setText("Fecha / Hora ya ocupada");
				mensajeCita.setStyle("-fx-text-fill: #FF0000;");

			} else {

				notaCita.setText("");

				mensajeCita.setText("Fecha / Hora disponible");
				mensajeCita.setStyle("-fx-text-fill: #368FE9;");
			}

			// Whether the slot is taken or free, the panel is shown and the accept button is
			// enabled and turned green.
			pnl_notaCita.setVisible(true);

			aceptarCitaEntorno.setDisable(false);
			aceptarCitaEntorno
					.setStyle("-fx-background-color:#288F46;" + "-fx-border-color: #288F46;");
		}
	}
    
    
}
