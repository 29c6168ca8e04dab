package agro.tasclient.entorno.controller;
import agro.tasclient.MainApp;
import agro.tasclient.entorno.model.Entorno;
import agro.tasclient.hojaCampo.service.HojaCampoService;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.Callback;

public class EntornoController implements Initializable {
	
	@FXML
	private TableView<Entorno> tablaEntorno;
	
	private EntornoController entornoControllerInstance;
	
	private TableColumn<Entorno, String> tasacion;
	private TableColumn<Entorno, Boolean> opciones;
	private TableColumn<Entorno, String> rendimiento;
	private TableColumn<Entorno, Boolean> citar;
	
	private void addColumnCitar() {
		
		citar = new TableColumn<Entorno, Boolean>("");
		citar.setMinWidth(32);
		citar.setPrefWidth(30);
		citar.setId("Citar");
		citar.setSortable(true);
		citar.setEditable(false);
		citar.setCellValueFactory(
		    new Callback<TableColumn.CellDataFeatures<Entorno, Boolean>, ObservableValue<Boolean>>() {
		    @Override
		    public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Entorno, Boolean> param) {
		    	
		    	// Null is checked before length, so an appointment date that is null or empty both
		    	// give false and never throw.
		    	if (param.getValue().getCita_fecha()!=null && param.getValue().getCita_fecha().length()>0){
		    		return new SimpleBooleanProperty(true);
		    	}else{
		    		return new SimpleBooleanProperty(false);
		    	}		        
		    }
		});

		citar.setCellFactory(
				new Callback<TableColumn<Entorno, Boolean>, TableCell<Entorno, Boolean>>() {
		            @Override
		            public TableCell<Entorno, Boolean> call(TableColumn<Entorno, Boolean> p) {
		                // Each call creates a new cell, and every cell is given the same
		                // controller reference.
		                ButtonCitaEntornoCell cell = new ButtonCitaEntornoCell(tablaEntorno);
		                cell.setController(entornoControllerInstance);
						return cell;
		            }
		   });
	}
	
	private void addColumnTasacion() {
		 tasacion = new TableColumn<Entorno,String>("TASACIÓN");
		 tasacion.setPrefWidth(87);
		 tasacion.setId("Tasación");
		 tasacion.setSortable(true);
		 tasacion.setEditable(false);
		 tasacion.setCellValueFactory(
		    new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {
		    @Override
		    public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> param) {
		    	String def = "";
		    	
		    	// When tipoDocumento is 2, code "1" shows as Inmediata, "2" as Definitiva, and any
		    	// other code as blank. If TIPO_TASACION is null, the cell falls back to the MODELO
		    	// branch.
		    	if(MainApp.tipoDocumento == 2 && param.getValue().getTIPO_TASACION() != null){
		    	   if (param.getValue().getTIPO_TASACION().equals("1")){
		    		def = "Inmediata";
		    	   }else if (param.getValue().getTIPO_TASACION().equals("2")){
		    		def = "Definitiva";
		    	   }else{
		    		def = "";
		   	       }
		    	}else if (!param.getValue().getMODELO().equals("")){
		    		// This creates a new HojaCampoService each time a cell value is requested.
		    		def = new HojaCampoService().obtenerTipoDocumento(Integer.valueOf(param.getValue().getMODELO()));
		    	}
		    	
		        return new SimpleStringProperty(def);
		    }
		});
		 tasacion.setCellFactory(
				new Callback<TableColumn<Entorno, String>, TableCell<Entorno, String>>() {
		            @Override
		            public TableCell<Entorno, String> call(TableColumn<Entorno, String> p) {
		                TextFilaEntornoCell cell = new TextFilaEntornoCell(tablaEntorno);
		                cell.setController(entornoControllerInstance);
						return cell;
		            }
		   });
	}
	
	private void addColumnRendimiento() {
		rendimiento = new TableColumn<Entorno, String>("");
		rendimiento.setId("Rendimiento");
		rendimiento.setMinWidth(25);
		rendimiento.setPrefWidth(25);
		rendimiento.setSortable(true);
		rendimiento.setEditable(false);
		// The column is built hidden and cannot be dragged to another position.
		rendimiento.setVisible(false);
		rendimiento.impl_setReorderable(false);
		
		rendimiento.setCellValueFactory(
		    new Callback<TableColumn.CellDataFeatures<Entorno, String>, ObservableValue<String>>() {
		    @Override
		    public ObservableValue<String> call(TableColumn.CellDataFeatures<Entorno, String> param) {
		        return new SimpleStringProperty(param.getValue().getRENDIMIENTO());
		    }
		});
		rendimiento.setCellFactory(
				new Callback<TableColumn<Entorno, String>, TableCell<Entorno, String>>() {
		            @Override
		            public TableCell<Entorno, String> call(TableColumn<Entorno, String> p) {
		                TextFilaEntornoCell cell = new TextFilaEntornoCell(tablaEntorno);
		                cell.setController(entornoControllerInstance);
						return cell;
		            }
		   });
	}
	private void addColumnOpciones() {
		 opciones = new TableColumn<Entorno, Boolean>("");
		 opciones.setMinWidth(35);
		 opciones.setPrefWidth(32);
		 opciones.setId("Opciones");
		 opciones.setCellValueFactory(
		    new Callback<TableColumn.CellDataFeatures<Entorno, Boolean>, ObservableValue<Boolean>>() {
		    @Override
		    public ObservableValue<Boolean> call(TableColumn.CellDataFeatures<Entorno, Boolean> param) {
		    	
		        // The flag is true for every non-null row. The button cell decides what to show
		        // from the row items it is given.
		        return new SimpleBooleanProperty(param.getValue() != null);
		    }
		});

		opciones.setCellFactory(
				new Callback<TableColumn<Entorno, Boolean>, TableCell<Entorno, Boolean>>() {
		            @Override
		            public TableCell<Entorno, Boolean> call(TableColumn<Entorno, Boolean> p) {
		                // Unlike the other cell factories, this one receives the table's item list
		                // rather than the table itself.
		                ButtonOpcionesEntornoCell cell = new ButtonOpcionesEntornoCell(tablaEntorno.getItems());
		                cell.setController(entornoControllerInstance);
						return cell;
		            }
		   });
	}
	
}
