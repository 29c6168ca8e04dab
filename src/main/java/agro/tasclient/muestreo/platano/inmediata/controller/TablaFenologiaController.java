/*
 * Drives the phenology sample tables of a banana immediate-sampling screen. It fills rows of text
 * fields and labels from the current stratum's model lists, switches each cell between a read-only
 * and an editable pane, and writes edited counts back into the model. Rows sit in two VBoxes of
 * the parent fenología controller: quantity rows (parciales, MT, XI) in the first and tumbadas
 * rows in the second. Every cell is found by a string id made of a prefix such as "textField_",
 * "label_", "panelEditable_", "panelNoEditable_" or "boton_" followed by a shared suffix. init
 * must run first, and setControladorPrincipal must run before any edit is saved.
 */
package agro.tasclient.muestreo.platano.inmediata.controller;

import agro.tasclient.MainApp;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXTextField;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.DefCantidad;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.DefTumbadas;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.DetalleDef;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreosplatano.inmediataunico.Estrato2424;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;

import org.apache.commons.lang3.StringUtils;

public class TablaFenologiaController implements Initializable {

    /**
     * Parent controller that owns both VBoxes, their row counts, the stratum index, the lookup by
     * id and the modified flag; set by init.
     */
    private Muestreo2424InmediataPlatanoFenologiaController muestreo2424InmediataPlatanoFenologiaController;

    /**
     * Used only to trigger recalculation after a save, so it stays null until
     * setControladorPrincipal is called.
     */
    private Muestreo2424InmediataPlatanoController controladorPrincipal;

    /**
     * Static, so it is shared by every instance; holds the id of the pane being made visible
     * during a mode switch.
     */
    private static String idSeleccionadoPrincipal = "";
    /**
     * Static id of the pane last put in edit mode, or empty when none; used to close it before
     * another cell opens.
     */
    private static String idSeleccionadoPrincipalEditable = "";

    /*
     * Método nativo de inicialización
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }

    /*
     * Inicialización del objeto que controla la tabla de fenología
     */
    public void init(Muestreo2424InmediataPlatanoFenologiaController muestreo2424InmediataPlatanoFenologiaController, AnchorPane anchorPane) {
        // Both statics are reset here because they would otherwise carry a pane id over from a
        // previous use of the screen.
        TablaFenologiaController.idSeleccionadoPrincipalEditable = "";
        TablaFenologiaController.idSeleccionadoPrincipal = "";
        this.muestreo2424InmediataPlatanoFenologiaController = muestreo2424InmediataPlatanoFenologiaController;
        // Resetting before loading makes cells without a model entry show 0 and a blank label
        // instead of stale values.
        this.inicializarTabla(anchorPane);
        this.loadValues(anchorPane);
    }
    
    /*
     * Método que realiza la carga o recarga de la tabla
     */
    public void recargaTabla() {

        //Registros principales 
        for (int i = 0; i < this.muestreo2424InmediataPlatanoFenologiaController.numeroFilasTablaPrincipal; i++) {
            // Expects the first numeroFilasTablaPrincipal children of vBoxPrincipal to be
            // AnchorPane rows; each row is reset and then reloaded from the model.
            this.inicializarTabla((AnchorPane) this.muestreo2424InmediataPlatanoFenologiaController.vBoxPrincipal.getChildren().get(i));
            this.loadValues((AnchorPane) this.muestreo2424InmediataPlatanoFenologiaController.vBoxPrincipal.getChildren().get(i));
        }
        //Registros secundarios
        for (int i = 0; i < this.muestreo2424InmediataPlatanoFenologiaController.numeroFilasTablaSecundaria; i++) {
            this.inicializarTabla((AnchorPane) this.muestreo2424InmediataPlatanoFenologiaController.vBoxPrincipal2.getChildren().get(i));
            this.loadValues((AnchorPane) this.muestreo2424InmediataPlatanoFenologiaController.vBoxPrincipal2.getChildren().get(i));
        }
        //Otros elementos
        this.muestreo2424InmediataPlatanoFenologiaController.loadValues();
    }

    /*
     * Método que inicializa todos los elementos de una tabla
     */
    private void inicializarTabla(AnchorPane anchorPane) {
        // Each child of the row is expected to be a Pane whose first child is either a
        // JFXTextField or a Label.
        int tamano = anchorPane.getChildren().size();

        for (int i = 0; i < tamano; i++) {
            Pane pane = (Pane) anchorPane.getChildren().get(i);
            //El componente marcado con el ínidice 0 es el texto editable, en otro caso es la etiqueta
            try {
                JFXTextField textField = (JFXTextField) pane.getChildren().get(0);
                textField.setText("0");
            } catch (Exception e) {
                // Reached when the cast to JFXTextField fails, which is how a label cell is told
                // apart from an editable cell.
                Label label = (Label) pane.getChildren().get(0);
                label.setText("");
            }

        }
    }

    /*
     * Cargar valores a los elementos de la tabla de fenológico
     */
    private void loadValues(AnchorPane anchorPane) {
        // The row id must contain an underscore; for example a row id "anchor_R1" gives idBoton
        // "R1", which then selects model entries whose ids start with "R1_".
        String idBoton = anchorPane.getId().split("_")[1].trim();

        //Verificar si corresponde a la tabla de tumbadas
        if (anchorPane.getId().contains("TUM")) {
            // Tumbadas rows read from DefTumbadas of the stratum at the parent's
            // getNumeroEstrato() and are written to the second table, hence false.
            DefTumbadas defTumbadas = ((Estrato2424) this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.muestreo2424InmediataPlatanoFenologiaController.getNumeroEstrato())).getDefTumbadas();
            if (defTumbadas != null && Utils.collectionNullCheck(defTumbadas.getPlantas())) {
                //Cargar valores de tumbadas desde el modelo hacia los componentes de texto y etiqueta
                this.cargaValores(defTumbadas.getPlantas()
                        .stream()
                        .filter(r -> r.getId()
                                .split("_")[0]
                                .trim()
                                .equals("TUM")).collect(Collectors.toList()),
                        false
                );
            }
        } else {

            //Recuperar el objeto definición de cantidad (DefCantidad)
            DefCantidad defCantidad = ((Estrato2424) this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.muestreo2424InmediataPlatanoFenologiaController.getNumeroEstrato())).getDefCantidad();

            //Cargar valores parcial (Tabla principal)
            if (Utils.collectionNullCheck(defCantidad.getParciales())) {
                // A parcial with id "R1_3" matches idBoton "R1" and fills textField_R1_3 and
                // label_R1_3 in the first table.
                this.cargaValores(
                        defCantidad.getParciales()
                                .stream()
                                .filter(r -> r.getId().split("_")[0].trim().equals(idBoton))
                                .collect(Collectors.toList()),
                        true
                );
            }

            //Cargar valores por planta
            if (anchorPane.getId().contains("MT")) {
                //Cargar valores de mt desde el modelo hacia los componentes de texto y etiqueta
                if (Utils.collectionNullCheck(defCantidad.getPlantas())) {
                    // MT rows also show the per-plant values of DefCantidad, filtered by the same
                    // prefix.
                    this.cargaValores(
                            defCantidad.getPlantas()
                                    .stream()
                                    .filter(r -> r.getId()
                                            .split("_")[0]
                                            .trim()
                                            .equals(idBoton)).collect(Collectors.toList()),
                            true
                    );
                }
            }
            
            //Cargar valores por Xi
            if (anchorPane.getId().contains("XI")) {
                //Cargar valores de Xi desde el modelo hacia los componentes de texto y etiqueta
                if (Utils.collectionNullCheck(((Estrato2424) this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.muestreo2424InmediataPlatanoFenologiaController.getNumeroEstrato())).getCoeficientesXiTotal().getDetalle())) {
                    // XI rows show the detail entries of the stratum's total Xi coefficients,
                    // filtered by the same prefix.
                    this.cargaValores(((Estrato2424) this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.muestreo2424InmediataPlatanoFenologiaController.getNumeroEstrato())).getCoeficientesXiTotal().getDetalle()
                            .stream()
                            .filter(r -> r.getId()
                                    .split("_")[0]
                                    .trim()
                                    .equals(idBoton)).collect(Collectors.toList()),
                            true
                    );
                }
            }
        }
    }

    /*
     * Cargar valores a los elementos de la tabla de madres tumbadas
     */
    private void cargaValoresMadresTumbada(List<DetalleDef> lista, boolean esTablaPrincipal) {
        //Primero recuperar el agrupado por el identificador local
        Map<String, Integer> map = new HashMap<>();

        if (Utils.collectionNullCheck(lista)) {
            for (int i = 0; i < lista.size(); i++) {
                // Counts how many entries share the second id token; for ids "TUM_1", "TUM_1",
                // "TUM_2" the map becomes {1=2, 2=1}.
                String key = lista.get(i).getId().split("_")[1];
                if (map.get(key) == null) {
                    map.put(key, 1);
                } else {
                    map.put(key, map.get(key) + 1);
                }
            }

            // Each entry writes its group's count to textField_TUM_<key> and label_TUM_<key>, so
            // repeated keys write the same count more than once.
            for (int i = 0; i < lista.size(); i++) {
                String key = lista.get(i).getId().split("_")[1];
                Integer valor = map.get(key);

                //Definir identificador
                String identificador = "TUM_" + key;

                //Obtener los elementos
                TextField textField = (TextField) this.muestreo2424InmediataPlatanoFenologiaController.obtenerElementoById("textField_" + identificador, esTablaPrincipal ? this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal() : this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal2());
                Label label = (Label) this.muestreo2424InmediataPlatanoFenologiaController.obtenerElementoById("label_" + identificador, esTablaPrincipal ? this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal() : this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal2());

                //Asignar valores a los elementos
                textField.setText(FormatUtils.integerToStringFormatted(valor));
                // The label is blanked when this entry's own value is 0, even though it otherwise
                // shows the group count.
                label.setText(lista.get(i).getValor().intValue() == 0 ? "" : FormatUtils.integerToStringFormatted(valor));
            }
        }
    }

    /*
     * Cargar valores a los elementos de una tabla
     */
    private void cargaValores(List<DetalleDef> lista, boolean esTablaPrincipal) {
        // For each entry the cells textField_<id> and label_<id> are looked up in the table chosen
        // by esTablaPrincipal.
        if (Utils.collectionNullCheck(lista)) {
            for (int i = 0; i < lista.size(); i++) {
                TextField textField = (TextField) this.muestreo2424InmediataPlatanoFenologiaController.obtenerElementoById("textField_" + lista.get(i).getId(), esTablaPrincipal ? this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal() : this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal2());
                Label label = (Label) this.muestreo2424InmediataPlatanoFenologiaController.obtenerElementoById("label_" + lista.get(i).getId(), esTablaPrincipal ? this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal() : this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal2());
                textField.setText(FormatUtils.integerToStringFormatted(lista.get(i).getValor()));
                // A zero value leaves the read-only label empty while the text field still shows
                // 0.
                label.setText(lista.get(i).getValor().intValue() == 0 ? "" : FormatUtils.integerToStringFormatted(lista.get(i).getValor()));
            }
        }
    }

    /*
     * Ocultar panel en modo de edición en una tabla
     */
    @FXML
    public void ocultarPanelEditable(MouseEvent mouseEvent) {
        // Handler on an editable pane; the event source is the pane itself.
        procesoOcultarPanelEditableTabla((Pane) mouseEvent.getSource());
    }

    /**
     * Leaves edit mode: shows the read-only twin of the pane, copies the edited text into its
     * label and saves the label if the parent's modified flag is set.
     */
    private void procesoOcultarPanelEditableTabla(Pane panelActual) {
        //Ocultar el actual
        panelActual.setVisible(false);

        //Determinar id del panel a cambiar
        idSeleccionadoPrincipal = panelActual.getId().replace("Editable", "NoEditable");
        ((Pane) ((AnchorPane) panelActual.getParent()).getChildren().stream().filter(p -> p.getId().equals(idSeleccionadoPrincipal)).findAny().get()).setVisible(true);

        //Ocultar panel y guardar dato
        //Mostrar valor editado en el textField
        TextField field = null;
        Label label = null;

        // For "panelNoEditable_R1_3" the field id is "textField_R1_3" and the label id is
        // "label_R1_3".
        String idField = idSeleccionadoPrincipal.replace("panelNoEditable", "textField");
        String idLabel = idSeleccionadoPrincipal.replace("panelNoEditable", "label");
        // Ids containing "TUM" are looked up in the second table, all others in the first.
        field = (TextField) this.muestreo2424InmediataPlatanoFenologiaController.obtenerElementoById(idField, idSeleccionadoPrincipal.contains("TUM") ? this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal2() : this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal());
        label = (Label) this.muestreo2424InmediataPlatanoFenologiaController.obtenerElementoById(idLabel, idSeleccionadoPrincipal.contains("TUM") ? this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal2() : this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal());
        // The text is copied as already formatted, so "0" becomes an empty label, matching
        // cargaValores.
        label.setText(field.getText().equals("0") ? "" : field.getText());

        // Saving, recalculating and reloading happen only after sumar has set the flag, so opening
        // and closing a cell without changes leaves the model untouched.
        if (this.muestreo2424InmediataPlatanoFenologiaController.isModificadoFenologia()) {
            this.guardarValorEnModeloDatos(label);
        }
        // The flag is cleared whether or not a save ran, so the next cell starts unmodified.
        this.muestreo2424InmediataPlatanoFenologiaController.setModificadoFenologia(false);
    }

    /*
     * Guardar un valor en el modelo de datos (Se utiliza en los paneles de
     * selección)
     */
    private void guardarValorEnModeloDatos(Label label) {

        List<DetalleDef> listaFenologico = null;

        //Validar si corresponde al fenológico de tumbadas
        if (label.getId().contains("TUM")) {
            // Tumbadas labels update DefTumbadas plants, all others update DefCantidad parciales
            // of the same stratum.
            listaFenologico = ((Estrato2424) this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.muestreo2424InmediataPlatanoFenologiaController.getNumeroEstrato())).getDefTumbadas().getPlantas();
        } else {
            //Actualización del modelo de datos (DefCantidad)
            listaFenologico = ((Estrato2424) this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.muestreo2424InmediataPlatanoFenologiaController.getNumeroEstrato())).getDefCantidad().getParciales();
        }

        //Asignar valor
        this.establecerValor(label, listaFenologico);

        //Realizar calculos
        this.controladorPrincipal.realizarCalculosPlatano();

        //Recarga tabla
        this.recargaTabla();
    }

    /*
     * Establecer valor en un elemento de la tabla
     */
    private void establecerValor(Label label, List<DetalleDef> lista) {
        if (Utils.collectionNullCheck(lista)) {
            // Matches the model entry whose id equals the label id without the "label_" prefix.
            Optional<DetalleDef> optional = lista.stream().filter(d -> d.getId().equals(label.getId().replace("label_", ""))).findAny();
            if (optional.isPresent()) {
                if (StringUtils.isBlank(label.getText())) {
                    optional.get().setValor(0);
                } else {
                    // Dots are stripped because values are shown formatted with a thousands
                    // separator; "1.234" is stored as 1234.
                    optional.get().setValor(Integer.parseInt(label.getText().replace(".", "")));
                }
            } else {
                // A blank label with no matching entry adds nothing, so zero counts never create
                // new model entries.
                if (!StringUtils.isBlank(label.getText())) {
                    //Agregar la definición
                    lista.add(this.crearDetalleDef(label.getId().replace("label_", ""), Integer.parseInt(label.getText().replace(".", ""))));
                }
            }
        } else {
            if (!StringUtils.isBlank(label.getText())) {
                //Agregar la definición
                lista.add(this.crearDetalleDef(label.getId().replace("label_", ""), Integer.parseInt(label.getText().replace(".", ""))));
            }

        }

    }

    /*
     * Crear un objeto de detalle definición de campo
     */
    private DetalleDef crearDetalleDef(String id, int valor) {
        // Builds a model entry holding only an id and a value.
        DetalleDef def = new DetalleDef();
        def.setId(id);
        def.setValor(valor);
        return def;
    }

    /*
     * Ocultar panel en modo No editable
     */
    @FXML
    public void ocultarPanelNoEditable(MouseEvent mouseEvent) {
        // Handler on a read-only pane; the event source is the pane that was clicked.
        procesoOcultarPanelNoEditableTabla((Pane) mouseEvent.getSource());
    }

    /**
     * Enters edit mode for a cell; MT and XI cells only display model values and never open.
     */
    private void procesoOcultarPanelNoEditableTabla(Pane panelSeleccionado) {
        //Verificar si el componente seleccionado no es de media tubular ni de Xi
        if (!(panelSeleccionado.getId().contains("MT") || panelSeleccionado.getId().contains("XI"))) {

            //Verificar si existe un panel que esté en modo de edición para desactivarlo
            if (!StringUtils.isBlank(idSeleccionadoPrincipalEditable)) {
                Pane panel;

                //Ocultar panel activo
                panel = (Pane) this.muestreo2424InmediataPlatanoFenologiaController.obtenerElementoById(idSeleccionadoPrincipalEditable, idSeleccionadoPrincipalEditable.contains("TUM") ? this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal2() : this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal());
                // Closing the previously open cell also saves it when it was modified, before this
                // one opens.
                procesoOcultarPanelEditableTabla(panel);
                // procesoOcultarPanelEditableTabla has already switched these panes; these lines
                // set the same visibility again by id.
                panel.setVisible(false);

                //Mostrar panel no editable
                ((Pane) this.muestreo2424InmediataPlatanoFenologiaController.obtenerElementoById(idSeleccionadoPrincipalEditable.replace("panelEditable", "panelNoEditable"), idSeleccionadoPrincipalEditable.contains("TUM") ? this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal2() : this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal())).setVisible(true);
            }

            //Ocultar el actual
            panelSeleccionado.setVisible(false);

            // The editable twin is searched among the siblings in the same row, so both panes must
            // share one parent AnchorPane.
            AnchorPane anc = (AnchorPane) panelSeleccionado.getParent();

            //Determinar id del panel a cambiar
            idSeleccionadoPrincipal = panelSeleccionado.getId().replace("NoEditable", "Editable");
            ((Pane) anc.getChildren().stream().filter(p -> p.getId().equals(idSeleccionadoPrincipal)).findAny().get()).setVisible(true);

            //Asignar el id del panel activo en modo de edición
            idSeleccionadoPrincipalEditable = idSeleccionadoPrincipal;
        }
    }

    /*
     * Sumar +1 a un elemento textField
     */
    @FXML
    public void sumar(ActionEvent event) {
        // Button id "boton_R1_3" maps to text field "textField_R1_3".
        Button boton = (Button) event.getSource();
        String idTextField = boton.getId().replace("boton", "textField");

        //Recuperar el elemento TextField
        TextField field = (TextField) this.muestreo2424InmediataPlatanoFenologiaController.obtenerElementoById(idTextField, idTextField.contains("TUM") ? this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal2() : this.muestreo2424InmediataPlatanoFenologiaController.getvBoxPrincipal());

        //Sumar +1
        if (!StringUtils.isBlank(field.getText())) {
            // Example: "9.999" becomes 9999, then 10000; a result of "100000" is clamped to 99999
            // so the field keeps at most five digits.
            field.setText(Utils.integerToString(Utils.stringToInteger(field.getText().replace(".", "")) + 1).trim());
            if (field.getText().equals("100000")) {
                field.setText("99999");
            }
        } else {
            // An empty field counts as zero, so the first press gives 1.
            field.setText("1");
        }

        // Reformats the value with the thousands separator used everywhere else in the table.
        field.setText(FormatUtils.integerToStringFormatted(Integer.parseInt(field.getText().replace(".", ""))));

        // Marks the edit so that closing the editable pane saves the label value.
        this.muestreo2424InmediataPlatanoFenologiaController.setModificadoFenologia(true);

        //Realizar guardado al modelo de datos
        //Determinar si corresponde a un registro parcial o de plantas de tumbadas
        if (boton.getId().contains("TUM")) {
            // Only tumbadas buttons update the model at once; other counts reach the model when
            // the cell is closed.
            String ind = boton.getId().replace("boton_TUM_", "");
            // For "boton_TUM_4" the entry id is "TUM_4".
            this.agregarMuestraTumbadas(((Estrato2424) this.getTasacionHC().getMuestreo().getMuestreoPlatanoInmediataUnico().getEstrato().get(this.muestreo2424InmediataPlatanoFenologiaController.getNumeroEstrato())).getDefTumbadas().getPlantas(), "TUM_" + ind);
        }

    }

    /*
     * Agregar una muestra de tumbadas al modelo de datos
     */
    private void agregarMuestraTumbadas(List<DetalleDef> lista, String idTumbadas) {
        if (Utils.collectionNullCheck(lista)) {
            //Actualizar valor
            Optional<DetalleDef> optional = lista.stream().filter(p -> p.getId().equals(idTumbadas)).findAny();
            if (optional.isPresent()) {
                // A null value is treated as zero, so the entry becomes 1.
                if (optional.get().getValor() == null) {
                    optional.get().setValor(1);
                } else {
                    optional.get().setValor(optional.get().getValor() + 1);
                }
            } else {
                // A missing entry is created with value 1, adding the "TUM_" prefix only when the
                // id has no underscore.
                lista.add(
                        this.crearDetalleDef(!idTumbadas.contains("_") ? "TUM_" + idTumbadas : idTumbadas, 1)
                );
            }
        } else {
            lista.add(
                    this.crearDetalleDef(!idTumbadas.contains("_") ? "TUM_" + idTumbadas : idTumbadas, 1)
            );

        }
    }

    /*
     * Obtener el objeto tasación
     */
    private TasacionHC getTasacionHC() {
        // The model is the application-wide tasacionHC held by MainApp, so every read and write
        // here works on that shared object.
        return MainApp.tasacionHC;
    }

    /**
     * @return the controladorPrincipal
     */
    public Muestreo2424InmediataPlatanoController getControladorPrincipal() {
        return controladorPrincipal;
    }

    /**
     * @param controladorPrincipal the controladorPrincipal to set
     */
    public void setControladorPrincipal(Muestreo2424InmediataPlatanoController controladorPrincipal) {
        // Must be set before any save, because guardarValorEnModeloDatos calls
        // realizarCalculosPlatano on it.
        this.controladorPrincipal = controladorPrincipal;
    }
}
