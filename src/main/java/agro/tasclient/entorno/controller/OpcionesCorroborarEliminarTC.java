package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dao.mybatis.DAOFactory;
import agro.tasclient.dao.mybatis.TransactionManager;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.entorno.service.EntornoService;
import agro.tasclient.hojaCampo.conjunta.dao.TasacionConjuntaMapper;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaJAXBService;
import agro.tasclient.hojaCampo.conjunta.service.TasacionConjuntaService;
import agro.tasclient.inspeccionSTC.dao.InspeccionSTCMapper;
import agro.tasclient.inspeccionSTC.service.InspeccionSTCJAXBService;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.inspeccionstc.Parcela;
import es.agroseguro.tablet2020.model.tasacionhc_conjunta.TasacionIncluidasHC;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;

/**
 * Delete confirmation shared by both environment option controllers. Which init was called decides
 * the branch in aceptarEliminarHC and cancelarEliminarHC.
 */
public class OpcionesCorroborarEliminarTC implements Initializable {

    private MainApp mainApp;
    private OpcionesEntornoControllerTC opcionesEntornoControllerTC;
    private OpcionesEntornoControllerISTC opcionesEntornoControllerISTC;
    Entorno rowSelected;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
    }

    /**
     * If both init overloads have been called on one instance, the TC branch wins because it is
     * checked first.
     */
    public void init(OpcionesEntornoControllerTC opcionesEntornoControllerTC, Entorno rowSelected) {
        this.opcionesEntornoControllerTC = opcionesEntornoControllerTC;
        this.rowSelected = rowSelected;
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
        // Removed from the shared list only after a successful commit. With neither controller
        // set, only this removal happens.
        if (opcionesEntornoControllerTC != null) {
            TasacionConjuntaMapper tasacionConjuntaMapper = DAOFactory.INSTANCE.createDAO(TasacionConjuntaMapper.class);
            try {

                //Iniciamos TRANSACCIÓN
                TransactionManager.INSTANCE.begin();

                //Cargamos la Tasación
                TasacionConjuntaJAXBService.INSTANCE.cargarTasacionConjunta(Utils.stringToInteger(rowSelected.getPLAN()), rowSelected.getREFERENCIA_POLIZA(),
                        rowSelected.getNIF_ASEGURADO(), Utils.stringToInteger(rowSelected.getNUMEROTC()));
                // The loop resets each included field sheet to state 1. It takes plan, reference
                // and NIF from the loaded XML, not from the row. The three deletes after it use
                // the row values, in order: detalle, the tasacionhc entry, then
                // tasacionhc_incluidas.
                MainApp.tasacionHCConjunta = TasacionConjuntaJAXBService.INSTANCE.getTasacionConjunta();

                //Recorremos las incluidas y cambiamos su estado en tasacion_detalle a 1.
                for (TasacionIncluidasHC hc : MainApp.tasacionHCConjunta.getTasacionesIncluidasHC().getTasacionIncluidasHC()) {
                    //Actualizo estado de la hojacampo en tabla tasación_detalle a 1 (pendiente)
                    tasacionConjuntaMapper.actualizaEstadoIncluidaTC_1(MainApp.tasacionHCConjunta.getIdentificador().getPlan(),
                            MainApp.tasacionHCConjunta.getIdentificador().getReferencia(), MainApp.tasacionHCConjunta.getCabecera().getAsegurado().getNif(), hc.getHojaCampo());
                }//Fin del for de hojasCampo de la Tasación

                //Eliminamos la tablas del gestor de entornos
                TasacionConjuntaService tasacionConjuntaService = new TasacionConjuntaService();
                //Borramos los detalles
                tasacionConjuntaService.deleteTasacionConjuntaDetalle(Utils.stringToInteger(rowSelected.getPLAN()), Utils.stringNullCheck(rowSelected.getREFERENCIA_POLIZA()),
                        Utils.stringNullCheck(rowSelected.getNIF_ASEGURADO()), Utils.stringToInteger(rowSelected.getNUMEROTC()));

                //Borramos la entrada en tasacionhc
                tasacionConjuntaService.deleteTasacionConjuntaXML(Utils.stringToInteger(rowSelected.getPLAN()), Utils.stringNullCheck(rowSelected.getREFERENCIA_POLIZA()),
                        Utils.stringNullCheck(rowSelected.getNIF_ASEGURADO()), Utils.stringToInteger(rowSelected.getNUMEROTC()));

                //Borramos la entrada en tasacionhc_incluidas
                tasacionConjuntaService.deleteTasacionConjuntaIncluidas(Utils.stringToInteger(rowSelected.getPLAN()), Utils.stringNullCheck(rowSelected.getREFERENCIA_POLIZA()),
                        Utils.stringNullCheck(rowSelected.getNIF_ASEGURADO()), Utils.stringToInteger(rowSelected.getNUMEROTC()));

                // Cleared before commit, so it is already null even if commit then throws and the
                // rollback runs.
                MainApp.tasacionHCConjunta = null;

                //Finalizamos TRANSACCIÓN
                TransactionManager.INSTANCE.commit();

                MainApp.oListEntornos.remove(rowSelected);

                // Hidden only on success. On failure the stack trace is printed after the rollback,
                // and the popup stays open.
                opcionesEntornoControllerTC.hidePopUpConfirmarEliminar();

            } catch (Exception exc) {
                TransactionManager.INSTANCE.rollback();
                exc.printStackTrace();
            }

        } else if (opcionesEntornoControllerISTC != null) {
            InspeccionSTCMapper inspeccionSTCMapper = DAOFactory.INSTANCE.createDAO(InspeccionSTCMapper.class);
            try {
                EntornoService entornoService = new EntornoService();

                //Iniciamos TRANSACCIÓN
                TransactionManager.INSTANCE.begin();

                //Cargamos la inspección
                InspeccionSTCJAXBService.INSTANCE.cargarInspeccionSTC(Utils.stringToInteger(rowSelected.getANIO()), Utils.stringToInteger(rowSelected.getINSPECCION()));
                // This branch follows the same steps as OpcionesCorroborarEliminarISTC. Each
                // parcel goes back to state 1 in tasacion_detalle and is removed from
                // inspeccion_stc_detalle, then the inspection is deleted.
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

                // Cleared before commit, so it stays null even if the commit fails.
                MainApp.inspeccionSTC = null;

                //Finalizamos TRANSACCIÓN
                 TransactionManager.INSTANCE.commit();
                
                MainApp.oListEntornos.remove(rowSelected);
                opcionesEntornoControllerISTC.hidePopUpConfirmarEliminar();

            } catch (Exception exc) {
               // The stack trace is printed. The rollback undoes the loop's updates and deletes made
               // since begin.
               TransactionManager.INSTANCE.rollback();
               exc.printStackTrace();
            }
        } else {
            MainApp.oListEntornos.remove(rowSelected);
        }

    }//Fin del Método aceptarEliminarHC

    @javafx.fxml.FXML
    public void cancelarEliminarHC() {
        // Closes the popup through whichever controller init set. With neither set, it does
        // nothing.
        if (opcionesEntornoControllerTC != null) {
            opcionesEntornoControllerTC.hidePopUpConfirmarEliminar();
        } else if (opcionesEntornoControllerISTC != null) {
            opcionesEntornoControllerISTC.hidePopUpConfirmarEliminar();
        }
    }
}
