package agro.tasclient.muestreo.citricos.definitiva.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ComponentUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.TasacionHC;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.Estrato26X;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscitricos.definitivadobleafeccion.MuestraAfeccion;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * This dialog lists the first-incident affection samples of one stratum as a table drawn from
 * code, with one row per sample plus a header and a totals row. Rows are selected by double click
 * for deletion or editing.
 */
public class HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionSiniestro1Controller implements Initializable {

    /**
     * Constantes
     */
    private final String MUESTREO_AFECCION_SINIESTRO1 = "/agro/tasclient/muestreo/citricos/definitiva/view/dialog/HojaCampoDialog_Muestreo2625_AfeccionSiniestro1.fxml";

    /**
     * Variables
     */
    private String[] clasesEstilos = new String[]{"textoTam14", "textoNegrita", "textoColorGris"};

    /**
     * Inicialización del Logger
     */
    private static final Logger LOGGER = Logger.getLogger(HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionSiniestro1Controller.class);

    // ------------------------------------
    // COMPONENTES VISTA: ELEMENTOS LÓGICOS
    // ------------------------------------
    @FXML
    private Button buttonCerrar;
    @FXML
    private Button buttonEliminar;
    @FXML
    private Button buttonModificar;
    @FXML
    private Button buttonAceptar;

    @FXML
    private ImageView imageViewCerrar;

    @FXML
    private Label labelTitulo;
    @FXML
    private Label labelTitulo2;
    @FXML
    private Label labelMuestreoSeleccionado;

    @FXML
    private VBox vBoxMuestrasAfeccion;

    /**
     * Variables auxiliares
     */
    private int numeroEstrato;
    private MainApp mainApp;
    private Muestreo2625CitricosPestanaEstratoController controladorOrigen;
    private List<MuestraAfeccion> muestras;

    /**
     * Constructor
     */
    public HojaCampoDialogMuestreo2625ValoresMuestreoAfeccionSiniestro1Controller() {
        // Inicialización de las variables
        this.numeroEstrato = 0;
        this.controladorOrigen = null;
        // This starts as an empty list so that init and recargarTablaMuestras can always clear it
        // and refill it in place.
        this.muestras = new ArrayList<>();
    }

    ////////////////////////
    //EVENTOS DE LA VENTANA
    ///////////////////////

    /**
     * Inicializar componentes relacionados con JavaFX al cargar la vista.
     *
     * @param location
     * @param resources
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");
    }

    /**
     * Inicializar lo necesario para el funcionamiento de la ventana.
     *
     * @param controllerOrigen
     * @param mainApp
     */
    public void init(Muestreo2625CitricosPestanaEstratoController controllerOrigen, MainApp mainApp) {
        // Controlador origen, para poder recargar la tabla de muestras una vez que se cierre la ventana
        this.controladorOrigen = controllerOrigen;
        // Kept for opening the edit popup from modificar.
        this.mainApp = mainApp;

        // Obtener el número de estrato
        this.numeroEstrato = controllerOrigen.getNumeroPestana();

        // Modificar subtítulo con el número de estrato
        this.labelTitulo2.setText("Estrato: " + this.numeroEstrato);
 
        // Clonar lista de muestras de afección del estrato
        this.muestras.clear();
        // numeroEstrato is the 1-based tab number, so the stratum list is read at numeroEstrato -
        // 1 (stratum 2 is index 1). The local list holds the same sample objects as the model but
        // is a separate list. Edits to the model list show up here only after the next reload.
        this.muestras.addAll(((Estrato26X) this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getMuestrasAfeccionSiniestro1());

        // Generar tabla dinámicamente
        this.generarTabla();

        // Botones para editar y eliminar están false
        this.botonesEdicionManual(false);
    }

    ///////////////////////
    //GENERACIÓN DE LA VISTA
    ///////////////////////
    /**
     * Generación de la tabla dinámicamente.
     */
    private void generarTabla() {

        // Desactivar botón de modificar y eliminar
        this.botonesEdicionManual(false);

        // Limpiar muestreo seleccionado (por si se ha borrado o editado)
        this.setMuestreoSeleccionado("");

        // Construcción de la tabla ///////////////////////////////////////
        // Inicializar contenido del VBox general
        this.vBoxMuestrasAfeccion.getChildren().clear();

        // Evaluar si la lista viene rellena
        if (Utils.collectionNullCheck(this.muestras)) {
            // CABECERA ////////
            this.generarCabeceras();
            // DATOS ///////////
            this.generarDatosMuestras();
            // TOTALES /////////
            this.generarTotales();
        }
        // Reiniciar estilos
        this.reiniciarEstilos();
    }

    /**
     * Generación de cabeceras dinámicamente.
     */
    private void generarCabeceras() {
        // Crear cabecera
        HBox hBoxCabecera = new HBox();

        // Estilos
        hBoxCabecera.getStyleClass().add("fondoColorPrincipal");

        // Columna vacía
        Label labelCab0 = ComponentUtils.generarEtiqueta("cabecera-0", " ", clasesEstilos, 60.0, 60.0, TextAlignment.CENTER);
        // Header ids start with "cabecera", so double-clicking a header clears any selection
        // rather than selecting a row.
        this.implementarEvento(labelCab0);
        hBoxCabecera.getChildren().add(labelCab0);

        // Columna 1
        Label labelCab1 = ComponentUtils.generarEtiqueta("cabecera-1", "Afectados 1", clasesEstilos, 60.0, 100.0, null);
        this.implementarEvento(labelCab1);
        hBoxCabecera.getChildren().add(labelCab1);

        // Columna 2
        Label labelCab2 = ComponentUtils.generarEtiqueta("cabecera-2", "Afectados 2", clasesEstilos, 60.0, 100.0, null);
        this.implementarEvento(labelCab2);
        hBoxCabecera.getChildren().add(labelCab2);

        // Columna 3
        Label labelCab3 = ComponentUtils.generarEtiqueta("cabecera-3", "Afectados 3", clasesEstilos, 60.0, 100.0, null);
        this.implementarEvento(labelCab3);
        hBoxCabecera.getChildren().add(labelCab3);

        // Columna 4
        Label labelCab4 = ComponentUtils.generarEtiqueta("cabecera-4", "Afectados 4", clasesEstilos, 60.0, 100.0, null);
        this.implementarEvento(labelCab4);
        hBoxCabecera.getChildren().add(labelCab4);

        // Columna 5
        Label labelCab5 = ComponentUtils.generarEtiqueta("cabecera-5", "Afectados 5", clasesEstilos, 60.0, 100.0, null);
        this.implementarEvento(labelCab5);
        hBoxCabecera.getChildren().add(labelCab5);

        // Columna 6
        Label labelCab6 = ComponentUtils.generarEtiqueta("cabecera-6", "% Afección", clasesEstilos, 60.0, 100.0, null);
        this.implementarEvento(labelCab6);
        hBoxCabecera.getChildren().add(labelCab6);

        // Añadir cabecera a la tabla
        vBoxMuestrasAfeccion.getChildren().add(hBoxCabecera);
    }

    /**
     * Generación de datos de las muestras de afección dinámicamente.
     */
    private void generarDatosMuestras() {
        // Crear tabla
        for (int i = 0; i < muestras.size(); i++) {

            // Crear fila
            HBox hBoxFilas = new HBox();

            // Estilos
            hBoxFilas.getStyleClass().add("fondoColorPrincipal");

            // Numeración
            Label labelFila = ComponentUtils.generarEtiqueta("Label-" + (i + 1), String.valueOf((i + 1)), clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
            // The numbering cell has the id "Label-<n>" rather than "Muestreo-<n>", so
            // double-clicking the row number does not select the row.
            this.implementarEvento(labelFila);
            hBoxFilas.getChildren().add(labelFila);

            // Afectados 1 de la muestra
            Label labelAfectados1 = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
                    FormatUtils.integerToStringFormatted(muestras.get(i).getAfectados1()),
                    clasesEstilos, 40.0, 100.0, null);
            // Implementar evento
            this.implementarEvento(labelAfectados1);
            // Añadir campo a la fila
            hBoxFilas.getChildren().add(labelAfectados1);

            // Afectados 2 de la muestra
            Label labelAfectados2 = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
                    FormatUtils.integerToStringFormatted(muestras.get(i).getAfectados2()),
                    clasesEstilos, 40.0, 100.0, null);
            // Implementar evento
            this.implementarEvento(labelAfectados2);
            // Añadir campo a la fila
            hBoxFilas.getChildren().add(labelAfectados2);

            // Afectados 3 de la muestra
            Label labelAfectados3 = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
                    FormatUtils.integerToStringFormatted(muestras.get(i).getAfectados3()),
                    clasesEstilos, 40.0, 100.0, null);
            // Implementar evento
            this.implementarEvento(labelAfectados3);
            // Añadir campo a la fila
            hBoxFilas.getChildren().add(labelAfectados3);

            // Afectados 4 de la muestra
            Label labelAfectados4 = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
                    FormatUtils.integerToStringFormatted(muestras.get(i).getAfectados4()),
                    clasesEstilos, 40.0, 100.0, null);
            // Implementar evento
            this.implementarEvento(labelAfectados4);
            // Añadir campo a la fila
            hBoxFilas.getChildren().add(labelAfectados4);

            // Afectados 5 de la muestra
            Label labelAfectados5 = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
                    FormatUtils.integerToStringFormatted(muestras.get(i).getAfectados5()),
                    clasesEstilos, 40.0, 100.0, null);
            // Implementar evento
            this.implementarEvento(labelAfectados5);
            // Añadir campo a la fila
            hBoxFilas.getChildren().add(labelAfectados5);

            // % Afección de la muestra
            Label labelAfeccion = ComponentUtils.generarEtiqueta("Muestreo-" + (i + 1),
                    FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(muestras.get(i).getPorcentajeAfeccionMuestra().doubleValue(), 2), false),
                    clasesEstilos, 40.0, 100.0, null);
            // Implementar evento
            this.implementarEvento(labelAfeccion);
            // Añadir campo a la fila
            hBoxFilas.getChildren().add(labelAfeccion);


            // Añadir fila generada a la tabla
            vBoxMuestrasAfeccion.getChildren().add(hBoxFilas);
        }
    }

    /**
     * Generación de totales dinámicamente.
     */
    private void generarTotales() {
        // Crear fila
        HBox hBoxTotales = new HBox();

        // Estilos
        hBoxTotales.getStyleClass().add("fondoColorPrincipal");

        // Identificador de los totales
        Label labelTotales = ComponentUtils.generarEtiqueta("Total-0", "Total", clasesEstilos, 40.0, 60.0, TextAlignment.CENTER);
        // Totals are not summed from the listed rows. They are read from the fields the stratum
        // model keeps for the first incident, so they are current only after realizacionCalculos
        // has run.
        this.implementarEvento(labelTotales);
        hBoxTotales.getChildren().add(labelTotales);

        // Afectados 1 en primer siniestro (TOTAL)
        Label labelAfectados1TotalPS = ComponentUtils.generarEtiqueta("Total-1",
                FormatUtils.integerToStringFormatted(((Estrato26X) this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados1PrimerSiniTotal()),
                clasesEstilos, 40.0, 100.0, null);
        // Implementar evento
        this.implementarEvento(labelAfectados1TotalPS);
        // Añadir campo a la fila
        hBoxTotales.getChildren().add(labelAfectados1TotalPS);

        // Afectados 2 en primer siniestro (TOTAL)
        Label labelAfectados2TotalPS = ComponentUtils.generarEtiqueta("Total-2",
                FormatUtils.integerToStringFormatted(((Estrato26X) this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados2PrimerSiniTotal()),
                clasesEstilos, 40.0, 100.0, null);
        // Implementar evento
        this.implementarEvento(labelAfectados2TotalPS);
        // Añadir campo a la fila
        hBoxTotales.getChildren().add(labelAfectados2TotalPS);

        // Afectados 3 en primer siniestro (TOTAL)
        Label labelAfectados3TotalPS = ComponentUtils.generarEtiqueta("Total-3",
                FormatUtils.integerToStringFormatted(((Estrato26X) this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados3PrimerSiniTotal()),
                clasesEstilos, 40.0, 100.0, null);
        // Implementar evento
        this.implementarEvento(labelAfectados3TotalPS);
        // Añadir campo a la fila
        hBoxTotales.getChildren().add(labelAfectados3TotalPS);

        // Afectados 4 en primer siniestro (TOTAL)
        Label labelAfectados4TotalPS = ComponentUtils.generarEtiqueta("Total-4",
                FormatUtils.integerToStringFormatted(((Estrato26X) this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados4PrimerSiniTotal()),
                clasesEstilos, 40.0, 100.0, null);
        // Implementar evento
        this.implementarEvento(labelAfectados4TotalPS);
        // Añadir campo a la fila
        hBoxTotales.getChildren().add(labelAfectados4TotalPS);

        // Afectados 5 en primer siniestro (TOTAL)
        Label labelAfectados5TotalPS = ComponentUtils.generarEtiqueta("Total-5",
                FormatUtils.integerToStringFormatted(((Estrato26X) this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getAfectados5PrimerSiniTotal()),
                clasesEstilos, 40.0, 100.0, null);
        // Implementar evento
        this.implementarEvento(labelAfectados5TotalPS);
        // Añadir campo a la fila
        hBoxTotales.getChildren().add(labelAfectados5TotalPS);

        // Afección del primer siniestro
        Label labelAfeccionTotalPS = ComponentUtils.generarEtiqueta("Total-6",
                FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(((Estrato26X) this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getPorcentajeAfeccionSiniestro1().doubleValue(), 2), false),
                clasesEstilos, 40.0, 100.0, null);
        // Implementar evento
        this.implementarEvento(labelAfeccionTotalPS);
        // Añadir campo a la fila
        hBoxTotales.getChildren().add(labelAfeccionTotalPS);

        // Añadir totales generados a la tabla
        vBoxMuestrasAfeccion.getChildren().add(hBoxTotales);
    }

    ////////////////////////////////
    // EVENTOS DE LA VISTA
    ///////////////////////////////
    /**
     * Botón "Cerrar" (evento).
     *
     * @param event
     */
    @FXML
    private void cerrar(ActionEvent event) {
        // Deletions are written straight into the model, so closing does not undo them. This
        // handler and aceptar do the same thing: they refresh the parent stratum table and then
        // close the stage.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

        // Recargar la tabla del controlador del estrato
        this.controladorOrigen.reloadTablaEstrato();

        // Cerrar stage
        PopupUtils.closeStage(event);
    }

    /**
     * Botón "Aceptar" (evento).
     *
     * @param event
     */
    @FXML
    private void aceptar(ActionEvent event) {
        // This does the same as cerrar: the parent table is refreshed and the stage is closed, and
        // nothing is saved here.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");

        // Recargar la tabla del controlador del estrato
        this.controladorOrigen.reloadTablaEstrato();

        // Cerrar stage
        PopupUtils.closeStage(event);
    }

    /**
     * Botón "Eliminar muestra" (evento).
     *
     * @param event
     */
    @FXML
    private void eliminar(ActionEvent event) {
        // The selected row is read back from the label text "Muestra seleccionada: N": splitting
        // on ':' and trimming gives N, the 1-based row number, and subtracting 1 gives the list
        // index ("Muestra seleccionada: 3" gives index 2). This relies on the buttons being
        // visible only while a data cell is selected. With an empty selection the text after ':'
        // trims to "", and parseInt throws NumberFormatException. The removal is applied straight
        // to the model list of the stratum, not to the local copy, and the redraw afterwards
        // rebuilds the copy from the model.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");

        // Restar 1 al número de muestra seleccionado
        int numeroMuestra = (Integer.parseInt(this.labelMuestreoSeleccionado.getText().split(":")[1].trim())) - 1;

        // Borrar muestreo seleccionado
        ((Estrato26X) this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(this.numeroEstrato - 1)).getMuestrasAfeccionSiniestro1().remove(numeroMuestra);

        // Recargar tabla
        this.recargarTablaMuestras(this.numeroEstrato - 1);
    }

    /**
     * Botón "Modificar muestra" (evento).
     *
     * @param event
     */
    @FXML
    private void modificar(ActionEvent event) {
        // The 1-based row number is passed as text to the edit popup, which is opened with this
        // controller so that it can call back hayQueGuardarMuestraAfeccion and
        // recargarTablaMuestras.
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");

        // Recuperar número de muestreo seleccionado
        String valorMuestreoSeleccionado = this.getLabelMuestreoSeleccionado().getText().split(":")[1].trim();

        // Vista 'Modificar muestra de afección'
        PopupUtils.showPopUpGeneric(
                MUESTREO_AFECCION_SINIESTRO1,
                new Stage(), this.mainApp,
                -1.0, -1.0, this,
                new HojaCampoDialogMuestreo2625AfeccionSiniestro1Controller(),
                valorMuestreoSeleccionado,
                false, "Muestreo",
                null, "init");
    }

    /**
     * Activar o desactivar los botones ('Eliminar' y 'Modificar') manualmente.
     *
     * @param activados
     */
    public void botonesEdicionManual(Boolean activados) {
        // Los botones de 'Eliminar' y 'Modificar' se ocultan o se muestran
        this.buttonEliminar.setVisible(Utils.booleanNullCheck(activados));
        this.buttonModificar.setVisible(Utils.booleanNullCheck(activados));
    }

    /**
     * Activar o desactivar los botones ('Eliminar' y 'Modificar') automáticamente.
     *
     * @return si los botones quedan visibles
     */
    public Boolean botonesEdicionAutomatico() {

        // This is a toggle. Only when both buttons are visible are both hidden. Any other state,
        // including a mixed one, ends with both visible, and the return value is the new
        // visibility.
        if (this.buttonEliminar.isVisible() && this.buttonModificar.isVisible()) {
            this.buttonEliminar.setVisible(false);
            this.buttonModificar.setVisible(false);
            return false;
        } else {
            this.buttonEliminar.setVisible(true);
            this.buttonModificar.setVisible(true);
            return true;
        }
    }

    /**
     * Reiniciar todos los estilos por defecto.
     */
    private void reiniciarEstilos() {
        // Evaluar si se han generado los hBox
        if (Utils.collectionNullCheck(this.vBoxMuestrasAfeccion.getChildren())) {
            // Recorrer los hBox
            for (Node hBox : this.vBoxMuestrasAfeccion.getChildren()) {
                // Every child of the table VBox is an HBox built by the generar methods, and every
                // child of those rows is a Label. Adding any other node type to either level makes
                // these casts throw ClassCastException.
                HBox hbox = (HBox) hBox;

                // Evaluar si se han generado las Labels
                if (Utils.collectionNullCheck(hbox.getChildren())) {
                    // Recorrer las Labels
                    for (Node label : hbox.getChildren()) {
                        // Resetear estilo
                        ((Label) label).setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID,
                                null, new BorderWidths(3))));
                    }
                }
            }
        }
    }

    /**
     * Se implementan los eventos una vez se creen las Labels.
     *
     * @param etiqueta es el Label a la que se quiere implementar el evento
     */
    private void implementarEvento(Label etiqueta) {
        Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "implementarEvento");

        // Evaluar si la etiqueta recibida es distinta de nulo
        if (null != etiqueta) {
            // Only a double click with the primary button acts. Only labels whose id starts with
            // "Muestreo" (the data cells) select a row, and the part after '-' is taken as the
            // 1-based row number. Header ("cabecera-"), numbering ("Label-") and total ("Total-")
            // cells fall into the else branch, which clears the selection and hides the edit
            // buttons. The ids set in generarDatosMuestras must keep the "Muestreo-<n>" form for
            // selection to work.
            etiqueta.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Evaluar si se ha clicado (con el botón primario del ratón)
                    if (event.getButton().equals(MouseButton.PRIMARY)) {
                        // Evaluar si se ha hecho una doble pulsación
                        if (2 == event.getClickCount()) {
                            // Reiniciar los estilos
                            reiniciarEstilos();
                            // Si el número de muestra está seleccionado se permite la editación (manual),
                            // si en el caso contrario, sólo se le proporciona la opción de cerrar/aceptar la ventana
                            if ("Muestreo".equals(etiqueta.getId().split(
                                    "-")[0])) {
                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                                        "Valor de la celda: " + Utils.stringNullCheckWithDefaultValue(
                                                etiqueta.getText(), "Etiqueta SIN texto"));
                                Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(),
                                        "Número de clics seguidos con el botón primario del ratón: " + event.
                                                getClickCount());
                                // Mostrar botones de edición manual
                                botonesEdicionManual(true);
                                // Recuperar el número de muestreo
                                setMuestreoSeleccionado(etiqueta.getId().split("-")[1]);
                                // Modificar el estilo (para marcar que está seleccionado)
                                etiqueta.setBorder(new Border(new BorderStroke(Color.RED, BorderStrokeStyle.SOLID,
                                        null, new BorderWidths(3))));
                            } else {
                                // Ocultar botones de edición manual
                                botonesEdicionManual(false);
                                // Al no seleccionar ninguna columna significa que se le permite al usuario cerrar/aceptar
                                // la ventana
                                setMuestreoSeleccionado("");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Se recarga la tabla de las muestras. Se realizan las operaciones, se clona la lista con las muestras del indice estrato
     * y se recarga la tabla dinamicamente.
     *
     * @param indiceEstrato
     */
    public void recargarTablaMuestras(int indiceEstrato) {
        // Realizar todos aquellos cálculos que quedan en espera tras la última modificación hecha
        this.controladorOrigen.realizacionCalculos();

        // Clonar lista de muestras de afección del estrato indicado
        this.muestras.clear();
        // Calculations run before the copy so that the per-sample percentages and the stratum
        // totals drawn by generarTabla reflect the last change. Unlike numeroEstrato,
        // indiceEstrato here is already 0-based, and eliminar passes numeroEstrato - 1.
        this.muestras.addAll(((Estrato26X) this.getTasacionHC().getMuestreo().getMuestreoCitricosDefinitivaDobleAfeccion().getEstrato().get(indiceEstrato)).getMuestrasAfeccionSiniestro1());

        // Generar tabla dinamicamente
        this.generarTabla();
    }

    /**
     * Se evaluan todos lo datos introducidos de la muestra de afección en el estrato.
     * La evaluación se delega en el controlador padre.
     *
     * @param valor1
     * @param valor2
     * @param valor3
     * @param valor4
     * @param valor5
     * @return si hay que guardar la muestra de afección
     */
    public boolean hayQueGuardarMuestraAfeccion(String valor1, String valor2, String valor3, String valor4,
            String valor5) {
        // The decision is delegated to the stratum controller, so the edit popup needs only this
        // dialog as its owner.
        return this.controladorOrigen.hayQueGuardarMuestraAfeccion(valor1, valor2, valor3, valor4, valor5);
    }

    ////////////////////////////////
    // GETTER + SETTER CONTROLLER
    ///////////////////////////////
    /**
     * Recuperar objeto TasacionHC.
     *
     * @return MainApp.tasacionHC
     */
    public TasacionHC getTasacionHC() {
        // The appraisal is the static one held by MainApp, so every read in this dialog sees the
        // same model the parent controller edits.
        return MainApp.tasacionHC;
    }

    /**
     * Modificar la etiqueta que indica el muestreo seleccionado.
     *
     * @param muestreoSeleccionado
     */
    public void setMuestreoSeleccionado(String muestreoSeleccionado) {
        // Eliminar and modificar both parse this text by splitting on ':' and taking the second
        // part. The prefix must therefore contain no ':' of its own, and the argument must be a
        // bare row number or "".
        this.labelMuestreoSeleccionado.setText("Muestra seleccionada: ".concat(muestreoSeleccionado));
    }

    /**
     * @return the numeroEstrato
     */
    public int getNumeroEstrato() {
        return numeroEstrato;
    }

    /**
     * @param numeroEstrato the numeroEstrato to set
     */
    public void setNumeroEstrato(int numeroEstrato) {
        // The value is a 1-based tab number, and init overwrites it from the origin controller.
        this.numeroEstrato = numeroEstrato;
    }

    /**
     * @return the controladorOrigen
     */
    public Muestreo2625CitricosPestanaEstratoController getControladorOrigen() {
        return controladorOrigen;
    }

    /**
     * @param controladorOrigen the controladorOrigen to set
     */
    public void setControladorOrigen(Muestreo2625CitricosPestanaEstratoController controladorOrigen) {
        this.controladorOrigen = controladorOrigen;
    }

    /**
     * @return the labelMuestreoSeleccionado
     */
    public Label getLabelMuestreoSeleccionado() {
        return labelMuestreoSeleccionado;
    }
}
