package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.utils.Formatos;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.HBox;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * Builds the columns of the table of Parcelas pending download. Each addColumn method creates one
 * column and stores it in its field, so a method must run before anything reads that field.
 */
public class EncargosController implements Initializable {

    @FXML
    private TableView<Parcelas> tablaEncargosDescargar;
    /**
     * One checkbox is shared by the whole column header. It is a field so it stays the same
     * instance that the header box built below holds.
     */
    private final CheckBox headerCheckBoxDescargar = new CheckBox();
    TableColumn<Parcelas, Boolean> descargarSeleccionar;
    TableColumn<Parcelas, String> descargarEncargo;
    TableColumn<Parcelas, Boolean> descargarTasacion;
    TableColumn<Parcelas, LocalDate> descargarFAsig;
    TableColumn<Parcelas, String> descargarRef;
    TableColumn<Parcelas, Integer> descargarHoja;
    TableColumn<Parcelas, Integer> descargarPlan;
    TableColumn<Parcelas, String> descargarTipoCapital;
    TableColumn<Parcelas, Integer> descargarLinea;
    TableColumn<Parcelas, Integer> descargarPar;
    TableColumn<Parcelas, String> descargarRiesgo;
    TableColumn<Parcelas, String> descargarFOcur;
    TableColumn<Parcelas, String> descargarCultivo;
    TableColumn<Parcelas, String> descargarSIGPAC;
    TableColumn<Parcelas, Double> decargarSup;
    TableColumn<Parcelas, String> descargarPeritoDescarga;
    TableColumn<Parcelas, String> estadoEncargo;
    /**
     * Used for parsing dates. The display side builds its own formatter with the same pattern, and
     * both must change together or edited dates will not parse back.
     */
    final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Handed to the ESTADO and tasación button cells. If it is still null when those cells are
     * created, they get a null controller.
     */
    private EncargosController EncargosControllerInstance;

    private void addColumnSeleccionarDescargar(TableView<Parcelas> tableViewDescargar) {
        HBox headerSorDescargar = new HBox();
        Label headerLabel = new Label("SELEC.\n TODAS  ");
        headerSorDescargar.getChildren().addAll(headerLabel, headerCheckBoxDescargar);
        headerSorDescargar.setSpacing(5);
        headerLabel.setStyle("-fx-font-size: 10; -fx-text-alignment: CENTER;");
        descargarSeleccionar = new TableColumn<>(" ");
        descargarSeleccionar.setGraphic(headerSorDescargar);
        // Keeps the selection column from being dragged to another position.
        descargarSeleccionar.impl_setReorderable(false);
        // Minimum equals preferred width so the two-line label and the checkbox in the header are
        // not squeezed.
        descargarSeleccionar.setMinWidth(75);
        descargarSeleccionar.setPrefWidth(75);
        descargarSeleccionar.setCellValueFactory(features -> _lambda$addColumnSeleccionarDescargar$30(features));
        descargarSeleccionar.setCellFactory(column -> _lambda$addColumnSeleccionarDescargar$31(headerSorDescargar,
                tableViewDescargar, column));
        // Sorting by the checkbox is disabled. Clicking the header goes to the checkbox instead.
        descargarSeleccionar.setSortable(false);
        // Selected rows are highlighted; rows pending download are shown in bold
        tablaEncargosDescargar.setRowFactory(tv -> {
            TableRow row = new TableRow<Parcelas>() {
                @Override
                protected void updateItem(Parcelas item, boolean empty) {
                    super.updateItem(item, empty);

                    // Empty rows arrive with a null item, so every branch checks for null before
                    // reading it.
                    if ((item != null) && (item.isSeleccionar())) {
                        getStyleClass().remove("fondoColorPrincipal");
                        getStyleClass().add("fondoColorVerde3");
                        // Style 2 gets its own background. Every other value of estiloSeleccionado
                        // uses the second one.
                        if (MainApp.estiloSeleccionado == 2) {
                            setStyle(" -fx-font-weight: bold;  -fx-background-color: #BBBBAA;");
                        } else {
                            setStyle(" -fx-font-weight: bold;  -fx-background-color: #D6EEDD;");
                        }
                    } else {
                        // The match against "Pdte.Descarga" is exact and case-sensitive, and
                        // getDescargaPdte must not be null for a non-null item. The ESTADO column
                        // shows this same text.
                        if ((item != null) && (item.getDescargaPdte().equals("Pdte.Descarga"))) {
                            setStyle(" -fx-font-weight: bold; ");
                        } else {
                            // Rows are reused for different items as the table scrolls. Clearing
                            // the inline style here keeps the bold or background of a previous
                            // item from staying on this row.
                            setStyle("");
                        }
                    }
                }
            };
            return row;
        });
    }

    /**
     * ESTADO column. It shows the pending-download text through a button cell bound to the table
     * and this controller.
     */
    private void addColumnEstadoDescargar(TableView<Parcelas> tableViewDescargar) {
        estadoEncargo = new TableColumn<>("ESTADO");
        estadoEncargo.setId("Estado");
        estadoEncargo.setMinWidth(120);
        estadoEncargo.setPrefWidth(120);
        estadoEncargo.setSortable(true);
        // With editing off, the text cell only displays the value. The commit handler installed on
        // columns like this runs only if editing is turned on.
        estadoEncargo.setEditable(false);
        estadoEncargo.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> p) {
                        return new SimpleStringProperty(p.getValue().getDescargaPdte());
                    }
                });
        estadoEncargo.setCellFactory(new Callback<TableColumn<Parcelas, String>, TableCell<Parcelas, String>>() {
            @Override
            public TableCell<Parcelas, String> call(TableColumn<Parcelas, String> param) {
                ButtonEstadoEncargoCell cell = new ButtonEstadoEncargoCell(tableViewDescargar);
                // The field is read when the cell is created, not when the column is built. A
                // controller assigned after this method runs still reaches every cell.
                cell.setController(EncargosControllerInstance);
                return cell;
            }
        });
    }

    private void addColumnEncargoDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarEncargo = new TableColumn<>("ENCARGO");
        estadoEncargo.setId("Encargo");
        descargarEncargo.setMinWidth(110);
        descargarEncargo.setPrefWidth(110);
        descargarEncargo.setSortable(true);
        descargarEncargo.setEditable(false);
        descargarEncargo.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> p) {
                        return new SimpleStringProperty(p.getValue().getEncargo());
                    }
                });

        descargarEncargo.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());

        descargarEncargo.setOnEditCommit(event -> _lambda$addColumnEncargoDescargar$32(event));
    }

    /**
     * Untitled tasación column. Its value only says whether the row has an asegurado name, and the
     * button cell does the rest.
     */
    private void addColumnTasacionDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarTasacion = new TableColumn<>("");
        descargarTasacion.setMinWidth(50);
        descargarTasacion.setPrefWidth(50);
        descargarTasacion
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, Boolean>, ObservableValue<Boolean>>() {

                    @Override
                    public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Parcelas, Boolean> features) {
                        // A row with an empty asegurado name gets no value, so its cell receives a
                        // null item. Any other row is given true. getNombreAsegurado must not
                        // return null.
                        if (!features.getValue().getNombreAsegurado().isEmpty()) {
                            return new SimpleBooleanProperty((features.getValue() != null));
                        } else {
                            return null;
                        }
                    }
                });

        descargarTasacion.setCellFactory(
                new Callback<TableColumn<Parcelas, Boolean>, TableCell<Parcelas, Boolean>>() {
                    @Override
                    public TableCell<Parcelas, Boolean> call(TableColumn<Parcelas, Boolean> param) {
                        // Each cell gets the table so it can reach the row it sits in.
                        ButtonTasacionEncargoDescargarCell cell = new ButtonTasacionEncargoDescargarCell(tableViewDescargar);
                        cell.setController(EncargosControllerInstance);
                        return cell;
                    }
                });
    }

    /**
     * Assignment date column, shown as dd/MM/yyyy and empty when there is no date.
     */
    private void addColumnfAsigDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarFAsig = new TableColumn<>("FEC.ASIG");
        descargarFAsig.setMinWidth(95);
        descargarFAsig.setPrefWidth(95);
        descargarFAsig.setSortable(true);
        descargarFAsig.setEditable(false);
        descargarFAsig.setCellValueFactory(
                (TableColumn.CellDataFeatures<Parcelas, LocalDate> p) -> {
                    return new SimpleObjectProperty<LocalDate>(p.getValue().getFechaAsig());
                });

        descargarFAsig.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<LocalDate>() {
            @Override
            public String toString(LocalDate object) {
                // A missing date shows as an empty cell rather than failing.
                if (object == null) {
                    return "";
                }
                // Built per call with the same pattern as dateFormat.
                return object.format(
                        DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            }

            @Override
            public LocalDate fromString(String string) {
                try {
                    // An unparseable date commits null instead of throwing. The text must be
                    // two-digit day and month and a four-digit year separated by "/".
                    return LocalDate.parse(string, dateFormat);
                } catch (DateTimeParseException exception) {
                    return null;
                }
            }
        }));

        descargarFAsig.setOnEditCommit(event -> _lambda$addColumnfAsigDescargar$33(event));
    }

    private void addColumnRefDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarRef = new TableColumn<>("REF");
        descargarRef.setMinWidth(90);
        descargarRef.setPrefWidth(90);
        descargarRef.setSortable(true);
        descargarRef.setEditable(false);
        descargarRef
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                        return new SimpleStringProperty(features.getValue().getReferencia());
                    }
                });
        descargarRef.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarRef.setOnEditCommit(event -> _lambda$addColumnRefDescargar$34(event));
    }

    private void addColumnPeritoDescargaDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarPeritoDescarga = new TableColumn<>("PERITO DESCARGA");
        descargarPeritoDescarga.setMinWidth(180);
        descargarPeritoDescarga.setPrefWidth(180);
        descargarPeritoDescarga.setSortable(true);
        descargarPeritoDescarga.setEditable(false);
        descargarPeritoDescarga
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> param) {
                        return new SimpleStringProperty(param.getValue().getPeritoDescarga());
                    }
                });
        descargarPeritoDescarga.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarPeritoDescarga.setOnEditCommit(event -> _lambda$addColumnPeritoDescargaDescargar$35(event));
    }

    private void addColumnPlanDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarPlan = new TableColumn<>("PLAN");
        descargarPlan.setMinWidth(50);
        descargarPlan.setPrefWidth(50);
        descargarPlan.setSortable(true);
        descargarPlan.setEditable(false);
        descargarPlan
                .setCellValueFactory(features -> _lambda$addColumnPlanDescargar$36(features));
        descargarPlan.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<Integer>() {
            @Override
            public String toString(Integer object) {
                // Values must be non-null. fromString throws NumberFormatException for text that
                // is not a whole number, in this and the other integer columns.
                return object.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));

        descargarPlan.setOnEditCommit(event -> _lambda$addColumnPlanDescargar$37(event));
    }

    private void addColumnLineaDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarLinea = new TableColumn<>("LINEA");
        descargarLinea.setMinWidth(90);
        descargarLinea.setPrefWidth(90);
        descargarLinea.setSortable(true);
        descargarLinea.setEditable(false);
        descargarLinea
                .setCellValueFactory(features -> _lambda$addColumnLineaDescargar$38(features));
        descargarLinea.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<Integer>() {
            @Override
            public String toString(Integer object) {
                return object.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));

        descargarLinea.setOnEditCommit(event -> _lambda$addColumnLineaDescargar$39(event));
    }

    private void addColumnHojaDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarHoja = new TableColumn<>("HOJA");
        descargarHoja.setMinWidth(50);
        descargarHoja.setPrefWidth(50);
        descargarHoja.setSortable(true);
        descargarHoja.setEditable(false);
        descargarHoja
                .setCellValueFactory(features -> _lambda$addColumnHojaDescargar$40(features));
        descargarHoja.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<Integer>() {
            @Override
            public String toString(Integer object) {
                return object.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));

        descargarHoja.setOnEditCommit(event -> _lambda$addColumnHojaDescargar$41(event));
    }

    private void addColumnParDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarPar = new TableColumn<>("PAR");
        descargarPar.setMinWidth(50);
        descargarPar.setPrefWidth(50);
        descargarPar.setSortable(true);
        descargarPar.setEditable(false);
        descargarPar.setCellValueFactory(features -> _lambda$addColumnParDescargar$42(features));
        descargarPar.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<Integer>() {
            @Override
            public String toString(Integer object) {
                return object.toString();
            }

            @Override
            public Integer fromString(String string) {
                return Integer.parseInt(string);
            }
        }));
        descargarPar.setOnEditCommit(event -> _lambda$addColumnParDescargar$43(event));
    }

    private void addColumnTipoCapitalDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarTipoCapital = new TableColumn<>("T.CAP");
        descargarTipoCapital.setMinWidth(135);
        descargarTipoCapital.setPrefWidth(135);
        descargarTipoCapital.setSortable(true);
        descargarTipoCapital.setEditable(false);
        descargarTipoCapital
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> param) {
                        return new SimpleStringProperty(param.getValue().getTipoCapital());
                    }
                });
        descargarTipoCapital.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarTipoCapital.setOnEditCommit(event -> _lambda$addColumnTipoCapitalDescargar$44(event));
    }

    /**
     * Risk column. The stored text holds several entries separated by ";", and only a shortened
     * form is displayed.
     */
    private void addColumnRiesgoDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarRiesgo = new TableColumn<>("RIESGO");
        descargarRiesgo.setMinWidth(150);
        descargarRiesgo.setPrefWidth(150);
        descargarRiesgo.setSortable(true);
        descargarRiesgo.setEditable(false);
        descargarRiesgo
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                        return new SimpleStringProperty(features.getValue().getRiesgo());
                    }
                });
        // Shows each ";"-separated risk as its first two "-"-separated parts, one per line
        descargarRiesgo.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<String>() {
            @Override
            public String toString(String object) {
                String strRiesgo = "";
                String strRiesgoTemp = "";
                String strAppend = "";

                // split drops trailing empty strings, so this only fails when the text consists of
                // nothing but ";". An empty string still gives one element and yields "". The
                // value must be non-null.
                if (object.split(";").length > 0) {
                    strRiesgoTemp = object;

                    for (int i = 0; i < strRiesgoTemp.split(";").length; i++) {
                        // Entries with no "-" are dropped. For example
                        // "12-Granizo-X;34-Helada;Otro" shows as "12-Granizo\n34-Helada\n". Each
                        // kept line ends in a newline, including the last.
                        if ((strRiesgoTemp.split(";")[i].split("-").length > 1)) {
                            strAppend = strRiesgoTemp.split(";")[i].split("-")[0] + "-"
                                    + strRiesgoTemp.split(";")[i].split("-")[1];
                            strRiesgo = strRiesgo + strAppend + "\n";
                        }
                    }
                }

                return strRiesgo;
            }

            @Override
            public String fromString(String string) {
                // The formatted text is display-only and is not split back into entries. A
                // committed edit stores exactly what was typed.
                return string;
            }
        }));
        descargarRiesgo.setOnEditCommit(event -> _lambda$addColumnRiesgoDescargar$45(event));
    }

    private void addColumnfOcurDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarFOcur = new TableColumn<>("FEC.OCUR");
        descargarFOcur.setMinWidth(95);
        descargarFOcur.setPrefWidth(95);
        descargarFOcur.setSortable(true);
        descargarFOcur.setEditable(false);
        descargarFOcur
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                        return new SimpleStringProperty(features.getValue().getFechaOcur());
                    }
                });
        descargarFOcur.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarFOcur.setOnEditCommit(event -> _lambda$addColumnfOcurDescargar$46(event));
    }

    private void addColumnCultivoDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarCultivo = new TableColumn<>("CULTIVO");
        descargarCultivo.setMinWidth(120);
        descargarCultivo.setPrefWidth(120);
        descargarCultivo.setSortable(true);
        descargarCultivo.setEditable(false);
        descargarCultivo
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                        return new SimpleStringProperty(features.getValue().getCultivo());
                    }
                });
        descargarCultivo.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarCultivo.setOnEditCommit(event -> _lambda$addColumnCultivoDescargar$47(event));
    }

    private void addColumnSIGPACDescargar(TableView<Parcelas> tableViewDescargar) {
        descargarSIGPAC = new TableColumn<>("SIGPAC");
        descargarSIGPAC.setMinWidth(150);
        descargarSIGPAC.setPrefWidth(150);
        descargarSIGPAC.setSortable(true);
        descargarSIGPAC.setEditable(false);
        descargarSIGPAC
                .setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Parcelas, String>, ObservableValue<String>>() {
                    @Override
                    public ObservableValue<String> call(TableColumn.CellDataFeatures<Parcelas, String> features) {
                        return new SimpleStringProperty(features.getValue().getSIGPAC());
                    }
                });
        descargarSIGPAC.setCellFactory(TextFieldTableCell.<Parcelas>forTableColumn());
        descargarSIGPAC.setOnEditCommit(event -> _lambda$addColumnSIGPACDescargar$48(event));
    }

    private void addColumnSupDescargar(TableView<Parcelas> tableViewDescargar) {
        decargarSup = new TableColumn<>("SUP");
        decargarSup.setMinWidth(70);
        decargarSup.setPrefWidth(70);
        decargarSup.setSortable(true);
        decargarSup.setEditable(false);
        decargarSup.setCellValueFactory(features -> _lambda$addColumnSupDescargar$49(features));
        decargarSup.setCellFactory(TextFieldTableCell.forTableColumn(
                new StringConverter<Double>() {
            @Override
            public String toString(Double object) {
                // Display uses the shared number format. Editing goes through Double.parseDouble,
                // which accepts only Java double syntax and throws NumberFormatException
                // otherwise.
                return Formatos.formatearSalidaNumero(object);
            }

            @Override
            public Double fromString(String string) {
                return Double.parseDouble(string);
            }

        }));
        decargarSup.setOnEditCommit(event -> _lambda$addColumnSupDescargar$50(event));
    }

}
