/*
 * Confirms and carries out the deletion of an inspection row. aceptarEliminarHC loads the
 * inspection for the selected row's year and number into the shared MainApp.inspeccionSTC. Inside
 * one transaction it resets each listed parcel to state 1 in tasacion_detalle and deletes that
 * parcel's included row, then deletes the inspection, clears the shared field and commits. Only
 * after the commit does it drop the row from MainApp.oListEntornos and close the popup through the
 * owning options controller, which init must have set.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.inspeccionSTC.dao.InspeccionSTCMapper;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCJAXBService;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.inspeccionstc.Parcela;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;

public class OpcionesCorroborarEliminarISTC implements Initializable {

    private MainApp mainApp;
    private OpcionesEntornoControllerISTC opcionesEntornoControllerISTC;
    /**
     * Row chosen in the list; its plan, year and inspection number are read as strings and
     * converted with Utils.stringToInteger.
     */
    Entorno rowSelected;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
    }

    public void init(OpcionesEntornoControllerISTC opcionesEntornoControllerISTC, Entorno rowSelected) {
        this.opcionesEntornoControllerISTC = opcionesEntornoControllerISTC;
        this.rowSelected = rowSelected;
    }

    public MainApp getMainApp() {
        return mainApp;
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    @javafx.fxml.FXML
    public void aceptarEliminarHC() {
        InspeccionSTCMapper inspeccionSTCMapper = DAOFactory.INSTANCE.createDAO(InspeccionSTCMapper.class);
        try {
            EntornoService entornoService = new EntornoService();

            //Iniciamos TRANSACCIÓN
            TransactionManager.INSTANCE.begin();

            //Cargamos la inspección
            InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(Utils.stringToInteger(rowSelected.getANIO()), Utils.stringToInteger(rowSelected.getINSPECCION()));
            // The loop below reads its parcels from this shared static field, so the field must be
            // set before the loop runs.
            MainApp.inspeccionSTC = InspeccionSTCJAXBService.INSTANCE.getInspeccionSTC();

            
            /**
             * Recorremos las parcelas asociadas a la inspección y cambiamos su estado en tasacion_detalle a 1.
             */
            for (Parcela parcela : (List<Parcela>) MainApp.inspeccionSTC.getListParcelas()) {
                //Cambio el estado de la parcela a '1' (Pendiente)
                entornoService.actualizarEstadoTasacionDetalle(Utils.stringToInteger(rowSelected.getPLAN()), rowSelected.getREFERENCIA_POLIZA(),
                        rowSelected.getNIF_ASEGURADO(), parcela.getHojaCampo(), 1);
                //Las elimino de la tabla de inspeccion_stc_detalle
                inspeccionSTCMapper.eliminarParcelaIncluida(Utils.stringToInteger(rowSelected.getANIO()),
                        Utils.stringToInteger(rowSelected.getINSPECCION()),
                        Utils.stringToInteger(rowSelected.getPLAN()),
                        rowSelected.getREFERENCIA_POLIZA(),
                        rowSelected.getNIF_ASEGURADO(),
                        parcela.getHojaCampo());
            }

            //Eliminamos todas las hojas de inspección
            inspeccionSTCMapper.eliminarInspeccionSTC(Utils.stringToInteger(rowSelected.getANIO()), Utils.stringToInteger(rowSelected.getINSPECCION()));
            // Cleared before the commit, so the shared field no longer holds the deleted
            // inspection once the transaction ends.
            MainApp.inspeccionSTC = null;

            //Finalizamos TRANSACCIÓN
            TransactionManager.INSTANCE.commit();

            // The row leaves the shared list only after a successful commit, so on failure it
            // stays listed, as its database rows do.
            MainApp.oListEntornos.remove(rowSelected);
            
        // Sits inside the try, so the popup closes only when every step and the commit succeed.
        cancelarEliminarHC();
        
        } catch (Exception exc) {
            exc.printStackTrace();
            // On failure the popup stays open, and if loading succeeded, MainApp.inspeccionSTC
            // keeps the loaded inspection because the clearing step was skipped.
            TransactionManager.INSTANCE.rollback();
        }

    }

    @javafx.fxml.FXML
    public void cancelarEliminarHC() {
        // Closes the confirmation popup without touching the database; needs init to have set the
        // owning controller.
        opcionesEntornoControllerISTC.hidePopUpConfirmarEliminar();
    }

}
