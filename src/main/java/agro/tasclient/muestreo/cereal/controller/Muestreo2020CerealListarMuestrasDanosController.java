/*
 * Shows the damage samples of one risk, taken from the cereal sampling stratum in
 * MainApp.tasacionHC, as a transposed table. The table has three rows (affection sum, ear count
 * and damage of the last sample) and one column per sample, with averaged totals shown in labels
 * below it. cargarTabla must run first, because it stores the originating sheet controller and the
 * risk that every later reload uses. Double-clicking a sample cell records its column and shows
 * the edit buttons. eliminar removes that sample and modificar opens the edit dialog; both then
 * call recargar, which recomputes the averages, rebuilds the table and makes the originating
 * controller save and refresh its damage table.
 */
package agro.tasclient.muestreo.cereal.controller;

import agro.tasclient.MainApp;
import agro.tasclient.constants.ConstantesEntorno;
import agro.tasclient.root.controller.RootController;
import agro.tasclient.utils.Calculos;
import agro.tasclient.utils.ClaseObjetoUtils;
import agro.tasclient.utils.FormatUtils;
import agro.tasclient.utils.PopupUtils;
import agro.tasclient.utils.Utils;

import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danio;
import es.agroseguro.tablet2020.model.tasacionhc.muestreo.muestreoscereal.Danios;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class Muestreo2020CerealListarMuestrasDanosController implements Initializable {
	
	private static final Logger LOGGER = Logger.getLogger(Muestreo2020CerealListarMuestrasDanosController.class);
	
	private final String EDICION = "/agro/tasclient/muestreo/cereal/view/dialog/muestreo2020cereal_editar_muestra_danos.fxml";
	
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
	private Label labelTotal;
	@FXML
	private Label labelSumaAfeccionesTotal;
	@FXML
	private Label labelNumeroEspigasTotal;
	@FXML
	private Label labelMuestreoSeleccionado;
	
	/**
	 * Each row is a list whose cell 0 is the row label and whose cell i (i > 0) is the value of
	 * sample i, so a column index equals the 1-based sample number.
	 */
	@FXML
	private TableView<List<String>> tableViewValoresMuestreo;
	
	
	private ObservableList<List<String>> listadoValoresMuestreo = FXCollections.observableArrayList();
	/**
	 * Number of columns including the label column, taken from the length of the first row; it is
	 * 0 when the risk has no damage entry.
	 */
	private Integer numeroMuestras;
	
	
	private String riesgoSeleccionado;
	/**
	 * Table column index of the double-clicked sample, null until a cell is chosen; for example
	 * column 3 refers to the sample at list index 2.
	 */
	private Integer columnaSeleccionada;
	private HojaCampoMuestreo20Controller controladorOrigen;

    @Override
    public void initialize(URL location, ResourceBundle resources) {

		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "initialize");

		// Edit buttons stay hidden until a sample cell is double-clicked.
		botonesEdicionManual(false);

	}

	@FXML
	private void cerrar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "cerrar");

		PopupUtils.closeStage(event);
	}
	
	@FXML
	private void aceptar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "aceptar");
		
		PopupUtils.closeStage(event);
	}
	
	@FXML
	private void eliminar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "eliminar");

		// findAny returns one damage entry whose risk matches the stored risk; which one is
		// unspecified if several match.
		Danio  danio = MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios().getDanio().stream().filter(d -> Utils.stringNullCheck(riesgoSeleccionado).equals(d.getRiesgo())).findAny().orElse(null);

		// Column 0 holds the row labels, so subtracting 1 turns the column index into the sample
		// list index.
		danio.getMuestras().getMuestra().remove(columnaSeleccionada-1);
		// recargar recomputes the averages before rebuilding the table, so the totals reflect the
		// removed sample.
		recargar();
	}
	
	
	@FXML
	private void modificar(ActionEvent event) {
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "modificar");
		
		
		// The edit dialog receives this controller together with a new edit controller.
		PopupUtils.showPopUpGeneric(EDICION, new Stage(), RootController.mainApp, -1.0, -1.0, this, new Muestreo2020CerealEditarMuestrasDanosController(), null, false, "Muestreo", null, "init");
		
		recargar();
	}
	
	/*
	 * Método que activa/desactiva los botones de edición del listado
	 */
	public void botonesEdicionManual(Boolean valor) {
		
		// Any change of button visibility also clears the selected-sample caption.
		labelMuestreoSeleccionado.setText("");
		buttonEliminar.setVisible(Utils.booleanNullCheck(valor));
		buttonModificar.setVisible(Utils.booleanNullCheck(valor));
	}
	
	/*
	 * Método que activa/desactiva los botones de edición del listado
	 */
	public Boolean botonesEdicionAutomatico() {
		//si estan activos los desactivamos
		if (buttonEliminar.isVisible() && buttonModificar.isVisible()) {
			buttonEliminar.setVisible(false);        
			buttonModificar.setVisible(false);
			return false;
		//si estan desactivos los activamos
		} else {
			// This branch is also taken when only one button is visible, so both end up visible
			// and true is returned.
			buttonEliminar.setVisible(true);        
			buttonModificar.setVisible(true);
			return true;
		}
		
	}
	
	/**
	 * Metodo que pinta label con la muestra seleccionada
	 */
	public void setMuestreoSeleccionado(String texto) {
		// texto is the column number of the chosen sample.
		labelMuestreoSeleccionado.setText("Muestra seleccionada ".concat(texto));
	}

	/**
	 * Stores the controller and risk for later reloads, then empties the rows and rebuilds them.
	 * If no damage entry matches the risk, the table stays empty and shows the placeholder.
	 */
	public void cargarTabla(HojaCampoMuestreo20Controller controlador, String riesgo) {
		
		setControladorOrigen(controlador);	
		setRiesgoSeleccionado(riesgo);
		listadoValoresMuestreo.clear();
		tableViewValoresMuestreo.getItems().clear();
		Danio danio = null;

		// A null result from the nested getter skips the row building and leaves the table empty.
		Danios danios = (Danios) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
				"getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios()");

		if (danios!= null) {
			setControladorOrigen(controlador);	
			setRiesgoSeleccionado(riesgo);
			// Labels in row order; indices 0, 1 and 2 pick the matching sample field below.
			String[] tipoValoresMuestreoDanio= {"Suma afecciones", "N\u00ba espigas", "Da\u00f1o \u00faltima muestra"};
			labelTitulo.setText("Listado de da\u00f1os de ".concat(riesgo));
			danio= CollectionUtils.emptyIfNull(danios.getDanio()).stream().filter(d -> Utils.stringNullCheck(riesgo).equals(d.getRiesgo())).findAny().orElse(null);

			if (danio!= null) {

				// Each row is its label followed by one value per sample in list order, so 4
				// samples give rows of 5 cells.
				for (int indexFila = 0; indexFila < tipoValoresMuestreoDanio.length; indexFila++) {
					List<String> valoresMuestreoDanio= new ArrayList<>();
					valoresMuestreoDanio.add(tipoValoresMuestreoDanio[indexFila]);
					if(indexFila == 0 )
						danio.getMuestras().getMuestra().forEach(muestra -> valoresMuestreoDanio.add(Utils.integerToString(muestra.getSumaAfecciones())));

					if(indexFila == 1 )
						danio.getMuestras().getMuestra().forEach(muestra -> valoresMuestreoDanio.add(Utils.integerToString(muestra.getNumeroEspigas())));

					if(indexFila == 2 )
						danio.getMuestras().getMuestra().forEach(muestra -> valoresMuestreoDanio.add(Utils.bigDecimalToString(muestra.getDanioUltimaMuestra())));

					listadoValoresMuestreo.add(valoresMuestreoDanio);
				}

				// Shows the averages stored by recargarTotales, rounded to two decimals, or a
				// blank when the average is null.
				labelSumaAfeccionesTotal.setText(danio.getSumaAfeccionesTotal()==null?"": FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(danio.getSumaAfeccionesTotal().doubleValue(), 2), false));
				labelNumeroEspigasTotal.setText(danio.getNumeroEspigasTotal()==null?"": FormatUtils.doubleToLocalCurrencyStringFormatted(Calculos.redondear(danio.getNumeroEspigasTotal().doubleValue(), 2), false));

			}
		}

		tableViewValoresMuestreo.setItems(listadoValoresMuestreo);
		tableViewValoresMuestreo.refresh();
		// Generamos las columnas
		numeroMuestras= listadoValoresMuestreo.isEmpty() ? 0 : listadoValoresMuestreo.get(0).size();
		generarColumnas();
		tableViewValoresMuestreo.getStyleClass().add("tablaSinContenido");
		tableViewValoresMuestreo.setPlaceholder(new Label("Riesgo sin muestreos de da\u00f1os"));
	}
	
	/**
	 * Clears the columns and creates one column per cell of the first row.
	 */
	private void generarColumnas() {	
		Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "generarColumnas");

		tableViewValoresMuestreo.getColumns().clear();

		for (int i = 0; i < numeroMuestras; i++) {

			// The first-row cell serves only as a blank check; displayed values come from each
			// row.
			generarColumna(listadoValoresMuestreo.get(0).get(i), i);

		}
	}
	
	private void generarColumna(String name, Integer numeroColumna) {
		// A blank first-row cell produces no column.
		if(StringUtils.isNotBlank(name)) {

			Utils.printTrace(LOGGER, ConstantesEntorno.Trazas.DEBUG.getTipo(), "generarColumna(" + name + ");");

			try {
				// Column 0 is the wide label column titled with a space; the others are 100 wide
				// and titled with their sample number.
				TableColumn column = new TableColumn(numeroColumna>0?Utils.integerToString(numeroColumna):" ");
				column.setMinWidth(numeroColumna>0?100: 300.0);
				column.setPrefWidth(numeroColumna>0?100: 300.0);
				column.setId(numeroColumna>0?Utils.integerToString(numeroColumna):" ");
				column.setSortable(false);
				column.setEditable(true);
				column.setCellValueFactory(new Callback<CellDataFeatures<List<String>, String>, ObservableValue<String>>() {
					@Override
					public ObservableValue<String> call(CellDataFeatures<List<String>, String> p) {
						// Reads the cell at this column's index from the row list.
						return new SimpleStringProperty(p.getValue().get(numeroColumna));
					}
				});
				
				// Only sample columns get clickable cells; the label column keeps the default
				// cell.
				if(numeroColumna>0) {
					column.setCellFactory(column2 -> { 

						TableCell<List<String>, String> 
						cell = new TableCell<List<String>, String>() {
							
							@Override 
							protected void updateItem(String item, boolean empty) {
								super.updateItem(item, empty); 
								setText(empty ? null : item);
							}
						};

						// Doble clic sobre una celda con contenido selecciona la muestra de esa columna
						cell.setOnMouseClicked(new EventHandler<MouseEvent>() {

							@Override
							public void handle(MouseEvent event) {

								// A double click on a non-empty cell selects that column's sample
								// and shows the edit buttons.
								if(event.getClickCount() == 2 && !cell.isEmpty())
								{

									botonesEdicionManual(true);
									setMuestreoSeleccionado(Utils.integerToString(numeroColumna));
									setColumnaSeleccionada(numeroColumna);
								}

							}

						});  
						
						return cell;
					});

				}

				// Inserted at its own index, which keeps the columns in sample order.
				tableViewValoresMuestreo.getColumns().add(numeroColumna, column);

			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Totals are recomputed before cargarTabla so that the labels show the new averages. Hiding
	 * the buttons afterwards clears the selection caption. This method needs cargarTabla to have
	 * set the originating controller.
	 */
	public void recargar() {
		
		recargarTotales();
		cargarTabla(getControladorOrigen(), riesgoSeleccionado);
		botonesEdicionManual(false);
		getControladorOrigen().saveDatosTablaRiesgosMuestreo20(2, null);
		getControladorOrigen().refreshTablaDanios();
	}

	private void recargarTotales() {
		
		
		Danios   danios = (Danios) ClaseObjetoUtils.getValueFromNestedGetterMethod(MainApp.tasacionHC,
				"getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().getDanios()");
		Integer totalSumaAfecciones, totalNumeroEspigas;
		if (danios != null && Utils.collectionNullCheck(danios.getDanio())) {
			for (Danio d : danios.getDanio()) {
				// Totals are reset first, so a damage entry with no samples keeps zero totals.
				d.setNumeroEspigasTotal( new BigDecimal(0));
				d.setSumaAfeccionesTotal(new BigDecimal(0));
				
				if (d.getMuestras() != null && Utils.collectionNullCheck(d.getMuestras().getMuestra())) {
					totalSumaAfecciones = 0;
					totalNumeroEspigas = 0;
					for (int i = 0; i < d.getMuestras().getMuestra().size(); i++) {
						totalSumaAfecciones += d.getMuestras().getMuestra().get(i).getSumaAfecciones();
						totalNumeroEspigas += d.getMuestras().getMuestra().get(i).getNumeroEspigas();
					}
					
					if(d.getMuestras().getMuestra().size() > 0) {
						// The average is rounded to two decimals half up; for example sums 3, 4
						// and 4 over 3 samples give 11 / 3 = 3.67.
						d.setSumaAfeccionesTotal((new BigDecimal(totalSumaAfecciones)).divide(new BigDecimal(d.getMuestras().getMuestra().size()), 2, RoundingMode.HALF_UP));
						d.setNumeroEspigasTotal((new BigDecimal(totalNumeroEspigas)).divide(new BigDecimal(d.getMuestras().getMuestra().size()), 2, RoundingMode.HALF_UP));
					
					}				
				} else {
					// A damage entry without samples also has its calculated and expert damage
					// zeroed.
					d.setDanioCalculado(new BigDecimal(0));
					d.setDanioPerito(new BigDecimal(0));
				}
			}
			
			// Writes the updated damage list back into the stratum.
			MainApp.tasacionHC.getMuestreo().getMuestreoCerealDefinitiva2037().getEstrato().setDanios(danios);
		}
		
	}
	
	public String getRiesgoSeleccionado() {
		return riesgoSeleccionado;
	}

	public void setRiesgoSeleccionado(String riesgoSeleccionado) {
		this.riesgoSeleccionado = riesgoSeleccionado;
	}

	public Integer getColumnaSeleccionada() {
		return columnaSeleccionada;
	}

	public void setColumnaSeleccionada(Integer columnaSeleccionada) {
		this.columnaSeleccionada = columnaSeleccionada;
	}

	public HojaCampoMuestreo20Controller getControladorOrigen() {
		return controladorOrigen;
	}

	public void setControladorOrigen(HojaCampoMuestreo20Controller controladorOrigen) {
		this.controladorOrigen = controladorOrigen;
	}
}
