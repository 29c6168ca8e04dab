/*
 * Drives the popup that schedules an appointment for one or several entorno records. initialize
 * sets up the hour and minute spinners, and one of the init overloads passes in the parent
 * EntornoController and the selection. comprobarCitaEntorno validates the chosen date and time and
 * reports whether that slot already has an agenda entry, while aceptarCitaEntorno writes the
 * agenda header and per-record details through AgendaService. Both actions build the same
 * zero-padded HH:mm string from the spinner editors. After saving, the shared lists and flags in
 * MainApp are refreshed and the parent controller's selection, keys and buttons are reset.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.agenda.service.AgendaService;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;

import com.jfoenix.controls.JFXDatePicker;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.TextArea;
import javafx.scene.layout.Pane;

import org.apache.log4j.Logger;

public class CitaCrearController {
    private Logger LOGGER = Logger.getLogger(CitaCrearController.class);
    /**
     * Parent screen that owns this popup; every action calls back into it to hide the popup, and
     * after saving it also clears its selection state.
     */
    private EntornoController entornoController;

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

    @FXML
    private Button aceptarCitaEntorno;

    /**
     * HH:mm time built by aceptarCitaEntorno and used as the time key in every agenda check,
     * insert and update there; comprobarCitaEntorno builds its own local copy instead of writing
     * here.
     */
    String horaCitacompleta = "";

    /**
     * Set only by the two-argument init with a single Entorno; aceptarCitaEntorno falls back to it
     * whenever the multiple list is null or empty, so one of the two must be provided.
     */
    Entorno selectedRecordSimpleEntornos;
    List<Entorno> selectedRecordMultipleEntornos;


    @FXML
    private void initialize(){
        fechaCita.setShowWeekNumbers(false);
        fechaCita.setPromptText("Selecciona fecha");


        horaCita.getStyleClass().add("split-arrows-vertical");
        horaCita.setId("horaCita");
        // Hours run from 0 to 23 in steps of 1 and start at 12.
        SpinnerValueFactory.IntegerSpinnerValueFactory horaFactory = new
                SpinnerValueFactory.IntegerSpinnerValueFactory(0, 23, 12,1);
        horaCita.setValueFactory(horaFactory);


        minutoCita.getStyleClass().add("split-arrows-vertical");
        minutoCita.setId("minutoCita");
        // Minutes run from 0 to 55 in steps of 5 and start at 0; the save and check actions read
        // the editor text rather than the factory value.
        SpinnerValueFactory.IntegerSpinnerValueFactory minutoFactory = new
                SpinnerValueFactory.IntegerSpinnerValueFactory(0, 55, 0,5);
        minutoCita.setValueFactory(minutoFactory);
    }

    public void init(EntornoController entornoController) {
        this.entornoController = entornoController;

    }

    public void init(EntornoController entornoController, Entorno selectedRecordSimpleEntornos) {
        this.entornoController = entornoController;
        this.selectedRecordSimpleEntornos = selectedRecordSimpleEntornos;

    }

    public void init(EntornoController entornoController, ArrayList<Entorno> selectedRecordMultipleEntornos) {
        this.entornoController = entornoController;
        this.selectedRecordMultipleEntornos = selectedRecordMultipleEntornos;

    }


    @FXML
    public void closeCitaEntorno(){
        entornoController.hideCitaEntorno();
    }


    @FXML
    public void aceptarCitaEntorno(){

        EntornoService service = new EntornoService();

        //Pasar la hora al agenda
        String auxhora = "";
        String auxminuto = "";



        // Single-character editor text gets a leading zero, so hour 9 and minute 5 become "09:05",
        // while two-character text such as "12" is kept as is. comprobarCitaEntorno repeats this
        // padding, and both must stay in step for the slot lookup to match what is saved.
        if(horaCita.getEditor().getText().length() == 1){
            auxhora = "0"+horaCita.getEditor().getText();
        }else{
            auxhora = ""+horaCita.getEditor().getText();
        }
        if(minutoCita.getEditor().getText().length() == 1){
            auxminuto = "0"+minutoCita.getEditor().getText();
        }else{
            auxminuto = ""+minutoCita.getEditor().getText();
        }

        horaCitacompleta = auxhora+":"+auxminuto;

            AgendaService agendaService = new AgendaService();


            // Several records selected: one agenda header is written for the date and time, then
            // one detail per record.
            if(selectedRecordMultipleEntornos != null && selectedRecordMultipleEntornos.size()>0){
                // La cabecera de la agenda solo se graba una vez para todos los entornos
                boolean cabecera = true;

                for(int i= 0; i<=selectedRecordMultipleEntornos.size()-1; i++){
                    if(cabecera){

                            // If the check returns non-empty text, the existing header is updated
                            // with the current note under the same date and time; otherwise a new
                            // header is inserted with the current MainApp.tipologia.
                            if (service.comprobarCitaAgendaEntorno(fechaCita.getValue(), horaCitacompleta) != null
                                    && service.comprobarCitaAgendaEntorno(fechaCita.getValue(), horaCitacompleta).length() > 0) {
                                agendaService.updateDatosAgenda(fechaCita.getValue(), horaCitacompleta, fechaCita.getValue(), horaCitacompleta, notaCita.getText());
                            } else {
                                agendaService.insertDatosAgenda(fechaCita.getValue(), horaCitacompleta, MainApp.tipologia, notaCita.getText());
                            }

                        cabecera = false;
                    }

                    // A detail is keyed by date, time, PLAN and a second id, which is NUMEROTC
                    // when tipologia is 2 and HOJA_CAMPO otherwise. The insert below makes the
                    // same choice, so the check and the insert address the same row.
                    if (service.comprobarCitaAgendaDetalleEntorno(fechaCita.getValue(), horaCitacompleta, selectedRecordMultipleEntornos.get(i).getPLAN(),(MainApp.tipologia == 2 ? selectedRecordMultipleEntornos.get(i).getNUMEROTC() : selectedRecordMultipleEntornos.get(i).getHOJA_CAMPO())) != null
                            && service.comprobarCitaAgendaDetalleEntorno(fechaCita.getValue(), horaCitacompleta, selectedRecordMultipleEntornos.get(i).getPLAN(),(MainApp.tipologia == 2 ? selectedRecordMultipleEntornos.get(i).getNUMEROTC() : selectedRecordMultipleEntornos.get(i).getHOJA_CAMPO())).length() > 0) {
                        // El detalle ya está citado a esa fecha y hora: no se repite.
                    } else {
                        if(MainApp.tipologia == 2){
                            agendaService.insertDatosAgendaDetalle(fechaCita.getValue(), horaCitacompleta, MainApp.tipologia,selectedRecordMultipleEntornos.get(i).getPLAN(),selectedRecordMultipleEntornos.get(i).getNUMEROTC());
                        }else{
                            agendaService.insertDatosAgendaDetalle(fechaCita.getValue(), horaCitacompleta, MainApp.tipologia,selectedRecordMultipleEntornos.get(i).getPLAN(),selectedRecordMultipleEntornos.get(i).getHOJA_CAMPO());
                        }
                    }
                }
            }else{
                // Single-record path: it dereferences selectedRecordSimpleEntornos, so it needs
                // the init overload that sets it. Header and detail handling mirror the loop above
                // for that one record.
                if (service.comprobarCitaAgendaEntorno(fechaCita.getValue(), horaCitacompleta) != null
                        && service.comprobarCitaAgendaEntorno(fechaCita.getValue(), horaCitacompleta).length() > 0) {
                    agendaService.updateDatosAgenda(fechaCita.getValue(), horaCitacompleta, fechaCita.getValue(), horaCitacompleta, notaCita.getText());
                } else {
                    agendaService.insertDatosAgenda(fechaCita.getValue(), horaCitacompleta, MainApp.tipologia, notaCita.getText());
                    if(MainApp.tipologia == 2){

                    }
                }

                if (service.comprobarCitaAgendaDetalleEntorno(fechaCita.getValue(), horaCitacompleta, selectedRecordSimpleEntornos.getPLAN(),(MainApp.tipologia == 2 ? selectedRecordSimpleEntornos.getNUMEROTC() : selectedRecordSimpleEntornos.getHOJA_CAMPO())) != null
                        && service.comprobarCitaAgendaDetalleEntorno(fechaCita.getValue(), horaCitacompleta, selectedRecordSimpleEntornos.getPLAN(),(MainApp.tipologia == 2 ? selectedRecordSimpleEntornos.getNUMEROTC() : selectedRecordSimpleEntornos.getHOJA_CAMPO())).length() > 0) {
                    // El detalle ya está citado a esa fecha y hora: no se repite.
                } else {
                    if(MainApp.tipologia == 2){
                        agendaService.insertDatosAgendaDetalle(fechaCita.getValue(), horaCitacompleta, MainApp.tipologia,selectedRecordSimpleEntornos.getPLAN(),selectedRecordSimpleEntornos.getNUMEROTC());
                    }else{
                        agendaService.insertDatosAgendaDetalle(fechaCita.getValue(), horaCitacompleta, MainApp.tipologia,selectedRecordSimpleEntornos.getPLAN(),selectedRecordSimpleEntornos.getHOJA_CAMPO());
                    }
                }
            }

        //End Pasar la hora al agenda


        //Primero limpia la tabla
        MainApp.oListEntornos.clear();
        //Cargar datos tabla de entornos
        if(MainApp.tipologia == 1){
            // Reloads the entorno table: tipologia 1 uses cargarDatosEntorno, and any other value
            // uses cargarDatosEntornoTC.
            MainApp.oListEntornos.addAll(service.cargarDatosEntorno());
        }else{
            MainApp.oListEntornos.addAll(service.cargarDatosEntornoTC());
        }

        //Primero limpia la tabla
        MainApp.oListAgendaCitas.clear();
        // The agenda list is not reloaded here; it is emptied and MainApp.cargaDatosAgenda is set
        // to true.
        MainApp.cargaDatosAgenda = true;

        //CIERRE VENTANA Y LIMPIEZA DE CONTENEDORES
        entornoController.hideCitaEntorno();
        // Resets the parent's selection state: key and keyCita are cleared, both cita buttons are
        // hidden, the dynamic buttons are rebuilt and the multiple selection is emptied, so the
        // next cita starts with nothing selected.
        entornoController.key.clear();
        entornoController.keyCita.clear();
        entornoController.botonCitar.setVisible(false);
        entornoController.botonCitarEliminar.setVisible(false);
        entornoController.inicializarBotonesDinamicos();
        entornoController.loadTablaBotones();
        entornoController.loadTablaBotonesEstado();
        entornoController.selectedRecordMultiple.clear();

    }

    @FXML
    public void comprobarCitaEntorno(){
        // Checks run in order and stop at the first failure: missing date, then empty hour or
        // minute text, then out-of-range numbers. Each failure shows a red message and hides the
        // note panel.
        if(fechaCita.getValue() == null){
            mensajeCita.setText("Seleccione una fecha");
            mensajeCita.setStyle("-fx-text-fill: #FF0000;");
            pnl_notaCita.setVisible(false);
        }else if(horaCita.getEditor().getText().length() == 0 || minutoCita.getEditor().getText().length() == 0){
            mensajeCita.setText("Seleccione Hora de la cita");
            mensajeCita.setStyle("-fx-text-fill: #FF0000;");
            pnl_notaCita.setVisible(false);
        }else if(Integer.parseInt(horaCita.getEditor().getText()) > 23 || Integer.parseInt(horaCita.getEditor().getText()) < 0
                || Integer.parseInt(minutoCita.getEditor().getText()) > 59 || Integer.parseInt(minutoCita.getEditor().getText()) < 0){
            // Rejects hours above 23 or minutes above 59. Editor text that is not a number makes
            // Integer.parseInt throw NumberFormatException before any message is set.
            mensajeCita.setText("Hora incorrecta");
            mensajeCita.setStyle("-fx-text-fill: #FF0000;");
            pnl_notaCita.setVisible(false);
        }else{
            EntornoService service = new EntornoService();
            //Comprobar que hay ya registro en esa fecha y hora.
            //Pasar la hora al agenda
            String auxhora = "";
            String auxminuto = "";

            if(horaCita.getEditor().getText().length() == 1){
                auxhora = "0"+horaCita.getEditor().getText();
            }else{
                auxhora = ""+horaCita.getEditor().getText();
            }
            if(minutoCita.getEditor().getText().length() == 1){
                auxminuto = "0"+minutoCita.getEditor().getText();
            }else{
                auxminuto = ""+minutoCita.getEditor().getText();
            }

            // Local variable; the horaCitacompleta field is left for aceptarCitaEntorno to set.
            String horaCitacompleta = auxhora+":"+auxminuto;
            //End Pasar la hora al agenda

            if(service.comprobarCitaAgendaEntorno(fechaCita.getValue(), horaCitacompleta) != null
                    && service.comprobarCitaAgendaEntorno(fechaCita.getValue(), horaCitacompleta).length() >0){
                // Occupied slot: the non-empty text returned by the lookup is copied into
                // notaCita, so saving afterwards updates that header with whatever note the area
                // then holds.
                notaCita.setText(service.comprobarCitaAgendaEntorno(fechaCita.getValue(), horaCitacompleta));
                mensajeCita.setText("Fecha / Hora ya ocupada");
                mensajeCita.setStyle("-fx-text-fill: #FF0000;");
            }else{
                notaCita.setText("");
                mensajeCita.setText("Fecha / Hora disponible");
                mensajeCita.setStyle("-fx-text-fill: #368FE9;");
            }
            // Runs for both an occupied and a free slot, so the note panel is shown and the accept
            // button is enabled with a green style whenever the date and time pass validation.
            pnl_notaCita.setVisible(true);
            aceptarCitaEntorno.setDisable(false);
            aceptarCitaEntorno.setStyle("-fx-background-color:#288F46;-fx-border-color: #288F46;");
        }
    }
}
