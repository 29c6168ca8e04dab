/*
 * Controller for the plots tab of the environment screen. initialize calls loadResumen and then
 * getParcelas, and every method body in the class is empty, so the only state kept is the
 * EntornoController passed to the setter.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.entorno.model.Parcela;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

import org.apache.log4j.Logger;

public class EntornoParcelasController implements Initializable {

    private Logger LOGGER = Logger.getLogger(EntornoParcelasController.class);

    /**
     * Stored by setEntornoController; no method in this class reads it.
     */
    private EntornoController entornoController;

    /*
     * METODOS
     **/
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // The summary is loaded before the plot list, and both methods have empty bodies.
        loadResumen();
        getParcelas();

    }

    private void getParcelas() {

    }

    public void initTablaParcelas(List<Parcela> oListParcela) {

    }

    private void loadResumen() {

    }

    private void crearHojaCampo() {

    }

    private void crearISTC() {

    }

    private void abrirHC() {

    }

    private void copiarHC() {

    }

    private void eliminarHC() {

    }

    private void crearTasacionConjunta() {

    }

    private void enviarHC() {

    }

    private void firmaConjunta() {

    }

    private void imprimirResumen() {

    }

    private void traspasarHistorico() {

    }

    /*
     * -> SETTERS
     **/
    public void setEntornoController(EntornoController entornoController) {
        this.entornoController = entornoController;
    }

}
