/*
 * Builds a read-only JavaFX table of the risk conditions attached to the appraisal held in
 * MainApp.tasacionHC. When FXML loading calls initialize, the shared list
 * MainApp.oListCondicRiesgosComp is refilled with one text row per CondicionadoRiesgo and set as
 * the table's items. The leaf columns are then created and attached to the table, some of them
 * under grouped headers for the deductible and the guarantee dates. The column fields are written
 * by the addColumn methods and read by cargarColumnasTabla, so that order must hold. A parent
 * controller passed to init receives the request to close the popup.
 */
package agro.tasclient.hojaCampo.controller;

import agro.tasclient.MainApp;
import agro.tasclient.hojaCampo.model.TablaInfAdicCondicRiesgos;
import agro.tasclient.utils.FechaUtils;

import es.agroseguro.tablet2020.model.predocumento.CondicionadoRiesgo;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.util.Callback;

public class HojaCampoInformacionCondicionadoRiesgoController implements Initializable {

    /**
     * Parent controller that hidePopUpCerrarTabla delegates to; it stays null until the
     * one-argument init is called, so that call must come before the close handler can fire.
     */
    private HojaCampoInformacionAtribParcelaController hojaCampoInformacionAtribParcelaController;

    @FXML
    private TableView<TablaInfAdicCondicRiesgos> tablaCondicionadoRiesgos;

    /**
     * Leaf columns of the table, one per text property of TablaInfAdicCondicRiesgos; each field is
     * null until its addColumn method runs in initTablaInfAdicCondicRiesgos.
     */
    private TableColumn<TablaInfAdicCondicRiesgos, String> codigoRiesgo, descriptivoRiesgo, tipo_riesgo, p_min_indemnizable,
    t_franquicia, p_franquicia, capitalGarantizado, f_inicio_garantias_principal, f_inicio_garantias_complementaria, f_fin_garantias_principal, f_fin_garantias_complementaria, p_limite_danios, p_min_acumulable, tipo_danios;

    /**
     * Header-only group columns with no cell value factory; cargarColumnasTabla nests the leaf
     * columns under them, with FEC_GARANTIAS holding the PRINCIPAL and COMPLEMENTARIA groups, each
     * of which holds an Inicio and a Fin column.
     */
    TableColumn FRANQUICIA = new TableColumn("FRANQUICIA");
    TableColumn FEC_GARANTIAS = new TableColumn("FECHA DE GARANTIAS");
    TableColumn FEC_GARANTIAS_PPAL = new TableColumn("PRINCIPAL");
    TableColumn FEC_GARANTIAS_SECUN = new TableColumn("COMPLEMENTARIA");

    /**
     * The order matters: the rows are built first, then the list is bound as the items, then the
     * leaf columns are created, and only then attached, because cargarColumnasTabla adds the
     * column fields that initTablaInfAdicCondicRiesgos assigns.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        loadDatosTablaCondicionadoRiesgos();

        loadTablaInfAdicCondicionadoRiesgos();

        initTablaInfAdicCondicRiesgos();

        cargarColumnasTabla();

    }

    /**
     * Rebuilds the shared row list from the appraisal, turning every field into a display string
     * so that the cells never receive null; each missing value becomes an empty string.
     */
    private void loadDatosTablaCondicionadoRiesgos() {
        // The list is a static field on MainApp, so without this clear the rows from an earlier
        // opening of the popup would stay and the new rows would be appended after them.
        MainApp.oListCondicRiesgosComp.clear();

        // Rellena la lista de la tabla con los condicionados de riesgo de la tasación
        List<CondicionadoRiesgo> objlist = new ArrayList<>();
        // When the appraisal has no risk-condition container the list stays empty and the table
        // shows no rows.
        if (MainApp.tasacionHC.getCondicionadoRiesgos() != null) {
            objlist = MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo();
        }
        // posicion counts up in step with the for-each, so each get(posicion) reads the same
        // element as condicionadoRiesgo; the container getter is known to be non-null inside the
        // loop because objlist came from it.
        int posicion = 0;
        for (CondicionadoRiesgo condicionadoRiesgo : objlist) {
            TablaInfAdicCondicRiesgos riesgos = new TablaInfAdicCondicRiesgos();

            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getCodigoRiesgo() != null) {
                riesgos.setCodigoRiesgo(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getCodigoRiesgo() + "");
            } else {
                riesgos.setCodigoRiesgo("");
            }
            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getDescriptivoRiesgo() != null) {
                riesgos.setDescriptivoRiesgo(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getDescriptivoRiesgo() + "");
            } else {
                riesgos.setDescriptivoRiesgo("");
            }
            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getTipoRiesgo() != null) {
                riesgos.setTipo_riesgo(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getTipoRiesgo());
            } else {
                riesgos.setTipo_riesgo("");
            }
            // A null percentage, or one whose doubleValue is 0.0 or below, is shown as an empty
            // cell rather than as a number, so a stored 0 displays blank while 25 displays as the
            // number's own text; the same rule is used for the deductible, damage-limit and
            // accumulable percentages below.
            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPMinIndemnizable() != null && MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPMinIndemnizable().doubleValue() > 0.0) {
                riesgos.setP_min_indemnizable(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPMinIndemnizable() + "");
            } else {
                riesgos.setP_min_indemnizable("");
            }
            // The deductible type is only checked for null, so unlike the percentages a zero value
            // is still shown.
            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getTFranquicia() != null) {
                riesgos.setT_franquicia(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getTFranquicia() + "");
            } else {
                riesgos.setT_franquicia("");
            }
            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPFranquicia() != null && MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPFranquicia().doubleValue() > 0.0) {
                riesgos.setP_franquicia(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPFranquicia() + "");
            } else {
                riesgos.setP_franquicia("");
            }

            // Each of the four guarantee dates is formatted by FechaUtils.DateToString with the
            // day-month-year pattern, for example 05-03-2021, and a null date becomes an empty
            // cell.
            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getFInicioGarantiasPrincipal() != null) {
                riesgos.setF_inicio_garantias_principal(FechaUtils.DateToString(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getFInicioGarantiasPrincipal(), "dd-MM-yyyy"));
            } else {
                riesgos.setF_inicio_garantias_principal("");
            }
            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getFInicioGarantiasComplementaria() != null) {
                riesgos.setF_inicio_garantias_complementaria(FechaUtils.DateToString(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getFInicioGarantiasComplementaria(), "dd-MM-yyyy"));
            } else {
                riesgos.setF_inicio_garantias_complementaria("");
            }
             if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getFFinGarantiasPrincipal() != null) {
                riesgos.setF_fin_garantias_principal(FechaUtils.DateToString(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getFFinGarantiasPrincipal(), "dd-MM-yyyy"));
            } else {
                riesgos.setF_fin_garantias_principal("");
            }
            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getFFinGarantiasComplementaria() != null) {
                riesgos.setF_fin_garantias_complementaria(FechaUtils.DateToString(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getFFinGarantiasComplementaria(), "dd-MM-yyyy"));
            } else {
                riesgos.setF_fin_garantias_complementaria("");
            }
            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPLimiteDanios() != null && MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPLimiteDanios().doubleValue() > 0.0) {
                riesgos.setP_limite_danios(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPLimiteDanios() + "");
            } else {
                riesgos.setP_limite_danios("");
            }
            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPMinAcumulable() != null && MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPMinAcumulable().doubleValue() > 0.0) {
                riesgos.setP_min_acumulable(MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getPMinAcumulable() + "");
            } else {
                riesgos.setP_min_acumulable("");
            }
            // The damage type is compared by its string form: "1" shows Cantidad, "2" shows
            // Calidad and "3" shows Ambos, while any other value such as "4" is shown unchanged as
            // its own text.
            if (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getTipoDanios() != null) {
                switch (MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getTipoDanios().toString()) {
                    case "1":
                        riesgos.setTipo_danios("Cantidad");
                    
                        break;
                    case "2":
                        riesgos.setTipo_danios("Calidad");

                        break;

                    case "3":
                        riesgos.setTipo_danios("Ambos");

                        break;

                    default:
                        riesgos.setTipo_danios((MainApp.tasacionHC.getCondicionadoRiesgos().getCondicionadoRiesgo().get(posicion).getTipoDanios()) + "");
                        break;
                }
            } else {
                riesgos.setTipo_danios("");
            }

            // Adding to the list that loadTablaInfAdicCondicionadoRiesgos binds as the table items
            // is what makes the row appear in the table.
            MainApp.oListCondicRiesgosComp.add(riesgos);
            posicion++;
        }

    }

    /**
     * Creates all thirteen leaf columns and stores them in the fields, without adding them to the
     * table; cargarColumnasTabla does that afterwards.
     */
    public void initTablaInfAdicCondicRiesgos() {

        if (tablaCondicionadoRiesgos != null) {
            // Existing columns are removed first, so the table holds only the columns that
            // cargarColumnasTabla adds.
            tablaCondicionadoRiesgos.getColumns().clear();
        }

        // With the table not editable, the TextFieldTableCell factories used by each column only
        // display text and never open an editor.
        tablaCondicionadoRiesgos.setEditable(false);

        addColumnCodigoRiesgo();

        addColumnDescriptivoRiesgo();

        addColumnTipo_riesgo();

        addColumnP_MinimoIndemnizable();

        addColumnT_Franquicia();

        addColumnP_Franquicia();

        addColumnf_inicio_garantias_principal();

        addColumnf_inicio_garantias_complementaria();

        addColumnf_fin_garantias_principal();

        addColumnf_fin_garantias_complementaria();

        addColumnp_limite_danios();

        addColumnp_min_acumulable();

        addColumntipo_danios();

    }

    private void addColumnCodigoRiesgo() {
        // Every addColumn method follows the same pattern: a header text, a preferred width in
        // pixels, an id, sorting on, editing off, a value factory that reads one getter of the
        // row, and a text cell factory.
        codigoRiesgo = new TableColumn(" ");
        codigoRiesgo.setPrefWidth(50);
        codigoRiesgo.setId("CODIGO");
        codigoRiesgo.setSortable(true);
        codigoRiesgo.setEditable(false);

        // The factory wraps the row's current string in a new property on each call, so the cell
        // shows the value read at that moment rather than being bound to the row object.
        codigoRiesgo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                // toString can be called without a null check because
                // loadDatosTablaCondicionadoRiesgos always sets the code to a string, using an
                // empty string when the source value is null.
                return new SimpleStringProperty(param.getValue().getCodigoRiesgo().toString());
            }
        });

        codigoRiesgo.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnDescriptivoRiesgo() {

        descriptivoRiesgo = new TableColumn("Riesgo");
        descriptivoRiesgo.setPrefWidth(110);
        descriptivoRiesgo.setId("RIESGO");
        descriptivoRiesgo.setSortable(true);
        descriptivoRiesgo.setEditable(false);
        descriptivoRiesgo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                return new SimpleStringProperty(param.getValue().getDescriptivoRiesgo());
            }
        });

        descriptivoRiesgo.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnTipo_riesgo() {

        // The embedded line break splits the header into two lines, which fits the text into the
        // 100-pixel width; the other two-line headers below work the same way.
        tipo_riesgo = new TableColumn("Tipología \n   riesgo");
        tipo_riesgo.setPrefWidth(100);
        tipo_riesgo.setId("tipo_riesgo");
        tipo_riesgo.setSortable(true);
        tipo_riesgo.setEditable(false);
        tipo_riesgo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                return new SimpleStringProperty(param.getValue().getTipo_riesgo());
            }
        });

        tipo_riesgo.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnP_MinimoIndemnizable() {

        p_min_indemnizable = new TableColumn("   % Mínimo \n indemnizable");
        p_min_indemnizable.setPrefWidth(115);
        p_min_indemnizable.setId("p_min_indemnizable");
        p_min_indemnizable.setSortable(true);
        p_min_indemnizable.setEditable(false);
        p_min_indemnizable.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                return new SimpleStringProperty(param.getValue().getP_min_indemnizable());
            }
        });

        p_min_indemnizable.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnT_Franquicia() {

        // This column and p_franquicia are shown as children of the FRANQUICIA group, so their
        // short headers Tipo and % are read under that parent header.
        t_franquicia = new TableColumn("Tipo");
        t_franquicia.setPrefWidth(90);
        t_franquicia.setId("TipoFranq");
        t_franquicia.setSortable(true);
        t_franquicia.setEditable(false);
        t_franquicia.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                return new SimpleStringProperty(param.getValue().getT_franquicia());
            }
        });

        t_franquicia.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnP_Franquicia() {

        p_franquicia = new TableColumn("%");
        p_franquicia.setPrefWidth(90);
        p_franquicia.setId("p_franquicia");
        p_franquicia.setSortable(true);
        p_franquicia.setEditable(false);
        p_franquicia.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                return new SimpleStringProperty(param.getValue().getP_franquicia());
            }
        });

        p_franquicia.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnf_inicio_garantias_principal() {

        // Both start-date columns share the header Inicio, and both end-date columns share Fin;
        // the PRINCIPAL or COMPLEMENTARIA group each one is nested under tells them apart.
        f_inicio_garantias_principal = new TableColumn("Inicio");
        f_inicio_garantias_principal.setPrefWidth(95);
        f_inicio_garantias_principal.setId("f_inicio_garantias_principal");
        f_inicio_garantias_principal.setSortable(true);
        f_inicio_garantias_principal.setEditable(false);
        f_inicio_garantias_principal.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                // The stored date string is never null, as the loader always sets it, so appending
                // an empty string leaves the text unchanged.
                return new SimpleStringProperty((param.getValue().getF_inicio_garantias_principal()) + "");
            }
        });

        f_inicio_garantias_principal.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnf_inicio_garantias_complementaria() {

        f_inicio_garantias_complementaria = new TableColumn("Inicio");
        f_inicio_garantias_complementaria.setPrefWidth(95);
        f_inicio_garantias_complementaria.setId("f_inicio_garantias_complementaria");
        f_inicio_garantias_complementaria.setSortable(true);
        f_inicio_garantias_complementaria.setEditable(false);
        f_inicio_garantias_complementaria.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                return new SimpleStringProperty((param.getValue().getF_inicio_garantias_complementaria()) + "");
            }
        });

        f_inicio_garantias_complementaria.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnf_fin_garantias_principal() {

        f_fin_garantias_principal = new TableColumn("Fin");
        f_fin_garantias_principal.setPrefWidth(95);
        f_fin_garantias_principal.setId("f_fin_garantias_principal");
        f_fin_garantias_principal.setSortable(true);
        f_fin_garantias_principal.setEditable(false);
        f_fin_garantias_principal.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                return new SimpleStringProperty((param.getValue().getF_fin_garantias_principal()) + "");
            }
        });

        f_fin_garantias_principal.setCellFactory(TextFieldTableCell.forTableColumn());
    }

        private void addColumnf_fin_garantias_complementaria() {

        f_fin_garantias_complementaria = new TableColumn("Fin");
        f_fin_garantias_complementaria.setPrefWidth(95);
        f_fin_garantias_complementaria.setId("f_fin_garantias_complementaria");
        f_fin_garantias_complementaria.setSortable(true);
        f_fin_garantias_complementaria.setEditable(false);
        f_fin_garantias_complementaria.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                // The loader sets this field to a formatted date or to an empty string, so the
                // property always receives a non-null string.
                return new SimpleStringProperty(( param.getValue().getF_fin_garantias_complementaria()));
            }
        });

        f_fin_garantias_complementaria.setCellFactory(TextFieldTableCell.forTableColumn());
    }
        
    private void addColumnp_limite_danios() {

        p_limite_danios = new TableColumn("% Límite \n    daños");
        p_limite_danios.setPrefWidth(95);
        p_limite_danios.setId("p_limite_danios");
        p_limite_danios.setSortable(true);
        p_limite_danios.setEditable(false);
        p_limite_danios.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                return new SimpleStringProperty(param.getValue().getP_limite_danios());
            }
        });

        p_limite_danios.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumnp_min_acumulable() {

        p_min_acumulable = new TableColumn(" % Mínimo \n Acumulable");
        p_min_acumulable.setPrefWidth(100);
        p_min_acumulable.setId("p_min_acumulable");
        p_min_acumulable.setSortable(true);
        p_min_acumulable.setEditable(false);
        p_min_acumulable.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                return new SimpleStringProperty(param.getValue().getP_min_acumulable());
            }
        });

        p_min_acumulable.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void addColumntipo_danios() {

        // Shows the label chosen by the damage-type switch in the loader, such as Cantidad,
        // Calidad or Ambos, or the raw value when it matches no case.
        tipo_danios = new TableColumn("Tipo de \n  daños");
        tipo_danios.setPrefWidth(90);
        tipo_danios.setId("tipo_danios");
        tipo_danios.setSortable(true);
        tipo_danios.setEditable(false);
        tipo_danios.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<TablaInfAdicCondicRiesgos, String> param) {

                return new SimpleStringProperty(param.getValue().getTipo_danios());
            }
        });

        tipo_danios.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    /**
     * The raw TableColumn group fields make these add calls unchecked, which the annotation
     * silences.
     */
    @SuppressWarnings("unchecked")
    private void cargarColumnasTabla() {

        // The visible order can differ from the order in which the columns were created: the
        // guarantee dates are grouped as principal start and end, then complementary start and
        // end, and p_min_acumulable comes before p_limite_danios.
        tablaCondicionadoRiesgos.getColumns().add(codigoRiesgo);
        tablaCondicionadoRiesgos.getColumns().add(descriptivoRiesgo);
        tablaCondicionadoRiesgos.getColumns().add(tipo_riesgo);
        tablaCondicionadoRiesgos.getColumns().add(p_min_indemnizable);
        // The children are attached to each group before the group is added to the table, so the
        // table receives a complete header tree; the group fields are created once per controller
        // and filled only here.
        FRANQUICIA.getColumns().addAll(t_franquicia, p_franquicia);
        tablaCondicionadoRiesgos.getColumns().add(FRANQUICIA);
        FEC_GARANTIAS_PPAL.getColumns().addAll(f_inicio_garantias_principal ,f_fin_garantias_principal);
        FEC_GARANTIAS_SECUN.getColumns().addAll(f_inicio_garantias_complementaria, f_fin_garantias_complementaria);
        FEC_GARANTIAS.getColumns().addAll(FEC_GARANTIAS_PPAL,FEC_GARANTIAS_SECUN);
        tablaCondicionadoRiesgos.getColumns().add(FEC_GARANTIAS);
        tablaCondicionadoRiesgos.getColumns().add(p_min_acumulable);
        tablaCondicionadoRiesgos.getColumns().add(p_limite_danios);
        tablaCondicionadoRiesgos.getColumns().add(tipo_danios);

    }

    private void loadTablaInfAdicCondicionadoRiesgos() {

        // The table uses the shared list itself as its items, so later changes to
        // MainApp.oListCondicRiesgosComp also change the rows shown.
        tablaCondicionadoRiesgos.setItems(MainApp.oListCondicRiesgosComp);
        // The border is made zero-width and transparent, so the table draws no frame of its own
        // inside the popup.
        tablaCondicionadoRiesgos.setStyle("-fx-border-width: 0px; -fx-border-radius: 6px; -fx-border-color: transparent;"
                + "-fx-border-insets: 0;");

    }

    public void init(HojaCampoInformacionAtribParcelaController hojaCampoInformacionAtribParcelaController, String hojaCampoInformacionAtribParcela) {
        System.out.println("");
    }

    /**
     * Stores the parent controller so that hidePopUpCerrarTabla can hand the close request to it.
     */
    public void init(HojaCampoInformacionAtribParcelaController hojaCampoInformacionAtribParcelaController) {
        this.hojaCampoInformacionAtribParcelaController = hojaCampoInformacionAtribParcelaController;
    }

    /**
     * FXML action handler that does not close anything itself; it calls the parent's
     * hidePopUpCerrarTabla, which requires init to have been called first.
     */
    @FXML
    public void hidePopUpCerrarTabla() {
        hojaCampoInformacionAtribParcelaController.hidePopUpCerrarTabla();
    }

}
