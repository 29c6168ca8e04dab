/*
 * Backs one risk panel on the field sheet: it moves the panel up or down among its siblings, opens
 * the edit popup, and hands deletion dialogs to the parent controller. Moving works on the static
 * list MainApp.nodesRiesgos, which can hold null slots. After a swap, the parent's pnl_riesgos is
 * refilled from the non-null nodes. The model's RiesgoTasar list is then rebuilt in the same
 * order, matched by the code at the start of each panel's label. The parent controller must be set
 * through init or the setter before any handler runs.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.PopupUtils;

import es.agroseguro.tablet2020.model.tasacionhc.RiesgoTasar;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class HojaCampoInformacionRiesgosRiesgosController implements Initializable {
    private final String POPUP_EDITAR_RIESGO = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EditarRiesgo.fxml";
    private final String POPUP_ELIMINAR_RIESGO_CONFIRMAR = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EliminarRiesgo_Confirmar.fxml";
    private final String POPUP_INFORMAR_ELIMINAR_RIESGO = "/agro/tasclient/hojaCampo/view/dialog/HojaCampoDialog_EliminarRiesgo_Informar.fxml";
    private final String PNL_RIESGO = "1";

    @FXML
    public Label riesgoLabel;
    @FXML
    public ComboBox riesgoCombo;
    /**
     * Set by editarRiesgo and read by hidePopUpRiesgos, so the edit popup must have been opened
     * before hidePopUpRiesgos is called.
     */
    private Stage popUpStageEditarRiegos;

    private HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosControllerInstance;
    private MainApp mainApp;
    @FXML
    private ImageView imageViewEncargos;
    @FXML
    private ImageView imageViewEncargos1;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        ImagenUtils.cargarImagen(imageViewEncargos, "encargos_desplegable.png");
        ImagenUtils.cargarImagen(imageViewEncargos1, "encargos_desplegable_seleccionado.png");
    }

    public void init(HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosController) {
        this.hojaCampoInformacionRiesgosControllerInstance = hojaCampoInformacionRiesgosController;
    }

    public void setHojaCampoInformacionRiesgosController(HojaCampoInformacionRiesgosController hojaCampoInformacionRiesgosController) {
        this.hojaCampoInformacionRiesgosControllerInstance = hojaCampoInformacionRiesgosController;
    }

    public MainApp getMainApp() {
        return mainApp;
    }

    public void setMainApp(MainApp mainApp) {
        this.mainApp = mainApp;
    }

    @FXML
    private void subirRiesgo(MouseEvent e) {
        System.out.println("Subiendo riesgo 111 ... " + riesgoLabel.getText());
        List<RiesgoTasar> riesgoTasar = MainApp.tasacionHC.getPeritacion()
                .getRiesgosPeritacion().getRiesgoTasar();
        hojaCampoInformacionRiesgosControllerInstance.pnl_riesgos.getChildren().clear();
        // The clicked icon's grandparent is compared by identity with the stored nodes. If it is
        // not among them, no swap happens, but the panel and the model lists are still rebuilt.
        VBox updating = (VBox) ((ImageView) e.getSource()).getParent().getParent();
        // Starting at 1 means the first panel cannot move up; a match is swapped with the entry
        // nearest non-null entry before it.
        for (int i = 1; i < MainApp.nodesRiesgos.size(); i++) {
            if (MainApp.nodesRiesgos.get(i) != null && MainApp.nodesRiesgos.get(i) == updating) {
                // Example: with [A, null, B] and B clicked at i = 2, j skips the null at 1 and
                // stops at 0, giving [B, null, A]. j stops at 0 even when that slot is null, in
                // which case the panel simply moves into slot 0.
                int j = i - 1;
                while (j > 0 && MainApp.nodesRiesgos.get(j) == null) {
                    j--;
                }
                Node aux = MainApp.nodesRiesgos.get(j);
                MainApp.nodesRiesgos.set(j, MainApp.nodesRiesgos.get(i));
                MainApp.nodesRiesgos.set(i, aux);
                break;
            }
        }
        // Built before the model list is cleared, because the stream reads the current RiesgoTasar
        // list. A label "02-Incendio" yields code "02" to find its risk, and findFirst().get()
        // throws if no risk has that code.
        List<RiesgoTasar> riesgoTasarOrdenados = new ArrayList<>();
        for (int i = 0; i < MainApp.nodesRiesgos.size(); i++) {
            if (MainApp.nodesRiesgos.get(i) != null) {
                hojaCampoInformacionRiesgosControllerInstance.pnl_riesgos.getChildren().add(MainApp.nodesRiesgos.get(i));
                // Depends on each panel's VBox having a Pane as its first child, with the risk
                // Label as that Pane's first child.
                String texto = ((Label) ((Pane) ((VBox) MainApp.nodesRiesgos.get(i)).getChildren().get(0)).getChildren().get(0)).getText();
                riesgoTasarOrdenados.add(
                        riesgoTasar.stream()
                                .filter(riesgoTasar1 ->
                                        texto.split("-")[0].equals(riesgoTasar1.getCodigo()))
                                .findFirst()
                                .get()
                );
            }
        }
        // Clearing and refilling keeps the same list object in the model, now in panel order.
        MainApp.tasacionHC.getPeritacion()
                .getRiesgosPeritacion().getRiesgoTasar().clear();
        MainApp.tasacionHC.getPeritacion()
                .getRiesgosPeritacion().getRiesgoTasar().addAll(riesgoTasarOrdenados);
    }

    @FXML
    private void bajarRiesgo(MouseEvent e) {
        System.out.println("Bajando riesgo 111 ... " + riesgoLabel.getText());
        List<RiesgoTasar> riesgoTasar = MainApp.tasacionHC.getPeritacion()
                .getRiesgosPeritacion().getRiesgoTasar();
        hojaCampoInformacionRiesgosControllerInstance.pnl_riesgos.getChildren().clear();
        VBox bajar = (VBox) ((ImageView) e.getSource()).getParent().getParent();
        // The bound is size - 1, so the panel in the last slot cannot move down.
        for (int i = 0; i < MainApp.nodesRiesgos.size() - 1; i++) {
            if (MainApp.nodesRiesgos.get(i) != null && MainApp.nodesRiesgos.get(i) == bajar) {
                // Example: with [A, null, B] and A clicked at i = 0, j skips the null at 1 and
                // stops at 2, the last index, giving [B, null, A]. If every later slot is null,
                // the panel trades places with the null in the last slot.
                int j = i + 1;
                while (j < MainApp.nodesRiesgos.size() - 1 && MainApp.nodesRiesgos.get(j) == null) {
                    j++;
                }
                Node aux = MainApp.nodesRiesgos.get(i);
                MainApp.nodesRiesgos.set(i, MainApp.nodesRiesgos.get(j));
                MainApp.nodesRiesgos.set(j, aux);
                break;
            }
        }
        // Same rebuild as in subirRiesgo: panels are re-added in list order and the model's risks
        // are reordered to match.
        List<RiesgoTasar> riesgoTasarOrdenados = new ArrayList<>();
        for (int i = 0; i < MainApp.nodesRiesgos.size(); i++) {
            if (MainApp.nodesRiesgos.get(i) != null) {
                hojaCampoInformacionRiesgosControllerInstance.pnl_riesgos.getChildren().add(MainApp.nodesRiesgos.get(i));
                String texto = ((Label) ((Pane) ((VBox) MainApp.nodesRiesgos.get(i)).getChildren().get(0)).getChildren().get(0)).getText();
                riesgoTasarOrdenados.add(
                        riesgoTasar.stream()
                                .filter(riesgoTasar1 ->
                                        texto.split("-")[0].equals(riesgoTasar1.getCodigo()))
                                .findFirst()
                                .get()
                );
            }
        }
        MainApp.tasacionHC.getPeritacion()
                .getRiesgosPeritacion().getRiesgoTasar().clear();
        MainApp.tasacionHC.getPeritacion()
                .getRiesgosPeritacion().getRiesgoTasar().addAll(riesgoTasarOrdenados);
    }

    @FXML
    private void editarRiesgo() {
        // The stage PopupUtils returns is kept so hidePopUpRiesgos can hide it. Both this
        // controller and the parent controller are passed along, with "init" as the method name
        // given to PopupUtils.
        popUpStageEditarRiegos = PopupUtils.showPopUpGeneric(POPUP_EDITAR_RIESGO, new Stage(),
                RootController.mainApp, -1, -1, this, new HojaCampoInformacionRiesgosPopupEditarRiesgosController(),
                this.hojaCampoInformacionRiesgosControllerInstance, false, "Editar", null, "init");
    }

    public void hidePopUpRiesgos() {
        popUpStageEditarRiegos.hide();
    }

    @FXML
    private void eliminarConfirmarRiesgo(MouseEvent event) {
        // Deletion goes through the parent's shared confirmation method, which is given this
        // view's dialog path, title and PNL_RIESGO.
        hojaCampoInformacionRiesgosControllerInstance.showPopUpEliminarConfirmarComun(POPUP_ELIMINAR_RIESGO_CONFIRMAR, event, "Confirmar eliminar riesgo", PNL_RIESGO);
    }

    @FXML
    private void informarEliminarRiesgo() {
        hojaCampoInformacionRiesgosControllerInstance.showPopUpInformarEliminarComun(POPUP_INFORMAR_ELIMINAR_RIESGO, "Informar eliminar riesgo");
    }
}
