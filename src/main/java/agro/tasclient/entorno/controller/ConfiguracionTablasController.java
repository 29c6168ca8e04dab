/*
 * Screen controller for building custom table views for each document type. The user moves field
 * names between a list of available fields (left) and an ordered list of chosen fields (right),
 * then saves that order as a new view or over the current one, or deletes the current view. Every
 * read and write goes through one ConfiguradorTablaService, and the current document type and view
 * live in the static MainApp.tipoDocumento and MainApp.tipoVista. The two choice boxes and their
 * listeners keep those statics and the stored "selected view" in step. The flags semaf, semafLabel
 * and tablaAEliminar control which listener side effects run while the code itself changes the
 * controls.
 */
package agro.tasclient.entorno.controller;

import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.CampoTabla;
import agro.tasclient.entorno.model.DiccionarioTasaciones;
import agro.tasclient.entorno.service.ConfiguradorTablaService;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.ImagenUtils;
import agro.tasclient.utils.Utils;

import com.jfoenix.controls.JFXTextField;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * JavaFX controller bound by FXML. initialize must run before any handler, because it fills both
 * choice boxes and registers the listeners that the other methods depend on.
 */
public class ConfiguracionTablasController implements Initializable {
    private Logger LOGGER = Logger.getLogger(ConfiguracionTablasController.class);

    /**
     * Only stored through setEntornoController; no other method here reads it.
     */
    private EntornoController entornoController;
    // Desactiva el listener de vistas mientras se recargan los desplegables
    boolean semaf = true;
    // Evita ocultar el mensaje en la siguiente recarga de las listas
    boolean semafLabel = true;
    @FXML
    ChoiceBox<String> listadoTiposDocumentos;
    @FXML
    ChoiceBox<String> listadoTiposVistas;
    @FXML
    ListView<String> listaIzquierda = new ListView<>();
    @FXML
    ListView<String> listaDerecha = new ListView<>();
    @FXML
    JFXTextField nombreTabla = new JFXTextField();

    @FXML
    private Button pasarDerecha = new Button();
    @FXML
    private Button pasarIzquierda = new Button();
    @FXML
    private Button pasarTodosIzquierda = new Button();
    @FXML
    private Button botonArribA = new Button();
    @FXML
    private Button botonAbajo = new Button();
    @FXML
    private Button eliminarTabla = new Button();
    @FXML
    private Button modificarTabla = new Button();
    @FXML
    private Button crearTabla = new Button();
    @FXML
    private Button volverAEntorno = new Button();
    @FXML
    private Label labelMensajeConfigurarTablas = new Label();
    @FXML
    private ImageView imageViewEncargos;
    @FXML
    private ImageView imageViewEncargosDesplegable;

    /**
     * Set by eliminarTabla so that the next view-box change event does not persist a view
     * selection. The view listener sets it back to false on every event it receives, so the flag
     * covers only one event.
     */
    private boolean tablaAEliminar = false;

    public static HashMap<String, String> tablasDefecto = new HashMap<>();

    /**
     * Single service instance used for every lookup of codes and descriptions, for the field
     * dictionaries, and for inserting and deleting views.
     */
    ConfiguradorTablaService obDAO = new ConfiguradorTablaService();


    /**
     * Inicialización del controller
     */
    public void initialize(URL fxmlFileLocation, ResourceBundle resources) {
        // Order matters: loadListas reads the document choice box value and MainApp.tipoVista, and
        // this call is what sets both.
        loadListadoTiposDocumentos();
        loadListas();
        // Multiple selection lets the move buttons and double-click move several fields at once.
        listaIzquierda.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        listaDerecha.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        labelMensajeConfigurarTablas.setVisible(false);

        // Global UI state: the app records that this screen is now the active view.
        ClaseObjetoUtils.camposCopiarPegar(this);
        MainApp.vista="CONFIGURACION_TABLAS";

        ImagenUtils.cargarImagen(imageViewEncargos, "encargos_desplegable.png");

        ImagenUtils.cargarImagen(imageViewEncargosDesplegable, "encargos_desplegable_seleccionado.png");

    }

    public void loadListadoTiposDocumentos() {
        try {

        // Both boxes are cleared before they are filled so a repeated call does not append
        // duplicate entries.
        listadoTiposDocumentos.getItems().clear();
        listadoTiposDocumentos.getSelectionModel().clearSelection();
        listadoTiposVistas.getItems().clear();
        listadoTiposVistas.getSelectionModel().clearSelection();

        listadoTiposDocumentos.getItems().addAll(obDAO.cargarDatosTipoDocumentos());
        // The document box shows the description matching the code already held in
        // MainApp.tipoDocumento.
        listadoTiposDocumentos.setValue(obDAO.descriptivoTipoDocumento(MainApp.tipoDocumento));
        listadoTiposVistas.getItems().addAll(obDAO.cargarDescriptivoVistas(obDAO.codigoTipoDocumento(listadoTiposDocumentos.getValue())));
        // A view code of 0 means no view has been chosen yet, so the first view listed for the
        // document is used. If that list is empty, get(0) throws; the catch below logs it and the
        // listeners are never registered.
        if (MainApp.tipoVista == 0) {
            MainApp.tipoVista = obDAO.codigoTipoVista(obDAO.cargarDescriptivoVistas(obDAO.codigoTipoDocumento(listadoTiposDocumentos.getValue())).get(0), MainApp.tipoDocumento);
        }
        listadoTiposVistas.setValue(obDAO.descriptivoTipoVista(MainApp.tipoVista, MainApp.tipoDocumento));

        // When the user picks a document type, the first view of that type becomes current and is
        // stored as the selected view. Then the view box and both lists are rebuilt.
        listadoTiposDocumentos.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue observable, String oldValue, String newValue) {
                // Clearing semaf stops the view listener from reacting to the clear and refill of
                // the view box below, so it cannot overwrite tipoVista or persist a second
                // selection.
                semaf = false;

                if (listadoTiposDocumentos.getValue() != null) {
                    MainApp.tipoDocumento = obDAO.codigoTipoDocumento(listadoTiposDocumentos.getValue());

                    // The view code is resolved from the first view description of the new
                    // document, together with the document code.
                    MainApp.tipoVista = obDAO.codigoTipoVista(obDAO.cargarDescriptivoVistas(obDAO.codigoTipoDocumento(listadoTiposDocumentos.getValue())).get(0), MainApp.tipoDocumento);


                    // The selection flag is cleared for the whole document before this view is
                    // marked, so one view per document stays marked.
                    obDAO.actualizarQuitarSeleccion(MainApp.tipoDocumento);
                    obDAO.actualizarVistaSeleccionada(MainApp.tipoDocumento, MainApp.tipoVista);
                    listadoTiposVistas.getItems().clear();
                    listadoTiposVistas.getSelectionModel().clearSelection();
                    listadoTiposVistas.getItems().addAll(obDAO.cargarDescriptivoVistas(obDAO.codigoTipoDocumento(listadoTiposDocumentos.getValue())));
                    listadoTiposVistas.setValue(obDAO.descriptivoTipoVista(MainApp.tipoVista, MainApp.tipoDocumento));
                    loadListas();
                }
                // loadListas has already set semaf to true, and this repeats it for the path where
                // the value is null.
                semaf = true;
            }
        });


         // Reacts to a view choice made by the user or by code while semaf is true. It resolves
         // the view code from the description and the current document, persists the selection
         // unless a delete is in progress, and reloads the field lists.
         listadoTiposVistas.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue observable, String oldValue, String newValue) {
                if (semaf) {
                    if (listadoTiposVistas.getValue() != null) {
                        MainApp.tipoVista = obDAO.codigoTipoVista(listadoTiposVistas.getValue(), MainApp.tipoDocumento);
                        if (tablaAEliminar==false) {
                            obDAO.actualizarQuitarSeleccion(MainApp.tipoDocumento);
                            obDAO.actualizarVistaSeleccionada(MainApp.tipoDocumento, MainApp.tipoVista);
                        }
                        loadListas();
                    }
                }
                // Reset on every event, including those ignored because semaf was false. This is
                // what ends the one-event effect set by eliminarTabla.
                tablaAEliminar=false;
            }
        });

    }catch (Exception e) {
        LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
        e.printStackTrace();
    }
    }

    private void loadConfiguracion(Integer codigoConfiguracion) {

    }

    public void configuraTabla(List<CampoTabla> campos, Integer codigoConfiguracion) {

    }

    private void loadCamposDisponibles(Integer codigoConfiguracion) {


    }

    public void setEntornoController(EntornoController entornoController) {
        this.entornoController = entornoController;
    }

    /**
     * Rebuilds both lists from storage. The right list holds the field names stored for the
     * current document and view, in the order returned. The left list holds every field of the
     * document minus those names. Example: the document has fields A,B,C,D and the view stores
     * C,A. Right shows C,A and left shows B,D. An empty view leaves right empty and puts every
     * field on the left.
     */
    private void loadListas() {
        try {

        // A false semafLabel means the caller just showed a result message. This reload keeps the
        // message visible once and re-arms the flag, so the reload after that hides it.
        if (semafLabel==true) {
            labelMensajeConfigurarTablas.setVisible(false);
        } else {
            semafLabel=true;
        }


        listaIzquierda.getItems().clear();
        listaDerecha.getItems().clear();

        // The dictionary is queried again on each pass and for each item, so the loop bound and
        // the items come from separate service calls.
        for (int i=0;i<obDAO.cargarDatosDiccionarioTasaciones(MainApp.tipoDocumento, MainApp.tipoVista).size();i++) {
            listaDerecha.getItems().add(obDAO.cargarDatosDiccionarioTasaciones(MainApp.tipoDocumento, MainApp.tipoVista).get(i).getNombre());
        }

        // The field list is copied into an ArrayList so names can be removed from it without
        // touching the service's list.
        List<String> names = new ArrayList<String>(obDAO.cargarDatosCompletos(obDAO.codigoTipoDocumento(listadoTiposDocumentos.getValue())));

        for (int i=0;i<obDAO.cargarDatosDiccionarioTasaciones(MainApp.tipoDocumento, MainApp.tipoVista).size();i++) {
            // List.remove(Object) drops only the first equal name, so a name that appears twice in
            // the full list stays once on the left.
            names.remove(obDAO.cargarDatosDiccionarioTasaciones(MainApp.tipoDocumento, MainApp.tipoVista).get(i).getNombre());
        }

        listaIzquierda.getItems().addAll(names);

        nombreTabla.setText("");
        nombreTabla.setPromptText("Nombre para tu tabla personalizada");


        // Re-enables the view listener, which the document listener and eliminarTabla turn off
        // while they change the boxes.
        semaf=true;
            }catch (Exception e) {
                LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
                e.printStackTrace();
            }
    }

    /**
     * Same rebuild as loadListas, but run after a view is deleted. It also forces the view box to
     * "Original", the view eliminarTabla switches to.
     */
    private void loadListasEliminar() {
        try {

        if (semafLabel==true) {
            labelMensajeConfigurarTablas.setVisible(false);
        } else {
            semafLabel=true;
        }


        listaIzquierda.getItems().clear();
        listaDerecha.getItems().clear();

        for (int i=0;i<obDAO.cargarDatosDiccionarioTasaciones(MainApp.tipoDocumento, MainApp.tipoVista).size();i++) {
            listaDerecha.getItems().add(obDAO.cargarDatosDiccionarioTasaciones(MainApp.tipoDocumento, MainApp.tipoVista).get(i).getNombre());
        }

        List<String> names = new ArrayList<String>(obDAO.cargarDatosCompletos(obDAO.codigoTipoDocumento(listadoTiposDocumentos.getValue())));

        for (int i=0;i<obDAO.cargarDatosDiccionarioTasaciones(MainApp.tipoDocumento, MainApp.tipoVista).size();i++) {
            names.remove(obDAO.cargarDatosDiccionarioTasaciones(MainApp.tipoDocumento, MainApp.tipoVista).get(i).getNombre());
        }
        listadoTiposVistas.setValue("Original");
        listaIzquierda.getItems().addAll(names);

        nombreTabla.setText("");
        nombreTabla.setPromptText("Nombre para tu tabla personalizada");


        semaf=true;
            }catch (Exception e) {
                LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
                e.printStackTrace();
            }
    }

    /**
     * After a view is created, the lists already show what was saved, so only the name field is
     * reset and the listener is re-enabled.
     */
    private void loadListasCrear() {
        nombreTabla.setText("");
        nombreTabla.setPromptText("Nombre para tu tabla personalizada");
        semaf=true;
    }


    @FXML
    void btn03OnAction(ActionEvent event) {
        try {
            labelMensajeConfigurarTablas.setVisible(false);

            List<String> transactions = FXCollections.observableArrayList(listaDerecha.getSelectionModel().getSelectedItems());

            listaDerecha.getItems().sorted();

        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }


    @FXML
    void btn04OnAction(ActionEvent event) {
        try {
            labelMensajeConfigurarTablas.setVisible(false);

            List<String> transactions = FXCollections.observableArrayList(listaDerecha.getSelectionModel().getSelectedItems());

        listaDerecha.getItems().sorted();

        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    @FXML
    void pasarDerecha(ActionEvent event) {
        try {
            labelMensajeConfigurarTablas.setVisible(false);
            listaIzquierdaSelectToRight();

        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    @FXML
    protected void listaIzquierdaDoubleClick(MouseEvent arg0) {
        try {
            labelMensajeConfigurarTablas.setVisible(false);
            if (arg0.getButton().equals(MouseButton.PRIMARY)) {
                if (arg0.getClickCount() == 2) {
                    listaIzquierdaSelectToRight();
                }
            }
        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    @FXML
    void pasarIzquierda(ActionEvent event) {
        try {
            labelMensajeConfigurarTablas.setVisible(false);
            listaDerechaSelectToLeft();

        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    @FXML
    void pasarTodosIzquierda(ActionEvent event) {
        try {
            listaDerechaTodosSelectToLeft();

        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    @FXML
    protected void listaDerechaDoubleClick(MouseEvent arg0) {
        try {
            labelMensajeConfigurarTablas.setVisible(false);
            if (arg0.getButton().equals(MouseButton.PRIMARY)) {
                if (arg0.getClickCount() == 2) {
                    listaDerechaSelectToLeft();
                }
            }
        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    @FXML
    void botonArriba(ActionEvent event) {
        try {
            labelMensajeConfigurarTablas.setVisible(false);

            String seleccionada = listaDerecha.getSelectionModel().getSelectedItem();

            if (StringUtils.isNotBlank(seleccionada)) {
                // These fixed column names cannot be moved up or down; selecting one makes the
                // button do nothing.
                if (!(seleccionada.equals("Seleccionar") || seleccionada.equals("Estado") || seleccionada.equals("Referencia") || seleccionada.equals("Hoja") || seleccionada.equals("Parcela") || seleccionada.equals("Cita") || seleccionada.equals("Tasación") || seleccionada.equals("Opciones"))) {
                List<String> nameUp = new ArrayList<String>();

                for (int i=0;i<listaDerecha.getItems().size();i++) {
                    // Example: items [A,B,C], C selected. At i=2, nameUp is [A,B]. B (index i-1)
                    // is removed, then C and B are added, giving [A,C,B]. When the first item is
                    // selected, i>0 fails and the order stays the same.
                    if ((listaDerecha.getItems().get(i).toString()).equals(seleccionada.toString()) && i>0) {
                        nameUp.remove(i - 1);
                        nameUp.add(listaDerecha.getItems().get(i));
                        nameUp.add(listaDerecha.getItems().get(i - 1));
                    } else {
                        nameUp.add(listaDerecha.getItems().get(i));
                    }
                }
                listaDerecha.getItems().clear();
                listaDerecha.getItems().addAll(nameUp);
                listaDerecha.getSelectionModel().select(seleccionada);

                }
            }
        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }


    @FXML
    void botonAbajo(ActionEvent event) {
        try {
            labelMensajeConfigurarTablas.setVisible(false);

            String seleccionada = listaDerecha.getSelectionModel().getSelectedItem();

            if (StringUtils.isNotBlank(seleccionada)) {
                if (!(seleccionada.equals("Seleccionar") || seleccionada.equals("Estado") || seleccionada.equals("Referencia") || seleccionada.equals("Hoja") || seleccionada.equals("Parcela") || seleccionada.equals("Cita") || seleccionada.equals("Tasación") || seleccionada.equals("Opciones"))) {
                List<String> nameDown = new ArrayList<String>();
                // Tras intercambiar, el siguiente elemento ya se ha añadido y se salta
                boolean semaf = true;
                for (int i=0;i<listaDerecha.getItems().size();i++) {
                    // Example: items [A,B,C], A selected. At i=0, B then A are added and the flag
                    // is cleared. At i=1, B is skipped because it was already added, and the flag
                    // is set again. At i=2, C is added, giving [B,A,C]. The last item fails the
                    // size check and stays in place.
                    if ((listaDerecha.getItems().get(i).toString()).equals(seleccionada.toString()) && i<listaDerecha.getItems().size()-1) {
                        nameDown.add(listaDerecha.getItems().get(i + 1));
                        nameDown.add(listaDerecha.getItems().get(i));
                        semaf = false;
                    } else {
                        if (semaf) {
                            nameDown.add(listaDerecha.getItems().get(i));
                        }
                        semaf = true;
                    }
                }
                listaDerecha.getItems().clear();
                listaDerecha.getItems().addAll(nameDown);
                listaDerecha.getSelectionModel().select(seleccionada);
                }
            }
        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    private void listaIzquierdaSelectToRight() {
        try {
            labelMensajeConfigurarTablas.setVisible(false);
            // The selection is copied first, because removing items from the left list changes its
            // live selected-items list while it is being iterated.
            ObservableList<String> selectedItemsList = FXCollections.observableArrayList(listaIzquierda.getSelectionModel().getSelectedItems());
            // Moved items are appended at the end of the chosen list, after the fields already
            // there.
            listaDerecha.getItems().addAll(selectedItemsList);
            // removeAll drops every equal name, so duplicates on the left are all removed even if
            // only one was selected.
            listaIzquierda.getItems().removeAll(selectedItemsList);
            listaIzquierda.getSelectionModel().clearSelection();
            // Clearing both selections prevents a stale selection from being moved again by the
            // next click.
            listaDerecha.getSelectionModel().clearSelection();

        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    private void listaDerechaSelectToLeft() {
        try {
            labelMensajeConfigurarTablas.setVisible(false);
            ObservableList<String> selectedItemsList = FXCollections.observableArrayList(listaDerecha.getSelectionModel().getSelectedItems());
            listaIzquierda.getItems().addAll(selectedItemsList);
            listaDerecha.getItems().removeAll(selectedItemsList);
            listaDerecha.getSelectionModel().clearSelection();
            listaIzquierda.getSelectionModel().clearSelection();

        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    private void listaDerechaTodosSelectToLeft() {
        try {
            // Snapshot of all right items. removeAll then takes them out of the same list that was
            // copied.
            List<String> selectedItemsNames = new ArrayList<String>(listaDerecha.getItems());
            List<String> selectedItemsNamesNew = new ArrayList<String>();
            int tam = selectedItemsNames.size();
            for (int i = 0; i < tam; i++) {
                selectedItemsNamesNew.add( selectedItemsNames.get( i ) );
            }
            listaIzquierda.getItems().addAll(selectedItemsNamesNew);
            listaDerecha.getItems().removeAll(selectedItemsNamesNew);
            listaIzquierda.getSelectionModel().clearSelection();
            listaDerecha.getSelectionModel().clearSelection();

        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }


    /**
     * Deletes the current view unless the service reports it protected ("S"). On success the
     * current view becomes code 1 and that selection is persisted. The view box then switches to
     * "Original" and the lists are reloaded.
     */
    @FXML
    void eliminarTabla(ActionEvent event) {
        try {
            // Set before any box change, so the view listener skips persisting during this delete.
            tablaAEliminar = true;
            labelMensajeConfigurarTablas.setVisible(true);
            if (obDAO.comprobarProteccionVista(MainApp.tipoVista, MainApp.tipoDocumento).equals("S")) {
                labelMensajeConfigurarTablas.setStyle("-fx-text-fill: #FF0000;");
                labelMensajeConfigurarTablas.setText("La vista actualmente seleccionada no se puede eliminar");
                tablaAEliminar = false;
            } else {
                labelMensajeConfigurarTablas.setStyle("-fx-text-fill: #368FE9;");
                // The detail rows are deleted before the view header.
                obDAO.deleteVistaDetalle(MainApp.tipoVista, MainApp.tipoDocumento);
                obDAO.deleteVista(MainApp.tipoVista, MainApp.tipoDocumento);
                labelMensajeConfigurarTablas.setText("Vista eliminada");
                MainApp.tipoVista = 1;
                obDAO.actualizarVistaSeleccionada(MainApp.tipoDocumento, MainApp.tipoVista);
                // Keeps "Vista eliminada" visible through the reload below.
                semafLabel = false;
                // semaf is off while the deleted name is removed and "Original" is set, so the
                // listener does not resolve a code or reload. The listener still clears
                // tablaAEliminar when the value changes.
                semaf = false;
                listadoTiposVistas.getItems().remove(listadoTiposVistas.getValue());
                listadoTiposVistas.setValue("Original");
                semaf = true;
                loadListasEliminar();
            }

        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }



    @FXML
    void modificarTabla(ActionEvent event) {
        try {
            labelMensajeConfigurarTablas.setVisible(true);
            if (obDAO.comprobarProteccionVista(MainApp.tipoVista, MainApp.tipoDocumento).equals("S")) {
                labelMensajeConfigurarTablas.setStyle("-fx-text-fill: #FF0000;");
                labelMensajeConfigurarTablas.setText("La vista actualmente seleccionada no se puede modificar");
            } else {
                labelMensajeConfigurarTablas.setStyle("-fx-text-fill: #368FE9;");
                String nombreTablaActual = listadoTiposVistas.getValue();
                List<String> vistaDetalle = new ArrayList<String>(listaDerecha.getItems());
                obDAO.deleteVistaDetalle(MainApp.tipoVista, MainApp.tipoDocumento);
                for (int i=0;i<vistaDetalle.size();i++) {
                    obDAO.insertConfiguracionVistaDetalle(MainApp.tipoDocumento, MainApp.tipoVista, obDAO.codigoVistaDetalle(vistaDetalle.get(i)), i + 1);
                }
                labelMensajeConfigurarTablas.setText("Vista modificada");
                // The lists are not reloaded here; the flag keeps "Vista modificada" showing
                // through the next reload triggered by a box change.
                semafLabel = false;
            }

        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }

    @FXML
    void crearTabla(ActionEvent event) {
        try {
            labelMensajeConfigurarTablas.setVisible(true);
            List<String> vistaDetalle = new ArrayList<String>(listaDerecha.getItems());
            if (nombreTabla.getText().equals("") || listadoTiposVistas.getItems().contains(nombreTabla.getText())) {
                labelMensajeConfigurarTablas.setVisible(true);
                labelMensajeConfigurarTablas.setStyle("-fx-text-fill: #FF0000;");
                labelMensajeConfigurarTablas.setText("Debes de poner un nombre  correcto");
            } else {
                labelMensajeConfigurarTablas.setStyle("-fx-text-fill: #368FE9;");
                // The new view code is one above the document's current maximum. Example: a
                // maximum of 3 gives a new view with code 4, and its fields at positions 1..n.
                int maximo = obDAO.maximoCodConf(MainApp.tipoDocumento);
                for (int i = 0; i < vistaDetalle.size(); i++) {
                    obDAO.insertConfiguracionVistaDetalle(MainApp.tipoDocumento, (maximo + 1), obDAO.codigoVistaDetalle(vistaDetalle.get(i)), i + 1);
                }
                // The header row is inserted before the name is selected in the box. The view
                // listener resolves the code from that name, so it needs the row to exist.
                obDAO.insertConfiguracionVista(MainApp.tipoDocumento, (maximo + 1), nombreTabla.getText());
                listadoTiposVistas.getItems().add(nombreTabla.getText());
                semafLabel = false;
                // With semaf true, this fires the view listener, which reloads the lists and uses
                // up the semafLabel set just above.
                listadoTiposVistas.setValue(nombreTabla.getText());
                // The code is assigned and persisted again directly, so the new view is current
                // whatever the listener resolved.
                MainApp.tipoVista = maximo + 1;
                obDAO.actualizarQuitarSeleccion(MainApp.tipoDocumento);
                obDAO.actualizarVistaSeleccionada(MainApp.tipoDocumento, MainApp.tipoVista);
                semaf = false;
                loadListasCrear();
                // The message text is set last, after the reload, so it is not replaced by an
                // earlier step.
                labelMensajeConfigurarTablas.setText("Vista generada de modo correcto");
            }
        }catch (Exception e) {
            LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
            e.printStackTrace();
        }
    }




    @FXML
    public void returnEntorno() {
        try {
        RootController.mainApp.getRootController().showEntornosCrearHojaCampo();

           }catch (Exception e) {
               LOGGER.error("Se ha producido un error en la clase " + this.getClass().getName() + ", método: " + Utils.getNombreMetodo());
               e.printStackTrace();
           }
    }

}
