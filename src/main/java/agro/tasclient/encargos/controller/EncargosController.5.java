package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.encargos.model.Parcelas;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.AnchorPane;
import javafx.util.Callback;
import javafx.util.StringConverter;
import org.controlsfx.control.table.TableFilter;

/**
 * Controller for the encargos screen. It has an outer table of Encargo rows with accept, discard
 * and expand button columns, and an inner table of Parcelas for the encargos currently expanded.
 * Expanded state lives in the static MainApp.desplegados list, so it is shared beyond this
 * instance.
 */
public class EncargosController implements Initializable {

    private MainApp mainApp;

    @FXML public AnchorPane anchorPaneEncargos;
    
    //aceptar encargos
    @FXML private TableView<Encargo> tablaEncargosAceptados;
    @FXML private TableView<Parcelas> tablaEncargosAceptadosInterno;
    /**
     * Backing list for the inner table. limpiarDesplegados clears it together with the table's own
     * items.
     */
    ObservableList<Parcelas> oListEncargosAceptarInterna = FXCollections.observableArrayList();
    
    //columns
    TableColumn<Encargo, Boolean> desplegable;
    TableColumn<Encargo, Boolean> aceptarAceptar;
    TableColumn<Encargo, Boolean> aceptarDescartar;
    TableColumn<Parcelas, String> aceptarInternaEncargo;
    TableColumn<Parcelas, Integer> aceptarInternaPlan;
    TableColumn<Parcelas, String> aceptarInternaTipoCapital;
    TableColumn<Parcelas, String> aceptarInternaRef;
    TableColumn<Parcelas, Integer> aceptarInternaHoja;
    TableColumn<Parcelas, Integer> aceptarInternaLinea;
    TableColumn<Parcelas, String> aceptarInternaNIF;
    TableColumn<Parcelas, String> aceptarInternaAmbito;
    TableColumn<Parcelas, Integer> aceptarInternaParcela;
    TableColumn<Parcelas, String> aceptarInternaRiesgo;
    TableColumn<Parcelas, String> aceptarInternaFOcur;
    
    /**
     * Read each time a button cell is created, not when its column is built. It must be set before
     * the outer table renders rows; cells created earlier keep whatever value it held then.
     */
    private EncargosController EncargosControllerInstance;
    
//////////////////INIT TABLE VIEWS//////////////////////////////////
    
        
    private void addColumnAceptar(TableView<Encargo> table) {
        // Blank header. The Boolean value is true for any non-null row and only marks that a row
        // exists; the button cell built below does the drawing and receives the table and this
        // controller.
        aceptarAceptar = new TableColumn(" ");
        TableColumn col = aceptarAceptar;
        col.setMinWidth(90);
        col.setPrefWidth(90);
        col.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Boolean>, ObservableValue<Boolean>>() {
            @Override
            public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Encargo, Boolean> features) {
                return new SimpleBooleanProperty(features.getValue() != null);
            }
        });
        
        col.setCellFactory(new Callback<TableColumn<Encargo, Boolean>, TableCell<Encargo, Boolean>>() {
            @Override
            public TableCell<Encargo, Boolean> call(TableColumn<Encargo, Boolean> col) {
                ButtonAceptarEncargoCell cell = new ButtonAceptarEncargoCell(table);
                cell.setController(EncargosControllerInstance);
                return cell;
            }
        });
        // Excluded from sorting since every row carries the same value.
        col.setSortable(false);
        table.getColumns().add(col);
    }
    
    private void addColumnDescartar(TableView<Encargo> table) {
        // Same layout as the accept column, but built with ButtonRechazarEncargoCell cells.
        aceptarDescartar = new TableColumn(" ");
        TableColumn col = aceptarDescartar;
        col.setMinWidth(90);
        col.setPrefWidth(90);
        col.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Boolean>, ObservableValue<Boolean>>() {
            @Override
            public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Encargo, Boolean> features) {
                return new SimpleBooleanProperty(features.getValue() != null);
            }
        });
        
        col.setCellFactory(new Callback<TableColumn<Encargo, Boolean>, TableCell<Encargo, Boolean>>() {
            @Override
            public TableCell<Encargo, Boolean> call(TableColumn<Encargo, Boolean> col) {
                ButtonRechazarEncargoCell cell = new ButtonRechazarEncargoCell(table);
                cell.setController(EncargosControllerInstance);
                return cell;
            }
        });
        col.setSortable(false);
        table.getColumns().add(col);
    }
     
    private void addColumnDesplegable(TableView<Encargo> table) {
        // Same layout, 100 wide, built with ButtonDesplegableEncargoCell cells that get this
        // controller.
        desplegable = new TableColumn(" ");
        TableColumn col = desplegable;
        col.setMinWidth(100);
        col.setPrefWidth(100);
        col.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Boolean>, ObservableValue<Boolean>>() {
            @Override
            public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Encargo, Boolean> features) {
                return new SimpleBooleanProperty(features.getValue() != null);
            }
        });
        
        col.setCellFactory(new Callback<TableColumn<Encargo, Boolean>, TableCell<Encargo, Boolean>>() {
            @Override
            public TableCell<Encargo, Boolean> call(TableColumn<Encargo, Boolean> col) {
                ButtonDesplegableEncargoCell cell = new ButtonDesplegableEncargoCell(table);
                cell.setController(EncargosControllerInstance);
                return cell;
            }
        });
        col.setSortable(false);
        table.getColumns().add(col);
    }

    
///Scale
    
     private double escala;

    public double getEscala() {
        return escala;
    }

    public void setEscala(double escala) {
        this.escala = escala;
    }
    
/////METHODS FOR DESPLEGABLE

    public void showDesplegable(Encargo encargo) {
        // Toggles the encargo's expanded state, then rebuilds the inner table. It is removed from
        // MainApp.desplegados if an equal entry is there and added otherwise. Membership uses
        // equals(), so distinct Encargo objects that compare equal count as one entry.
        boolean add = true;
        if (MainApp.desplegados.size() != 0) {
            for (int i = 0; i < MainApp.desplegados.size(); i++){
                if (MainApp.desplegados.get(i).equals(encargo)){
                    // remove(Object) drops only the first equal entry. The break ends the loop
                    // because the indexes shift after removal.
                    MainApp.desplegados.remove(encargo);
                    add = false;
                    break;
                }
            }
            if (add) {
                MainApp.desplegados.add(encargo);
            }
        } else {
            MainApp.desplegados.add(encargo);
        }
        // Called after desplegados is updated and before the flag below flips.
        loadResumenPorAceptarInterna();
        // The flag flips independently of the list, so the two agree only if they agreed before.
        // limpiarDesplegados resets both together.
        if (encargo.isDesplegable()) {
            encargo.setDesplegable(false);
        } else {
            encargo.setDesplegable(true);
        }
        // Redraws the visible outer rows so the button cells pick up the flipped flag.
        tablaEncargosAceptados.refresh();
        
        // The inner table stays visible while at least one encargo is expanded; collapsing the
        // last one hides it.
        if (MainApp.desplegados.size() > 0){
            tablaEncargosAceptadosInterno.setVisible(true);
            initTablaEncargosPendientesAceptarInterna();
        } else {
            tablaEncargosAceptadosInterno.setVisible(false);
        }
        // Applied on every toggle, including right after the inner table has been hidden.
        TableFilter.forTableView(tablaEncargosAceptadosInterno).apply();
    }
    
    /**
     * Collapses everything. It clears the flag on every encargo in MainApp.oListEncargos and
     * empties the inner list, the inner table's items and desplegados. Only then does it call
     * aceptacion_inicial.
     */
    private void limpiarDesplegados(){
        for (int i = 0; i < MainApp.oListEncargos.size(); i++){
            MainApp.oListEncargos.get(i).setDesplegable(false);
        }
        oListEncargosAceptarInterna.clear();
        tablaEncargosAceptadosInterno.getItems().clear();
        MainApp.desplegados.clear();
        aceptacion_inicial();
    }
        
    private void initCorrectSize(double height, double width){
        MainApp mainApp = this.mainApp;
        // The scale that fits the pane into the given size, with 25 px of the height set aside.
        // Taking the smaller ratio keeps both dimensions inside. Example: height 825, width 1200
        // and a pref size of 1000 x 800 give altura 1.0 and anchura 1.2, so escala is 1.0. A pref
        // size of 0 gives an infinite or NaN ratio, since this is double division.
        double altura = (height - 25) / anchorPaneEncargos.getPrefHeight();
        double anchura = width / anchorPaneEncargos.getPrefWidth();
       
        if (anchura < altura) escala = anchura;
        else escala = altura;
    }
    
/////COLUMNS ENCARGOS INTERNO
    private void addColumnInternaEncargo(TableView<Parcelas> table) {
        // Inner columns are sortable but not editable. With setEditable(false) the cells never
        // enter edit mode, so the commit handler below runs only if editing is turned on.
        aceptarInternaEncargo = new TableColumn("ENCARGO");
        aceptarInternaEncargo.setMinWidth(140);
        aceptarInternaEncargo.setPrefWidth(140);
        aceptarInternaEncargo.setSortable(true);
        aceptarInternaEncargo.setEditable(false);
        aceptarInternaEncargo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                // Expects a non-null Parcelas for every row of the inner table.
                return new SimpleStringProperty(features.getValue().getEncargo());
            }
        });
        aceptarInternaEncargo.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        aceptarInternaEncargo.setOnEditCommit((TableColumn.CellEditEvent<Parcelas, String> event) -> {
            _lambda$addColumnInternaEncargo$8(event);
        });

        aceptarInternaEncargo.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaEncargo);
    }

    private void addColumnInternaReferencia(TableView<Parcelas> table) {
        aceptarInternaRef = new TableColumn("REF.");
        aceptarInternaRef.setMinWidth(80);
        aceptarInternaRef.setPrefWidth(80);
        aceptarInternaRef.setSortable(true);
        aceptarInternaRef.setEditable(false);
        aceptarInternaRef.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getReferencia());
            }
        });
        aceptarInternaRef.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        aceptarInternaRef.setOnEditCommit((TableColumn.CellEditEvent<Parcelas, String> event) -> {
            _lambda$addColumnInternaReferencia$9(event);
        });

        aceptarInternaRef.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaRef);
    }

    private void addColumnInternaNIF(TableView<Parcelas> table) {
        aceptarInternaNIF = new TableColumn("NIF");
        aceptarInternaNIF.setMinWidth(80);
        aceptarInternaNIF.setPrefWidth(80);
        aceptarInternaNIF.setSortable(true);
        aceptarInternaNIF.setEditable(false);
        aceptarInternaNIF.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getNif());
            }
        });
        aceptarInternaNIF.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        aceptarInternaNIF.setOnEditCommit((TableColumn.CellEditEvent<Parcelas, String> event) -> {
            _lambda$addColumnInternaNIF$10(event);
        });

        aceptarInternaNIF.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaNIF);
    }

    private void addColumnInternaPlan(TableView<Parcelas> table) {
        // PLAN, HOJA, LINEA and PARCELA share this shape. The value comes from a helper, and a
        // converter prints it with toString() and parses it with Integer.parseInt.
        aceptarInternaPlan = new TableColumn("PLAN");
        aceptarInternaPlan.setMinWidth(80);
        aceptarInternaPlan.setPrefWidth(80);
        aceptarInternaPlan.setSortable(true);
        aceptarInternaPlan.setEditable(false);
        aceptarInternaPlan.setCellValueFactory((TableColumn.CellDataFeatures<Parcelas, Integer> features) -> {
            return _lambda$addColumnInternaPlan$11(features);
        });
        aceptarInternaPlan.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<Integer>() {
            @Override
            public String toString(Integer t) {
                // Requires a non-null value; toString() on null throws NullPointerException.
                return t.toString();
            }

            @Override
            public Integer fromString(String string) {
                // Throws NumberFormatException on text that is not a plain integer, such as "12a"
                // or blank input.
                return Integer.parseInt(string);
            }
        }));
        aceptarInternaPlan.setOnEditCommit(
                (TableColumn.CellEditEvent<Parcelas, Integer> event) -> {
                    _lambda$addColumnInternaPlan$12(event);
                });

        aceptarInternaPlan.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaPlan);
    }

    private void addColumnInternaHoja(TableView<Parcelas> table) {
        aceptarInternaHoja = new TableColumn("HOJA");
        aceptarInternaHoja.setMinWidth(77);
        aceptarInternaHoja.setPrefWidth(77);
        aceptarInternaHoja.setSortable(true);
        aceptarInternaHoja.setEditable(false);
        aceptarInternaHoja.setCellValueFactory((TableColumn.CellDataFeatures<Parcelas, Integer> features) -> {
            return _lambda$addColumnInternaHoja$13(features);
        });
        aceptarInternaHoja.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<Integer>() {
            @Override
            public String toString(Integer t) {
                return t.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));
        aceptarInternaHoja.setOnEditCommit(
                (TableColumn.CellEditEvent<Parcelas, Integer> event) -> {
                    _lambda$addColumnInternaHoja$14(event);
                });

        aceptarInternaHoja.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaHoja);
    }

    private void addColumnInternaLinea(TableView<Parcelas> table) {
        aceptarInternaLinea = new TableColumn("LINEA");
        aceptarInternaLinea.setMinWidth(77);
        aceptarInternaLinea.setPrefWidth(77);
        aceptarInternaLinea.setSortable(true);
        aceptarInternaLinea.setEditable(false);
        aceptarInternaLinea.setCellValueFactory((TableColumn.CellDataFeatures<Parcelas, Integer> features) -> {
            return _lambda$addColumnInternaLinea$15(features);
        });
        aceptarInternaLinea.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<Integer>() {
            @Override
            public String toString(Integer t) {
                return t.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));
        aceptarInternaLinea.setOnEditCommit(
                (TableColumn.CellEditEvent<Parcelas, Integer> event) -> {
                    _lambda$addColumnInternaLinea$16(event);
                });

        aceptarInternaLinea.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaLinea);
    }
   
    private void addColumnInternaParcela(TableView<Parcelas> table) {
        aceptarInternaParcela = new TableColumn("PARCELA");
        aceptarInternaParcela.setMinWidth(77);
        aceptarInternaParcela.setPrefWidth(77);
        aceptarInternaParcela.setSortable(true);
        aceptarInternaParcela.setEditable(false);
        aceptarInternaParcela.setCellValueFactory((TableColumn.CellDataFeatures<Parcelas, Integer> features) -> {
            return _lambda$addColumnInternaParcela$17(features);
        });
        aceptarInternaParcela.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<Integer>() {
            @Override
            public String toString(Integer t) {
                return t.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));
        aceptarInternaParcela.setOnEditCommit(
                (TableColumn.CellEditEvent<Parcelas, Integer> event) -> {
                    _lambda$addColumnInternaParcela$18(event);
                });

        aceptarInternaParcela.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaParcela);
    }
    
    private void addColumnInternaTipoCapital(TableView<Parcelas> table) {
        aceptarInternaTipoCapital = new TableColumn("T.CAP");
        aceptarInternaTipoCapital.setMinWidth(70);
        aceptarInternaTipoCapital.setPrefWidth(70);
        aceptarInternaTipoCapital.setSortable(true);
        aceptarInternaTipoCapital.setEditable(false);
        aceptarInternaTipoCapital.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getTipoCapital());
            }
        });
        aceptarInternaTipoCapital.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<String>() {
            @Override
            public String toString(String t) {
                // Shows only the text before the first "-", so "AB-xyz" displays "AB"; text
                // without "-" shows whole. The length check covers text made only of dashes, where
                // split drops every empty piece and returns an empty array. A null value throws
                // here.
                String[] res = t.split("-");
                String result = "";
                if (res.length > 0) {
                    result = res[0];
                }
                return result;
            }

            @Override
            public String fromString(String string) {
                // Parsing cuts the text the same way, so a committed edit keeps only the part
                // before the first "-".
                String[] res = string.split("-");
                String result = "";
                if (res.length > 0) {
                    result = res[0];
                }
                return result;
            }
        }));
        aceptarInternaTipoCapital.setOnEditCommit(event -> {
            _lambda$addColumnInternaTipoCapital$19(event);
        });

        aceptarInternaTipoCapital.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaTipoCapital);
    }

    private void addColumnInternaAmbito(TableView<Parcelas> table) {
        aceptarInternaAmbito = new TableColumn("AMBITO");
        aceptarInternaAmbito.setMinWidth(130);
        aceptarInternaAmbito.setPrefWidth(130);
        aceptarInternaAmbito.setSortable(true);
        aceptarInternaAmbito.setEditable(false);
        aceptarInternaAmbito.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getAmbito());
            }
        });
        aceptarInternaAmbito.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        aceptarInternaAmbito.setOnEditCommit((TableColumn.CellEditEvent<Parcelas, String> event) -> {
            _lambda$addColumnInternaAmbito$20(event);
        });

        aceptarInternaAmbito.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaAmbito);
    }

    private void addColumnInternaRiesgo(TableView<Parcelas> table) {
        aceptarInternaRiesgo = new TableColumn("RIESGO");
        aceptarInternaRiesgo.setMinWidth(90);
        aceptarInternaRiesgo.setPrefWidth(90);
        aceptarInternaRiesgo.setSortable(true);
        aceptarInternaRiesgo.setEditable(false);
        aceptarInternaRiesgo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getRiesgo());
            }
        });
        aceptarInternaRiesgo.setCellFactory(TextFieldTableCell.forTableColumn(new StringConverter<String>() {
            @Override
            public String toString(String t) {
                // Shows one line per ";"-separated entry, each cut at its first "-". For example,
                // "A-x;B-y" displays "A\nB\n", with a trailing newline. Empty entries, such as the
                // middle one in "A-x;;B-y", are skipped.
                String[] res = t.split(";");
                String result = "";
                String riesgo = "";
                if (res.length > 0) {
                    for (int i=0; i < res.length; i++){
                        if (res[i].length() > 0 && res[i].split("-") != null && res[i].split("-").length > 0) {
                            riesgo = res[i].split("-")[0];
                            result = result + riesgo + "\n";
                        }
                    }

                }
                return result;
            }

            @Override
            public String fromString(String string) {
                // Text is returned as typed; the cut made by toString is not reversed.
                return string;
            }
        }));
        aceptarInternaRiesgo.setOnEditCommit(event -> {
            _lambda$addColumnInternaRiesgo$21(event);
        });
        
        aceptarInternaRiesgo.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaRiesgo);
    }
    
    private void addColumnInternaFechaOcurrencia(TableView<Parcelas> table) {
        aceptarInternaFOcur = new TableColumn("F. OCUR.");
        aceptarInternaFOcur.setMinWidth(100);
        aceptarInternaFOcur.setPrefWidth(100);
        aceptarInternaFOcur.setSortable(true);
        aceptarInternaFOcur.setEditable(false);
        aceptarInternaFOcur.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue< String > call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                return new SimpleStringProperty(features.getValue().getFechaOcur());
            }
        });
        aceptarInternaFOcur.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        aceptarInternaFOcur.setOnEditCommit((TableColumn.CellEditEvent<Parcelas, String> event) -> {
            _lambda$addColumnInternaFechaOcurrencia$22(event);
        });

        aceptarInternaFOcur.setStyle("-fx-alignment: CENTER;");
        table.getColumns().add(aceptarInternaFOcur);
    }        
}
