package agro.tasclient.encargos.controller;

import agro.tasclient.MainApp;
import agro.tasclient.dashboard.controller.DashboardController;
import agro.tasclient.dashboard.model.EncargosDashboard;
import agro.tasclient.encargos.model.Encargo;
import agro.tasclient.encargos.model.Parcelas;
import agro.tasclient.encargos.service.EncargosService;
import agro.tasclient.utils.Formatos;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.util.Callback;
import javafx.util.StringConverter;

/**
 * Controller for the pending-acceptance order table, its nested plot table and the
 * pending-download table. It also keeps the dashboard counters in step with accept and reject
 * outcomes.
 */
public class EncargosController implements Initializable {

	//ImageView chequeos antes de procesar encargos
	@FXML private ImageView imagen_encargos_aceptar = new ImageView();
	@FXML private ImageView imagen_encargos_rechazar = new ImageView();
	
	// Tabla Encargos aceptados.
	@FXML private TableView<Encargo> tablaEncargosAceptados;
	@FXML private TableView<Parcelas> tablaEncargosAceptadosInterno;
	@FXML private TableView<Parcelas> tablaEncargosDescargar;
	
	private final CheckBox headerCheckBoxAceptar = new CheckBox();
	
    // Columnas de la table de aceptar.
	TableColumn<Encargo, Boolean> aceptarSeleccionar;
	TableColumn<Encargo, String> aceptarEncargo;
	TableColumn<Encargo, Boolean> aceptarMensaje;
	TableColumn<Encargo, String> aceptarTasacion;
	TableColumn<Encargo, String> aceptarTipoTasac;
	TableColumn<Encargo, Integer> aceptarTotalParc;
	TableColumn<Encargo, Double> aceptarTotalSup;
	TableColumn<Encargo, LocalDate> aceptarFAsig;

	final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	
	// Referencia a la ventana de Encargos.
	private EncargosController EncargosControllerInstance;
	
	/**
	 * Holds the hashid of every row whose selection checkbox is ticked. It is rebuilt as cells
	 * render and decides whether the header "select all" box is shown ticked.
	 */
	private ArrayList<Integer> keyAceptar = new ArrayList<Integer>();
	// Lista donde se añaden todos los encargos seleccionados en la tabla de aceptar encargos.
	ArrayList<Encargo> oLisEncargosSeleccionados = new ArrayList<Encargo>();
		
	// Conexión con Dashboard.
	private DashboardController dashboardController;
	
	// Servicio para actualizar le estado de los encargos
	private EncargosService encargosService = new EncargosService();
	
	/* ------------------------------------- */
	/*  ** Acciones Tabla encargos aceptar */
	/* ------------------------------------- */
	
	// ** Proceso multiencargo ***
	public void rechazarMultipleEncargo() {
		try {
			final Map<String, Object> result = encargosService.rechazarEstadoEncargosXML(oLisEncargosSeleccionados, null);
			// Only a "200" code changes state. Any other code leaves the selection, states and
			// counters as they were.
			if (result.get("codigo").equals("200")) {
				// All table, counter and image updates below touch JavaFX nodes, so they are
				// posted to the FX application thread rather than run on the caller's thread.
				Platform.runLater(new Runnable() {
	                @Override
	                public void run() {
	                	// The service must put a list of web-service Encargo objects under
	                	// "listaEncargosWB"; this cast relies on it.
	                	final List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo> listaEncargosWB = (List<agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo>) result.get("listaEncargosWB");
	                	boolean rechazoMultiple = true;
	                	agro.tasclient.clientestablet.aceptarRechazarEncargo.Encargo encargoWB;
	                	// Responses are matched to selected orders by position, so entry i must
	                	// describe oLisEncargosSeleccionados entry i, and the lists must be the
	                	// same length.
	                	for (int i = 0; i < listaEncargosWB.size(); i++) {
	                		encargoWB = listaEncargosWB.get(i);
	                		// The server may keep an order accepted instead of rejecting it. That
	                		// order is marked ACEPTADO and moves the batch onto the accept path.
	                		if(encargoWB.getDetalle().equals("Encargo aceptado previamente")) {
	                			rechazoMultiple = false;
	                			oLisEncargosSeleccionados.get(i).setEstado("ACEPTADO");
	                		}else {
	                			oLisEncargosSeleccionados.get(i).setEstado("RECHAZADO");
	                		} 
	                	}
	                	// If even one order stayed accepted, counters are updated in the "ACEPTA"
	                	// phase so that order adds to the download totals. The per-item RECHAZADO
	                	// check still keeps rejected ones out, and the download list is reloaded.
	                	if (!rechazoMultiple) {
	                		actualizarContadores(oLisEncargosSeleccionados, "ACEPTA");
	                		getEncargosPdtDescargar();
	                		loadTablaResumenPorDescargar();
	                	} else {
	                		actualizarContadores(oLisEncargosSeleccionados, "RECHAZO");
	                	}
	                	// Reset after the batch: the pending list is reloaded, the selection keys
	                	// and header box are cleared, the check images are hidden and the rows are
	                	// refreshed so selection styling goes away.
	                	limpiarDesplegados();
	                	getEncargosPdtAceptar();
	    				keyAceptar.clear();
	    				headerCheckBoxAceptar.setSelected(false);
	    				imagen_encargos_aceptar.setVisible(false);
	    				imagen_encargos_rechazar.setVisible(false);
	    				tablaEncargosAceptados.refresh();
	            	}
				});
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Actualiza los contadores de la Tabla ultimaConexion
	 * */
	private void actualizarContadores(List<Encargo> oLisEncargosSeleccionados, String evaluaFase) {
		EncargosDashboard encargosDashboard = dashboardController.getServicioDashboard().obtenerDatosEncargosDashboard();
		
		// Every selected order leaves the pending-acceptance list whatever its outcome, so the
		// whole selection size is subtracted up front.
		encargosDashboard.setEncargos_aceptar(encargosDashboard.getEncargos_aceptar() - oLisEncargosSeleccionados.size());
		int encargosRechazados = 0;
		for (int i = 0; i < oLisEncargosSeleccionados.size(); i++) {
			if ("Individual".equals(oLisEncargosSeleccionados.get(i).getTasacion())) {
				encargosDashboard.setIndividuales_aceptar(encargosDashboard.getIndividuales_aceptar()-1);
				// getEstado() must be non-null for every selected order here. In "RECHAZO" phase
				// nothing is added to the download counters.
				if ("ACEPTA".equals(evaluaFase) && !oLisEncargosSeleccionados.get(i).getEstado().equals("RECHAZADO")) {
				encargosDashboard.setIndividuales_descargar(encargosDashboard.getIndividuales_descargar()+1);
				} 
			}
			// Plot count and surface leave the pending-acceptance totals for every order. Only
			// non-rejected orders add them to the download totals.
			encargosDashboard.setDocumentos_aceptar(encargosDashboard.getDocumentos_aceptar() - oLisEncargosSeleccionados.get(i).getTotalParc());
			if ("ACEPTA".equals(evaluaFase) && !oLisEncargosSeleccionados.get(i).getEstado().equals("RECHAZADO")) {
				encargosDashboard.setDocumentos_descargar(encargosDashboard.getDocumentos_descargar() + oLisEncargosSeleccionados.get(i).getTotalParc());
			}
			// The result is rounded to two decimals to absorb floating-point drift. Example: 10.5
			// - 3.333 = 7.167, times 100 = 716.7, rounded to 717, giving 7.17.
			encargosDashboard.setSuperficie_aceptar(Math.round((encargosDashboard.getSuperficie_aceptar()
					- oLisEncargosSeleccionados.get(i).getTotalSuperf()) * 100.00) / 100.00);
			if ("ACEPTA".equals(evaluaFase) && !oLisEncargosSeleccionados.get(i).getEstado().equals("RECHAZADO")) {
				encargosDashboard.setSuperficie_descargar(
						Math.round((encargosDashboard.getSuperficie_descargar()+oLisEncargosSeleccionados.get(i).getTotalSuperf()) * 100.00) / 100.00);
			}
			if(oLisEncargosSeleccionados.get(i).getEstado().equals("RECHAZADO")) {
				encargosRechazados++;
			}
		}
		if ("ACEPTA".equals(evaluaFase)) {
		// Only orders that were not rejected move to download. Example: 5 selected with 2 rejected
		// adds 3.
		encargosDashboard.setEncargos_descargar(encargosDashboard.getEncargos_descargar() + oLisEncargosSeleccionados.size() - encargosRechazados);
		}
		// Order matters here: the stored snapshot is rewritten first, then labels are refreshed,
		// then warnings are re-read from the service so they reflect the new counts.
		actualizarBDDetalleUltimaConexion(encargosDashboard);
		cargarLabelsEncargos();

		// The shared warnings list is replaced in full rather than merged, so stale warnings do
		// not remain.
		MainApp.avisos.clear();
		MainApp.avisos.addAll(dashboardController.getServicioDashboard().obtenerAvisos());
		dashboardController.recargaAvisos();
	}

	/**
	 * Borra los datos de la Tabla detalle ultima conexion y los vuelve a insertar
	 * */
	private void actualizarBDDetalleUltimaConexion(EncargosDashboard encargosDashboard) {
		// The last-connection table holds one snapshot, so it is emptied before the new row is
		// written. Reversing these two calls would leave it empty.
		dashboardController.getServicioDashboard().borrarTablaUltimaConexion();
		dashboardController.getServicioDashboard().crearDetalleUltimaConexion(encargosDashboard);
		dashboardController.recargaAvisos();
	}
	
	public void initTablaEncargosPendientesAceptar(List<Encargo> listaencargos) {
	}
	
	public void initTablaEncargosPendientesDescargar(List<Encargo> resultadoFiltroDescargas) {
	}
	
	/**
	 * Limpia y vuelve a crear las columnas de la tabla de encargos pendientes de aceptar.
	 * */
	public void initTablaEncargosPendientesAceptar() {
		// Columns are cleared first so that calling this again rebuilds the table instead of
		// appending duplicate columns.
		if(tablaEncargosAceptados != null) {
			tablaEncargosAceptados.getColumns().clear();
		}
		
		tablaEncargosAceptados.setEditable(true);
				
		// Montamos las columnas.
		addColumnSeleccionar(tablaEncargosAceptados);
		addColumnEncargo(tablaEncargosAceptados);
		addColumnMensaje(tablaEncargosAceptados);
		addColumnTasacion(tablaEncargosAceptados);
		addColumnTipoTasacion(tablaEncargosAceptados);
		addColumnTotalParcelas(tablaEncargosAceptados);
		addColumntotalSuperficie(tablaEncargosAceptados);
		addColumnFechaAsignada(tablaEncargosAceptados);
		
		addColumnAceptar(tablaEncargosAceptados);
		addColumnDescartar(tablaEncargosAceptados);
		addColumnDesplegable(tablaEncargosAceptados);
	}
	

	
	/* -----------------------------------------------*/
	/** Tabla interna de encargos de aceptarDescartar */
	/* -----------------------------------------------*/

	public void initTablaEncargosPendientesAceptarInterna() {
		if(tablaEncargosAceptadosInterno != null) {
			tablaEncargosAceptadosInterno.getColumns().clear();
		}

		tablaEncargosAceptadosInterno.setEditable(true);
		
		addColumnInternaEncargo(tablaEncargosAceptadosInterno);
		addColumnInternaPlan(tablaEncargosAceptadosInterno);
		addColumnInternaLinea(tablaEncargosAceptadosInterno);
		addColumnInternaReferencia(tablaEncargosAceptadosInterno);
		addColumnInternaNIF(tablaEncargosAceptadosInterno);
		addColumnInternaHoja(tablaEncargosAceptadosInterno);
		addColumnInternaParcela(tablaEncargosAceptadosInterno);
		addColumnInternaTipoCapital(tablaEncargosAceptadosInterno);
		addColumnInternaAmbito(tablaEncargosAceptadosInterno);
		addColumnInternaSIGPAC(tablaEncargosAceptadosInterno);
		addColumnInternaCultivo(tablaEncargosAceptadosInterno);
		addColumnInternaVariedad(tablaEncargosAceptadosInterno);
		addColumnInternaSuperficie(tablaEncargosAceptadosInterno);
		addColumnInternaProduccion(tablaEncargosAceptadosInterno);
		addColumnInternaRiesgo(tablaEncargosAceptadosInterno);
		addColumnInternaFechaOcurrencia(tablaEncargosAceptadosInterno);
	}
	
	// Define Tabla de interna de DESCARGAR.
	public void initTablaEncargosPendientesDescargar() {
		if(tablaEncargosDescargar != null) {
			tablaEncargosDescargar.getColumns().clear();
		}
		
		tablaEncargosDescargar.setEditable(true);
		
		// Creamos las distintas columnas
		addColumnSeleccionarDescargar(tablaEncargosDescargar);
		
		addColumnDescargaDescargar(tablaEncargosDescargar);
		addColumnEstadoDescargar(tablaEncargosDescargar);
		addColumnEncargoDescargar(tablaEncargosDescargar);
		addColumnfAsigDescargar(tablaEncargosDescargar);
		addColumnPlanDescargar(tablaEncargosDescargar);
		addColumnLineaDescargar(tablaEncargosDescargar);
		addColumnTasacionDescargar(tablaEncargosDescargar);
		addColumnRefDescargar(tablaEncargosDescargar);
		addColumnHojaDescargar(tablaEncargosDescargar);
		addColumnParDescargar(tablaEncargosDescargar);
		addColumnTipoCapitalDescargar(tablaEncargosDescargar);
		addColumnRiesgoDescargar(tablaEncargosDescargar);
		addColumnfOcurDescargar(tablaEncargosDescargar);
		addColumnCultivoDescargar(tablaEncargosDescargar);
		addColumnSIGPACDescargar(tablaEncargosDescargar);
		addColumnSupDescargar(tablaEncargosDescargar);
		addColumnProdDescargar(tablaEncargosDescargar);
		addColumnTelefDescargar(tablaEncargosDescargar);
		addColumnPeritoDescargaDescargar(tablaEncargosDescargar);
	}
	
	/* --------------------------------------*/
	/**
	 * Define y crea las columnas de la table.
	 */
	
	/* --------------------------------------*/

	/**
	 * Tabla para aceptar encargos. Columnas.. 
	 */
	
	// ** Primera columna de la fila.
	private void addColumnSeleccionar(TableView<Encargo> aceptarEncargos) {
		
		final HBox headerBox = new HBox();
		final Label headerLabel = new Label("SELEC.\n TODAS  ");
		headerBox.getChildren().addAll(headerLabel, headerCheckBoxAceptar);
		headerBox.setSpacing(5);
		headerLabel.setStyle("-fx-font-size: 10; -fx-text-alignment: CENTER;");
	    
		aceptarSeleccionar = new TableColumn(" ");
		aceptarSeleccionar.setSortable(false);
		aceptarSeleccionar.setGraphic(headerBox);
	    
		// Keeps the selection column from being dragged to another position.
		aceptarSeleccionar.impl_setReorderable(false);
		aceptarSeleccionar.setMinWidth(100);
		aceptarSeleccionar.setPrefWidth(100);
		
		aceptarSeleccionar.setCellValueFactory(cellData -> cellData.getValue().seleccionarProperty());
		
		aceptarSeleccionar.setCellFactory(column -> {
			final TableCell<Encargo, Boolean> cell = new TableCell<Encargo, Boolean>() {

				@Override
				public void updateItem(Boolean item, boolean empty) {
					super.updateItem(item, empty);
					if (empty) {
						setGraphic(null);
						setText(null);
					} else {
						// A new checkbox is made on every render, so its state is always taken
						// from the row's Encargo, not from the previous cell content.
						CheckBox chbox = new CheckBox("- ");
						chbox.setAlignment(Pos.BASELINE_CENTER);
						chbox.setOnAction(new EventHandler<ActionEvent>() {
							
							@SuppressWarnings("unchecked")
							@Override
							public void handle(ActionEvent event) {
								// A toggle is sent as an edit-commit event on aceptarSeleccionar,
								// so the handler installed on that column decides what a click
								// does to the row.
								aceptarSeleccionar.getOnEditCommit().handle(new TableColumn.CellEditEvent<Encargo, Boolean>(getTableView(), new TablePosition<Encargo, Boolean>(getTableView(),
										getTableRow().getIndex(), aceptarSeleccionar),
										TableColumn.editCommitEvent(), chbox.isSelected()));
							}
						});
						
						// The cell can render before its row has an item, so a null item skips the
						// selection bookkeeping.
						Encargo sel = (Encargo) getTableRow().getItem();
						
						if (sel != null && chbox != null) {
							
							chbox.setSelected(sel.isSeleccionar());
							
							if (chbox.isSelected()) {
								keyAceptar.add(sel.getHashid());
								
							}else {
								for (int i = 0; i < keyAceptar.size(); i++) {
									if (keyAceptar.get(i) == sel.getHashid()) {
										keyAceptar.remove(i);
									}
								}
							}
							
							headerCheckBoxAceptar.setSelected(false);
							
							sel.setSeleccionar(chbox.isSelected());
						}

						
						// The header box is ticked only when every row is selected and the table
						// is not empty; an empty table always leaves it unticked.
						if (aceptarEncargos.getItems().size() == keyAceptar.size() && aceptarEncargos.getItems().size() != 0) {
							headerCheckBoxAceptar.setSelected(true);
						}else {
							headerCheckBoxAceptar.setSelected(false);
						}							
						setGraphic(chbox);
					}
				}
			};				
			return cell;
		});
			
	    // Las añadimos a la table.
		aceptarSeleccionar.setSortable(false);
		aceptarEncargos.getColumns().add(aceptarSeleccionar);
		
		tablaEncargosAceptados.setRowFactory(new Callback<TableView<Encargo>, TableRow<Encargo>>() {
		    @Override
		    public TableRow<Encargo> call(TableView<Encargo> tv) {
		        return new TableRow<Encargo>() {
		            @Override
		            protected void updateItem(Encargo rowData, boolean empty) {
		                super.updateItem(rowData, empty);
		                // Selected rows switch to the green style class and bold text. Other rows
		                // only have their inline style reset.
		                if (rowData != null && rowData.isSeleccionar()) {
		                	// Cuando el encargo esta seleccionado se evaulan los siguientes parametros
		                	this.getStyleClass().remove("fondoColorPrincipal");
		                    this.getStyleClass().add("fondoColorVerde3");
		                    if (MainApp.estiloSeleccionado == 2) {
		                    	this.setStyle(" -fx-font-weight: bold; ");
		                    }else {
		                    	// Estilo para cuando esta seleccionado.
		                    	this.setStyle(" -fx-font-weight: bold; ");
		                    }
		                } else {
		                	setStyle("");
		                }
		            }
		        };
		    }
		});
	}
	// ** Segunda columna: nombre Encargo
	// Propiedades de la segunda columna.
	private void addColumnEncargo(TableView<Encargo> aceptarEncargos) {		

		aceptarEncargo = new TableColumn("ENCARGO");
		aceptarEncargo.setMinWidth(150);
		aceptarEncargo.setPrefWidth(150);
		aceptarEncargo.setSortable(true);
		aceptarEncargo.setEditable(false);
	    
		aceptarEncargo.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, String>, ObservableValue<String>>() {
			public SimpleStringProperty call(TableColumn.CellDataFeatures<Encargo, String> arg0) {
				return new SimpleStringProperty(arg0.getValue().getEncargo());
			}	
		});
	    aceptarEncargo.setCellFactory(TextFieldTableCell.forTableColumn());
	    aceptarEncargo.setOnEditCommit(e -> {
	    	Encargo encontrado = (Encargo) e.getRowValue();
	    	encontrado.setEncargo(e.getNewValue());	
	    });
	    
	    // Las añadimos a la table.
		aceptarEncargos.getColumns().add(aceptarEncargo);

	}
	
	// ** Tercera columna mensaje.
	// Propiedades de la tercera columna.
	private void addColumnMensaje(TableView<Encargo> aceptarEncargos) {
		
		aceptarMensaje = new TableColumn("");
		aceptarMensaje.setMinWidth(90);
		aceptarMensaje.setPrefWidth(90);
		aceptarMensaje.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Boolean>, ObservableValue<Boolean>>() {
			
			public ObservableValue call(TableColumn.CellDataFeatures<Encargo, Boolean> param) {
				
				// Rows with an empty message get a null cell value. getTextoMensaje() must not
				// return null.
				if(!param.getValue().getTextoMensaje().isEmpty())
	            {
	                return new SimpleBooleanProperty(param.getValue() != null);
	            }
	            else
	                return null;
	        }
	     });
		aceptarMensaje.setCellFactory(new Callback<TableColumn<Encargo,Boolean>, TableCell<Encargo,Boolean>>() {
            
        	public TableCell<Encargo,Boolean> call(TableColumn<Encargo,Boolean> p)
        	{
        		ButtonMensajeEncargoCell buttonCell = new ButtonMensajeEncargoCell(aceptarEncargos); 
        		// Each cell gets whatever controller reference is held in
        		// EncargosControllerInstance at the moment the cell is created.
        		buttonCell.setController(EncargosControllerInstance);
        		return buttonCell;
        	}
         });
        
         // Las añadimos a la table.
    	 aceptarEncargos.getColumns().add(aceptarMensaje);
	}
	
	// ** Cuarta columna tasación.
	// Propiedades de la cuarta columna
	private void addColumnTasacion(TableView<Encargo> aceptarEncargos) {		
		
		aceptarTasacion = new TableColumn("");
		aceptarTasacion.setMinWidth(90);
		aceptarTasacion.setPrefWidth(90);
		aceptarTasacion.setSortable(true);
		aceptarTasacion.setEditable(false);
	    
		aceptarTasacion.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, String>, ObservableValue<String>>() {
							
			public SimpleStringProperty call(TableColumn.CellDataFeatures<Encargo, String> arg0) {
				return new SimpleStringProperty(arg0.getValue().getTasacion());
			}	
		});
		// Para poder meter el botón las celdas.
		aceptarTasacion.setCellFactory(new Callback<TableColumn<Encargo,String>, TableCell<Encargo,String>>() {
            
        	public TableCell<Encargo,String> call(TableColumn<Encargo,String> p)
        	{
        		ButtonTasacionEncargoCell buttonCell = new ButtonTasacionEncargoCell(aceptarEncargos); 
        		buttonCell.setController(EncargosControllerInstance);
        		return buttonCell;
        		  
        	}
         });

		// Las añadimos a la table.
	    aceptarEncargos.getColumns().add(aceptarTasacion);
	}
	
	// ** Quinta columna tipo tasación
	// ** Propiedades de la quinta columna.
	private void addColumnTipoTasacion(TableView<Encargo> tablaEncargosAceptados) {
		
		aceptarTipoTasac = new TableColumn("TIPO DE TASACIÓN");
		aceptarTipoTasac.setMinWidth(200);
		aceptarTipoTasac.setPrefWidth(200);
		aceptarTipoTasac.setSortable(true);
		aceptarTipoTasac.setEditable(false);
	    
		aceptarTipoTasac.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, String>, ObservableValue<String>>() {
			
			public SimpleStringProperty call(TableColumn.CellDataFeatures<Encargo, String> arg0) {
				return new SimpleStringProperty(arg0.getValue().getTipoTasacion());
			}	
		});

		aceptarTipoTasac.setCellFactory(TextFieldTableCell.forTableColumn());
		aceptarTipoTasac.setOnEditCommit(e -> {
	    	Encargo encontrado = (Encargo) e.getRowValue();
	    	encontrado.setTipoTasacion(e.getNewValue());
	    });
		// Las añadimos a la table.
		tablaEncargosAceptados.getColumns().add(aceptarTipoTasac);
	}
	
	// ** Sexta columna total de parcelas
	// ** Propiedades de la sexta columna.
	private void addColumnTotalParcelas(TableView<Encargo> aceptarEncargos) {
		
		aceptarTotalParc = new TableColumn("TOTAL PARCELAS");
		aceptarTotalParc.setMinWidth(167);
		aceptarTotalParc.setPrefWidth(167);
		aceptarTotalParc.setSortable(true);
		aceptarTotalParc.setEditable(false);
	        
		aceptarTotalParc.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Integer>, ObservableValue<Integer>>() {
			
			public SimpleObjectProperty call(TableColumn.CellDataFeatures<Encargo, Integer> arg0) {
				return new SimpleObjectProperty(arg0.getValue().getTotalParc());
			}	
		});


	    // Values render through toString. Text that is not an integer makes parseInt throw
	    // NumberFormatException.
	    aceptarTotalParc.setCellFactory(TextFieldTableCell.<Encargo, Integer>
	    forTableColumn(new StringConverter<Integer>() {

		    public String toString(Integer object) {
		        return object.toString();
		    }
		    public Integer fromString(String string) {
		        return Integer.parseInt(string);
		    }
	    }));
	    aceptarTotalParc.setOnEditCommit(e -> {
	    	Encargo encontrado = (Encargo) e.getRowValue();
	    	encontrado.setTotalParc(e.getNewValue());
	    });
	    
	    // Las añadimos a la table.
	    aceptarEncargos.getColumns().add(aceptarTotalParc);
	}
	
	// ** Séptima columna de totalsuperficie.
	// ** Propiedades de la séptima columna.
	private void addColumntotalSuperficie(TableView<Encargo> aceptarEncargos) {
		
		aceptarTotalSup = new TableColumn("TOTAL SUPERFICIE (Ha)");
		aceptarTotalSup.setMinWidth(200);
		aceptarTotalSup.setPrefWidth(200);
		aceptarTotalSup.setSortable(true);
		aceptarTotalSup.setEditable(false);
	   
		aceptarTotalSup.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, Double>, ObservableValue<Double>>() {
			
			public SimpleObjectProperty call(TableColumn.CellDataFeatures<Encargo, Double> arg0) {
				return new SimpleObjectProperty(arg0.getValue().getTotalSuperf());
			}	
		});
		// Surface is shown through Formatos.formatearSalidaNumero, but parsed back with
		// Double.parseDouble, which expects a dot decimal separator.
		aceptarTotalSup.setCellFactory(TextFieldTableCell.<Encargo, Double>
	    forTableColumn(new StringConverter<Double>() {

		    public String toString(Double object) {
		        return Formatos.formatearSalidaNumero(object);
		    }
		    
		    public Double fromString(String string) {
		        return Double.parseDouble(string);
		    }
	    }));
	    
	    // Las añadimos a la table.
		aceptarEncargos.getColumns().add(aceptarTotalSup);
	}

	
	// ** Octava columna de fechaasig.
	// ** Propiedades de la octava columna.
	private void addColumnFechaAsignada(TableView<Encargo> aceptarEncargos) {
		
		aceptarFAsig = new TableColumn("FECHA ASIGNADA");
		aceptarFAsig.setMinWidth(170);
		aceptarFAsig.setPrefWidth(170);
		aceptarFAsig.setSortable(true);
		aceptarFAsig.setEditable(false);
	    
		aceptarFAsig.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<Encargo, LocalDate>, ObservableValue<LocalDate>>() {
			
			public SimpleObjectProperty call(TableColumn.CellDataFeatures<Encargo, LocalDate> arg0) {
				return new SimpleObjectProperty(arg0.getValue().getFechaAsig());
			}	
		});
	   	    
		aceptarFAsig.setCellFactory(TextFieldTableCell.<Encargo, LocalDate>
	    forTableColumn(new StringConverter<LocalDate>() {

		    public String toString(LocalDate object) {
		    	// A missing date is shown as an empty cell rather than failing.
		    	if (object == null) {
		    		return "";
		    	}
		        // This uses the same dd/MM/yyyy pattern as dateFormat, so a displayed date parses
		        // back unchanged.
		        return object.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		    }
		    
		    // Text that does not match two-digit day, two-digit month and four-digit year yields
		    // null instead of an exception, and that null is what the edit commit stores.
		    public LocalDate fromString(String string) {
				LocalDate date = null;
				try {
					date = LocalDate.parse(string, dateFormat);
				} catch (DateTimeParseException e) {
					return null;
				}
				return date;
			}
	    }));
		
	    aceptarFAsig.setOnEditCommit(e -> {
	    	Encargo encontrado = (Encargo) e.getRowValue();
	    	encontrado.setFechaAsig(e.getNewValue());
	    	
	    });
		
	    // Las añadimos a la table.
		aceptarEncargos.getColumns().add(aceptarFAsig);
	}
}
