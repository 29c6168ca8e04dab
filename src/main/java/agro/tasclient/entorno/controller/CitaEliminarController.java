/*
 * Handles the popup that cancels appointments for one or several entorno records selected in the
 * parent EntornoController. eliminarCitaEntorno deletes each record's agenda detail through
 * EntornoService. It also deletes the date/time header when the pending count for that slot is 1
 * or less. It then reloads MainApp's entorno list, empties the agenda list, sets cargaDatosAgenda
 * and resets the parent's selection and buttons, while the cancel handlers only hide the popup.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;

import java.time.LocalDate;
import java.util.List;

import javafx.fxml.FXML;

import org.apache.log4j.Logger;

public class CitaEliminarController {
    private Logger LOGGER = Logger.getLogger(CitaEliminarController.class);
    private EntornoController entornoController;

    /**
     * Set by the single-record init; used whenever the multiple list is null or empty.
     */
    private Entorno selectedRecordSimpleEntornos;
    private List<Entorno> selectedRecordMultipleEntornos;

    @FXML
    private void initialize(){

    }

    public void init(EntornoController entornoController) {
        this.entornoController = entornoController;

    }

    public void init(EntornoController entornoController, Entorno selectedRecordSimpleEntornos) {
        this.entornoController = entornoController;
        this.selectedRecordSimpleEntornos = selectedRecordSimpleEntornos;

    }

    public void init(EntornoController entornoController, List<Entorno> selectedRecordMultipleEntornos) {
        this.entornoController = entornoController;
        this.selectedRecordMultipleEntornos = selectedRecordMultipleEntornos;

    }


    /**
     * Hides the popup without deleting anything; closeCitaEliminarEntorno does the same.
     */
    @FXML
    public void citaEliminarCancelar(){
        entornoController.hideCitaEntorno();
    }


    @FXML
    public void eliminarCitaEntorno(){

        EntornoService service = new EntornoService();

        // Each record is handled on its own, with its date and time taken from getCita_fecha and
        // getCita_hora, so a multiple selection may span several slots.
        if(selectedRecordMultipleEntornos != null && selectedRecordMultipleEntornos.size()>0) {
            // The slot's pending count is read before this record's detail is deleted. A count of
            // 1 or less, including 0, deletes the detail and then the header; a count of 2 or more
            // deletes only the detail.
            for (int i=0; i<=selectedRecordMultipleEntornos.size()-1; i++) {
                // Si es la ultima cita pendiente en esa fecha y hora se borra tambien la cabecera
                if(service.contarDatosAgendaPendientes(LocalDate.parse(selectedRecordMultipleEntornos.get(i).getCita_fecha())
                        ,selectedRecordMultipleEntornos.get(i).getCita_hora()) <= 1){
                    if(MainApp.tipologia == 2){
                        // getCita_fecha must be ISO yyyy-MM-dd text for LocalDate.parse. PLAN and
                        // NUMEROTC (tipologia 2) or HOJA_CAMPO (otherwise) must be integer text
                        // for Integer.parseInt. Otherwise a DateTimeParseException or
                        // NumberFormatException is thrown and the remaining records are not
                        // processed.
                        service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordMultipleEntornos.get(i).getCita_fecha())
                                ,selectedRecordMultipleEntornos.get(i).getCita_hora(),Integer.parseInt(selectedRecordMultipleEntornos.get(i).getPLAN())
                                ,Integer.parseInt(selectedRecordMultipleEntornos.get(i).getNUMEROTC()));
                    }else{
                        service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordMultipleEntornos.get(i).getCita_fecha())
                                ,selectedRecordMultipleEntornos.get(i).getCita_hora(),Integer.parseInt(selectedRecordMultipleEntornos.get(i).getPLAN())
                                ,Integer.parseInt(selectedRecordMultipleEntornos.get(i).getHOJA_CAMPO()));
                    }
                    // The header is deleted after the detail and is keyed only by date and time.
                    service.deleteDatosEntornoAgenda(LocalDate.parse(selectedRecordMultipleEntornos.get(i).getCita_fecha())
                            ,selectedRecordMultipleEntornos.get(i).getCita_hora());
                }else{
                    if(MainApp.tipologia == 2){
                        service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordMultipleEntornos.get(i).getCita_fecha())
                                ,selectedRecordMultipleEntornos.get(i).getCita_hora(),Integer.parseInt(selectedRecordMultipleEntornos.get(i).getPLAN())
                                ,Integer.parseInt(selectedRecordMultipleEntornos.get(i).getNUMEROTC()));
                    }else{
                        service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordMultipleEntornos.get(i).getCita_fecha())
                                ,selectedRecordMultipleEntornos.get(i).getCita_hora(),Integer.parseInt(selectedRecordMultipleEntornos.get(i).getPLAN())
                                ,Integer.parseInt(selectedRecordMultipleEntornos.get(i).getHOJA_CAMPO()));
                    }
                }
            }
        }else{
            // Single-record path under the same rule as the loop; selectedRecordSimpleEntornos
            // must have been set by its init overload.
            if(service.contarDatosAgendaPendientes(LocalDate.parse(selectedRecordSimpleEntornos.getCita_fecha())
                    ,selectedRecordSimpleEntornos.getCita_hora()) <= 1){
                if(MainApp.tipologia == 2){
                    service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordSimpleEntornos.getCita_fecha())
                            ,selectedRecordSimpleEntornos.getCita_hora(),Integer.parseInt(selectedRecordSimpleEntornos.getPLAN())
                            ,Integer.parseInt(selectedRecordSimpleEntornos.getNUMEROTC()));
                }else{
                    service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordSimpleEntornos.getCita_fecha())
                            ,selectedRecordSimpleEntornos.getCita_hora(),Integer.parseInt(selectedRecordSimpleEntornos.getPLAN())
                            ,Integer.parseInt(selectedRecordSimpleEntornos.getHOJA_CAMPO()));
                }
                service.deleteDatosEntornoAgenda(LocalDate.parse(selectedRecordSimpleEntornos.getCita_fecha())
                        ,selectedRecordSimpleEntornos.getCita_hora());
            }else{
                if(MainApp.tipologia == 2){
                    service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordSimpleEntornos.getCita_fecha())
                            ,selectedRecordSimpleEntornos.getCita_hora(),Integer.parseInt(selectedRecordSimpleEntornos.getPLAN())
                            ,Integer.parseInt(selectedRecordSimpleEntornos.getNUMEROTC()));
                }else{
                    service.deleteDatosEntornoAgendaDetalle(LocalDate.parse(selectedRecordSimpleEntornos.getCita_fecha())
                            ,selectedRecordSimpleEntornos.getCita_hora(),Integer.parseInt(selectedRecordSimpleEntornos.getPLAN())
                            ,Integer.parseInt(selectedRecordSimpleEntornos.getHOJA_CAMPO()));
                }
            }
        }

        //Primero limpia la tabla
        MainApp.oListEntornos.clear();
        //Cargar datos tabla de entornos
        if(MainApp.tipologia == 2){
            // Here tipologia 2 loads cargarDatosEntornoTC, and every other value loads
            // cargarDatosEntorno.
            MainApp.oListEntornos.addAll(service.cargarDatosEntornoTC());
        }else{
            MainApp.oListEntornos.addAll(service.cargarDatosEntorno());
        }

        //Primero limpia la tabla
        MainApp.oListAgendaCitas.clear();
        MainApp.cargaDatosAgenda = true;

        //CIERRE VENTANA Y LIMPIEZA DE CONTENEDORES
        entornoController.hideCitaEntorno();
        // Same reset of the parent's keys, buttons and multiple selection as after creating a
        // cita.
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
    public void closeCitaEliminarEntorno(){
        entornoController.hideCitaEntorno();
    }
}
